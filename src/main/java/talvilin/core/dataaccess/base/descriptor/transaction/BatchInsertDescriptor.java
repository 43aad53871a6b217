/*
 * Describes a batched insert: the target table, the field values to insert, the list of row
 * objects and how many rows go into each batch statement. Every setter returns this, so the
 * setters chain.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import java.util.List;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.types.FieldType;

public class BatchInsertDescriptor extends TransactionDescriptor {
	
	private BaseBO insertIntoTable;
	private List<FieldType> insertableValues;
	/**
	 * Raw list, handed back by getValues as List<BaseVO>; its element type is not checked when it
	 * is set.
	 */
	@SuppressWarnings("rawtypes") 
	private List values;
	private int batchSize = 50; //Default.

	public BaseBO getInsertIntoTable() {
		return insertIntoTable;
	}

	public BatchInsertDescriptor setInsertIntoTable(BaseBO insertIntoTable) {
		this.insertIntoTable = insertIntoTable;
		return this;
	}

	public List<FieldType> getInsertableValues() {
		return insertableValues;
	}

	public BatchInsertDescriptor setInsertableValues(List<FieldType> insertableValues) {
		this.insertableValues = insertableValues;
		return this;
	}

	public int getBatchSize() {
		return batchSize;
	}

	/**
	 * Default value is 50.
	 * @param batchSize - Number of rows that needs to create batch statement.
	 */
	public BatchInsertDescriptor setBatchSize(int batchSize) {
		// Any int is stored as given; 50 stays in place only if this is never called.
		this.batchSize = batchSize;
		return this;
	}

	public List<BaseVO> getValues() {
		return values;
	}

	public BatchInsertDescriptor setValues(List values) {
		this.values = values;
		return this;
	}
	
}
