package talvilin.core.dataaccess.types;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * FieldType for java.lang.Short
 */
public class TypeShort extends FieldType<Short, String> {
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeShort(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeShort(Short value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeShort(Short value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeShort(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeShort() { }
	
	/**
	 * Overrides like this one only narrow the return type, so chained calls keep the TypeShort
	 * type.
	 */
	@Override
	public TypeShort setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Set field descriptor
	 */
	@Override
	public TypeShort setFieldDescriptor(FieldDescriptor fieldDescriptor) {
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
	public TypeShort addForeignKey(String fkTableName, String fkColumnName,
			boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Configure as nullable, this will save null and ignore default value.
	 */
	@Override
	public TypeShort setNullable() {
		super.setNullable();
		return this;
	}
	/**
	 * Get SQL value
	 */
	@Override
	public String toString() {
		// Short.toString gives plain decimal text, e.g. -5 gives "-5"; a null value gives "null".
		return this.getValue()!=null? Short.toString(this.getValue()) : "null";
	}
	
	private static final long serialVersionUID = 8217880997174709792L;
}
