/*
 * Wraps one bound parameter of a prepared SQL statement: a database field name, a raw value of
 * type T, and a FieldType copy of the passed field. The constructor chooses a copy constructor
 * from the field's runtime type and, for booleans, replaces the raw value with the
 * database-specific true or false form. getQuestionMarkValue turns the stored FieldType into the
 * object to bind, checking the null, empty and zero markers before any type-specific conversion.
 * getStringValue gives the text that QuestionMarkContainer compares when it filters duplicates.
 */
package talvilin.core.dataaccess.base.descriptor.container;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeArrayList;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeBlob;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeByteArray;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeFloat;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeIntegerArray;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.types.TypeShort;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dataaccess.types.TypeStringArray;
import talvilin.core.dataaccess.types.TypeText;
import talvilin.core.util.GenericUtil;

public class QuestionMark<T> {
	private String dbFieldName;
	private T value;  
	private FieldType fieldValue;
	
	@SuppressWarnings("unchecked") 
	public QuestionMark(String dbFieldName, FieldType fieldValue, T value) throws Exception{
		// With no field given, the raw value goes into a plain FieldType whose db field name is
		// null.
		if(fieldValue == null){
			this.fieldValue = new FieldType(value, null);
		}else if (fieldValue instanceof TypeBigDecimal){
			this.fieldValue = new TypeBigDecimal(fieldValue);
		}else if (fieldValue instanceof TypeBlob){
			this.fieldValue = new TypeBlob(fieldValue);
		}else if (fieldValue instanceof TypeBoolean){
			// The parameter value is reassigned here and stored at the end of the constructor. On
			// Postgres it becomes getTrueValue or getFalseValue; on other databases it becomes the
			// string variant.
			if(DatabaseType.isPOSTGRES()){
				value =  ((TypeBoolean)fieldValue).getValue()?(T)GenericUtil.cast(((TypeBoolean)fieldValue).getTrueValue()):(T)GenericUtil.cast(((TypeBoolean)fieldValue).getFalseValue());
			}else{
				value =  ((TypeBoolean)fieldValue).getValue()?(T)GenericUtil.cast(((TypeBoolean)fieldValue).getTrueStringValue()):(T)GenericUtil.cast(((TypeBoolean)fieldValue).getFalseStringValue());
			}
			
			this.fieldValue = new TypeBoolean(fieldValue);
		}else if (fieldValue instanceof TypeByteArray){
			this.fieldValue = new TypeByteArray(fieldValue);
		}else if (fieldValue instanceof TypeDate){
			this.fieldValue = new TypeDate(fieldValue);
		}else if (fieldValue instanceof TypeDouble){
			this.fieldValue = new TypeDouble(fieldValue);
		}else if (fieldValue instanceof TypeFloat){
			this.fieldValue = new TypeFloat(fieldValue);
		}else if (fieldValue instanceof TypeInteger){
			this.fieldValue = new TypeInteger(fieldValue);
		}else if (fieldValue instanceof TypeLong){
			this.fieldValue = new TypeLong(fieldValue);
		}else if (fieldValue instanceof TypeShort){
			this.fieldValue = new TypeShort(fieldValue);
		}else if (fieldValue instanceof TypeString){
			this.fieldValue = new TypeString(fieldValue);
		}else if (fieldValue instanceof TypeText){
			this.fieldValue = new TypeText(fieldValue);
		}else if (fieldValue instanceof TypeIntegerArray){
			this.fieldValue = new TypeIntegerArray(fieldValue);
		}else if (fieldValue instanceof TypeStringArray){
			this.fieldValue = new TypeStringArray(fieldValue);
		}else if (fieldValue instanceof TypeArrayList){
			this.fieldValue = new TypeArrayList(fieldValue);
		}else if (fieldValue instanceof FieldDescriptor){
			// A FieldDescriptor is flattened into a plain FieldType that keeps only its value and
			// db field name.
			this.fieldValue = new FieldType(fieldValue.getValue(), fieldValue.getDbFieldName()); 
		}else{
			// Any other runtime type, including a plain FieldType, is rejected and the class name
			// is put in the message.
			throw new Exception(new StringBuilder("QuestionMark constructor type not handled - ").append(fieldValue.getClass().toString()).toString());
		}
		// Both fields are assigned after the type branch so that the boolean conversion above is
		// what gets stored.
		this.dbFieldName = dbFieldName;
		this.value = value;
	}
	
	public String getDbFieldName() {
		return dbFieldName;
	}
	public void setDbFieldName(String dbFieldName) {
		this.dbFieldName = dbFieldName;
	}
	public String getStringValue() {
		// The raw value's string form is used when it is present. Only when value is null and that
		// string is also null does it fall back to the string form of the whole fieldValue, or to
		// null when there is no fieldValue.
		return value == null && GenericUtil.getStringValue(value) == null?(fieldValue == null ? null : GenericUtil.getStringValue(fieldValue)):GenericUtil.getStringValue(value);
	}
	public void setStringValue(T value) {
		this.value = value;
	}
	public FieldType getFieldValue() {
		return fieldValue;
	}
	public void setFieldValue(FieldType fieldValue) {
		this.fieldValue = fieldValue;
	}

	/**
	 * The constructor always assigns fieldValue, so it can be null here only after
	 * setFieldValue(null).
	 */
	public Object getValue() {
		return fieldValue.getValue();
	}
	
	public Object getQuestionMarkValue() throws Exception{
		// The explicit markers are checked before the type, so a TypeInteger flagged as set to
		// null binds null rather than 0.
		if(fieldValue == null){
			return value;
		}else if(fieldValue.hasBeenSetToNull()){
			return null;
		}else if(fieldValue.hasBeenSetToEmpty()){
			return "";
		}else if(fieldValue.hasBeenSetToZero()){
			return 0;
		}else if (fieldValue instanceof TypeString){
			// Strips at most one single quote from each end, then at most one double quote from
			// each end. For example, 'abc' becomes abc, and "'x'" becomes 'x'.
			String stringValue = getStringValue();
			if(!GenericUtil.isEmpty(stringValue)){
				if(stringValue.startsWith("'")){
					stringValue = stringValue.substring(1, stringValue.length());
				}
				if(stringValue.endsWith("'")){
					stringValue = stringValue.substring(0, stringValue.length() - 1);
				}
				if(stringValue.startsWith("\"")){
					stringValue = stringValue.substring(1, stringValue.length());
				}
				if(stringValue.endsWith("\"")){
					stringValue = stringValue.substring(0, stringValue.length() - 1);
				}
			}
			return stringValue;
		}else if (fieldValue instanceof TypeInteger){
			// The value is cast as an Integer. On a ClassCastException it is parsed as a String,
			// which can throw again for non-numeric text. A result of zero falls back to the
			// attached field descriptor's Integer or numeric String value.
			int value = 0;
			try {
				value = (Integer) fieldValue.getValue();
			} catch (Exception e) {
				if(e instanceof ClassCastException){
					value = Integer.parseInt((String) fieldValue.getValue());
				}else{
					throw e;
				}
			}
			if(value != 0){
				return value;
			}else if(fieldValue.getFieldDescriptor() != null){
				if(fieldValue.getFieldDescriptor().getValue() instanceof Integer){
					value = (Integer) fieldValue.getFieldDescriptor().getValue();
				}else if(fieldValue.getFieldDescriptor().getValue() instanceof String){
					value = Integer.parseInt((String)fieldValue.getFieldDescriptor().getValue());
				}
			}
			return value;
		}else if (fieldValue instanceof TypeBigDecimal){
			// A null decimal binds the Integer 0 instead of SQL null.
			if(fieldValue.getValue() == null){
				return 0;
			}
			return fieldValue.getValue();
		}else if (fieldValue instanceof TypeBoolean){
			// A null boolean binds the false string value on every database, even Postgres.
			if(fieldValue.getValue() == null){
				return ((TypeBoolean)fieldValue).getFalseStringValue();
			}
			if(DatabaseType.isPOSTGRES()){
				return TypeBoolean.evaluate(fieldValue.getValue()) ? ((TypeBoolean)fieldValue).getTrueValue() : ((TypeBoolean)fieldValue).getFalseValue();
			}else{
				return TypeBoolean.evaluate(fieldValue.getValue()) ? ((TypeBoolean)fieldValue).getTrueStringValue() : ((TypeBoolean)fieldValue).getFalseStringValue();
			}
		}
		// Every other type binds its raw getValue unchanged.
		return fieldValue.getValue();
	}
	
	@Override
	public String toString(){
		return new StringBuilder("dbFieldName=").append(dbFieldName).append(" value=").append(value).append(" fieldValue=").append(fieldValue).toString();
	}
}
