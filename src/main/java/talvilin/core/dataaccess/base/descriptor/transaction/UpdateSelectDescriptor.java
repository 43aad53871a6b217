/*
 * Describes an update whose values come from a select. It holds the table to update, the source
 * table, the search parameters for the select and an array of field descriptors.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;

public class UpdateSelectDescriptor extends TransactionDescriptor {
	private BaseBO updateTable;
	private BaseBO selectFromTable;
	private SearchDispatcherParameters selectFromDispatcherParameters;
	private FieldDescriptor[] fieldDescriptors;
	
	public BaseBO getUpdateTable() {
		return updateTable;
	}
	public UpdateSelectDescriptor setUpdateTable(BaseBO updateTable) {
		this.updateTable = updateTable;
		return this;
	}
	public BaseBO getSelectFromTable() {
		return selectFromTable;
	}
	public UpdateSelectDescriptor setSelectFromTable(BaseBO selectFromTable) {
		this.selectFromTable = selectFromTable;
		return this;
	}
	
	/**
	 * This overload leaves selectFromTable untouched and stores the search parameters instead, the
	 * same field setSelectFromDispatcherParameters sets, so whichever is called last wins.
	 */
	public UpdateSelectDescriptor setSelectFromTable(SearchDispatcherParameters selectFromDispatcherParameters) {
		this.selectFromDispatcherParameters = selectFromDispatcherParameters;
		return this;
	}
	
	public FieldDescriptor[] getFieldDescriptors() {
		return fieldDescriptors;
	}

	/**
	 * Returns void, so it cannot be used in a chain.
	 */
	public void setFieldDescriptors(FieldDescriptor[] fieldDescriptors) {
		this.fieldDescriptors = fieldDescriptors;
	}

	public SearchDispatcherParameters getSelectFromDispatcherParameters() {
		return selectFromDispatcherParameters;
	}

	/**
	 * Returns TransactionDescriptor, so a chain after it reaches only base-class methods.
	 */
	public TransactionDescriptor setSelectFromDispatcherParameters(SearchDispatcherParameters selectFromDispatcherParameters) {
		this.selectFromDispatcherParameters = selectFromDispatcherParameters;
		return this;
	}
	
}
