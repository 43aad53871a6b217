package talvilin.core.dispatcher;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

import talvilin.core.dataaccess.base.BaseFacade;
import talvilin.core.dataaccess.base.descriptor.StoredProcedureDescriptor;
import talvilin.core.dataaccess.base.descriptor.test.TestingContainer;
import talvilin.core.dataaccess.connection.ConnectionProperties;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dispatcher.parameters.InputParameters;
import talvilin.core.dispatcher.parameters.StoredProcedureDispatcherParameters;
import talvilin.core.dispatcher.worker.OutputMappingContainer;
import talvilin.core.util.ReflectionUtil;

/**
 * <b>Description</b>: BaseStoredProcedureDispatcher
 * Dispatcher class for stored procedure invocation
 * <br>e.g.
 * <pre>
 * new StoredProcedureDispatcher("stored_procedure_name", 1, 2, "string").execute();
 * </pre>
 */
public class BaseStoredProcedureDispatcher {
	/**
	 * Created lazily by getDispatcherParameters. Every constructor calls that getter, so this is
	 * set after construction.
	 */
	private StoredProcedureDispatcherParameters dispatcherParameters = null;
	
	public BaseStoredProcedureDispatcher() {
		// Installs an empty descriptor so that addInputParameter and the connection setters have
		// one to work on.
		this.getDispatcherParameters().setStoredProcedureDescriptor(new StoredProcedureDescriptor());
	}
	
	/**
	 * Constructor
	 * @param storedProcedureDescriptor
	 */
	public BaseStoredProcedureDispatcher(StoredProcedureDescriptor storedProcedureDescriptor) {
		this.getDispatcherParameters().setStoredProcedureDescriptor(storedProcedureDescriptor);
	}
	
	/**
	 * Execution for the stored procedure call
	 * @throws Exception
	 */
	public BaseStoredProcedureDispatcher execute() throws Exception {
		// Unlike the other execute methods, this never fills the result container.
		BaseFacade.executeStoredProcedure(this.getDispatcherParameters());
		return this;
	}
	
	/**
	 * Execution for the stored procedure call
	 * <br>
	 * Results are put into the result container when one is set
	 * @return
	 * @throws Exception
	 */
	public BaseStoredProcedureDispatcher executeQuery() throws Exception {
		BaseFacade.executeQueryStoredProcedure(this.getDispatcherParameters());
		// Rows are mapped into container objects only when a container was set. Otherwise
		// getResults returns the raw results.
		if(hasResultContainer()) {
			putResultsIntoResultContainer();
		}
		return this;
	}
	
	/**
	 * Execution for the stored procedure call
	 * <br>
	 * This will return function available values
	 * @return
	 * @throws Exception
	 */
	public BaseStoredProcedureDispatcher executeFunction() throws Exception {
		// After the call, rows are mapped into the result container when one is set, as in
		// executeQuery.
		BaseFacade.executeFunction(this.getDispatcherParameters());
		if(hasResultContainer()) {
			putResultsIntoResultContainer();
		}
		return this;
	}
	
	/**
	 * Execution for the stored procedure call
	 * <br>
	 * This will return function available values
	 * 
	 * <p><b>**IMPORTANT**</b></p>
	 * Useful when trying to fetch OUT values from the stored procedure
	 * 
	 * @return BaseStoredProcedureDispatcher
	 * @throws Exception
	 */
	public BaseStoredProcedureDispatcher callQuery() throws Exception {
		// Runs the call through callQueryStoredProcedure, then maps rows into the result container
		// when one is set.
		BaseFacade.callQueryStoredProcedure(this.getDispatcherParameters());
		if(hasResultContainer()) {
			putResultsIntoResultContainer();
		}
		return this;
	}
	
	/**
	 * Set Callable Statement for stored procedure
	 * <br>
	 * @param callableStatement
	 * @throws Exception
	 */
	public BaseStoredProcedureDispatcher setCallableStatement(CallableStatement callableStatement) throws Exception {
		this.getDispatcherParameters().setCallableStatement(callableStatement);
		return this;
	}
	
	/**
	 * Set mapped results into result container
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void putResultsIntoResultContainer() throws Exception {
		try {
				// Re-read here even though callers already checked it, so a null container adds
				// nothing.
				Object resultContainer = this.getDispatcherParameters().getResultContainer();
			if(resultContainer != null) {
				// Each mapped row becomes one container object. A null list adds nothing.
				List<OutputMappingContainer> mappedResults = this.getMappedResults();
				if(mappedResults != null) {
					for (OutputMappingContainer omc : mappedResults) {
						addToResultContainer(omc, resultContainer);
					}
				}
			}
		} catch (Exception e) {
			// Logged and then rethrown unchanged, so the caller still sees the failure.
			System.out.println(".putResultsIntoResultContainer BaseStoredProcedureDispatcher Exception: " + e.getMessage());
			throw e;
		}
	}

	/**
	 * Add mapped record into result container
	 * @param mappedResult: {@link OutputMappingContainer}
	 * @param resultContainer: {@link BaseBO}
	 * @throws Exception
	 */
	private void addToResultContainer(OutputMappingContainer mappedResult, Object resultContainer) throws Exception {
		// The given container is used as a template. One object is built from it per mapped row
		// and appended to the results list.
		boolean checkSource = ReflectionUtil.checkSource(resultContainer);
		Object container = ReflectionUtil.getNewInstance(resultContainer, checkSource);
		ReflectionUtil.setContainerValues(container, mappedResult);
		this.getDispatcherParameters().getResultContainerResults().add(container);
	}
	
	/**
	 * Get Dispatcher Parameters
	 * <br>
	 * This object will contain information such as input parameters, result container, result container results, etc...
	 * @return {@link StoredProcedureDispatcherParameters}
	 */
	public StoredProcedureDispatcherParameters getDispatcherParameters() {
		// Lazily created so the getter never returns null, even after
		// setDispatcherParameters(null).
		if(this.dispatcherParameters == null) {
			this.dispatcherParameters = new StoredProcedureDispatcherParameters();
		}
		return this.dispatcherParameters;
	}
	
	/**
	 * Set Dispatcher Parameters
	 * @param dispatcherParameters: {@link StoredProcedureDispatcherParameters}: StoredProcedureDispatcherParameters docuend in {@link #getDispatcherParameters()} 
	 * @return BaseStoredProcedureDispatcher
	 */
	public BaseStoredProcedureDispatcher setDispatcherParameters(
			StoredProcedureDispatcherParameters dispatcherParameters) {
		// Replaces everything, including the descriptor set by the constructor. Passing null makes
		// the next getter call start over with fresh, empty parameters.
		this.dispatcherParameters = dispatcherParameters;
		return this;
	}
	
	/**
	 * Adding input parameters for stored procedure call
	 * @param position: int: Integer casted position
	 * @param parameter: Object: Parameter value expected in stored procedure's params
	 * @return BaseStoredProcedureDispatcher
	 * @throws Exception
	 */
	public BaseStoredProcedureDispatcher addInputParameter(int position, Object parameter) throws Exception {
		// Reads the field directly rather than through the getter, and relies on the constructor
		// having set it.
		InputParameters inputParameters = dispatcherParameters.getStoredProcedureDescriptor().getInputParameters();
		
		// The first call creates the parameter set. It is written back below, so later calls add
		// to the same set.
		if(inputParameters == null) {
			inputParameters = new InputParameters();
		}
		// Only Integer, String and java.util.Date, including its subclasses, are accepted. Any
		// other type, and null, throws.
		if(parameter instanceof Integer) {
			inputParameters.addParameter(position, new TypeInteger().setValue((Integer)parameter));
		} else if(parameter instanceof String) {
			inputParameters.addParameter(position, new TypeString().setValue((String)parameter));
		} else if(parameter instanceof Date) {
			inputParameters.addParameter(position, new TypeDate().setValue((Date)parameter));
		} else {
			throw new Exception("Type not handled in BaseStoredProcedureDispatcher addInputParameter");
		}
		// The write-back is needed because a new parameter set may have been created above.
		dispatcherParameters.getStoredProcedureDescriptor().setInputParameters(inputParameters);
		return this;
	}
	
	/**
	 * Set connection
	 * <br>
	 * Use connection in transactional calls
	 * @param connection - Set connection which already has begin transaction
	 * @return StoredProcedureDispatcher
	 * @throws Exception
	 */
	public BaseStoredProcedureDispatcher setUseConnection (Connection connection) throws Exception {
		this.getDispatcherParameters().getStoredProcedureDescriptor().setUseConnection(connection);
		return this;
	}
	
	/**
	 * Set java POJO container for stored procedures
	 * @param object container object
	 * @return StoredProcedureDispatcher
	 */
	public BaseStoredProcedureDispatcher setResultContainer(Object object) {
		this.getDispatcherParameters().setResultContainer(object);
		return this;
	}
	
	/**
	 * Check whether user has provided any POJO container in execution parameter or not
	 * @return true or false
	 */
	public boolean hasResultContainer() {
		if(this.getDispatcherParameters().getResultContainer() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Toggle logging <code>toString</code> for the class
	 * @param value: {@link SystemConstants#NO},{@link SystemConstants#YES},{@link SystemConstants#DEBUG}
	 * @return StoredProcedureDispatcher
	 */
	public BaseStoredProcedureDispatcher toString(int value) {
		// The requested level may be replaced by TestingContainer according to the system
		// descriptor.
		value = TestingContainer.getToStringOverride(value, this.getDispatcherParameters().getSystemDescriptor());
		this.getDispatcherParameters().setToString(value);
		return this;
	}
	
	/**
	 * Returns mapped results
	 * @return List<OutputMappingContainer>
	 */
	public List<OutputMappingContainer> getMappedResults() {
		return this.getDispatcherParameters().getMappedResults();
	}
	
	/**
	 * Use this to call without any predefined stored procedure definiction,<br>
	 * <i>native</i> unit
	 * @param statement a string as native statement
	 * @return BaseStoredProcedureDispatcher
	 */
	public BaseStoredProcedureDispatcher goNaked(String statement) {
		this.getDispatcherParameters().setNativeDescriptor(statement);
		return this;
	}
	
	/**
	 * Use this definition to call a stored procedure statement defined in <code>properties</code> file
	 * <br>
	 * and <code>propertyName</code> will be a queryKey defined in <code>properties</code> enumeration
	 * @param propertiesFilename <code>*.properties</code> file name
	 * @param propertyName - queryKey
	 * @return BaseStoredProcedureDispatcher
	 */
	public BaseStoredProcedureDispatcher goNative(String propertiesFilename, String propertyName) {
		// PropertyFileHelper returns null when the file or key cannot be found, and that null is
		// passed on as the statement.
		this.getDispatcherParameters().setNativeDescriptor(PropertyFileHelper.getProperty(propertiesFilename, propertyName));
		return this;
	}
	
	/**
	 * Used with {@link #goNaked(String)} or {@link #goNative(String, String)} to set parameter value
	 * BaseStoredProcedureDispatcher
	 * <br>Warper method to {@link NativeDescriptor#setQuestionMarks(Object...)}
	 * @param values 
	 * @return BaseStoredProcedureDispatcher 
	 */
	public BaseStoredProcedureDispatcher setQuestionMarks(Object... values) throws Exception {
		// Call this only after goNaked or goNative has set the native statement.
		this.getDispatcherParameters().getNativeDescriptor().setQuestionMarks(values);
		return this;
	}
	
	/**
	 * You can set connection pool properties for DispatcherParameters StoredProcedureDescriptor
	 * @param connectionProperties ConnectionProperties
	 * @return BaseStoredProcedureDispatcher
	 */
	public BaseStoredProcedureDispatcher setConnectionProperties(ConnectionProperties connectionProperties) {
		this.getDispatcherParameters().getStoredProcedureDescriptor().setConnectionProperties(connectionProperties);
		return this;
	}
	
	/**
	 * Reuse this method, when user is expecting well defined objects after the execution
	 * <br>
	 * e.g. In some of the projects, which has single poco implimentation in which there is
	 * no 1 to 1 mapping with table or stored procedure execution results, but is been supposed to use, (may be to save time, but not a good practise)
	 * <br>Example Search object: {@link SearchDescriptor#sysSearchOutCustomContainer(Object)}
	 * <pre>
	 * Example: 
	 * class Employee {
	 * 		... //May be table defination variables
	 * 		...
	 * 		private Country country; //Hehehe, some one want to map search on country with this poco
	 * 		private Product product; ///Opps, this guy want to do same on production definination
	 * }
	 * 
	 * ...
	 * 
	 * class Country {
	 * 		String country;
	 * 		String capital;
	 * }
	 * 
	 * class Product {
	 * 		String product;
	 * 		String producer;
	 * }
	 * </pre>
	 * @return List
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public List getResults() throws Exception {
		// With a result container, this returns the mapped container objects. Otherwise it returns
		// the raw results.
		return hasResultContainer()?this.getDispatcherParameters().getResultContainerResults():this.getDispatcherParameters().getResults();
	}
	
	/**
	 * Read uncommitted data involved in Transaction where Connection is auto commit disabled
	 * Query should be able to read the uncommitted changes for transaction
	 * @param isolationDirtyRead
	 * @return
	 */
	public BaseStoredProcedureDispatcher setIsolationDirtyRead(boolean isolationDirtyRead) {
		this.getDispatcherParameters().setIsolationDirtyRead(isolationDirtyRead);
		return this;
	}
}
