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
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableAndFieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.UnionDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereSelectDescriptor;
import talvilin.core.dataaccess.base.descriptor.IntegerArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.JoinFindDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortOrdinalDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereCustomDescriptor;
import talvilin.core.dataaccess.base.enumeration.DirectionType;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.base.enumeration.JoinType;
import talvilin.core.testsupport.Db;
import talvilin.core.testsupport.OrderBO;
import talvilin.core.testsupport.PersonCard;
import talvilin.core.testsupport.OrderVO;
import talvilin.core.testsupport.PersonBO;
import talvilin.core.testsupport.PersonVO;

class SearchTest {

	@BeforeEach
	void tables() throws Exception {
		Db.people();
	}

	/** Each result's value of the field, in result order. */
	static List<Object> column(BaseSearchDispatcher dispatcher, FieldDescriptor field) throws Exception {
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

	@Test
	void filtersOnAnotherTableAndSubSelects() throws Exception {
		// a finder on the other table's column, set on the main BO
		PersonBO person = new PersonBO();
		person.setFinder(OrderVO.QTY, Exp.GREATER_THAN, 4);
		BaseSearchDispatcher other = new SearchDispatcher(person, new OrderBO()).addForeignKey(PersonVO.ID, OrderVO.PERSON_ID);
		other.search(PersonVO.NAME);
		assertEquals(List.of("ann"), column(other, PersonVO.NAME));

		// a sub-select from dispatcher parameters without parameters (G9)
		OrderBO buyers = new OrderBO();
		buyers.getBaseVO().includeFields(new FieldDescriptor[] { OrderVO.PERSON_ID });
		PersonBO withOrders = new PersonBO();
		withOrders.setOrder(PersonVO.ID);
		withOrders.getBaseVO().addWhereDescriptor(new WhereSelectDescriptor(new TableAndFieldDescriptor(PersonVO.ID), new SearchDispatcher(buyers).getSearchDispatcherParameters()));
		assertEquals(List.of("ann", "bob"), column(new SearchDispatcher(withOrders).search(PersonVO.NAME), PersonVO.NAME));

		// Exp.in and Exp.exists with another BO's select
		OrderBO big = new OrderBO();
		big.setFinder(OrderVO.QTY, Exp.GREATER_THAN, 4);
		big.getBaseVO().includeFields(new FieldDescriptor[] { OrderVO.PERSON_ID });
		PersonBO in = new PersonBO();
		in.setFinder(new Expression(PersonVO.ID, Exp.in(big)));
		assertEquals(List.of("ann"), column(new SearchDispatcher(in).search(PersonVO.NAME), PersonVO.NAME));
		PersonBO exists = new PersonBO();
		exists.setFinder(new Expression(PersonVO.ID, Exp.EQUALS, 3));
		exists.setFinder(new Expression(Exp.NOT_EXISTS, Exp.select(big)));
		assertEquals(List.of(), column(new SearchDispatcher(exists).search(PersonVO.NAME), PersonVO.NAME));
	}

	@Test
	void unionReturnsTheRowsOfBothSelects() throws Exception {
		PersonBO young = new PersonBO();
		young.setFinder(PersonVO.AGE, Exp.LESS_THAN, 35);
		PersonBO old = new PersonBO();
		old.setFinder(PersonVO.AGE, Exp.GREATER_THAN, 45);
		BaseSearchDispatcher union = new SearchDispatcher(young).addUnionDescriptors(new UnionDescriptor(old));
		List<Object> names = column(union.search(PersonVO.NAME), PersonVO.NAME);
		names.sort(null);
		assertEquals(List.of("ann", "cid"), names);
	}

	@Test
	void resultsGoIntoPlainObjects() throws Exception {
		PersonBO bo = new PersonBO();
		bo.setOrder(PersonVO.ID);
		// the inherited source picks the container's String constructor (G29)
		List<?> cards = new SearchDispatcher(bo).setResultContainer(new PersonCard()).search(PersonVO.ID, PersonVO.NAME).getResults();
		assertEquals("[1 ann pg, 2 bob pg, 3 cid pg]", cards.toString());
	}
}
