package talvilin.core.dataaccess.types;

import java.math.BigDecimal;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * FieldType for java.math.BigDecimal
 */
public class TypeBigDecimal extends FieldType<BigDecimal, String> {
	
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeBigDecimal(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeBigDecimal(BigDecimal value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeBigDecimal(BigDecimal value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeBigDecimal(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeBigDecimal() { }
	
	/**
	 * Overrides like this one only narrow the return type, so chained calls keep the
	 * TypeBigDecimal type.
	 */
	@Override
	public TypeBigDecimal setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Set field descriptor
	 */
	@Override
	public TypeBigDecimal setFieldDescriptor(FieldDescriptor fieldDescriptor) {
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
	public TypeBigDecimal setNullable() {
		super.setNullable();
		return this;
	}
	/**
	 * Configure foreign key
	 */
	@Override
	public TypeBigDecimal addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Get SQL value
	 */
	@Override
	public String toString() {
		// BigDecimal.toString can give exponent form, e.g. 1E+3 for unscaled value 1 with scale
		// -3; a null value gives the unquoted text "null".
		return this.getValue()!=null? this.getValue().toString() : "null";
	}
	
	private static final long serialVersionUID = -5720902229375391604L;
}
