package talvilin.core.dispatcher;

import talvilin.core.dataaccess.base.descriptor.transaction.TransactionDescriptor;

/**
 * <b>Description</b>: TransactionDispatcher
 * Dispatcher class for doing multiple save update in transaction<br>
 * roll back changes on any component failure
 * <br>e.g.
 * <pre>
 * new TransactionDispatcher(
 * 					new SaveUpdateDescriptor(new MyPoco()).appendDescriptor(new DeleteDescriptor()),
 * 					new FrameworkVO("someTableName"),
 * 					new DeleteDescriptor(new MyPoco())
 * 			)
 * .execute();
 * </pre>
 */
public class TransactionDispatcher extends BaseTransactionDispatcher {

	/**
	 * Pass your transaction descriptors
	 * @param transactionDescriptors: Array of annotation descriptors as {@link SaveUpdateDescriptor}, {@link DeleteDescriptor} 
	 */
	public TransactionDispatcher(TransactionDescriptor... transactionDescriptors) {
		// Hands the descriptors to the base class unchanged. Execution happens only when execute
		// is called.
		super(transactionDescriptors);
	}

}
