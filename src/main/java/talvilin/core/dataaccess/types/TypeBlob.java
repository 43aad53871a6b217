package talvilin.core.dataaccess.types;

import java.sql.Blob;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * FieldType for java.sql.Blob
 */
public class TypeBlob extends FieldType<Blob, String> {
	
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeBlob(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeBlob(Blob value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeBlob(Blob value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeBlob(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeBlob() { }
	
	/**
	 * Overrides like this one only narrow the return type, so chained calls keep the TypeBlob
	 * type.
	 */
	@Override
	public TypeBlob setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Set field descriptor
	 */
	@Override
	public TypeBlob setFieldDescriptor(FieldDescriptor fieldDescriptor) {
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
	public TypeBlob setNullable() {
		super.setNullable();
		return this;
	}
	/**
	 * Configure foreign key
	 */
	@Override
	public TypeBlob addForeignKey(String fkTableName, String fkColumnName,
			boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Get SQL value
	 */
	@Override
	public String toString() {
		// Blob content is never read here; the output is only the placeholder word "blob", or
		// "null" when no value is set.
		return this.getValue()!=null? "blob" : "null";
	}
	
	private static final long serialVersionUID = -5160377906385556512L;
}
