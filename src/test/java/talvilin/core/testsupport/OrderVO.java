/*
 * Describes the orders table on PostgreSQL, with the key order_id and a person_id that refers to
 * person.id, so tests can cover a foreign key between two tables. The descriptors are indexed 0 to
 * 4 in the order the constructor registers the properties.
 */
package talvilin.core.testsupport;

import java.util.Arrays;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableDescriptor;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeInteger;

/**
 * Table orders on PostgreSQL; person_id is a foreign key to person.id.
 */
public class OrderVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	public static final TableDescriptor TABLE = new TableDescriptor("orders", OrderBO.class.getName());
	/**
	 * ID maps to the column order_id, unlike the id key of the other test tables.
	 */
	public static final FieldDescriptor ID = new FieldDescriptor(TABLE, "order_id", FieldType.TYPE_INTEGER, "setId", 0);
	public static final FieldDescriptor PERSON_ID = new FieldDescriptor(TABLE, "person_id", FieldType.TYPE_INTEGER, "setPersonId", 1);
	public static final FieldDescriptor QTY = new FieldDescriptor(TABLE, "qty", FieldType.TYPE_INTEGER, "setQty", 2);
	public static final FieldDescriptor AMOUNT = new FieldDescriptor(TABLE, "amount", new TypeDouble(), "setAmount", 3);
	public static final FieldDescriptor MADE = new FieldDescriptor(TABLE, "made", FieldType.TYPE_DATE, "setMade", 4);

	public OrderVO() {
		super(new TableDescriptor(TABLE), null, PersonBO.PG);
		// order_id is the primary key and made is the only nullable column. Only the pg connection
		// properties are passed, and setSource is never called.
		addProperties(Arrays.<FieldType>asList(
				new TypeInteger("order_id").setAsPrimaryKey().setFieldDescriptor(ID),
				// the table and its key named before the field descriptor
				new TypeInteger("person_id").setTableName("orders").addForeignKey("person", "id", false).setFieldDescriptor(PERSON_ID),
				new TypeInteger("qty").setFieldDescriptor(QTY),
				new TypeDouble("amount").setFieldDescriptor(AMOUNT),
				new TypeDate("made").setNullable().setFieldDescriptor(MADE)));
	}
}
