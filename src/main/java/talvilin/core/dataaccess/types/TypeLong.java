package talvilin.core.dataaccess.types;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * FieldType for java.lang.Long
 */
public class TypeLong extends FieldType<Long, String> {
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeLong(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeLong(Long value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeLong(Long value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeLong(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeLong() { }
	
	/**
	 * Configure this object as primary key of the bean.
	 * @return TypeLong bean reference 
	 */
	public TypeLong setAsPrimaryKey() {
		// Marks the primary key through the superclass and returns this so configuration can be
		// chained.
		super.setPrimaryKey(true);
		return this;
	}
	/**
	 * Configure Table name of this bean
	 * @param tableName Table name
	 * @return TypeLong bean reference
	 */
	@Override
	public TypeLong setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Configure Field descriptor of this bean.
	 * @param fieldDescriptor Field descriptor
	 * @return TypeLong bean reference
	 */
	@Override
	public TypeLong setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		// The field's own column name overwrites the descriptor's before the superclass receives
		// it; a null descriptor throws.
		fieldDescriptor.setDbFieldName(getDbFieldName());
		super.setFieldDescriptor(fieldDescriptor);
		return this;
	}
	/**
	 * Configure/Enable foreign key for this object
	 * @param fkTableName Table name
	 * @param fkColumnName Column name
	 * @param isNullable true/false whether the foreign key is required?
	 * @return TypeLong bean reference
	 */
	@Override
	public TypeLong addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Configure/Enable nullable for this object
	 */
	@Override
	public TypeLong setNullable() {
		super.setNullable();
		return this;
	}
	/**
	 * Get default value or SQL value
	 */
	@Override
	public String toString() {
		// Written without an L suffix, e.g. 42L gives "42"; a null value gives the unquoted text
		// "null".
		return this.getValue()!=null? Long.toString(this.getValue()) : "null";
	}
	
	/**
	 * Changing this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 8049386617841401785L;
}
