/*
 * Describes table book for the library. It holds one connection setting, a table descriptor that
 * names BookBO by its class name, and one field descriptor per column. The constructor ties each
 * descriptor to a property of the VO and marks id as the primary key.
 */
package example;

import java.util.Arrays;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableDescriptor;
import talvilin.core.dataaccess.connection.ConnectionProperties;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeString;

/**
 * Table book (id, title, year) in the shipped config's PostgreSQL data source.
 */
public class BookVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * This is the data source named pg in config/database.xml, and Example opens its raw
	 * connection with this same object.
	 */
	public static final ConnectionProperties PG = new ConnectionProperties("pg", "config/database.xml");
	public static final TableDescriptor TABLE = new TableDescriptor("book", BookBO.class.getName());
	public static final FieldDescriptor ID = new FieldDescriptor(TABLE, "id", FieldType.TYPE_INTEGER, "setId", 0);
	public static final FieldDescriptor TITLE = new FieldDescriptor(TABLE, "title", FieldType.TYPE_STRING, "setTitle", 1);
	public static final FieldDescriptor YEAR = new FieldDescriptor(TABLE, "year", FieldType.TYPE_INTEGER, "setYear", 2);

	public BookVO() {
		super(TABLE, null, PG);
		// Each property gets its descriptor here, so BookBO and Example can reach a column through
		// BookVO.ID, TITLE or YEAR.
		addProperties(Arrays.<FieldType>asList(
				new TypeInteger("id").setAsPrimaryKey().setFieldDescriptor(ID),
				new TypeString("title").setFieldDescriptor(TITLE),
				new TypeInteger("year").setFieldDescriptor(YEAR)));
	}
}
