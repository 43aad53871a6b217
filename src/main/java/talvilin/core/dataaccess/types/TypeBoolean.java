package talvilin.core.dataaccess.types;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.util.TextUtil;

/**
 * FieldType for java.lang.Boolean
 */
public class TypeBoolean extends FieldType<Boolean, String> {
	/**
	 * Default stored forms, returned by the getters whenever the custom strings are empty.
	 */
	public static final String DEFAULT_TRUE_STRING_VALUE = "Y";
	public static final String DEFAULT_FALSE_STRING_VALUE = "N";
	/**
	 * Each field keeps its own pair, so a field stored as 1/0 does not change one stored as Y/N.
	 */
	private String trueStringValue = DEFAULT_TRUE_STRING_VALUE;
	private String falseStringValue = DEFAULT_FALSE_STRING_VALUE;
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeBoolean(FieldType fieldType) {
		super(fieldType);
		// The pair is copied from the source's getters, which turns an empty custom string into Y
		// or N.
		if(fieldType instanceof TypeBoolean) {
			setTrueFalseStringValues(((TypeBoolean) fieldType).getTrueStringValue(), ((TypeBoolean) fieldType).getFalseStringValue());
		}
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 * @param trueValue Default: Y / Override: "1", "T", "True", etc
	 * @param falseValue Default: N / Override: 0, "F", "False", etc
	 */
	public TypeBoolean(Object value, String dbFieldName, String trueValue, String falseValue) {
		// Set before evaluate below so the value is parsed against the new strings.
		trueStringValue = trueValue;
		falseStringValue = falseValue;
		this.setValue(TypeBoolean.evaluate(value, trueValue, falseValue));
		this.setDbFieldName(dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeBoolean(boolean value) {
		super(TypeBoolean.evaluate(value));
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeBoolean(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeBoolean() { }
	
	@Override
	public TypeBoolean setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Set field descriptor
	 */
	@Override
	public TypeBoolean setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		fieldDescriptor.setDbFieldName(getDbFieldName());
		super.setFieldDescriptor(fieldDescriptor);
		return this;
	}
	/**
	 * Configure as nullable, this will save null and ignore default value.
	 */
	@Override
	public TypeBoolean setNullable() {
		super.setNullable();
		return this;
	}
	/**
	 * Configure foreign key
	 */
	@Override
	public TypeBoolean addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Get boolean value of FieldType<Boolean>
	 * @return evaluated boolean value
	 */
	public boolean getBooleanValue() {
		return evaluate(this.getValue(), trueStringValue, falseStringValue);
	}
	
	/**
	 * Evaluate true or false based on "Y" or "N"
	 * @param value String or Boolean value
	 * @return evaluated boolean value, false for other types
	 */
	public static boolean evaluate(Object value) {
		return evaluate(value, DEFAULT_TRUE_STRING_VALUE, DEFAULT_FALSE_STRING_VALUE);
	}

	private static boolean evaluate(Object value, String trueStringValue, String falseStringValue) {
		// Checks the true string, then the false string, both ignoring case, then
		// TextUtil.booleanValue. The strings are used as given, so the getters' Y/N fallback does
		// not apply. Null and other types give false.
		if(value instanceof String) {
			if(trueStringValue.equalsIgnoreCase((String)value)) {
				return true;
			}else if(falseStringValue.equalsIgnoreCase((String)value)) {
				return false;
			}
			return TextUtil.booleanValue((String)value);
		}else if(value instanceof Boolean) {
			return (Boolean) value;
		}
		return false;
	}
	/**
	 * Get SQL boolean value or default value
	 */
	@Override
	public String toString() {
		// Gives "true" or "false"; the stored database form comes from getStringValue.
		return this.getValue()!=null? Boolean.toString(this.getValue()): "null";
	}
	/**
	 * Get "Y" or String boolean value used in Database
	 * @return Y or string boolean value
	 */
	public String getTrueStringValue() {
		return TextUtil.isEmpty(trueStringValue)? DEFAULT_TRUE_STRING_VALUE : trueStringValue;
	}
	/**
	 * Get "N" or String boolean value used in Database
	 * @return N or string boolean value
	 */
	public String getFalseStringValue() {
		return TextUtil.isEmpty(falseStringValue)? DEFAULT_FALSE_STRING_VALUE : falseStringValue;
	}
	
	public boolean getTrueValue() {
		return true;
	}
	
	public boolean getFalseValue() {
		return false;
	}
	public String getStringValue() {
		// A null value gives the false string, as a null boolean is bound.
		return !Boolean.TRUE.equals(this.getValue())? getFalseStringValue() : getTrueStringValue();
	}
	/**
	 * Customize true or false string value (stored in Database) of this field.
	 * @param trueValue Y or string boolean value
	 * @param falseValue N or string boolean value
	 * @return TypeBoolean Reference to this object
	 */
	public TypeBoolean setTrueFalseStringValues(String trueValue, String falseValue) {
		trueStringValue = trueValue;
		falseStringValue = falseValue;
		
		return this;
	}
	
	private static final long serialVersionUID = 7989725008916696708L;
}
