/*
 * Collects FieldAndSetterMethodContainer entries in two lists. resultTypes is created up front; it
 * is filled by the chainable addResultTypes, and setResultType replaces entries slot by slot.
 * fields stays null until addField is first called. Neither list is read or merged here; callers
 * work with them through the getters.
 */
package talvilin.core.dispatcher.worker;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * OutputMappingContainer
 *
 */
public class OutputMappingContainer {

	protected List<FieldAndSetterMethodContainer> resultTypes = new ArrayList<FieldAndSetterMethodContainer>();
	protected List<FieldAndSetterMethodContainer> fields = null;

	/**
	 * Add FieldAndSetterMethodContainer to add Field and respective setter method.
	 * @param fieldAndSetterMethodContainer
	 * @return
	 */
	public OutputMappingContainer addResultTypes(final FieldAndSetterMethodContainer... fieldAndSetterMethodContainer) {
		for(FieldAndSetterMethodContainer field : fieldAndSetterMethodContainer) {
			resultTypes.add(field);
		}
		return this;
	}

	/**
	 * @return the resultTypes
	 */
	public List<FieldAndSetterMethodContainer> getResultTypes() {
		return resultTypes;
	}

	/**
	 * Replaces an existing index only, so location must lie in 0..size-1 or the list throws
	 * IndexOutOfBoundsException.
	 */
	public void setResultType(int location, FieldAndSetterMethodContainer fieldAndSetterMethodContainer) {
		this.resultTypes.set(location, fieldAndSetterMethodContainer);
	}
	
	/**
	 * @return the fields
	 */
	public List<FieldAndSetterMethodContainer> getFields() {
		return fields;
	}

	/**
	 * Add field
	 * @param field
	 */
	public void addField(final FieldAndSetterMethodContainer field) {
		if (fields == null) {
			fields = new ArrayList<FieldAndSetterMethodContainer>();
		}
		fields.add(field);
	}
}
