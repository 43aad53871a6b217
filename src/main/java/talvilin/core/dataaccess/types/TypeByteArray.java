package talvilin.core.dataaccess.types;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * FieldType for byte[]
 */
public class TypeByteArray extends FieldType<byte[], String> {
	
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeByteArray(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeByteArray(byte[] value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeByteArray(byte[] value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeByteArray(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeByteArray() { }
	
	/**
	 * Overrides like this one only narrow the return type, so chained calls keep the TypeByteArray
	 * type.
	 */
	@Override
	public TypeByteArray setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Set field descriptor
	 */
	@Override
	public TypeByteArray setFieldDescriptor(FieldDescriptor fieldDescriptor) {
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
	public TypeByteArray setNullable() {
		super.setNullable();
		return this;
	}
	/**
	 * Configure foreign key
	 */
	@Override
	public TypeByteArray addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Get SQL value
	 */
	@Override
	public String toString() {
		// The bytes are decoded with the platform default charset, so the text depends on the
		// running JVM; null gives "null".
		return this.getValue()!=null? new String(this.getValue()) : "null";
	}

	private static final long serialVersionUID = -7954735279363674341L;
}
