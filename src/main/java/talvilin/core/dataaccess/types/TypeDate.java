package talvilin.core.dataaccess.types;

import java.text.DateFormat;
import java.util.Date;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.formatter.DateFormats;
import talvilin.core.util.TextUtil;

/**
 * FieldType for java.util.Date
 */
public class TypeDate extends FieldType<Date, String> {
	/**
	 * When null, toString falls back to MM/dd/yyyy and getFormattedValue to the DateFormats
	 * default.
	 */
	private DateFormat dateFormat = null;
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeDate(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeDate(Date value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * This will apply date format for output
	 * @param value Default value
	 * @param dateFormat Date format used for output
	 */
	public TypeDate(Date value, DateFormat dateFormat) {
		super(value);
		this.dateFormat = dateFormat;
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeDate(Date value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeDate(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeDate() { }
	/**
	 * Configure as primary key
	 * @return TypeDate reference of the Bean
	 */
	public TypeDate setAsPrimaryKey() {
		super.setPrimaryKey(true);
		return this;
	}
	/**
	 * Configure as primary key
	 * @param isPrimaryKey (boolean)
	 * @return TypeDate reference of the Bean
	 */
	public TypeDate setAsPrimaryKey(boolean isPrimaryKey) {
		super.setPrimaryKey(isPrimaryKey);
		return this;
	}
	/**
	 * Configure Table Name
	 * @param tableName Table name
	 * @return TypeDate reference of the Bean
	 */
	@Override
	public TypeDate setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Set field descriptor
	 * @return TypeDate reference of the Bean
	 */
	@Override
	public TypeDate setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		// The field's own column name overwrites the descriptor's before the superclass receives
		// it; a null descriptor throws.
		fieldDescriptor.setDbFieldName(getDbFieldName());
		super.setFieldDescriptor(fieldDescriptor);
		return this;
	}
	/**
	 * Configure foreign key
	 * @return TypeDate reference of the Bean
	 */
	@Override
	public TypeDate addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}
	/**
	 * Set Nullable support for this bean
	 * @return TypeDate reference of the Bean
	 */
	@Override
	public TypeDate setNullable() {
		super.setNullable();
		return this;
	}
	/**
	 * Get The date formatter
	 * @return DateFormat 
	 */
	public DateFormat getDateFormat() {
		return dateFormat;
	}
	/**
	 * Set the date formatter
	 * @param dateFormat Date format used for output
	 * @return TypeDate reference of the Bean
	 */
	public TypeDate setDateFormat(DateFormat dateFormat) {
		// DateFormat instances are not synchronized, so one formatter shared between threads needs
		// outside locking.
		this.dateFormat = dateFormat;
		return this;
	}
	/**
	 * Set The Value
	 * @param date
	 * @return TypeDate reference of the Bean
	 */
	@Override
	public TypeDate setValue(Date date) {
		// Overridden only so chained calls return TypeDate.
		super.setValue(date);
		return this;
	}
	/**
	 * Get the formatted value as String.
	 * @return Formatted Value of this date.
	 */
	public String getFormattedValue() {
		// A null date gives an empty string here, while toString gives Java null.
		String formattedValue = "";
		Date date = super.getValue();
		if(date!=null) {
			if(dateFormat!=null) {
				formattedValue = dateFormat.format(date);
			}else {
				// This uses the DateFormats default, not the MM/dd/yyyy of toString, so the two
				// methods can render the same date differently.
				formattedValue = DateFormats.getDefaultDateFormat().format(date);
			}
		}
		return formattedValue;
	}
	/**
	 * Get SQL Date
	 */
	@Override
	public String toString() {
		if(this.getValue() != null) {
			if(dateFormat!=null) {
				return dateFormat.format(this.getValue());
			}else {
				return TextUtil.printDate(this.getValue(), TextUtil.DATE_FORMAT); //Format as "MM/dd/yyyy" regardless of the Java default.
			}
		}else {
			// Unlike the numeric types, a missing date returns Java null rather than the text
			// "null".
			return null;
		}
	}
	
	private static final long serialVersionUID = -4689591632685711679L;
}
