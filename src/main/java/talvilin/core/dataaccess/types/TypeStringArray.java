package talvilin.core.dataaccess.types;

import java.util.Arrays;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

/**
 * <b>Description</b>: TypeStringArray
 * TypeStringArray class for handeling string array (sql, in <code>postgresql</code> only.)
 * <br><br>
 * e.g.
 * <pre>
 * <b>Column Definition</b>
 * String[] strArray = {"A", "B", "C"};
 * <br>TypeStringArray set = null;
 * set = new TypeStringArray("array_test").setValue(strArray); // Setting in one statement
 * <br>or,
 * <br>set = new TypeStringArray("array_test"); // Setting in one statement
 * set.setValue(strArray); // Setting string array parameter value
 *
 * <br><br>
 * Example 1:
 * <b>Select</b> <i>array_to_string(array_test, ',', '*') as array_test</i> from ARRAY_DEMO [Where id = ?]
 * </pre>
 * RESULTS<br>
 * <pre>
 * array_test = A,B,C
 * </pre>
 */
public class TypeStringArray extends FieldType<String[], String> {
	/**
	 * Fixed so serialized instances stay readable after this class is changed.
	 */
	private static final long serialVersionUID = -93746651782994L;

	public TypeStringArray(FieldType fieldType) {
		super(fieldType);
	}

	public TypeStringArray(String[] value, String dbFieldName) {
		super(value, dbFieldName);
	}

	public TypeStringArray(String[] value) {
		super(value);
	}

	public TypeStringArray(String dbFieldName) {
		super(dbFieldName);
	}

	public TypeStringArray() {}

	/**
	 * Overrides return this subtype so chained setter calls keep the TypeStringArray type.
	 */
	@Override
	public TypeStringArray setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}

	@Override
	public TypeStringArray setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		// Copies this field's column name into the given descriptor before delegating, so the
		// descriptor always takes this field's name. The argument is changed in place, and a null
		// descriptor throws NullPointerException.
		fieldDescriptor.setDbFieldName(this.getDbFieldName());// override db field with real value
		super.setFieldDescriptor(fieldDescriptor);
		return this;
	}

	@Override
	public TypeStringArray setNullable() {
		super.setNullable();
		return this;
	}

	@Override
	public TypeStringArray addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}

	@Override
	public String toString() {
		// Uses Arrays.toString format, e.g. {"A", "B"} gives "[A, B]". A null value gives the text
		// "null".
		return this.getValue()!=null?Arrays.toString(this.getValue()):"null";
	}
	
	/**
	 * Display all the strings in a string array a string
	 * @param strings
	 * @return String: Returns string array converted into string
	 */
	public static String toString(String[] strings) {
		// A null or zero-length array returns an empty string. For example, {"A", "B", "C"} gives
		// "A, B, C".
		StringBuilder sb = new StringBuilder();
		if(strings!=null && strings.length > 0) {
			for (int i = 0; i < strings.length; i++) {
				// The separator goes before every element but the first, empty ones included.
				if(i > 0) {
					sb.append(", ");
				}
				sb.append(strings[i]);
			}
		}
		return sb.toString();
	}
}
