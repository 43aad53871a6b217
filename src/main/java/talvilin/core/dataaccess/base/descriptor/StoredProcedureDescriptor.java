/*
 * Carries what is needed to call a stored procedure: its name, connection properties or an
 * external connection, input parameters, and an output container or an output mapping container.
 * It also has a list that collects result containers. Parameters and output container can be
 * supplied directly, resolved at once through StoredProcedureHelper in the constructor that takes
 * connection properties and parameters, or resolved lazily on the first call to getInputParameters
 * or getOutputContainer using the stored arguments. The arguments-only constructor also turns
 * forceAutoCommitShutoff on. Call setUseConnection before the first lazy lookup, because that
 * lookup reads the connection field.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import talvilin.core.dataaccess.base.descriptor.storedprocedure.StoredProcedureInfo;
import talvilin.core.dataaccess.base.helper.StoredProcedureHelper;
import talvilin.core.dataaccess.connection.ConnectionProperties;
import talvilin.core.dispatcher.parameters.InputParameters;
import talvilin.core.dispatcher.worker.OutputContainer;
import talvilin.core.dispatcher.worker.OutputMappingContainer;

public class StoredProcedureDescriptor {
	
	private String storedProcedureName;
	private InputParameters inputParameters;
	private ConnectionProperties connectionProperties;
	
	// external connection
	private Connection connection = null;
	
	private OutputContainer outputContainer = null;
	private OutputMappingContainer outputMappingContainer = null;
	
	/**
	 * Stays null until the first addResult, so getResults can return null.
	 */
	private List<OutputContainer> results = null;

	// arguments used to look up the procedure metadata lazily
	private Object[] storedProcedureArguments = null;
	/**
	 * Only the arguments-only constructor or the setter turns this on. It is read through
	 * forceAutoCommitShutoff().
	 */
	private boolean forceAutoCommitShutoff = false;
	
	public StoredProcedureDescriptor() {}
	
	public StoredProcedureDescriptor(String storedProcedureName, ConnectionProperties connectionProperties, InputParameters inputParameters, OutputContainer outputContainer) {
		this.storedProcedureName = storedProcedureName;
		this.connectionProperties = connectionProperties;
		this.inputParameters = inputParameters;
		this.outputContainer = outputContainer;
	}
	
	public StoredProcedureDescriptor(String storedProcedureName, ConnectionProperties connectionProperties, InputParameters inputParameters, OutputMappingContainer outputMappingContainer) {
		this.storedProcedureName = storedProcedureName;
		this.connectionProperties = connectionProperties;
		this.inputParameters = inputParameters;
		this.outputMappingContainer = outputMappingContainer;
	}
	
	/**
	 * Looks up the metadata during construction with a null connection. A failure propagates to
	 * the caller instead of being printed as in the lazy getters.
	 */
	public StoredProcedureDescriptor(String storedProcedureName, ConnectionProperties connectionProperties, Object... parameters) throws Exception {
		this.storedProcedureName = storedProcedureName;
		this.connectionProperties = connectionProperties;
		
		StoredProcedureInfo storedProcInfo = StoredProcedureHelper.getProcedureInfo(storedProcedureName, null, connectionProperties, parameters);
		this.inputParameters = storedProcInfo.getInputParameters();
		this.outputContainer = storedProcInfo.getOutputContainer();
		storedProcInfo = null;
	}
	
	/**
	 * connectionProperties stays null here, so a lazy lookup passes null properties unless
	 * setConnectionProperties or setUseConnection is called first.
	 */
	public StoredProcedureDescriptor(String storedProcedureName, Object... arguments) throws Exception {
		this.storedProcedureName = storedProcedureName;
		this.storedProcedureArguments = arguments;
		this.setForceAutoCommitShutoff(true);
		// Leaving both null makes the first call to either getter run the metadata lookup.
		this.inputParameters = null;
		this.outputContainer = null;
	}
	
	public String getStoredProcedureName() {
		return storedProcedureName;
	}
	public void setStoredProcedureName(String storedProcedureName) {
		this.storedProcedureName = storedProcedureName;
	}
	
	public ConnectionProperties getConnectionProperties() {
		return connectionProperties;
	}
	public void setConnectionProperties(ConnectionProperties connectionProperties) {
		this.connectionProperties = connectionProperties;
	}
	
	/**
	 * Lazily loads the metadata, filling inputParameters and outputContainer where they are still
	 * missing; what the caller set is kept. It uses the connection set through setUseConnection,
	 * if any, so set that before the first call. On failure it prints the message and returns
	 * null, and the next call tries again.
	 */
	public OutputContainer getOutputContainer() {
		if(this.outputContainer == null) {
			try {
				StoredProcedureInfo storedProcInfo = StoredProcedureHelper.getProcedureInfo(this.storedProcedureName, this.connection, this.connectionProperties, this.storedProcedureArguments);
				if(this.inputParameters == null) {
					this.inputParameters = storedProcInfo.getInputParameters();
				}
				this.outputContainer = storedProcInfo.getOutputContainer();
				storedProcInfo = null;
			} catch(Exception e) {
				System.out.println("Exception in getOutputContainer - " + e.getMessage());
			}
		}
		return this.outputContainer;
	}
	
	public void setOutputContainer(OutputContainer outputContainer) {
		this.outputContainer = outputContainer;
	}

	public OutputMappingContainer getOutputMappingContainer() {
		return outputMappingContainer;
	}

	public void setOutputMappingContainer(
			OutputMappingContainer outputMappingContainer) {
		this.outputMappingContainer = outputMappingContainer;
	}

	/**
	 * Depends only on the mapping container, regardless of whether outputContainer is set.
	 */
	public boolean hasMappingContainer() {
		if(this.outputMappingContainer != null) {
			return true;
		}
		return false;
	}
	
	public List<OutputContainer> getResults() {
		return results;
	}

	public void addResult(OutputContainer result) {
		if(this.results == null) {
			this.results = new ArrayList<OutputContainer>();
		}
		this.results.add(result);
	}

	/**
	 * Mirrors getOutputContainer. It fills outputContainer only if that is still null, prints the
	 * message and returns null on failure, and retries on the next call.
	 */
	public InputParameters getInputParameters() {
		if(this.inputParameters == null) {
			try {
				StoredProcedureInfo storedProcInfo = StoredProcedureHelper.getProcedureInfo(this.storedProcedureName, this.connection, this.connectionProperties, this.storedProcedureArguments);
				this.inputParameters = storedProcInfo.getInputParameters();
				if(this.outputContainer == null) {
					this.outputContainer = storedProcInfo.getOutputContainer();
				}
				storedProcInfo = null;
			} catch(Exception e) {
				System.out.println("Exception in getInputParameters - " + e.getMessage());
			}
		}
		return this.inputParameters;
	}
	public void setInputParameters(InputParameters inputParameters) {
		this.inputParameters = inputParameters;
	}
	
	public Connection getConnection() {
		return connection;
	}
	
	/**
	 * Returns this for chaining. Passing null makes useThisConnection return false.
	 */
	public StoredProcedureDescriptor setUseConnection(Connection connection) {
		this.connection = connection;
		return this;
	}

	public boolean useThisConnection() {
		if(this.connection != null) {
			return true;
		}
		return false;
	}

	public boolean forceAutoCommitShutoff() {
		return this.forceAutoCommitShutoff;
	}
	public void setForceAutoCommitShutoff(boolean forceAutoCommitShutoff) {
		this.forceAutoCommitShutoff = forceAutoCommitShutoff;
	}
}
