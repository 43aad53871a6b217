/*
 * Pairs the input parameters for a stored procedure call with the output container that will hold
 * what it returns, so both travel together as one object. The constructor sets both at once, and
 * each setter replaces just one of them.
 */
package talvilin.core.dataaccess.base.descriptor.storedprocedure;

import talvilin.core.dispatcher.parameters.InputParameters;
import talvilin.core.dispatcher.worker.OutputContainer;

public class StoredProcedureInfo {
	
	private InputParameters inputParameters;
	private OutputContainer outputContainer;
	
	public StoredProcedureInfo(InputParameters inputParameters, OutputContainer outputContainer) {
		super();
		this.inputParameters = inputParameters;
		this.outputContainer = outputContainer;
	}
	
	public InputParameters getInputParameters() {
		return inputParameters;
	}
	
	public void setInputParameters(InputParameters inputParameters) {
		this.inputParameters = inputParameters;
	}
	
	public OutputContainer getOutputContainer() {
		return outputContainer;
	}
	
	public void setOutputContainer(OutputContainer outputContainer) {
		this.outputContainer = outputContainer;
	}

}
