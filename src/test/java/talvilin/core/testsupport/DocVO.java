/*
 * Describes the PostgreSQL table doc for tests. Static descriptors name its four columns, and each
 * DocVO instance registers matching field types, with id as the primary key. DocBO wraps a fresh
 * DocVO so tests can reach the table through the business-object layer.
 */
package talvilin.core.testsupport;

import java.util.Arrays;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableDescriptor;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeIntegerArray;
import talvilin.core.dataaccess.types.TypeStringArray;
import talvilin.core.dataaccess.types.TypeVector;

/**
 * Table doc on PostgreSQL with the array and tsvector columns, which the library reads only.
 */
public class DocVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	public static final TableDescriptor TABLE = new TableDescriptor("doc", null);
	/**
	 * The last argument runs 0 to 3, in the same order the constructor adds the properties.
	 */
	public static final FieldDescriptor ID = new FieldDescriptor(TABLE, "id", FieldType.TYPE_INTEGER, "setId", 0);
	public static final FieldDescriptor TAGS = new FieldDescriptor(TABLE, "tags", FieldType.TYPE_STRING_ARRAY, "setTags", 1);
	public static final FieldDescriptor NUMS = new FieldDescriptor(TABLE, "nums", FieldType.TYPE_INTEGER_ARRAY, "setNums", 2);
	public static final FieldDescriptor WORDS = new FieldDescriptor(TABLE, "words", FieldType.TYPE_VECTOR, "setWords", 3);

	public DocVO() {
		// Only PersonBO.PG is passed, where ItemVO and PersonVO also list SQLite or MySQL, and no
		// setSource call follows. Each instance gets a TableDescriptor built from the static
		// TABLE.
		super(new TableDescriptor(TABLE), null, PersonBO.PG);
		addProperties(Arrays.<FieldType>asList(
				new TypeInteger("id").setAsPrimaryKey().setFieldDescriptor(ID),
				new TypeStringArray("tags").setFieldDescriptor(TAGS),
				new TypeIntegerArray("nums").setFieldDescriptor(NUMS),
				new TypeVector("words").setFieldDescriptor(WORDS)));
	}

	public static class DocBO extends BaseBO {
		private static final long serialVersionUID = 1L;

		public DocBO() {
			super(new DocVO());
		}
	}
}
