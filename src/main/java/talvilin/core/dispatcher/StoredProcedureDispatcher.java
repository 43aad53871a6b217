package talvilin.core.dispatcher;

import talvilin.core.dataaccess.base.descriptor.StoredProcedureDescriptor;
import talvilin.core.dataaccess.connection.ConnectionProperties;

/**
 * <b>Description</b>: StoredProcedureDispatcher
 * Dispatcher class for stored procedure invocation
 * <br>e.g.
 * <pre>
 * new StoredProcedureDispatcher("stored_procedure_name", 1, 2, "string")
 * .executeQuery()
 * .getResults();
 * </pre>
 */
public class StoredProcedureDispatcher extends BaseStoredProcedureDispatcher {
	/**
	 * Constructor
	 * @param connectionProperties: ConnectionProperties
	 * @param storedProcedureName: Stored procedure name already created in database
	 * @throws Exception
	 */
	public StoredProcedureDispatcher(ConnectionProperties connectionProperties, String storedProcedureName) throws Exception {
		// No input parameters are given here. Add them afterwards with setInputParameter.
		super(new StoredProcedureDescriptor(storedProcedureName, connectionProperties, null));
	}
	
	/**
	 * Pass StoredProcedureDescriptor
	 * @param storedProcedureDescriptor
	 */
	public StoredProcedureDispatcher(StoredProcedureDescriptor storedProcedureDescriptor) {
		super(storedProcedureDescriptor);
	}
	
	/**
	 * Constructor
	 * @param connectionProperties: ConnectionProperties
	 * @param storedProcedureName: Stored procedure name already created in database
	 * @param parameters: Input parameters if required in stored procedure definition. <br/><b>Mandatory Values</b>: 
	 * <br/>{@link Integer} or {@link String} or {@link Date}
	 * <br/>In case you want to write any other type in this parameter pass your type as 
	 * <pre>new Object[]{{@link TypeBetween} with value defination}</pre>
	 * @throws Exception
	 */
	public StoredProcedureDispatcher(ConnectionProperties connectionProperties, String storedProcedureName, Object... parameters) throws Exception {
		// A call with only connection properties and a name picks the two-argument constructor
		// above, because Java prefers non-varargs matches.
		super(new StoredProcedureDescriptor(storedProcedureName, connectionProperties, parameters));
	}
	
	/**
	 * Constructor
	 * @param storedProcedureName: Stored procedure name already created in database
	 * @param parameters: Input parameters if required in stored procedure definition. <br/><b>Mandatory Values</b>: 
	 * <br/>{@link Integer} or {@link String} or {@link Date}
	 * @throws Exception
	 */
	public StoredProcedureDispatcher(String storedProcedureName, Object... parameters) throws Exception {
		// No connection properties are given here, so the descriptor decides which connection is
		// used.
		super(new StoredProcedureDescriptor(storedProcedureName, parameters));
	}
	
	/**
	 * Set input values in stored procedure
	 * @param position: int
	 * @param parameter: {@link Integer} or {@link String} or {@link Date}
	 * @return StoredProcedureDispatcher
	 * @throws Exception
	 */
	public StoredProcedureDispatcher setInputParameter(int position, Object parameter) throws Exception {
		// Only Integer, String and java.util.Date are accepted. Anything else, including null,
		// throws. This returns the subclass type to keep the chain.
		super.addInputParameter(position, parameter);
		return this;
	}
}
