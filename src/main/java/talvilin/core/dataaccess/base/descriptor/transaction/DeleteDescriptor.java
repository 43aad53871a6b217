/*
 * Names the table a delete acts on; its setter returns this, so it chains with other calls.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import talvilin.core.dataaccess.base.BaseBO;

public class DeleteDescriptor extends TransactionDescriptor {
	
	private BaseBO deleteFromTable;
	
	public BaseBO getDeleteFromTable() {
		return deleteFromTable;
	}
	public DeleteDescriptor setDeleteFromTable(BaseBO deleteFromTable) {
		this.deleteFromTable = deleteFromTable;
		return this;
	}
	
}
