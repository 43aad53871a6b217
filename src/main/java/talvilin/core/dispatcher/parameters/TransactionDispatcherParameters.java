/*
 * Holds the inputs for one transaction dispatch: an ordered list of transaction descriptors, an
 * optional native SQL descriptor, a system descriptor and a dirty-read isolation flag. Callers add
 * descriptors through the varargs setter, which appends to the list rather than replacing it.
 * goNative reports whether a native descriptor is present, and getNativeStatementContainer then
 * builds a statement container from it. getBaseVO looks only at the first descriptor and, by its
 * concrete type, reaches the table or statement object that carries the BaseVO.
 */
package talvilin.core.dispatcher.parameters;

import java.util.ArrayList;
import java.util.List;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.NativeDescriptor;
import talvilin.core.dataaccess.base.descriptor.SystemDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dataaccess.base.descriptor.test.TestingContainer;
import talvilin.core.dataaccess.base.descriptor.transaction.BatchInsertDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.BatchUpdateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.DeleteDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.InsertDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.InsertSelectDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.SearchTransactionDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.StatementDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.TransactionDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.TruncateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateSelectDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateStatisticsDescriptor;

/**
 * 
 * TransactionDispatcherParameters - Wrapper object to handle Insert, Update, Delete, InsertSelect descriptors.
 *
 *
 */
public class TransactionDispatcherParameters  extends TestingContainer {

	private static final long serialVersionUID = 8728985746372707663L;

	/**
	 * Stays null until setTransactionDescriptors is first called, so the getter returns null
	 * rather than an empty list before then.
	 */
	private List<TransactionDescriptor> transactionDescriptors = null;
	
	/* Native query */
	private NativeDescriptor nativeDescriptor;
	
	private SystemDescriptor systemDescriptor;
	
	/**
	 * Defaults to false and is read through isolationDirtyRead().
	 */
	private boolean isolationDirtyRead = false;
	
	public List<TransactionDescriptor> getTransactionDescriptors() {
		return transactionDescriptors;
	}
	
	/**
	 * Each call appends: calling with (a, b) and then with (c) leaves [a, b, c]. The list is
	 * created on the first call even when no arguments are passed, so an empty call turns null
	 * into an empty list.
	 */
	public void setTransactionDescriptors(TransactionDescriptor... transactionDescriptors) {
		if ( this.transactionDescriptors == null ) {
			this.transactionDescriptors = new ArrayList<TransactionDescriptor>();
		}
		for (TransactionDescriptor transactionDescriptor : transactionDescriptors) {
			this.transactionDescriptors.add(transactionDescriptor);
		}
	}

	/**
	 * @return the nativeDescriptor
	 */
	public NativeDescriptor getNativeDescriptor() {
		return nativeDescriptor;
	}

	/**
	 * @param nativeDescriptor the nativeDescriptor to set
	 */
	public void setNativeDescriptor(NativeDescriptor nativeDescriptor) {
		this.nativeDescriptor = nativeDescriptor;
	}
	
	/**
	 * Native query: setter method to allow raw normal ANSI SQL query (e.g. select * from employee where id = ?)
	 * @param statement
	 */
	public void setNativeDescriptor(String statement) {
		// Only the first call constructs a descriptor. Later calls change the statement on the
		// same object, so any reference already handed out sees the new text.
		if ( nativeDescriptor == null ) {
			this.nativeDescriptor = new NativeDescriptor(statement);	
		} else {
			this.nativeDescriptor.setStatement(statement);
		}
	}
	
	/**
	 * Will interpret query as native when nativeDescriptor is present
	 * @return
	 */
	public boolean goNative() {
		// Presence alone decides native mode; the statement text itself is not checked.
		if ( this.nativeDescriptor != null ) {
			return true;
		}
		return false;
	}

	/**
	 * Get the StatementContainer of the native query
	 * @return
	 * @throws Exception
	 */
	public StatementContainer getNativeStatementContainer() throws Exception {
		// goNative() must be true first, because the native descriptor is used without a null
		// check. A new container is built on every call from the descriptor's statement and its
		// question mark container.
		return new StatementContainer(nativeDescriptor.getStatement(), nativeDescriptor.getQuestionMarkContainer());
	}
	
	/**
	 * TransactionDispatcherParameters - getBaseVO
	 * Method to return BaseVO object depending on the different transactionDescriptors
	 * @return BaseVO
	 * @throws Exception
	 */
	public BaseVO getBaseVO() throws Exception {
		// Only the first descriptor decides the result, and descriptors added after it are ignored
		// here. The list must already be set and non-empty.
		TransactionDescriptor transactionDescriptor = this.getTransactionDescriptors().get(0);
		// The checks run in order and the first match wins, so if one of these types extends
		// another, the earlier test claims it.
		if ( transactionDescriptor instanceof InsertSelectDescriptor ) {
			return ((InsertSelectDescriptor) transactionDescriptor).getInsertIntoTable().getBaseVO(); 
		} else if ( transactionDescriptor instanceof InsertDescriptor ) {
			return ((InsertDescriptor) transactionDescriptor).getInsertIntoTable().getBaseVO();
		} else if ( transactionDescriptor instanceof BatchInsertDescriptor ) {
			return ((BatchInsertDescriptor) transactionDescriptor).getInsertIntoTable().getBaseVO();
		} else if ( transactionDescriptor instanceof BatchUpdateDescriptor ) {
			return ((BatchUpdateDescriptor) transactionDescriptor).getUpdateTable().getBaseVO();
		} else if ( transactionDescriptor instanceof UpdateDescriptor ) {
			return ((UpdateDescriptor) transactionDescriptor).getUpdateTable().getBaseVO();
		} else if ( transactionDescriptor instanceof UpdateSelectDescriptor ) {
			return ((UpdateSelectDescriptor) transactionDescriptor).getUpdateTable().getBaseVO();
		} else if ( transactionDescriptor instanceof UpdateStatisticsDescriptor ) {
			return ((UpdateStatisticsDescriptor) transactionDescriptor).getStatisticsTable().getBaseVO();
		} else if ( transactionDescriptor instanceof DeleteDescriptor ) {
			return ((DeleteDescriptor) transactionDescriptor).getDeleteFromTable().getBaseVO();
		} else if ( transactionDescriptor instanceof TruncateDescriptor ) {
			return ((TruncateDescriptor) transactionDescriptor).getTruncateTable().getBaseVO();
		} else if ( transactionDescriptor instanceof SearchTransactionDescriptor ) {
			// For a search transaction the BaseVO comes from the first search descriptor of the
			// nested parameters.
			return ((SearchTransactionDescriptor) transactionDescriptor).getSearchDispatcherParameters().getSearchDescriptors().get(0).getBaseVO();
		} else if ( transactionDescriptor instanceof StatementDescriptor ) {
			// Here the BaseVO comes from the statement's business object rather than from a table.
			return ((StatementDescriptor) transactionDescriptor).getStatementBO().getBaseVO();
		} else {
			// Any descriptor type not listed above fails with an exception naming its class.
			throw new Exception(".getBaseVO TransactionDispatcherParameters Exception: Type not handled: "+transactionDescriptor.getClass().getName());	
		}
	}

	/**
	 * @return the systemDescriptor
	 */
	public SystemDescriptor getSystemDescriptor() {
		return systemDescriptor;
	}

	/**
	 * @param systemDescriptor the systemDescriptor to set
	 */
	public void setSystemDescriptor(SystemDescriptor systemDescriptor) {
		this.systemDescriptor = systemDescriptor;
	}

	
	/**
	 * Returns false unless setIsolationDirtyRead(true) was called.
	 */
	public boolean isolationDirtyRead() {
		return isolationDirtyRead;
	}

	public void setIsolationDirtyRead(boolean isolationDirtyRead) {
		this.isolationDirtyRead = isolationDirtyRead;
	}
	
	
}
