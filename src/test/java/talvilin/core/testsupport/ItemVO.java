/*
 * Describes the item table, which tests use to write each column type. It holds a static
 * descriptor per column, a DDL string that creates the table, and a constructor that registers one
 * field type per column for the source the caller chooses. ItemBO builds it with pg by default.
 * The key id is the last column in both the DDL and the registered properties. Its descriptor
 * index is 12, after the twelve data columns at 0 to 11.
 */
package talvilin.core.testsupport;

import java.util.Arrays;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableDescriptor;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeBlob;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeByteArray;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeFloat;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.types.TypeShort;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dataaccess.types.TypeText;

/**
 * Table item on PostgreSQL (or SQLite), one column of each type the library writes; its key comes last.
 */
public class ItemVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	public static final TableDescriptor TABLE = new TableDescriptor("item", ItemBO.class.getName());
	public static final FieldDescriptor NAME = new FieldDescriptor(TABLE, "name", FieldType.TYPE_STRING, "setName", 0);
	public static final FieldDescriptor NOTE = new FieldDescriptor(TABLE, "note", FieldType.TYPE_TEXT, "setNote", 1);
	public static final FieldDescriptor QTY = new FieldDescriptor(TABLE, "qty", FieldType.TYPE_INTEGER, "setQty", 2);
	public static final FieldDescriptor BIG = new FieldDescriptor(TABLE, "big", FieldType.TYPE_LONG, "setBig", 3);
	/**
	 * SMALL, RATIO and PIC pass a new type instance, where the other descriptors use a FieldType
	 * constant.
	 */
	public static final FieldDescriptor SMALL = new FieldDescriptor(TABLE, "small", new TypeShort(), "setSmall", 4);
	public static final FieldDescriptor PRICE = new FieldDescriptor(TABLE, "price", FieldType.TYPE_BIG_DECIMAL, "setPrice", 5);
	public static final FieldDescriptor RATIO = new FieldDescriptor(TABLE, "ratio", new TypeDouble(), "setRatio", 6);
	public static final FieldDescriptor WEIGHT = new FieldDescriptor(TABLE, "weight", FieldType.TYPE_FLOAT, "setWeight", 7);
	public static final FieldDescriptor ACTIVE = new FieldDescriptor(TABLE, "active", FieldType.TYPE_BOOLEAN, "setActive", 8);
	public static final FieldDescriptor MADE = new FieldDescriptor(TABLE, "made", FieldType.TYPE_DATE, "setMade", 9);
	public static final FieldDescriptor DATA = new FieldDescriptor(TABLE, "data", FieldType.TYPE_BYTE_ARRAY, "setData", 10);
	public static final FieldDescriptor PIC = new FieldDescriptor(TABLE, "pic", new TypeBlob(), "setPic", 11);
	public static final FieldDescriptor ID = new FieldDescriptor(TABLE, "id", FieldType.TYPE_INTEGER, "setId", 12);

	/**
	 * Columns appear in the same order as the descriptors. Because id is serial, PostgreSQL
	 * supplies its value from a sequence. Both data and pic are bytea, although one is registered
	 * as a byte array and the other as a blob.
	 */
	public static final String DDL = "create table item (name varchar(40), note text, qty int, big bigint, small smallint, price numeric(10,2), "
			+ "ratio double precision, weight real, active boolean, made date, data bytea, pic bytea, id serial primary key)";

	public ItemVO(String source) {
		// Both the pg and sqlite connection properties are passed, and the caller's source is set
		// straight after, before any property is added.
		super(new TableDescriptor(TABLE), null, PersonBO.PG, PersonBO.SQLITE);
		setSource(source);
		// Only name is marked nullable. id alone is the primary key and comes last, as in the DDL.
		addProperties(Arrays.<FieldType>asList(
				new TypeString("name").setNullable().setFieldDescriptor(NAME),
				new TypeText("note").setFieldDescriptor(NOTE),
				new TypeInteger("qty").setFieldDescriptor(QTY),
				new TypeLong("big").setFieldDescriptor(BIG),
				new TypeShort("small").setFieldDescriptor(SMALL),
				new TypeBigDecimal("price").setFieldDescriptor(PRICE),
				new TypeDouble("ratio").setFieldDescriptor(RATIO),
				new TypeFloat("weight").setFieldDescriptor(WEIGHT),
				new TypeBoolean("active").setFieldDescriptor(ACTIVE),
				new TypeDate("made").setFieldDescriptor(MADE),
				new TypeByteArray("data").setFieldDescriptor(DATA),
				new TypeBlob("pic").setFieldDescriptor(PIC),
				new TypeInteger("id").setAsPrimaryKey().setFieldDescriptor(ID)));
	}
}
