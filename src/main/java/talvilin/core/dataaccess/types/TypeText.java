package talvilin.core.dataaccess.types;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * <b>Description</b>: TypeText
 * TypeText class for handeling Text values in database
 * <br><br>
 * e.g.
 * <pre>
 * <b>Column Definition</b><br>
 * <b>fname text</b>
 * 
 * TypeText set = null;
 * set = new TypeText("last_name").setValue("Walker");
 * search.setData(set, SearchDescriptor.LIKE, new TypeText[]{name});
 * <br><br>
 * This will <b>Select</b> * from USERS Where <i>last_name</i> = ?
 * </pre>
 */
public class TypeText extends FieldType<String, String> {
	/**
	 * Fixed so serialized instances stay readable after this class is changed.
	 */
	private static final long serialVersionUID = -9158031425867503689L;

	public TypeText(FieldType fieldType) {
		super(fieldType);
	}

	public TypeText(String value, String dbFieldName) {
		super(value, dbFieldName);
	}

	/**
	 * Constructor
	 * @param dbFieldName
	 */
	public TypeText(String dbFieldName) {
		// Sets only the column name, so the value stays null until setValue is called.
		this.setDbFieldName(dbFieldName);
	}

	public TypeText() {}

	@Override
	public TypeText setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}

	@Override
	public TypeText setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		// Writes this field's column name into the given descriptor before delegating. The
		// argument is changed in place, and a null descriptor throws NullPointerException.
		fieldDescriptor.setDbFieldName(this.getDbFieldName());// override db field with real value
		super.setFieldDescriptor(fieldDescriptor);
		return this;
	}

	@Override
	public TypeText addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}

	@Override
	public TypeText setNullable() {
		super.setNullable();
		return this;
	}

	@Override
	public String toString() {
		// Returns the value itself, so an empty value prints as an empty string and only null
		// prints "null".
		return this.getValue()!=null?this.getValue():"null";
	}
}
