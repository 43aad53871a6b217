/*
 * Carries the target table and the field values for a single-row insert.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import java.util.List;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.types.FieldType;

public class InsertDescriptor extends TransactionDescriptor {
	
	private BaseBO insertIntoTable;
	private List<FieldType> insertableValues;
	
	public BaseBO getInsertIntoTable() {
		return insertIntoTable;
	}
	public InsertDescriptor setInsertIntoTable(BaseBO insertIntoTable) {
		this.insertIntoTable = insertIntoTable;
		return this;
	}
	public List<FieldType> getInsertableValues() {
		return insertableValues;
	}
	/**
	 * Returns void, unlike setInsertIntoTable, so it cannot be used in a chain.
	 */
	public void setInsertableValues(List<FieldType> insertableValues) {
		this.insertableValues = insertableValues;
	}
	
}
