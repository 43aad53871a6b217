/*
 * Names the table to truncate and whether its storage should be dropped.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import talvilin.core.dataaccess.base.BaseBO;

public class TruncateDescriptor extends TransactionDescriptor {
	
	private BaseBO truncateTable;
	/**
	 * Defaults to false and is read through dropStorage() rather than a get or is method.
	 */
	private boolean dropStorage;
	
	public BaseBO getTruncateTable() {
		return truncateTable;
	}
	public TruncateDescriptor setTruncateTable(BaseBO truncateTable) {
		this.truncateTable = truncateTable;
		return this;
	}
	public boolean dropStorage() {
		return dropStorage;
	}
	public TruncateDescriptor setDropStorage(boolean dropStorage) {
		this.dropStorage = dropStorage;
		return this;
	}
	
}
