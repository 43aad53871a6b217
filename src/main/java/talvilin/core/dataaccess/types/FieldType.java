/*
 * Holds one column value together with the metadata needed to put it into SQL: column name and
 * alias, table, optional substring and foreign keys. Three flags record whether a caller
 * explicitly set the value to null, empty or zero, so later code can tell a deliberate value from
 * an untouched field, and clear() resets them. getValue replaces a null with 0 or an empty string
 * for the integer and string subclasses, and getValueAsString renders a SQL literal according to
 * the subclass. Most setters return this so calls can be chained.
 */
package talvilin.core.dataaccess.types;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import talvilin.core.constants.BaseConstants;
import talvilin.core.dataaccess.base.descriptor.DatabaseFieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.ForeignKeyDescriptor;
import talvilin.core.dataaccess.base.descriptor.SubstringDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableDescriptor;
import talvilin.core.dataaccess.base.formatter.FormatUtil;
import talvilin.core.util.SqlUtil;
import talvilin.core.util.TextUtil;

public class FieldType <T, N> implements Serializable {
	private static final long serialVersionUID = -3992021078448016130L;
	/**
	 * Shared single instances of each subclass; because FieldType is mutable, any setter called on
	 * one of these changes it for every user.
	 */
	public static final FieldType TYPE_BIG_DECIMAL = new TypeBigDecimal();
	public static final FieldType TYPE_LONG = new TypeLong();
	public static final FieldType TYPE_DATE = new TypeDate();
	public static final FieldType TYPE_INTEGER = new TypeInteger();
	public static final FieldType TYPE_FLOAT = new TypeFloat();
	public static final FieldType TYPE_STRING = new TypeString();
	public static final FieldType TYPE_BOOLEAN = new TypeBoolean();
	public static final FieldType TYPE_TEXT = new TypeText();
	public static final FieldType TYPE_BYTE_ARRAY = new TypeByteArray();
	public static final FieldType TYPE_INTEGER_ARRAY = new TypeIntegerArray();
	public static final FieldType TYPE_STRING_ARRAY = new TypeStringArray();
	public static final FieldType TYPE_VECTOR = new TypeVector();

	private T value;
	private DatabaseFieldDescriptor databaseFieldDescriptor;
	private List<ForeignKeyDescriptor> foreignKeyDescriptors;
	private TableDescriptor tableDescriptor;
	
	protected SubstringDescriptor substringDescriptor;
	
	/**
	 * asNull, asEmpty and asZero are raised by setValue and the setAs methods, and are lowered
	 * only by clear() or another setAs call.
	 */
	private boolean asNull = false;
	private boolean asEmpty = false;
	private boolean asZero = false;
	private boolean noAlias = false;
	private boolean isNullable = false;
	private int setBy = BaseConstants.SET_BY_SYSTEM;
	
	private boolean primaryKey = false;
	private FieldDescriptor fieldDescriptor;
	
	public FieldType(FieldType fieldType) {
		// Copies through the source's getters, which has side effects: a null integer or string
		// value arrives here as 0 or an empty string, and the source gains empty database-field
		// and table descriptors if it had none. Descriptor objects and the foreign-key list are
		// shared with the source, not duplicated.
		this.value = (T) fieldType.getValue();
		this.databaseFieldDescriptor = fieldType.getDatabaseFieldDescriptor();
		this.foreignKeyDescriptors = fieldType.getForeignKeyDescriptors();
		this.tableDescriptor = fieldType.getTableDescriptor();
		this.asNull = fieldType.asNull;
		this.asEmpty = fieldType.asEmpty;
		this.asZero = fieldType.asZero;
		this.noAlias = fieldType.noAlias;
		this.isNullable = fieldType.isNullable;
		this.setBy = fieldType.getSetBy();
		this.primaryKey = fieldType.isPrimaryKey();
		this.fieldDescriptor = fieldType.getFieldDescriptor();
		this.substringDescriptor = fieldType.getSubstringDescriptor();
	}

	public FieldType(T value, String dbFieldName) {
		this.value = value;
		this.databaseFieldDescriptor = new DatabaseFieldDescriptor(dbFieldName);
	}
	
	public FieldType(){
		
	}
	
	/**
	 * Resets only the three set-as flags; the value, the alias removal and nullability are kept.
	 */
	public FieldType clear(){
		this.asNull = false;
		this.asEmpty = false;
		this.asZero = false;
		return this;
	}
	
	public FieldType(T value){
		this.value = value;
	}
	
	public FieldType(String dbFieldName){
		this.databaseFieldDescriptor = new DatabaseFieldDescriptor(dbFieldName);
	}
		
	public T getValue() {
		return checkNull(value);
	}
	
	@SuppressWarnings("unchecked")
	public T getNullableValue() {
		// Returns null only when the field was explicitly set to null and also marked nullable;
		// otherwise a null becomes the checkNull default, for example 0 for TypeInteger.
		return (hasBeenSetToNull() && this.isNullable == true) ? (T) null : checkNull(value);
	}
	
	public String getValueAsString() {
		// Reads the raw field rather than getValue, so the null defaults here are SQL literals,
		// not checkNull defaults. An Expression is never null, so it is emitted as its own text
		// without quoting.
		if(this instanceof TypeBigDecimal) {
			if (this.value instanceof Expression) {
				return (this.value == null ? "0" : this.value.toString());
			}
			return (this.value == null ? "0" : this.value.toString());
		}

		if(this instanceof TypeString) {
			if (this.value instanceof Expression) {
				return (this.value == null ? "''" : this.value.toString());
			}
			// Quotes only when SqlUtil.needsQuotes says so, doubling embedded quotes: O'Brien
			// becomes 'O''Brien'.
			return (this.value == null ? "''" : (SqlUtil.needsQuotes(this.value.toString())? new StringBuilder("'").append(this.value.toString().replace("'", "''")).append("'").toString() : this.value.toString()));
		}

		if(this instanceof TypeDate) {
			return (this.value == null ? "null" : FormatUtil.getSqlDate((TypeDate) this));
		}
		
		if(this instanceof TypeBoolean) {
			if (this.value instanceof Expression) {
				return (this.value == null ? ((TypeBoolean) this).getFalseStringValue() : this.value.toString());
			}
			return (this.value == null ? ((TypeBoolean) this).getFalseStringValue() : ((TypeBoolean) this).getStringValue());
		}

		return (this.value == null ? "null" : this.value.toString());
	}
		
	public FieldType<T, N> setValue(T value) {
		// Only an Integer 0 raises asZero, while a BigDecimal zero does not, which is what
		// setAsZero covers. Flags are only ever raised here, so setting 0 and then 5 leaves
		// hasBeenSetToZero true until clear().
		if(value instanceof Integer && ((Integer)value).intValue() == 0){
			this.asZero= true;
		}else if(value instanceof String && ((String)value).equals("")){
			this.asEmpty = true;
		}

		if (value == null) {
			this.asNull = true;
		}

		this.value = value;
		return this;
	}
	
	public FieldType<T, N> clearValue(){
		// Unlike setAsNull, this leaves all flags as they were.
		value = null;
		return this;
	}

	public boolean hasFieldAlias() {
		if (this.databaseFieldDescriptor != null && !TextUtil.isEmpty(this.databaseFieldDescriptor.getFieldAlias())){
			return true;
		}
		return false;
	}

	public String getFieldAlias() {
		return (this.databaseFieldDescriptor == null ? "" : this.databaseFieldDescriptor.getFieldAlias());
	}

	public FieldType<T, N> setFieldAlias(String fieldAlias) {
		if (this.databaseFieldDescriptor == null) {
			// Creates a descriptor with an empty column name just to hold the alias.
			this.databaseFieldDescriptor = new DatabaseFieldDescriptor("").setFieldAlias(fieldAlias);
		}else {
			this.databaseFieldDescriptor.setFieldAlias(fieldAlias);
		}
		return this;
	}

	public String getKey() {
		// Example: table orders and column id give orders_id; with no table the key is _id.
		return new StringBuilder(String.valueOf(this.getTableName())).append("_").append(this.getDbFieldName()).toString();
	}
	
	public boolean hasSubstringDescriptor() {
		if (this.substringDescriptor!=null){
			return true;
		}
		return false;
	}
	
	public SubstringDescriptor getSubstringDescriptor() {
		return this.substringDescriptor;
	}

	public String getSubstring() {
		if (hasSubstringDescriptor()) {
			return this.substringDescriptor.toString();
		} else {
			return "";
		}
	}
	
	public FieldType substring(int start, int end){
		// Passing 0 and 0 removes the substring. The descriptor captures the column name at this
		// moment, so set the column name first.
		if(start == 0 && end == 0){
			this.substringDescriptor = null;
		} else {
			this.substringDescriptor = new SubstringDescriptor(start, end, this.getDbFieldName());
		}
		return this;
	}
	
	public String getDbFieldName() {
		return (this.databaseFieldDescriptor == null ? "" : this.databaseFieldDescriptor.getDbFieldName());
	}

	public FieldType<T, N> setDbFieldName(String dbFieldName) {
		if (this.databaseFieldDescriptor == null) {
			this.databaseFieldDescriptor = new DatabaseFieldDescriptor(dbFieldName);
		}else {
			this.databaseFieldDescriptor.setDbFieldName(dbFieldName);
		}
		return this;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public FieldType<T, N> setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
		return this;
	}
	
	@SuppressWarnings("rawtypes")
	public T checkNull(T checkValue) {
		if (checkValue == null) {
			// Only the integer and string subclasses get a default; every other type returns null
			// unchanged.
			if (this instanceof TypeInteger) {
				checkValue = (T) new TypeInteger(0).getValue();

			} else if (this instanceof TypeString) {
				checkValue = (T) new TypeString("", this.getDbFieldName()).getValue();
			}
		}
		return checkValue;
	}

	public FieldDescriptor getFieldDescriptor() {
		return fieldDescriptor;
}

	public FieldType<T, N> setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		// Overwrites the descriptor's column name with this field's, so set the column name first;
		// a null argument throws NullPointerException.
		fieldDescriptor.setDbFieldName(this.getDbFieldName());
		this.fieldDescriptor = fieldDescriptor;
		return this;
	}
	
	public String getTableName() {
		// The field descriptor's table name wins when it is non-empty, then the field's own table
		// descriptor, else an empty string; getTableAlias below uses the reverse precedence.
		String tableName = ((this.fieldDescriptor != null && this.fieldDescriptor.getTableDescriptor() != null) ? this.fieldDescriptor.getTableName() : "");
		if(TextUtil.isEmpty(tableName)){
			tableName = ((this.tableDescriptor != null && this.tableDescriptor.getTableName() != null) ? this.tableDescriptor.getTableName() : tableName);
		}
		return tableName;
	}
	
	public String getTableAlias() {
		String tableNameFromFieldDescriptor = ((this.fieldDescriptor != null && this.fieldDescriptor.getTableDescriptor() != null) ? this.fieldDescriptor.getTableAlias() : "");
		// Here the field's own table descriptor alias wins whenever it is non-null.
		return ((this.tableDescriptor != null && this.tableDescriptor.getTableAlias() != null) ? this.tableDescriptor.getTableAlias() : tableNameFromFieldDescriptor);
	}

	public FieldType<T, N> setTableName(String tableName) {
		if (this.tableDescriptor == null) {
			this.tableDescriptor = new TableDescriptor(tableName, null);
		}else {
			this.tableDescriptor.setTableName(tableName);
		}
		// Keeps the field descriptor's table in step so getTableName gives the same answer from
		// either source.
		if (this.fieldDescriptor != null) {
			this.fieldDescriptor.setTableName(tableName);
		}
		return this;
	}

	public boolean hasBeenSetToNull() {
		return asNull;
	}
	
	public boolean aliasRemoved() {
		return this.noAlias;
	}
	
	public FieldType removeAlias() {
		this.noAlias = true;
		return this;
	}
		
	public boolean hasBeenSetToEmpty(){
		return this.asEmpty;
	}
	
	public boolean hasBeenSetToZero(){
		return this.asZero;
	}
	
	public FieldType<T, N> setAsEmpty(){
		// setValue(null) raises asNull, so the flags are reassigned afterwards to leave only
		// asEmpty set; setAsNull follows the same pattern.
		this.setValue(null);
		this.asEmpty = true;
		this.asZero = false;
		this.asNull = false;
		return this;
	}
	
	public FieldType<T, N> setAsNull(){
		this.setValue(null);
		this.asEmpty = false;
		this.asZero = false;
		this.asNull = true;
		return this;
	}
	
	/**
	 * Changes only the flags; the current value is kept.
	 */
	public FieldType<T, N> setAsBlankString(){
		this.asEmpty = true;
		this.asZero = false;
		this.asNull = false;
		return this;
	}
	
	public FieldType<T, N> setAsZero(){
		boolean typeFound = false;
		if(this instanceof TypeInteger) {
			this.setValue((T) new TypeInteger(0).getValue());
			typeFound = true;
		}else if(this instanceof TypeBigDecimal) {
			this.setValue((T) new TypeBigDecimal(BigDecimal.ZERO).getValue());
			typeFound = true;
		}else if(this instanceof FieldDescriptor) {
			if (((FieldDescriptor)this).getFieldType() instanceof TypeInteger) {
				this.setValue((T) new TypeInteger(0).getValue());
				typeFound = true;
			} else if (((FieldDescriptor)this).getFieldType() instanceof TypeBigDecimal) {
				this.setValue((T) new TypeBigDecimal(BigDecimal.ZERO).getValue());
				typeFound = true;
			}
		}
		
		// For any other type the value is left unchanged and only a message is printed; the flags
		// below are still set.
		if(!typeFound) {
			System.out.println(new StringBuilder(".setAsZero FieldType Exception: Type not handled - ").append(this.getClass().toString()).toString());
		}
		
		this.asZero = true;
		this.asEmpty = false;
		this.asNull = false;
		return this;
	}

	public int getSetBy() {
		return this.setBy;
	}

	public void setBy(int setBy) {
		this.setBy = setBy;
	}
	
	public TableDescriptor getTableDescriptor() {
		// Lazily creating an empty descriptor means this getter and getDatabaseFieldDescriptor
		// never return null, but calling them changes the object.
		if (tableDescriptor == null) {
			tableDescriptor = new TableDescriptor("", null);
		}
		return tableDescriptor;
	}

	public void setTableDescriptor(TableDescriptor tableDescriptor) {
		this.tableDescriptor = tableDescriptor;
	}
	
	public DatabaseFieldDescriptor getDatabaseFieldDescriptor() {
		if (databaseFieldDescriptor == null) {
			databaseFieldDescriptor = new DatabaseFieldDescriptor("");
		}
		return databaseFieldDescriptor;
	}

	public void setDatabaseFieldDescriptor(DatabaseFieldDescriptor databaseFieldDescriptor) {
		this.databaseFieldDescriptor = databaseFieldDescriptor;
	}
	
	public boolean hasForeignKeys(){
		// True once any descriptor has been added, because the list is created on the first add.
		if (this.foreignKeyDescriptors != null){
			return true;
		}
		return false;
	}
	
	public FieldType addForeignKey(String fkTableName, String fkColumnName, boolean isNullable){
		// Captures the current table and column names, so set both before adding a foreign key.
		this.addForeignKeyDescriptor(new ForeignKeyDescriptor(this.getTableName(),this.getDbFieldName(), fkTableName, fkColumnName, isNullable));
		return this;
	}

	public List<ForeignKeyDescriptor> getForeignKeyDescriptors() {
		return this.foreignKeyDescriptors;
	}

	public void addForeignKeyDescriptor(ForeignKeyDescriptor foreignKeyDescriptor) {
		if (this.foreignKeyDescriptors == null) {
			this.foreignKeyDescriptors = new ArrayList<ForeignKeyDescriptor>();
		}
		this.foreignKeyDescriptors.add(foreignKeyDescriptor);
	}

	public boolean isNullable() {
		return this.isNullable;
	}
	
	/**
	 * Nothing in this class sets the flag back to false.
	 */
	public FieldType setNullable(){
		this.isNullable = true;
		return this;
	}
	
	public void print() {
		System.out.println(this.getClass().getName());
		System.out.println(new StringBuilder("   dbFieldName: ").append(getDbFieldName()).toString());
		// Uses getValue, so a null integer prints as 0 and a null string prints as empty.
		System.out.println(new StringBuilder("   value: ").append(getValue()).toString());
		System.out.println(new StringBuilder("   primary key: ").append(isPrimaryKey()).toString());
	}
}
