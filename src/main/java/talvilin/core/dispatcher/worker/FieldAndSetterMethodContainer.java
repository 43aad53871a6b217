package talvilin.core.dispatcher.worker;

import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.util.TextUtil;

/**
 *
 * FieldAndSetterMethodContainer
 *
 */
public class FieldAndSetterMethodContainer {

	private FieldType field = null;
	
	private String setterMethodName;

	/**
	 *  Constructor
	 * @param field
	 * @param setterMethodName
	 */
	public FieldAndSetterMethodContainer(FieldType field, String setterMethodName) {
		this.field = field;
		this.setterMethodName = setterMethodName;
	}


	/**
	 * Copy constructor
	 * @param fieldAndSetterMethodContainer
	 */
	public FieldAndSetterMethodContainer(FieldAndSetterMethodContainer fieldAndSetterMethodContainer) {
		// Shallow copy: both containers share the same FieldType instance, so a value change made
		// through one is seen by the other.
		this.field = fieldAndSetterMethodContainer.getField();
		this.setterMethodName = fieldAndSetterMethodContainer.getSetterMethodName();
	}


	/**
	 * @return the field
	 */
	public FieldType getField() {
		return field;
	}

	/**
	 * @param field the field to set
	 */
	public void setField(FieldType field) {
		this.field = field;
	}

	/**
	 * @return the setterMethodName
	 */
	public String getSetterMethodName() {
		return setterMethodName;
	}

	/**
	 * @param setterMethodName the setterMethodName to set
	 */
	public void setSetterMethodName(String setterMethodName) {
		this.setterMethodName = setterMethodName;
	}
	
	/**
	 * Get field.value
	 * @return
	 */
	public Object getValue() {
		return this.field.getValue();
	}
	
	/**
	 * Get field.value as String
	 * @return
	 */
	public String getValueAsString() {
		// Single quotes are stripped from the string form. A null field throws
		// NullPointerException here and in getValue.
		return TextUtil.removeSingleQuotes(this.field.getValueAsString());
	}
}
