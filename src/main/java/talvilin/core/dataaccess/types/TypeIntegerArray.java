package talvilin.core.dataaccess.types;

import java.util.Arrays;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * FieldType for int[]
 */
public class TypeIntegerArray extends FieldType<int[], String> {
	
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeIntegerArray(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeIntegerArray(int[] value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeIntegerArray(int[] value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeIntegerArray(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeIntegerArray() { }
	
	/**
	 * Overrides like this one only narrow the return type, so chained calls keep the
	 * TypeIntegerArray type.
	 */
	@Override
	public TypeIntegerArray setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Set field descriptor
	 */
	@Override
	public TypeIntegerArray setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		// The field's own column name overwrites the descriptor's before the superclass receives
		// it; a null descriptor throws.
		fieldDescriptor.setDbFieldName(getDbFieldName());
		super.setFieldDescriptor(fieldDescriptor);
		return this;
	}
	/**
	 * Configure as nullable, this will save null and ignore default value.
	 */
	@Override
	public TypeIntegerArray setNullable() {
		super.setNullable();
		return this;
	}
	/**
	 * Configure foreign key
	 */
	@Override
	public TypeIntegerArray addForeignKey(String fkTableName, String fkColumnName,
			boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Get SQL value
	 */
	@Override
	public String toString() {
		// Arrays.toString gives bracketed, comma-separated text, e.g. {1, 2} becomes "[1, 2]" and
		// an empty array "[]"; null gives "null".
		return this.getValue()!=null? Arrays.toString(this.getValue()) : "null";
	}
	
	private static final long serialVersionUID = -38884995999288771L;
}
