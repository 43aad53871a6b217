/*
 * Describes the person table for tests on PostgreSQL, MySQL and SQLite. Static descriptors,
 * indexed 0 to 5, cover its columns, and the constructor registers matching field types for the
 * source the caller gives. PersonBO builds it with pg as the default source. The connection
 * properties this class and the other test tables pass are static fields of PersonBO.
 */
package talvilin.core.testsupport;

import java.util.Arrays;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableDescriptor;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeString;

/**
 * Table person (id, name, age, score, born, active) as a caller describes it; the source picks the database.
 */
public class PersonVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	public static final TableDescriptor TABLE = new TableDescriptor("person", PersonBO.class.getName());
	public static final FieldDescriptor ID = new FieldDescriptor(TABLE, "id", FieldType.TYPE_INTEGER, "setId", 0);
	public static final FieldDescriptor NAME = new FieldDescriptor(TABLE, "name", FieldType.TYPE_STRING, "setName", 1);
	public static final FieldDescriptor AGE = new FieldDescriptor(TABLE, "age", FieldType.TYPE_INTEGER, "setAge", 2);
	public static final FieldDescriptor SCORE = new FieldDescriptor(TABLE, "score", new TypeDouble(), "setScore", 3);
	public static final FieldDescriptor BORN = new FieldDescriptor(TABLE, "born", FieldType.TYPE_DATE, "setBorn", 4);
	public static final FieldDescriptor ACTIVE = new FieldDescriptor(TABLE, "active", FieldType.TYPE_BOOLEAN, "setActive", 5);

	public PersonVO(String source) {
		// All three connection property sets from PersonBO are passed, and the caller's source is
		// set before the properties are added.
		super(new TableDescriptor(TABLE), null, PersonBO.PG, PersonBO.MYSQL, PersonBO.SQLITE);
		setSource(source);
		// Every column except the primary key id is marked nullable.
		addProperties(Arrays.<FieldType>asList(
				new TypeInteger("id").setAsPrimaryKey().setFieldDescriptor(ID),
				new TypeString("name").setNullable().setFieldDescriptor(NAME),
				new TypeInteger("age").setNullable().setFieldDescriptor(AGE),
				new TypeDouble("score").setNullable().setFieldDescriptor(SCORE),
				new TypeDate("born").setNullable().setFieldDescriptor(BORN),
				new TypeBoolean("active").setNullable().setFieldDescriptor(ACTIVE)));
	}
}
