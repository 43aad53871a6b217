/*
 * Carries the table an update acts on and the field values to set, both through chainable setters.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import java.util.List;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.types.FieldType;

public class UpdateDescriptor extends TransactionDescriptor {
	
	private BaseBO updateTable;
	/**
	 * Stays null until setUpdatableValues is called; nothing here builds a default list.
	 */
	private List<FieldType> updatableValues;
	
	public BaseBO getUpdateTable() {
		return updateTable;
	}
	
	public UpdateDescriptor setUpdateTable(BaseBO updateTable) {
		this.updateTable = updateTable;
		return this;
	}
	
	public List<FieldType> getUpdatableValues() {
		return updatableValues;
	}
	
	public UpdateDescriptor setUpdatableValues(List<FieldType> updatableValues) {
		this.updatableValues = updatableValues;
		return this;
	}
	
}
