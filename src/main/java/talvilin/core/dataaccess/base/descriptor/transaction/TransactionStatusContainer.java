/*
 * Holds two ints, an identity index and a count, both 0 until set, for reporting the outcome of a
 * transaction.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

public class TransactionStatusContainer {
	
	private int identityIndex;
	private int count;
	
	public int getIdentityIndex() {
		return identityIndex;
	}
	public void setIdentityIndex(int identityIndex) {
		this.identityIndex = identityIndex;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

}
