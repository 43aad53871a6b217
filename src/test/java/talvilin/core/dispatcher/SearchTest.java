package talvilin.core.dispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.base.descriptor.IntegerArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.JoinFindDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortOrdinalDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereCustomDescriptor;
import talvilin.core.dataaccess.base.enumeration.DirectionType;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.base.enumeration.JoinType;
import talvilin.core.testsupport.Db;
import talvilin.core.testsupport.OrderBO;
import talvilin.core.testsupport.OrderVO;
import talvilin.core.testsupport.PersonBO;
import talvilin.core.testsupport.PersonVO;

class SearchTest {

	@BeforeEach
	void tables() throws Exception {
		Db.people();
	}

	/** Each result's value of the field, in result order. */
	static List<Object> column(BaseSearchDispatcher dispatcher, talvilin.core.dataaccess.base.descriptor.FieldDescriptor field) throws Exception {
		return dispatcher.getColumnResults(field);
	}

	@Test
	void findersSelectTheRows() throws Exception {
		PersonBO bo = new PersonBO();
		bo.setFinder(PersonVO.AGE, Exp.GREATER_THAN, 35);
		bo.setFinder(PersonVO.NAME, Exp.IN, new talvilin.core.dataaccess.base.descriptor.StringArrayDescriptor(new String[] { "bob", "cid", "dan" }));
		bo.setOrder(PersonVO.ID);
		SearchDispatcher dispatcher = new SearchDispatcher(bo);
		// the SQL first, then the search: the second build binds its own values (G3)
		assertEquals("select * from person where age > 35 and name in ('bob','cid','dan') order by id asc;", dispatcher.getSql());
		dispatcher.search();
		assertEquals(List.of("bob", "cid"), column(dispatcher, PersonVO.NAME));
		// again: the results are not added to the last ones (G4)
		dispatcher.search();
		assertEquals(2, dispatcher.getResults().size());
		assertEquals("bob", ((PersonBO) dispatcher.getFirstNonNullResult()).getBaseVO().getTypeString(PersonVO.NAME).getValue());
		assertFalse(dispatcher.returnNull());

		PersonBO none = new PersonBO();
		none.setFinder(PersonVO.NAME, Exp.EQUALS, "nobody");
		BaseSearchDispatcher empty = new SearchDispatcher(none).search();
		assertTrue(empty.returnNull());
		assertEquals(0, empty.getResults().size());
	}

	@Test
	void explicitJoins() throws Exception {
		PersonBO person = new PersonBO();
		// an ordinal order on a join (G27)
		person.setOrder(new SortOrdinalDescriptor(1, DirectionType.DESC));
		OrderBO order = new OrderBO();
		SearchDispatcher inner = new SearchDispatcher(person, order);
		inner.addJoin(JoinType.INNER_JOIN, order, PersonVO.ID, OrderVO.PERSON_ID, new Expression[0]);
		inner.search(PersonVO.NAME, OrderVO.QTY);
		assertEquals(List.of("bob", "ann", "ann"), column(inner, PersonVO.NAME));

		// a where descriptor on a join (G15), and a join find on a table without a BO (G16)
		OrderBO small = new OrderBO();
		small.getBaseVO().addWhereDescriptor(new WhereCustomDescriptor("orders.qty < 5"));
		SearchDispatcher noBo = new SearchDispatcher(small);
		noBo.addJoin(JoinType.INNER_JOIN, "person", OrderVO.PERSON_ID, PersonVO.ID, new JoinFindDescriptor(PersonVO.NAME, "ann"));
		noBo.search(OrderVO.QTY);
		assertEquals(List.of(2), column(noBo, OrderVO.QTY));

		PersonBO everyone = new PersonBO();
		everyone.setOrder(PersonVO.ID);
		SearchDispatcher left = new SearchDispatcher(everyone, new OrderBO());
		left.addJoin(JoinType.LEFT_OUTER_JOIN, new OrderBO(), PersonVO.ID, OrderVO.PERSON_ID, new JoinFindDescriptor(OrderVO.QTY, Exp.GREATER_THAN, 2));
		left.search(PersonVO.NAME, OrderVO.QTY);
		assertEquals(List.of("ann", "bob", "cid"), column(left, PersonVO.NAME));
		assertEquals(Arrays.asList(5, 0, 0), column(left, OrderVO.QTY));
	}

	@Test
	void foreignKeyJoins() throws Exception {
		// the key declared on orders.person_id
		OrderBO order = new OrderBO();
		order.setOrder(OrderVO.ID);
		SearchDispatcher declared = new SearchDispatcher(order, new PersonBO());
		declared.search(OrderVO.QTY, PersonVO.NAME);
		assertEquals(List.of(2, 5, 1), column(declared, OrderVO.QTY));
		assertEquals(List.of("ann", "ann", "bob"), column(declared, PersonVO.NAME));
		// a key given to the dispatcher
		PersonBO person = new PersonBO();
		person.setFinder(PersonVO.NAME, Exp.EQUALS, "bob");
		BaseSearchDispatcher given = new SearchDispatcher(person, new OrderBO()).addForeignKey(PersonVO.ID, OrderVO.PERSON_ID);
		given.search(PersonVO.NAME, OrderVO.AMOUNT);
		assertEquals(List.of(7.25), column(given, OrderVO.AMOUNT));
	}

	@Test
	void informixOuterTableIsWrittenAsOuter() throws Exception {
		OrderBO order = Db.dialect(new OrderBO(), DatabaseType.INFORMIX);
		PersonBO person = Db.dialect(new PersonBO(), DatabaseType.INFORMIX);
		SearchDispatcher dispatcher = new SearchDispatcher(person, order);
		dispatcher.addForeignKey(PersonVO.ID, OrderVO.PERSON_ID).setOuter(order);
		assertEquals("select t1.name,t2.qty from person t1,outer(orders t2) where t1.id=t2.person_id;", dispatcher.getSql(PersonVO.NAME, OrderVO.QTY));
	}
}
