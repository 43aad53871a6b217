package talvilin.core.dataaccess.types;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.util.TextUtil;

/**
 * FieldType for java.lang.String
 */
public class TypeString extends FieldType<String, String> {
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeString(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeString(String value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeString(String dbFieldName) {
		// A lone String argument is the column name, not a default value; a value-only String
		// constructor cannot exist beside it because the signatures would clash.
		this.setDbFieldName(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeString() { }
	/**
	 * Configure this object as primary key of the bean.
	 * @return TypeString bean reference 
	 */
	public TypeString setAsPrimaryKey() {
		super.setPrimaryKey(true);
		return this;
	}
	/**
	 * Configure this object as primary key of the bean.
	 * @param isPrimaryKey (boolean)
	 * @return TypeString bean reference 
	 */
	public TypeString setAsPrimaryKey(boolean isPrimaryKey) {
		super.setPrimaryKey(isPrimaryKey);
		return this;
	}
	/**
	 * Configure Table name of this bean
	 * @param tableName Table name
	 * @return TypeString bean reference
	 */
	@Override
	public TypeString setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Configure Field descriptor of this bean.
	 * @param fieldDescriptor Field descriptor
	 * @return TypeString bean reference
	 */
	@Override
	public TypeString setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		// The field's own column name overwrites the descriptor's before the superclass receives
		// it; a null descriptor throws.
		fieldDescriptor.setDbFieldName(getDbFieldName());
		super.setFieldDescriptor(fieldDescriptor);
		return this;
	}
	/**
	 * Get default value
	 * @return default String value
	 */
	public String getStringValue() {
		// Returns the same as getValue, with no conversion.
		return this.getValue();
	}
	/**
	 * Configure/Enable foreign key for this object
	 * @param fkTableName Table name
	 * @param fkColumnName Column name
	 * @param isNullable true/false whether the foreign key is required?
	 * @return TypeString bean reference
	 */
	@Override
	public TypeString addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Configure/Enable nullable for this object
	 */
	@Override
	public TypeString setNullable() {
		super.setNullable();
		return this;
	}
	
	/**
	 * NULLABLE: Check if the String value is null, i.e. empty and not explicitly set to empty or null.
	 * @param typeString String object
	 * @return (true) value is null! (false) not null.
	 */
	public static boolean reallyIsNull(TypeString typeString) {
		// True only when the value is empty and neither set-to-empty nor set-to-null was recorded,
		// so an explicit empty or null value counts as set. A null argument throws.
		if(TextUtil.isEmpty(typeString.getValue()) && !typeString.hasBeenSetToEmpty() && !typeString.hasBeenSetToNull())
		{
			return true;
		}
		return false;
	}
	/**
	 * Get SQL string
	 */
	@Override
	public String toString() {
		// The raw value is returned unquoted and may be Java null, unlike the numeric types'
		// "null" text.
		return this.getValue();
	}
	
	private static final long serialVersionUID = 4093358654053562829L;
}
