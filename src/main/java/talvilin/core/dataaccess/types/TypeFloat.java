package talvilin.core.dataaccess.types;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * FieldType for java.lang.Float
 */
public class TypeFloat extends FieldType<Float, String> {
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeFloat(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeFloat(Float value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeFloat(Float value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeFloat(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeFloat() { }
	
	/**
	 * Overrides like this one only narrow the return type, so chained calls keep the TypeFloat
	 * type.
	 */
	@Override
	public TypeFloat setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Set field descriptor
	 */
	@Override
	public TypeFloat setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		// The field's own column name overwrites the descriptor's before the superclass receives
		// it; a null descriptor throws.
		fieldDescriptor.setDbFieldName(getDbFieldName());
		super.setFieldDescriptor(fieldDescriptor);
		return this;
	}
	/**
	 * Configure foreign key
	 */
	@Override
	public TypeFloat addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Configure/Enable nullable for this object
	 */
	@Override
	public TypeFloat setNullable() {
		super.setNullable();
		return this;
	}
	/**
	 * Get SQL value
	 */
	@Override
	public String toString() {
		// Float.toString uses exponent form for small or large values, e.g. 0.00001f gives 1.0E-5;
		// null gives "null".
		return this.getValue()!=null? Float.toString(this.getValue()) : "null";
	}
	
	private static final long serialVersionUID = 8582075881844977426L;
}
