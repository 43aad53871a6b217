package talvilin.core.dataaccess.types;

import java.util.ArrayList;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.util.TextUtil;

/**
 * FieldType for java.lang.Object(ArrayList Object Type)
 */
public class TypeArrayList extends FieldType<Object, String> {
	/**
	 * Changing this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -85654458996523L;
	/**
	 * Constructor: Copy existing object using FieldType
	 * @param fieldType Field type to copy
	 */
	public TypeArrayList(FieldType fieldType) {
		super(fieldType);
	}
	/**
	 * Constructor
	 * @param value Default value
	 * @param dbFieldName Database field name
	 */
	public TypeArrayList(Object value, String dbFieldName) {
		super(value, dbFieldName);
	}
	/**
	 * Constructor
	 * @param value Default value
	 */
	public TypeArrayList(Object value) {
		super(value);
	}
	/**
	 * Constructor: Database field name
	 * @param dbFieldName Database field name
	 */
	public TypeArrayList(String dbFieldName) {
		super(dbFieldName);
	}
	/**
	 * Constructor
	 */
	public TypeArrayList() { }
	
	/**
	 * Overrides like this one only narrow the return type, so chained configuration calls keep the
	 * TypeArrayList type.
	 */
	@Override
	public TypeArrayList setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}
	/**
	 * Set field descriptor
	 */
	@Override
	public TypeArrayList setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		// The field's own column name overwrites the descriptor's, so the superclass receives a
		// descriptor already carrying it; a null descriptor throws.
		fieldDescriptor.setDbFieldName(getDbFieldName());
		super.setFieldDescriptor(fieldDescriptor);
		return this;
	}
	/**
	 * Configure foreign key
	 */
	@Override
	public TypeArrayList addForeignKey(String fkTableName, String fkColumnName,
			boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}

	@Override
	public TypeArrayList setNullable() {
		super.setNullable();
		return this;
	}

	/**
	 * Get SQL of ArrayList Object
	 */
	@Override
	public String toString() {
		// Any other value, null included, yields the not-handled text instead of a list.
		if(this.getValue() instanceof ArrayList) {
			StringBuilder sb = new StringBuilder();
			if(this.getValue()!=null) for(Object value: (ArrayList<?>)this.getValue()) {
				// A separator is added only once text exists, so [1, "a"] gives LIST{1, "a"} and
				// an empty list gives LIST{}.
				if(!TextUtil.isEmpty(sb.toString())) { 
					sb.append(", ");
				}
				// Only Integer and String elements are written; strings are wrapped in double
				// quotes.
				if(value instanceof Integer) {
					sb.append((Integer) value);
				}else if(value instanceof String) {
					sb.append("\"").append((String) value).append("\"");
				}else {
					sb.append("Type not Handled in TypeArrayList"); //TODO: Add support for java types.
				}
			}
			return new StringBuilder("LIST").append("{").append(sb.toString()).append("}").toString();
		}
		return "Type not Handled in TypeArrayList";
	}
}
