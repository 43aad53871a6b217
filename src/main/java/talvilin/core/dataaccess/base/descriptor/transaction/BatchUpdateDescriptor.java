/*
 * Describes a batched update: the table to update, the field values to set, the list of row
 * objects and how many rows go into each batch statement. Every setter returns this, so the
 * setters chain.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import java.util.List;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.types.FieldType;

public class BatchUpdateDescriptor extends TransactionDescriptor {
	
	private BaseBO updateTable;
	private List<FieldType> updatableValues;
	/**
	 * Raw list, handed back by getValues as List<BaseVO>; its element type is not checked when it
	 * is set.
	 */
	@SuppressWarnings("rawtypes") 
	private List values;
	private int batchSize = 50; //Default.

	public BaseBO getUpdateTable() {
		return updateTable;
	}

	public BatchUpdateDescriptor setUpdateTable(BaseBO updateTable) {
		this.updateTable = updateTable;
		return this;
	}

	public List<FieldType> getUpdatableValues() {
		return updatableValues;
	}

	public BatchUpdateDescriptor setUpdatableValues(List<FieldType> updatableValues) {
		this.updatableValues = updatableValues;
		return this;
	}

	public int getBatchSize() {
		return batchSize;
	}

	/**
	 * Default value is 50.
	 * @param batchSize - Number of rows that needs to create batch statement.
	 */
	public BatchUpdateDescriptor setBatchSize(int batchSize) {
		// Any int is stored as given; 50 stays in place only if this is never called.
		this.batchSize = batchSize;
		return this;
	}

	public List<BaseVO> getValues() {
		return values;
	}

	@SuppressWarnings("unchecked")
	public BatchUpdateDescriptor setValues(List values) {
		this.values = values;
		return this;
	}
	
}
