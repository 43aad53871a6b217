/*
 * Describes an insert fed by a select. One side holds the target table and its field list, and the
 * other holds the source table, the source field list and the search parameters for the select.
 * The insert fields come in through the constructor, while the select side is filled by setters.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;

public class InsertSelectDescriptor extends TransactionDescriptor {
	private BaseBO insertIntoTable;
	private FieldDescriptor[] insertFieldDescriptors;
	private BaseBO selectFromTable;
	private FieldDescriptor[] selectFieldDescriptors;
	private SearchDispatcherParameters selectFromDispatcherParameters;
	
	/**
	 * With no arguments, the varargs array is empty rather than null.
	 */
	public InsertSelectDescriptor(FieldDescriptor... insertFieldDescriptors) {
		super();
		this.insertFieldDescriptors = insertFieldDescriptors;
	}
	
	public BaseBO getInsertIntoTable() {
		return insertIntoTable;
	}
	public InsertSelectDescriptor setInsertIntoTable(BaseBO insertIntoTable) {
		this.insertIntoTable = insertIntoTable;
		return this;
	}
	public FieldDescriptor[] getInsertFieldDescriptors() {
		return insertFieldDescriptors;
	}
	public void setInsertFieldDescriptors(FieldDescriptor[] insertFieldDescriptors) {
		this.insertFieldDescriptors = insertFieldDescriptors;
	}
	public BaseBO getSelectFromTable() {
		return selectFromTable;
	}
	public InsertSelectDescriptor setSelectFromTable(BaseBO selectFromTable) {
		this.selectFromTable = selectFromTable;
		return this;
	}
	public SearchDispatcherParameters getSelectFromDispatcherParameters() {
		return selectFromDispatcherParameters;
	}
	/**
	 * Sets the search parameters and the select field list together. Its TransactionDescriptor
	 * return type means a chain after it reaches only base-class methods.
	 */
	public TransactionDescriptor setSelectFromDispatcherParameters(SearchDispatcherParameters selectFromDispatcherParameters, FieldDescriptor... selectFieldDescriptors) {
		this.selectFromDispatcherParameters = selectFromDispatcherParameters;
		this.selectFieldDescriptors = selectFieldDescriptors;
		return this;
	}
	public FieldDescriptor[] getSelectFieldDescriptors() {
		return selectFieldDescriptors;
	}

	/**
	 * Replaces only the field list, leaving the search parameters as they were.
	 */
	public void setSelectFieldDescriptors(FieldDescriptor[] selectFieldDescriptors) {
		this.selectFieldDescriptors = selectFieldDescriptors;
	}
	
}
