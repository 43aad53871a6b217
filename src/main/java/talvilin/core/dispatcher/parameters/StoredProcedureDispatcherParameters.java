/*
 * Holds the state of one stored procedure call. That covers its descriptor, the callable
 * statement, an optional native statement and system descriptor, and the outputs gathered as
 * output containers, mapped results and a caller-supplied result container. Setting an annotated
 * result container also writes an output mapping onto the stored procedure descriptor, so that
 * descriptor has to be set first. The result and mapped-result lists are created on first add and
 * read back as null before that.
 */
package talvilin.core.dispatcher.parameters;

import java.sql.CallableStatement;
import java.util.ArrayList;
import java.util.List;

import talvilin.core.dataaccess.base.descriptor.NativeDescriptor;
import talvilin.core.dataaccess.base.descriptor.StoredProcedureDescriptor;
import talvilin.core.dataaccess.base.descriptor.SystemDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dataaccess.base.descriptor.test.TestingContainer;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dispatcher.worker.OutputContainer;
import talvilin.core.dispatcher.worker.OutputMappingContainer;
import talvilin.core.util.AnnotationUtil;

public class StoredProcedureDispatcherParameters extends TestingContainer {
	
	private static final long serialVersionUID = 3508800201070037436L;
	
	private StoredProcedureDescriptor storedProcedureDescriptor = null;
	
	/**
	 * Null until addResult is first called, so readers of getResults must allow for null;
	 * mappedResults behaves the same way.
	 */
	private List<OutputContainer> results = null;
	
	private List<OutputMappingContainer> mappedResults = null;
	
	private Object resultContainer = null;
	
	/**
	 * An empty list from the start, unlike results and mappedResults. The setter can replace it
	 * with the caller's list by reference.
	 */
	private List<Object> resultContainerResults = new ArrayList<Object>();
	
	private NativeDescriptor nativeDescriptor;
	
	private SystemDescriptor systemDescriptor;
	
	/**
	 * A plain flag here; unlike the search parameters, no descriptor is consulted when it is read.
	 */
	private boolean isolationDirtyRead = false;
	
	private CallableStatement callableStatement = null;
	
	public StoredProcedureDispatcherParameters() {
		super();
	}

	public StoredProcedureDescriptor getStoredProcedureDescriptor() {
		return storedProcedureDescriptor;
	}

	public void setStoredProcedureDescriptor(StoredProcedureDescriptor storedProcedureDescriptor) {
		this.storedProcedureDescriptor = storedProcedureDescriptor;
	}

	public List<OutputContainer> getResults() {
		return results;
	}

	public void addResult(OutputContainer result) {
		if (this.results==null)
			this.results = new ArrayList<OutputContainer>();
		this.results.add(result);
	}
	
	public List<OutputMappingContainer> getMappedResults() {
		return mappedResults;
	}

	public void addMappedResult(OutputMappingContainer result) {
		if (this.mappedResults==null)
			this.mappedResults = new ArrayList<OutputMappingContainer>();
		this.mappedResults.add(result);
	}

	public Object getResultContainer() {
		return resultContainer;
	}

	/**
	 * Annotated result containers also get an output mapping on the stored procedure descriptor.
	 */
	public void setResultContainer(Object resultContainer) {
		// Only annotated containers need the stored procedure descriptor and its output container
		// to be set; other containers are stored without touching the descriptor. When no mapping
		// is built, any mapping already on the descriptor stays. In every case the container
		// itself is stored.
		if (AnnotationUtil.hasAnnotations(resultContainer)) {
			List<FieldType> resultTypes = this.getStoredProcedureDescriptor().getOutputContainer().getResultTypes();
			OutputMappingContainer outputMappingContainer = AnnotationUtil.getOutputMappingContainer(resultContainer, resultTypes);
			if (outputMappingContainer!=null) {
				this.storedProcedureDescriptor.setOutputMappingContainer(outputMappingContainer);
			}
		}
		this.resultContainer = resultContainer;
	}
	
	public boolean hasResultContainer() {
		if (this.resultContainer!=null)
			return true;
		else
			return false;
	}

	public List<Object> getResultContainerResults() {
		return resultContainerResults;
	}

	public void setResultContainerResults(List<Object> resultContainerResults) {
		this.resultContainerResults = resultContainerResults;
	}
	
	public NativeDescriptor getNativeDescriptor() {
		return this.nativeDescriptor;
	}

	public void setNativeDescriptor(NativeDescriptor nativeDescriptor) {
		this.nativeDescriptor = nativeDescriptor;
	}

	/**
	 * Keeps an existing native descriptor and replaces only its statement. Creating one here makes
	 * goNative return true.
	 */
	public void setNativeDescriptor(String statement) {
		if (this.nativeDescriptor==null)
			this.nativeDescriptor = new NativeDescriptor(statement);
		else
			this.nativeDescriptor.setStatement(statement);
	}
	
	public boolean goNative() {
		if (this.nativeDescriptor!=null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Call only after goNative() returns true. A fresh container is built on every call from the
	 * descriptor's statement and question mark container.
	 */
	public StatementContainer getNativeStatementContainer() throws Exception {
		return new StatementContainer(this.nativeDescriptor.getStatement(), this.nativeDescriptor.getQuestionMarkContainer());
	}

	public SystemDescriptor getSystemDescriptor() {
		return systemDescriptor;
	}

	public void setSystemDescriptor(SystemDescriptor systemDescriptor) {
		this.systemDescriptor = systemDescriptor;
	}

	public boolean isolationDirtyRead() {
		return isolationDirtyRead;
	}

	public void setIsolationDirtyRead(boolean isolationDirtyRead) {
		this.isolationDirtyRead = isolationDirtyRead;
	}

	public CallableStatement getCallableStatement() {
		return callableStatement;
	}

	public void setCallableStatement(CallableStatement callableStatement) {
		this.callableStatement = callableStatement;
	}	
	
}
