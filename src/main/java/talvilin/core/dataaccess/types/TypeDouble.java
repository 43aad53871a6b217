package talvilin.core.dataaccess.types;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * FieldType for java.lang.Double
 */
public class TypeDouble extends FieldType<Double, String> {
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeDouble(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeDouble(double value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeDouble(double value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeDouble(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeDouble() { }
	
	/**
	 * Overrides like this one only narrow the return type, so chained calls keep the TypeDouble
	 * type.
	 */
	@Override
	public TypeDouble setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Set field descriptor
	 */
	@Override
	public TypeDouble setFieldDescriptor(FieldDescriptor fieldDescriptor) {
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
	public TypeDouble addForeignKey(String fkTableName, String fkColumnName,
			boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Configure as nullable, this will save null and ignore default value.
	 */
	@Override
	public TypeDouble setNullable() {
		super.setNullable();
		return this;
	}
	/**
	 * Get SQL value
	 */
	@Override
	public String toString() {
		// Double.toString switches to exponent form outside 10^-3 to 10^7, e.g. 1.0E7, and can
		// yield NaN or Infinity.
		return this.getValue()!=null? Double.toString(this.getValue()) : "null";
	}
	
	private static final long serialVersionUID = -1735338154810398823L;
}
