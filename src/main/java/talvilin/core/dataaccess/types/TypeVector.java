package talvilin.core.dataaccess.types;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.util.TSVectorUtil;
import talvilin.core.util.TextUtil;

/**
 * <b>Description</b>: TypeVector
 * TypeVector class for handeling vector type
 * <br><br>
 * e.g. to add compound field for vector
 * 
 * Example 1:
 * <pre>
 * TypeVector vector = new TypeVector();
 * vector.addField(new TypeString().setDbFieldName("type"));
 * vector.addField(new TypeString().setDbFieldName("category"));
 * vector.setValue(new TSVector[]{
 * 					new TSVector(
 * 										new TypeString().setValue("thursday"), 
 * 										new TypeString().setValue("active")
 * 								),
 * 					new TSVector(
 * 										new TypeString().setValue("tuesday"), 
 * 										new TypeString().setValue("desk")
 * 								),
 * 		}
 * 			);
 * ...
 * </pre>
 * 
 * Example 2:<br>
 * <pre>
 * TypeVector vector = new TypeVector();
 * vector.addField(new TypeString().setDbFieldName("type"));
 * vector.addField(new TypeString().setDbFieldName("category"));
 * vector.setValue(new TSVector[]{
 * 					new TSVector(
 * 										new TypeString().setValue("monday"), 
 * 										new TypeString().setValue("holiday")
 * 								)
 * 		}
 * 			);
 * ...
 * </pre>
 */
public class TypeVector extends FieldType<TSVector[], String> {
	/**
	 * Fixed so serialized instances stay readable after this class is changed.
	 */
	private static final long serialVersionUID = -293048834778112L;

	public TypeVector(FieldType fieldType) {
		super(fieldType);
	}

	public TypeVector(TSVector[] vectors, String dbFieldName) {
		super(vectors, dbFieldName);
	}

	public TypeVector(TSVector[] vector) {
		super(vector);
	}

	public TypeVector(String dbFieldName) {
		super(dbFieldName);
	}

	public TypeVector() {}

	/**
	 * Overrides return this subtype so chained setter calls keep the TypeVector type.
	 */
	@Override
	public TypeVector setTableName(String tableName) {
		super.setTableName(tableName);
		return this;
	}

	@Override
	public TypeVector setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		// Copies this field's column name into the given descriptor before delegating. The
		// argument is changed in place, and a null descriptor throws NullPointerException.
		fieldDescriptor.setDbFieldName(this.getDbFieldName());// override db field with real value
		super.setFieldDescriptor(fieldDescriptor);
		return this;
	}

	@Override
	public TypeVector setNullable() {
		super.setNullable();
		return this;
	}

	@Override
	public TypeVector addForeignKey(String fkTableName, String fkColumnName, boolean isNullable) {
		super.addForeignKey(fkTableName, fkColumnName, isNullable);
		return this;
	}

	@Override
	public String toString() {
		// A null value gives the text "null". Non-null arrays are formatted by TSVectorUtil, not
		// by the static method below.
		return this.getValue()!=null?TSVectorUtil.toString(this.getValue()):"null";
	}

	/**
	 * Joins each vector's own toString with ", ". A null or zero-length array returns an empty
	 * string.
	 */
	public static String toString(TSVector[] vectors) {
		StringBuilder sb = new StringBuilder();
		if(vectors!=null && vectors.length > 0) {
			for (int i = 0; i < vectors.length; i++) {
				if(!TextUtil.isEmpty(sb.toString())) {
					sb.append(", ");
				}
				// A null element throws NullPointerException here.
				sb.append(vectors[i].toString());
			}
		}
		return sb.toString();
	}
}
