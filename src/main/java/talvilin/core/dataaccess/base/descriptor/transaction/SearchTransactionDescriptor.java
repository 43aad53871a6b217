/*
 * Carries the search parameters and an output container that defines the record shape for a
 * search. It collects each result row as an OutputContainer through addResult.
 */
package talvilin.core.dataaccess.base.descriptor.transaction;

import java.util.ArrayList;
import java.util.List;

import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;
import talvilin.core.dispatcher.worker.OutputContainer;

public class SearchTransactionDescriptor extends TransactionDescriptor {

	/**
	 * Package-private, so classes in this package can read and write it directly as well as
	 * through the accessors.
	 */
	SearchDispatcherParameters searchDispatcherParameters = null; //will come from caller
	private List<OutputContainer> results = null;
	private OutputContainer outputContainer = null; //will be used to define search record structure
	
	public SearchTransactionDescriptor(SearchDispatcherParameters searchDispatcherParameters, OutputContainer outputContainer) {
		super();
		this.searchDispatcherParameters = searchDispatcherParameters;
		this.outputContainer = outputContainer;
	}
	
	/**
	 * Returns null until addResult is first called.
	 */
	public List<OutputContainer> getResults() {
		return results;
	}
	
	public void addResult(OutputContainer result) {
		// The list is created on the first result, so a search that adds none leaves it null.
		if(results==null) {
			results = new ArrayList<>();
		}
		results.add(result);
	}
	public OutputContainer getOutputContainer() {
		return outputContainer;
	}
	public SearchTransactionDescriptor setOutputContainer(OutputContainer outputContainer) {
		this.outputContainer = outputContainer;
		return this;
	}
	public SearchDispatcherParameters getSearchDispatcherParameters() {
		return searchDispatcherParameters;
	}
	
	public void setSearchDispatcherParameters(SearchDispatcherParameters searchDispatcherParameters) {
		this.searchDispatcherParameters = searchDispatcherParameters;
	}
	
}
