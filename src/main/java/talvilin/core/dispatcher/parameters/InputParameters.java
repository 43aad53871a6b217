package talvilin.core.dispatcher.parameters;

import java.util.ArrayList;
import java.util.List;

import talvilin.core.dataaccess.types.FieldType;

/**
 * Ordered list of field-type parameters. The add methods return this so calls can be chained.
 */
public class InputParameters {

	protected List<FieldType> parameters = new ArrayList<FieldType>();
	
	public InputParameters() {
		
	}

	public InputParameters addParameter(FieldType fieldType) {
		this.parameters.add(fieldType);
		return this;
	}
	
	/**
	 * Puts the parameter at the 1-based position, replacing one set there.
	 */
	public InputParameters addParameter(int position, FieldType fieldType) {
		// Position is 1-based and must be at least 1. Position 3 on an empty list first leaves
		// index 0 and 1 empty (null) for the positions before it.
		while (this.parameters.size()<position-1)
			this.parameters.add(null);
		if (this.parameters.size()>position-1)
			this.parameters.set(position-1, fieldType);
		else
			this.parameters.add(fieldType);
		
		return this;
	}
	
	public InputParameters addParameters(FieldType... fieldTypes) {
		for (FieldType fieldType : fieldTypes) {
			this.parameters.add(fieldType);
		}
		
		return this;
	}
	
	public FieldType getParameter(int i) {
		// Index is 0-based, unlike the position given to addParameter.
		return this.parameters.get(i);
	}
	
	public InputParameters setParameters(List<FieldType> parameters) {
		// Keeps the caller's list itself, so later changes to that list show here.
		this.parameters = parameters;
		return this;
	}
	
	public List<FieldType> getParameters() {
		return this.parameters;
	}
	
}
