package talvilin.core.dataaccess.types;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * FieldType for java.lang.Integer
 */
public class TypeInteger extends FieldType<Integer, String> {
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeInteger(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeInteger(Integer value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeInteger(Integer value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeInteger(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeInteger() { }
	
	/**
	 * Configure As primary key
	 * @return TypeInteger bean of this object
	 */
	public TypeInteger setAsPrimaryKey() {
		// Marks the primary key through the superclass and returns this so configuration can be
		// chained.
		super.setPrimaryKey(true);
		return this;
	}
	/**
	 * Configure As primary key
	 * @param isPrimaryKey (boolean)
	 * @return TypeInteger bean of this object
	 */
	public TypeInteger setAsPrimaryKey(boolean isPrimaryKey) {
		super.setPrimaryKey(isPrimaryKey);
		return this;
	}
	/**
	 * Configure table name 
	 * @param tableName Table name
	 * @return TypeInteger bean of this object
	 */
	@Override
	public TypeInteger setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Configure field descriptor
	 * @param fieldDescriptor Field descriptor
	 * @return TypeInteger bean of this object
	 */
	@Override
	public TypeInteger setFieldDescriptor(FieldDescriptor fieldDescriptor) {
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
	public TypeInteger addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}

	/**
	 * Overridden only so chained calls return TypeInteger.
	 */
	@Override
	public TypeInteger setNullable() {
		super.setNullable();
		return this;
	}

	/**
	 * Get SQL integer
	 */
	@Override
	public String toString() {
		try {
			// A null value gives the unquoted text "null"; 100 gives "100".
			return this.getValue()!=null? Integer.toString(this.getValue()) : "null";
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return e.getMessage();
		}
	}
	
	/**
	 * Changing this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1472142300735637423L;
}
