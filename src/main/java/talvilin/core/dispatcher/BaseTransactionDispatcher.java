package talvilin.core.dispatcher;

import java.sql.Connection;
import java.util.List;

import talvilin.core.dataaccess.base.BaseFacade;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.test.TestingContainer;
import talvilin.core.dataaccess.base.descriptor.transaction.TransactionDescriptor;
import talvilin.core.dispatcher.parameters.TransactionDispatcherParameters;
import talvilin.core.util.TextUtil;

/**
 * <b>Description</b>: BaseTransactionDispatcher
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
public class BaseTransactionDispatcher {
	/**
	 * Created lazily by getDispatcherParameters. The constructor calls that getter, so this is set
	 * after construction.
	 */
	private TransactionDispatcherParameters dispatcherParameters = null;
	
	public BaseTransactionDispatcher(TransactionDescriptor... transactionDescriptors) {
		// The descriptors are handed over as given, in argument order.
		this.getDispatcherParameters().setTransactionDescriptors(transactionDescriptors);
	}
	
	public BaseTransactionDispatcher execute(FieldDescriptor... fieldDescriptors) throws Exception {
		// The native statement from goNaked or goNative, if any, is passed separately alongside
		// the parameters.
		BaseFacade.executeTransaction(getDispatcherParameters().getNativeDescriptor(), this.getDispatcherParameters(), fieldDescriptors);
		return this;
	}
	
	/**
	 * Dispatcher parameter for transaction
	 * @return
	 */
	public TransactionDispatcherParameters getDispatcherParameters() {
		if(this.dispatcherParameters == null) {
			this.dispatcherParameters = new TransactionDispatcherParameters();
		}
		return this.dispatcherParameters;
	}

	/**
	 * Set dispatcher parameter for transaction
	 * @param dispatcherParameters
	 * @return
	 */
	public BaseTransactionDispatcher setDispatcherParameters(TransactionDispatcherParameters dispatcherParameters) {
		// Replaces the descriptors set by the constructor. Passing null makes the next getter call
		// start over with fresh, empty parameters.
		this.dispatcherParameters = dispatcherParameters;
		return this;
	}
	
	/**
	 * Toggle logging <code>toString</code> for the class
	 * @param value: {@link SystemConstants#NO},{@link SystemConstants#YES},{@link SystemConstants#DEBUG}
	 * @return BaseTransactionDispatcher
	 */
	public BaseTransactionDispatcher toString(int value) {
		// The requested level may be replaced by TestingContainer according to the system
		// descriptor.
		value = TestingContainer.getToStringOverride(value, this.getDispatcherParameters().getSystemDescriptor());
		this.getDispatcherParameters().setToString(value);
		return this;
	}
	
	/**
	 * Set connection
	 * <br>
	 * Use connection in transactional calls
	 * @param connection - Set connection which already has begin transaction
	 * @return BaseTransactionDispatcher
	 * @throws Exception
	 */
	public BaseTransactionDispatcher setUseConnection (Connection connection) throws Exception {
		// The connection is stored on the parameters' base VO rather than on any single
		// descriptor.
		this.getDispatcherParameters().getBaseVO().setConnection(connection);
		return this;
	}
	
	/**
	 * Check all the components were successful or designed for failures to suppress
	 * @return <code>true</code> when all components successful or on failure desired results were obtained.
	 * @throws Exception
	 */
	public boolean successful() throws Exception {
		boolean successful = true;
		// Reads the field directly rather than through the getter, and relies on the constructor
		// having set it.
		List<TransactionDescriptor> transactionDescriptors = dispatcherParameters.getTransactionDescriptors();
		// Stops at the first failing descriptor. An empty list counts as successful.
		for (TransactionDescriptor transactionDescriptor : transactionDescriptors) {
			if(!transactionDescriptor.successful()) {
				successful = false;
				break;
			}
		}
		return successful;
	}
	
	/**
	 * Get any error message or <code>SQLExecption</code>
	 * @return String: Error messages
	 * @throws Exception
	 */
	public String getErrorMessage() throws Exception {
		StringBuilder errorMessages = new StringBuilder();
		// Reads the field directly rather than through the getter, and relies on the constructor
		// having set it.
		List<TransactionDescriptor> transactionDescriptors = dispatcherParameters.getTransactionDescriptors();
		for (TransactionDescriptor transactionDescriptor : transactionDescriptors) {
			if(!TextUtil.isEmpty(transactionDescriptor.getErrorMessage())) {
				// Messages are joined with no separator, so "a" and "b" give "ab". Descriptors
				// with no message are skipped.
				errorMessages.append(transactionDescriptor.getErrorMessage());
			}
		}
		return errorMessages.toString();
	}
	
	/**
	 * Use this to call without any predefined query definiction. Warper method to {@link NativeDescriptor#setStatement(String)}
	 * @param statement a string as native statement
	 * @return BaseTransactionDispatcher
	 */
	public BaseTransactionDispatcher goNaked(String statement) {
		this.getDispatcherParameters().setNativeDescriptor(statement);
		return this;
	}
	
	/**
	 * Use this definition to call a query statement defined in properties file
	 * <br>
	 * and propertyName will be a <code>EnumerationName</code> defined in <code>properties</code> enumeration
	 * @param propertiesFilename <code>*.properties</code> file name
	 * @param propertyName - <code>EnumerationName</code>
	 * @return BaseTransactionDispatcher
	 */
	public BaseTransactionDispatcher goNative(String propertiesFilename, String propertyName) {
		// PropertyFileHelper returns null when the file or key cannot be found, and that null is
		// passed on as the statement.
		this.getDispatcherParameters().setNativeDescriptor(PropertyFileHelper.getProperty(propertiesFilename, propertyName));
		return this;
	}
	
	/**
	 * Used with {@link #goNaked(String)} or {@link #goNative(String, String)} to set parameter value
	 * BaseTransactionDispatcher
	 * <br>Warper method to {@link NativeDescriptor#setQuestionMarks(Object...)}
	 * @param values 
	 * @return BaseTransactionDispatcher 
	 */
	public BaseTransactionDispatcher setQuestionMarks(Object... values) throws Exception {
		// Call this only after goNaked or goNative has set the native statement.
		this.getDispatcherParameters().getNativeDescriptor().setQuestionMarks(values);
		return this;
	}
	
	/**
	 * Read uncommitted data involved in Transaction where Connection is auto commit disabled
	 * Query should be able to read the uncommitted changes for transaction and not by others
	 * @param isolationDirtyRead
	 * @return {@link BaseTransactionDispatcher}
	 */
	public BaseTransactionDispatcher setIsolationDirtyRead(boolean isolationDirtyRead) {
		this.getDispatcherParameters().setIsolationDirtyRead(isolationDirtyRead);
		return this;
	}
}
