/*
 * Exercises SearchDispatcher, which builds select statements from one or more business objects and
 * runs them. Finders, orders, groups, having text and aggregates set on each BO become SQL
 * clauses. Results come back as BOs, as plain objects, or as per-column lists. Before each test
 * Db.people reseeds three people, ann 30, bob 40 and cid 50, and their orders: ann has qty 2 and
 * 5, bob has qty 1, and cid has none. Many checks compare the text from getSql, which builds the
 * statement without running it. BOs put into the Informix dialect are only rendered, never run.
 */
package talvilin.core.dispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import talvilin.core.constants.BaseConstants;
import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.base.descriptor.FieldConstant;
import talvilin.core.dataaccess.base.descriptor.FieldOperationDescriptor;
import talvilin.core.dataaccess.base.descriptor.GroupByCustomDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortCustomDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortDescriptor;
import talvilin.core.dataaccess.base.descriptor.StringArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableAndFieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableSubquery;
import talvilin.core.dataaccess.base.descriptor.UnionDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereSelectDescriptor;
import talvilin.core.dataaccess.base.descriptor.IntegerArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.IntoDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dataaccess.base.descriptor.JoinFindDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortOrdinalDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereCustomDescriptor;
import talvilin.core.dataaccess.base.enumeration.DirectionType;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.base.enumeration.FieldOperationType;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.base.enumeration.JoinType;
import talvilin.core.testsupport.Db;
import talvilin.core.testsupport.OrderBO;
import talvilin.core.testsupport.Out;
import talvilin.core.testsupport.PersonCard;
import talvilin.core.testsupport.PersonTotal;
import talvilin.core.testsupport.OrderVO;
import talvilin.core.testsupport.PersonBO;
import talvilin.core.testsupport.PersonVO;
import talvilin.core.testsupport.Recorder;

class SearchTest {

	@BeforeEach
	void tables() throws Exception {
		// Reseeding before each test keeps one test's inserts, such as Bea in ordering, out of the
		// others.
		Db.people();
	}

	@Test
	void findersSelectTheRows() throws Exception {
		PersonBO bo = new PersonBO();
		// Consecutive finders are joined with and, in the order they were set.
		bo.setFinder(PersonVO.AGE, Exp.GREATER_THAN, 35);
		bo.setFinder(PersonVO.NAME, Exp.IN, new StringArrayDescriptor(new String[] { "bob", "cid", "dan" }));
		bo.setFinder(new Expression(PersonVO.SCORE, Exp.LESS_THAN, 9));
		bo.setOrder(PersonVO.ID);
		SearchDispatcher dispatcher = new SearchDispatcher(bo);
		// the SQL first, then the search: the second build binds its own values
		assertEquals("select * from person where age > 35 and name in ('bob','cid','dan') and score < 9 order by id asc;", dispatcher.getSql());
		dispatcher.search();
		// Of the three listed names only bob and cid exist and also pass the age and score
		// finders.
		assertEquals(List.of("bob", "cid"), dispatcher.getColumnResults(PersonVO.NAME));
		// again: the results are not added to the last ones
		dispatcher.search();
		assertEquals(2, dispatcher.getResults().size());
		assertEquals("bob", ((PersonBO) dispatcher.getFirstNonNullResult()).getBaseVO().getTypeString(PersonVO.NAME).getValue());
		// returnNull is false once any row was found, and true after the empty search below.
		assertFalse(dispatcher.returnNull());

		// the VO's own value, and a finder with text before and after it
		PersonBO byValue = new PersonBO();
		byValue.getBaseVO().getTypeString(PersonVO.NAME).setValue("bob");
		// A finder given only a field compares against the value already set on the VO, here bob.
		byValue.setFinder(PersonVO.NAME);
		assertEquals(List.of("bob"), new SearchDispatcher(byValue).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
		PersonBO grouped = new PersonBO();
		// The text pieces are placed as written around the comparison, giving (age < 35 or age >
		// 45), which ann and cid match.
		grouped.setFinder("(", PersonVO.AGE, Exp.LESS_THAN, 35, " or age > 45)");
		grouped.setOrder(PersonVO.ID);
		assertEquals(List.of("ann", "cid"), new SearchDispatcher(grouped).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));

		// an in-list value that begins with a quote, and functions around short and trimmed literals
		PersonBO quoted = new PersonBO();
		// The leading quote in the second value does not break the statement: the search runs and
		// matches only bob.
		quoted.setFinder(new Expression(PersonVO.NAME, Exp.in(List.of("bob", "'t Hooft"))));
		assertEquals(List.of("bob"), new SearchDispatcher(quoted).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
		PersonBO cased = new PersonBO();
		// Both sides of each comparison are wrapped in functions, so lower(name) = lower('BOB')
		// and upper(name) = upper(trim(' bob ')) both hold only for bob.
		cased.setFinder(new Expression(Exp.lower(PersonVO.NAME), Exp.EQUALS, Exp.lower(Exp.literal("BOB"))));
		cased.setFinder(new Expression(Exp.upper(PersonVO.NAME), Exp.EQUALS, Exp.upper(Exp.trim(Exp.literal(" bob ")))));
		assertEquals(List.of("bob"), new SearchDispatcher(cased).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));

		PersonBO none = new PersonBO();
		none.setFinder(PersonVO.NAME, Exp.EQUALS, "nobody");
		// search returns the dispatcher itself, so calls can be chained.
		BaseSearchDispatcher empty = new SearchDispatcher(none).search();
		assertTrue(empty.returnNull());
		assertEquals(0, empty.getResults().size());
	}

	@Test
	void aFinderBindsItsOwnValue() throws Exception {
		PersonBO between = new PersonBO();
		// Two finders on the same column keep separate bound values, giving 35 < age < 45.
		between.setFinder(new FieldDescriptor(PersonVO.AGE), Exp.GREATER_THAN, 35);
		between.setFinder(new FieldDescriptor(PersonVO.AGE), Exp.LESS_THAN, 45);
		assertEquals(List.of("bob"), new SearchDispatcher(between).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
		// a double column, and a Double in an expression
		PersonBO scored = new PersonBO();
		scored.setFinder(new FieldDescriptor(PersonVO.SCORE), Exp.GREATER_THAN, 2);
		scored.setFinder(new Expression(PersonVO.SCORE, Exp.LESS_THAN, 3.0));
		// An int compared with the double score column and a Double literal in an expression both
		// compare as numbers; only bob's score lies between 2 and 3.
		assertEquals(List.of("bob"), new SearchDispatcher(scored).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
	}

	@Test
	void explicitJoins() throws Exception {
		PersonBO person = new PersonBO();
		// an ordinal order on a join
		person.setOrder(new SortOrdinalDescriptor(1, DirectionType.DESC));
		OrderBO order = new OrderBO();
		SearchDispatcher inner = new SearchDispatcher(person, order);
		// An empty Expression array adds nothing beyond the key equality; ann appears twice for
		// her two orders, and cid, with no orders, is dropped.
		inner.addJoin(JoinType.INNER_JOIN, order, PersonVO.ID, OrderVO.PERSON_ID, new Expression[0]);
		inner.search(PersonVO.NAME, OrderVO.QTY);
		assertEquals(List.of("bob", "ann", "ann"), inner.getColumnResults(PersonVO.NAME));

		// a where descriptor on a join, and a join find on a table without a BO
		OrderBO small = new OrderBO();
		// The custom where text is copied verbatim, so it must use the real table name orders.
		small.getBaseVO().addWhereDescriptor(new WhereCustomDescriptor("orders.qty < 5"));
		SearchDispatcher noBo = new SearchDispatcher(small);
		// The join names a table instead of a BO, and the join find keeps only ann, leaving her
		// order with qty 2.
		noBo.addJoin(JoinType.INNER_JOIN, "person", OrderVO.PERSON_ID, PersonVO.ID, new JoinFindDescriptor(PersonVO.NAME, "ann"));
		noBo.search(OrderVO.QTY);
		assertEquals(List.of(2), noBo.getColumnResults(OrderVO.QTY));
		// a join find with its own operator
		SearchDispatcher notAnn = new SearchDispatcher(new OrderBO());
		// This form takes text before and after plus its own operator; excluding ann leaves bob's
		// order with qty 1.
		notAnn.addJoin(JoinType.INNER_JOIN, "person", OrderVO.PERSON_ID, PersonVO.ID, new JoinFindDescriptor("", PersonVO.NAME, Exp.NOT_EQUALS, "ann", ""));
		assertEquals(List.of(1), notAnn.search(OrderVO.QTY).getColumnResults(OrderVO.QTY));

		PersonBO everyone = new PersonBO();
		everyone.setOrder(PersonVO.ID);
		SearchDispatcher left = new SearchDispatcher(everyone, new OrderBO());
		// In the left outer join, ann keeps her qty 5 order, while bob, whose only order fails qty
		// > 2, and cid get no order row; their missing qty reads as 0, not null.
		left.addJoin(JoinType.LEFT_OUTER_JOIN, new OrderBO(), PersonVO.ID, OrderVO.PERSON_ID, new JoinFindDescriptor(OrderVO.QTY, Exp.GREATER_THAN, 2));
		left.search(PersonVO.NAME, OrderVO.QTY);
		assertEquals(List.of("ann", "bob", "cid"), left.getColumnResults(PersonVO.NAME));
		assertEquals(Arrays.asList(5, 0, 0), left.getColumnResults(OrderVO.QTY));
	}

	@Test
	void foreignKeyJoins() throws Exception {
		// the key declared on orders.person_id
		OrderBO order = new OrderBO();
		order.setOrder(OrderVO.ID);
		SearchDispatcher declared = new SearchDispatcher(order, new PersonBO());
		declared.search(OrderVO.QTY, PersonVO.NAME);
		// Rows follow the orders' id order: ann's two orders, then bob's.
		assertEquals(List.of(2, 5, 1), declared.getColumnResults(OrderVO.QTY));
		assertEquals(List.of("ann", "ann", "bob"), declared.getColumnResults(PersonVO.NAME));
		// a key given to the dispatcher
		PersonBO person = new PersonBO();
		person.setFinder(PersonVO.NAME, Exp.EQUALS, "bob");
		// The key pair is the main BO's column first, then the other table's column.
		BaseSearchDispatcher given = new SearchDispatcher(person, new OrderBO()).addForeignKey(PersonVO.ID, OrderVO.PERSON_ID);
		given.search(PersonVO.NAME, OrderVO.AMOUNT);
		assertEquals(List.of(7.25), given.getColumnResults(OrderVO.AMOUNT));
	}

	@Test
	void informixOuterTableIsWrittenAsOuter() throws Exception {
		OrderBO order = Db.dialect(new OrderBO(), DatabaseType.INFORMIX);
		PersonBO person = Db.dialect(new PersonBO(), DatabaseType.INFORMIX);
		SearchDispatcher dispatcher = new SearchDispatcher(person, order);
		// setOuter marks orders, which the Informix dialect writes as outer(...) in the from list
		// instead of as a join clause.
		dispatcher.addForeignKey(PersonVO.ID, OrderVO.PERSON_ID).setOuter(order);
		// With two tables the columns get the aliases t1 and t2, in the order the BOs were passed.
		assertEquals("select t1.name,t2.qty from person t1,outer(orders t2) where t1.id=t2.person_id;", dispatcher.getSql(PersonVO.NAME, OrderVO.QTY));
	}

	@Test
	void filtersOnAnotherTableAndSubSelects() throws Exception {
		// a finder on the other table's column, set on the main BO
		PersonBO person = new PersonBO();
		// The finder's field belongs to orders, so it is written against that table even though it
		// is set on the person BO; only ann has an order above qty 4.
		person.setFinder(OrderVO.QTY, Exp.GREATER_THAN, 4);
		BaseSearchDispatcher other = new SearchDispatcher(person, new OrderBO()).addForeignKey(PersonVO.ID, OrderVO.PERSON_ID);
		other.search(PersonVO.NAME);
		assertEquals(List.of("ann"), other.getColumnResults(PersonVO.NAME));

		// a sub-select from dispatcher parameters without parameters
		OrderBO buyers = new OrderBO();
		// includeFields narrows the inner select to person_id, which person.id is compared
		// against; only ann and bob have orders.
		buyers.getBaseVO().includeFields(new FieldDescriptor[] { OrderVO.PERSON_ID });
		PersonBO withOrders = new PersonBO();
		withOrders.setOrder(PersonVO.ID);
		withOrders.getBaseVO().addWhereDescriptor(new WhereSelectDescriptor(new TableAndFieldDescriptor(PersonVO.ID), new SearchDispatcher(buyers).getSearchDispatcherParameters()));
		assertEquals(List.of("ann", "bob"), new SearchDispatcher(withOrders).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));

		// Exp.in and Exp.exists with another BO's select
		OrderBO big = new OrderBO();
		big.setFinder(OrderVO.QTY, Exp.GREATER_THAN, 4);
		big.getBaseVO().includeFields(new FieldDescriptor[] { OrderVO.PERSON_ID });
		PersonBO in = new PersonBO();
		// Exp.in turns big's select into an in subquery on person.id.
		in.setFinder(new Expression(PersonVO.ID, Exp.in(big)));
		assertEquals(List.of("ann"), new SearchDispatcher(in).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
		PersonBO exists = new PersonBO();
		exists.setFinder(new Expression(PersonVO.ID, Exp.EQUALS, 3));
		// The subquery is not tied to cid and returns ann's qty 5 order, so not exists is false
		// and no row matches, although cid has no orders.
		exists.setFinder(new Expression(Exp.NOT_EXISTS, Exp.select(big)));
		assertEquals(List.of(), new SearchDispatcher(exists).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
	}

	@Test
	void unionReturnsTheRowsOfBothSelects() throws Exception {
		PersonBO young = new PersonBO();
		young.setFinder(PersonVO.AGE, Exp.LESS_THAN, 35);
		PersonBO old = new PersonBO();
		old.setFinder(PersonVO.AGE, Exp.GREATER_THAN, 45);
		BaseSearchDispatcher union = new SearchDispatcher(young).addUnionDescriptors(new UnionDescriptor(old));
		List<Object> names = union.search(PersonVO.NAME).getColumnResults(PersonVO.NAME);
		// A union guarantees no row order, so the names are sorted before the comparison.
		names.sort(null);
		assertEquals(List.of("ann", "cid"), names);
	}

	@Test
	void resultsGoIntoPlainObjects() throws Exception {
		PersonBO bo = new PersonBO();
		bo.setOrder(PersonVO.ID);
		// the inherited source picks the container's String constructor
		List<?> cards = new SearchDispatcher(bo).setResultContainer(new PersonCard()).search(PersonVO.ID, PersonVO.NAME).getResults();
		assertEquals("[1 ann pg, 2 bob pg, 3 cid pg]", cards.toString());
		// from two tables that both have setId: only what was read is set
		PersonBO buyer = new PersonBO();
		buyer.setOrder(PersonVO.ID);
		BaseSearchDispatcher joined = new SearchDispatcher(buyer, new OrderBO()).addForeignKey(PersonVO.ID, OrderVO.PERSON_ID).setResultContainer(new PersonCard());
		// One card is made per joined row, so ann appears twice for her two orders, and qty, which
		// the card cannot hold, is left out.
		assertEquals("[1 ann pg, 1 ann pg, 2 bob pg]", joined.search(PersonVO.ID, PersonVO.NAME, OrderVO.QTY).getResults().toString());
		// an aggregate's alias beside a boolean the object has no setter for
		PersonBO grouped = new PersonBO();
		grouped.setGroup(PersonVO.NAME, PersonVO.ACTIVE);
		grouped.setOrder(PersonVO.NAME);
		// The sum is typed as TypeLong and aliased years, so the result object receives it under
		// that name; each name has one age, giving 30, 40 and 50.
		FieldOperationDescriptor years = new FieldOperationDescriptor(new FieldDescriptor(PersonVO.AGE), FieldOperationType.SUM, new TypeLong());
		years.setAlias("years");
		grouped.setFieldOperators(years);
		assertEquals("[ann 30, bob 40, cid 50]", new SearchDispatcher(grouped).setResultContainer(new PersonTotal()).search(PersonVO.NAME, PersonVO.ACTIVE).getResults().toString());
	}

	@Test
	void sqlTextAndPrinting() throws Exception {
		PersonBO bo = new PersonBO();
		bo.setFinder(PersonVO.NAME, Exp.EQUALS, "bob");
		SearchDispatcher dispatcher = new SearchDispatcher(bo);
		// RUNANDPRINT runs the query and also prints its SQL with the values filled in.
		dispatcher.toString(BaseConstants.RUNANDPRINT);
		assertEquals("select name from person where name = 'bob';\n", Out.capture(() -> dispatcher.search(PersonVO.NAME)));
		assertEquals(1, dispatcher.getResults().size());
		dispatcher.getSearchDispatcherParameters().setShowQuestionMarks(true);
		// PRINT only prints: with question marks shown the text keeps ?, and nothing runs, so the
		// results below are empty.
		dispatcher.toString(BaseConstants.PRINT);
		assertEquals("select name from person where name = ?;\n", Out.capture(() -> dispatcher.search(PersonVO.NAME)));
		assertEquals(0, dispatcher.getResults().size());
		// a field whose names were built at run time, and the VO's own fields beside those asked for
		FieldDescriptor built = new FieldDescriptor(new TableDescriptor(new StringBuilder("per").append("son").toString(), null), new StringBuilder("na").append("me").toString(), FieldType.TYPE_STRING, "setName", 1);
		assertEquals("select name from person;", new SearchDispatcher(new PersonBO()).getSql(built));
		PersonBO named = new PersonBO();
		named.getBaseVO().includeFields(new FieldDescriptor[] { PersonVO.NAME });
		// The VO's included name is added to the asked-for age and id.
		assertEquals("select age,id,name from person;", new SearchDispatcher(named).getSql(PersonVO.AGE, PersonVO.ID));
	}

	@Test
	void pagingDistinctAndUnique() throws Exception {
		PersonBO page = new PersonBO();
		page.setOrder(PersonVO.ID);
		// Offset 1 skips ann, and limit 1 keeps only bob.
		page.getBaseVO().setOffset(1);
		BaseSearchDispatcher paged = new SearchDispatcher(page).setLimit(1);
		assertEquals(List.of("bob"), paged.search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
		PersonBO fetch = new PersonBO();
		fetch.setOrder(PersonVO.ID);
		// setFetch caps the result at the first two rows.
		fetch.getBaseVO().setFetch(2);
		assertEquals(List.of("ann", "bob"), new SearchDispatcher(fetch).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
		OrderBO buyers = new OrderBO();
		buyers.setOrder(OrderVO.PERSON_ID);
		// distinct folds ann's two orders into a single person_id.
		assertEquals(List.of(1, 2), new SearchDispatcher(buyers).setDistinct().search(OrderVO.PERSON_ID).getColumnResults(OrderVO.PERSON_ID));
		// the same paging written for Informix
		PersonBO informix = Db.dialect(new PersonBO(), DatabaseType.INFORMIX);
		informix.getBaseVO().setOffset(1);
		// The Informix dialect writes paging as skip and first ahead of the column list, followed
		// by unique.
		assertEquals("select skip 1 first 2 unique name from person;", new SearchDispatcher(informix).setLimit(2).setUnique().getSql(PersonVO.NAME));
		// unique on two tables is written once, and not after distinct
		PersonBO person = Db.dialect(new PersonBO(), DatabaseType.INFORMIX);
		OrderBO order = Db.dialect(new OrderBO(), DatabaseType.INFORMIX);
		person.getBaseVO().setUnique();
		order.getBaseVO().setUnique();
		// unique is set on both BOs but appears only once.
		assertEquals("select unique t1.name,t2.qty from person t1,orders t2 where t1.id=t2.person_id;",
				new SearchDispatcher(person, order).addForeignKey(PersonVO.ID, OrderVO.PERSON_ID).getSql(PersonVO.NAME, OrderVO.QTY));
		person.getBaseVO().setDistinct();
		SearchDispatcher joined = new SearchDispatcher(person, order);
		joined.addJoin(JoinType.INNER_JOIN, order, PersonVO.ID, OrderVO.PERSON_ID, new Expression[0]);
		// The explicit inner join replaces the comma list and where clause of the foreign-key
		// form.
		assertEquals("select distinct t1.name,t2.qty from person t1 inner join orders t2 on t1.id=t2.person_id;", joined.getSql(PersonVO.NAME, OrderVO.QTY));
	}

	@Test
	void aggregatesOnAFind() throws Exception {
		PersonBO oldest = new PersonBO();
		// max on age feeds getMaxInteger, which gives cid's 50.
		oldest.findBaseVO(null, new FieldDescriptor(PersonVO.AGE).max());
		assertEquals(50, oldest.getMaxInteger());
		OrderBO first = new OrderBO();
		first.findBaseVO(null, new FieldDescriptor(OrderVO.MADE).min());
		assertEquals(Db.date("2024-01-05"), first.getMinDate());
		// count(*) on the all-fields descriptor selects no column besides the count
		PersonBO count = new PersonBO();
		// count over the * descriptor counts all three people and stores the result under the
		// attribute count.
		count.findBaseVO(null, new FieldDescriptor(PersonVO.TABLE, "*", FieldType.TYPE_INTEGER, "", -1).count());
		assertEquals(3, count.getBaseVO().get("count"));
		// a search reads no column that the aggregate replaced
		BaseBO oldestOfAll = (BaseBO) new SearchDispatcher(new PersonBO()).search(new FieldDescriptor(PersonVO.AGE).max()).getFirstNonNullResult();
		assertEquals(50, oldestOfAll.getBaseVO().getAttribute("max"));
	}

	@Test
	void aggregateFieldsAreInTheSqlOnce() throws Exception {
		OrderBO order = new OrderBO();
		order.setGroup(OrderVO.PERSON_ID);
		FieldDescriptor total = new FieldDescriptor(OrderVO.QTY).sum();
		SearchDispatcher dispatcher = new SearchDispatcher(order);
		// sum(qty) gets the default alias sum.
		String sql = "select person_id,sum(qty) as sum from orders group by person_id;";
		assertEquals(sql, dispatcher.getSql(OrderVO.PERSON_ID, total));
		dispatcher.search(OrderVO.PERSON_ID, total);
		// Two searches followed by another build give the same text, so a search does not add the
		// aggregate to the field list again.
		dispatcher.search(OrderVO.PERSON_ID, total);
		assertEquals(sql, dispatcher.getSql(OrderVO.PERSON_ID, total));
	}

	@Test
	void groupHavingAndAggregatesOnASearch() throws Exception {
		OrderBO order = new OrderBO();
		order.setGroup(OrderVO.PERSON_ID);
		// Having text is copied as written; both parts are joined with and, person's part first.
		order.getBaseVO().setHaving("sum(qty) > 1");
		PersonBO person = new PersonBO();
		person.setGroup(PersonVO.NAME, PersonVO.AGE);
		person.getBaseVO().setHaving("count(*) < 5");
		person.setOrder(PersonVO.NAME);
		// the main BO carries the orders aggregate: person.age, at the same position as qty, stays
		// in the select; qty, which the sum replaces, is not read
		FieldOperationDescriptor total = new FieldOperationDescriptor(new FieldDescriptor(OrderVO.QTY), FieldOperationType.SUM, new TypeInteger());
		// The sum is set on person even though it aggregates orders.qty, and its alias becomes
		// qty_sum.
		person.setFieldOperators(total);
		// two having parts
		BaseSearchDispatcher search = new SearchDispatcher(person, order).addForeignKey(PersonVO.ID, OrderVO.PERSON_ID);
		// The group by merges both BOs' groups: person's name and age, then orders' person_id.
		assertEquals("select t1.name,t1.age,sum(t2.qty) as qty_sum from person t1,orders t2 where t1.id=t2.person_id group by t1.name, t1.age,t2.person_id having count(*) < 5  and sum(qty) > 1  order by t1.name asc;",
				search.getSql(PersonVO.NAME, PersonVO.AGE, OrderVO.QTY));
		search.search(PersonVO.NAME, PersonVO.AGE, OrderVO.QTY);
		assertEquals(List.of("ann"), search.getColumnResults(PersonVO.NAME));
		// ann's quantities 2 and 5 sum to 7, read back through the operation descriptor.
		assertEquals(7, ((BaseBO) search.getResults().get(0)).get(total));
		// ordinals and a custom group, with an expression aggregate that keeps its alias
		OrderBO byMonth = new OrderBO();
		// The custom group and order are copied verbatim; the result order 03, 02, 01 shows the
		// months sorted descending.
		byMonth.setGroup(new GroupByCustomDescriptor("to_char(made, 'MM')"));
		byMonth.setOrder(new SortCustomDescriptor("1 desc"));
		// The operation sums qty * amount under the alias value, read as a double.
		byMonth.setFieldOperators(new FieldOperationDescriptor(FieldOperationType.SUM, null, new Expression(OrderVO.QTY, Exp.MULTIPLY, OrderVO.AMOUNT).as("value"), new TypeDouble()));
		// FieldConstant adds raw SQL text as a selected column named month.
		byMonth.getBaseVO().includeFields(new FieldDescriptor[] { new FieldConstant("to_char(made, 'MM')", "month") });
		BaseSearchDispatcher months = new SearchDispatcher(byMonth).search();
		List<String> rows = new java.util.ArrayList<String>();
		for (Object row : months.getResults()) {
			rows.add(((BaseBO) row).getBaseVO().getAttribute("month") + "|" + ((BaseBO) row).getBaseVO().getAttribute("value"));
		}
		assertEquals(List.of("03|100.0", "02|7.25", "01|21.0"), rows);
	}

	@Test
	void sqliteDateAggregateIsReadWithItsOwnFormat() throws Exception {
		Db.person("sqlite");
		// The dates are stored as dd.MM.yyyy text, so min compares strings: '01.02.1985' sorts
		// before '17.05.1990'.
		Db.exec("sqlite", "insert into person (name, born) values ('ann', '17.05.1990'), ('bob', '01.02.1985')");
		PersonBO bo = new PersonBO("sqlite");
		// The TypeDate carrying its own format is what parses the aggregate text; the attribute
		// name is the column name plus _min.
		FieldOperationDescriptor first = new FieldOperationDescriptor(new FieldDescriptor(PersonVO.BORN), FieldOperationType.MIN, new TypeDate(null, new SimpleDateFormat("dd.MM.yyyy")));
		bo.setFieldOperators(first);
		// the aggregate is parsed with the date format of its operation type
		BaseBO row = (BaseBO) new SearchDispatcher(bo).search().getResults().get(0);
		assertEquals(Db.date("1985-02-01"), row.getBaseVO().getAttribute("born_min"));
	}

	@Test
	void ordering() throws Exception {
		// Bea starts with a capital letter, so plain sorts and case-folded sorts can differ.
		Db.exec("pg", "insert into person (name, age) values ('Bea', 40)");
		PersonBO byField = new PersonBO();
		// Age descending puts cid first; Bea and bob tie at 40, and upper(name) orders BEA before
		// BOB.
		byField.setOrder(new FieldDescriptor(PersonVO.AGE).desc(), new FieldDescriptor(PersonVO.NAME).upper());
		assertEquals(List.of("cid", "Bea", "bob", "ann"), new SearchDispatcher(byField).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
		PersonBO bySort = new PersonBO();
		bySort.setOrder(new SortDescriptor(PersonVO.ID, DirectionType.DESC));
		// Bea was inserted last, so she has the highest id.
		assertEquals(List.of("Bea", "cid", "bob", "ann"), new SearchDispatcher(bySort).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
		PersonBO byOrdinal = new PersonBO();
		// Ordinals 2 then 1 sort by age, then by name: ann at 30, Bea and bob at 40, then cid.
		byOrdinal.setOrder(2, 1);
		assertEquals(List.of("ann", "Bea", "bob", "cid"), new SearchDispatcher(byOrdinal).search(PersonVO.NAME, PersonVO.AGE).getColumnResults(PersonVO.NAME));
		PersonBO custom = new PersonBO();
		// lower folds case, so Bea falls between bob and ann in descending order.
		custom.setOrder(new SortCustomDescriptor("lower(name) desc"));
		assertEquals(List.of("cid", "bob", "Bea", "ann"), new SearchDispatcher(custom).search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
	}

	@Test
	void nativeSql() throws Exception {
		// The query text is read from the properties file under the given key, and its ? is bound
		// to bob.
		BaseSearchDispatcher fromFile = new SearchDispatcher(new PersonBO()).goNative("queries.properties", "PROPERTY.queries.people_by_name").setQuestionMarks("bob");
		assertEquals(List.of(40), fromFile.search(PersonVO.NAME, PersonVO.AGE).getColumnResults(PersonVO.AGE));
		// equal values are two parameters; a Long stays a whole number
		BaseSearchDispatcher naked = new SearchDispatcher(new PersonBO()).goNaked("select id, name from person where id = ? or id + 1 = ? order by id").setQuestionMarks(2L, 2L);
		// ids 1 and 2 match: id = 2 holds for 2, and id + 1 = 2 holds for 1.
		assertEquals("select id, name from person where id = 2 or id + 1 = 2 order by id;", naked.getSql());
		assertEquals(List.of("ann", "bob"), naked.search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
		// The integer array fills the single ? with the list 1, 3.
		BaseSearchDispatcher in = new SearchDispatcher(new PersonBO()).goNaked("select name from person where id in (?) order by id").setQuestionMarks(new IntegerArrayDescriptor(1, 3));
		assertEquals(List.of("ann", "cid"), in.search(PersonVO.NAME).getColumnResults(PersonVO.NAME));
		// the fields of another table bring their table's descriptor, added to a list given
		// as descriptors
		BaseSearchDispatcher joined = new SearchDispatcher(new SearchDescriptor(new PersonBO()))
				.goNaked("select t1.name, t2.qty, t2.amount from person t1 join orders t2 on t2.person_id = t1.id where t2.qty = ?").setQuestionMarks(5);
		joined.search(PersonVO.NAME, OrderVO.QTY, OrderVO.AMOUNT);
		assertEquals(List.of("ann"), joined.getColumnResults(PersonVO.NAME));
		assertEquals(List.of(5), joined.getColumnResults(OrderVO.QTY));
		// PersonBO's descriptor plus the one brought in by the orders fields make two.
		assertEquals(2, joined.getSearchDispatcherParameters().getSearchDescriptors().size());
		// a value of a type it cannot bind is refused
		Exception refused = assertThrows(Exception.class, () -> new SearchDispatcher(new PersonBO()).goNaked("select name from person where score > ?").setQuestionMarks(2.0f));
		// The message names the Java class of the refused value.
		assertEquals("Type not handled: java.lang.Float", refused.getMessage());
	}

	@Test
	void searchWrappedInOuterSql() throws Exception {
		// plain field descriptors read the wrapped rows
		BaseSearchDispatcher wrap = new SearchDispatcher(new PersonBO()).addSearchWrapDescriptor("select name, age from (", ") w where age > 35 order by age", PersonVO.NAME, PersonVO.AGE);
		assertEquals(List.of("bob", "cid"), wrap.search().getColumnResults(PersonVO.NAME));
	}

	@Test
	void callersConnectionDirtyReadDerivedTableAndInto() throws Exception {
		Recorder recorder = new Recorder();
		try (Connection conn = Db.connect("pg")) {
			PersonBO bo = new PersonBO();
			bo.setFinder(PersonVO.NAME, Exp.EQUALS, "bob");
			OrderBO order = new OrderBO();
			// the caller's connection, given to the second BO, stays open
			order.getBaseVO().setConnection(recorder.wrap(conn));
			BaseSearchDispatcher dispatcher = new SearchDispatcher(bo, order).addForeignKey(PersonVO.ID, OrderVO.PERSON_ID).setIsolationDirtyRead(true);
			assertEquals(List.of(1), dispatcher.search(PersonVO.NAME, OrderVO.QTY).getColumnResults(OrderVO.QTY));
			assertFalse(conn.isClosed());
		}
		// The recorded select keeps ? for the bound name, and the isolation statements come before
		// and after it.
		assertEquals(List.of("set isolation dirty read", "select t1.name,t2.qty from person t1,orders t2 where t1.name = ? and t1.id=t2.person_id", "set isolation committed read"), recorder.sql);

		PersonBO young = new PersonBO();
		// The subquery replaces the person table in the from clause, so only ann and bob, both
		// under 45, take part.
		young.getBaseVO().setTableSubquery(new TableSubquery("select * from person where age < 45"));
		young.setOrder(PersonVO.NAME);
		BaseSearchDispatcher derived = new SearchDispatcher(young, new OrderBO()).addForeignKey(PersonVO.ID, OrderVO.PERSON_ID);
		assertEquals(List.of("ann", "ann", "bob"), derived.search(PersonVO.NAME, OrderVO.QTY).getColumnResults(PersonVO.NAME));

		PersonBO copy = new PersonBO();
		// Renaming the copy's table makes person_copy the target of the into clause.
		copy.getBaseVO().getTableDescriptor().setTableName("person_copy");
		PersonBO into = new PersonBO();
		into.getBaseVO().setInto(new IntoDescriptor(copy));
		assertEquals("select name into person_copy from person;", new SearchDispatcher(into).getSql(PersonVO.NAME));
		// select into creates its target table, so the table is dropped first.
		Db.exec("pg", "drop table if exists person_copy");
		new SearchDispatcher(into).search(PersonVO.NAME);
		// All three people were copied.
		assertEquals(List.of("3"), Db.rows("pg", "select count(*) from person_copy"));
	}

	@ParameterizedTest
	@ValueSource(strings = { "pg", "mysql", "sqlite" })
	void substringsInAnExpressionAndUnderAnAlias(String source) throws Exception {
		Db.person(source);
		Db.insertPerson(source, "ann", 30);
		Db.insertPerson(source, "bob", 40);
		PersonBO bo = new PersonBO(source);
		// On bob, substring(1, 2) gives bo and substring(2, 3) gives ob; ann matches neither.
		bo.setFinder(new Expression(new FieldDescriptor(PersonVO.NAME).substring(1, 2), Exp.EQUALS, "bo"));
		// The alias tail is the attribute name under which the cut value is stored.
		bo.getBaseVO().includeFields(new FieldDescriptor[] { new FieldDescriptor(PersonVO.NAME).substring(2, 3).setFieldAlias("tail") });
		BaseBO row = (BaseBO) new SearchDispatcher(bo).search().getFirstNonNullResult();
		assertEquals("ob", row.getBaseVO().getAttribute("tail"));
	}

	@Test
	void substringOnATwoTableSearch() throws Exception {
		OrderBO order = new OrderBO();
		order.setFinder(OrderVO.QTY, Exp.EQUALS, 5);
		BaseSearchDispatcher search = new SearchDispatcher(new PersonBO(), order).addForeignKey(PersonVO.ID, OrderVO.PERSON_ID);
		// the property's own descriptor carries the substring
		PersonVO.NAME.substring(1, 2);
		try {
			// ann's name cut to two characters gives an, and her qty 5 order is the only match.
			assertEquals(List.of("an"), search.search(PersonVO.NAME, OrderVO.QTY).getColumnResults(PersonVO.NAME));
			BaseSearchDispatcher informix = new SearchDispatcher(Db.dialect(new PersonBO(), DatabaseType.INFORMIX), Db.dialect(new OrderBO(), DatabaseType.INFORMIX));
			// The Informix dialect writes the substring as name[1,2].
			assertEquals("select t1.name[1,2],t2.qty from person t1,orders t2 where t1.id=t2.person_id;", informix.addForeignKey(PersonVO.ID, OrderVO.PERSON_ID).getSql(PersonVO.NAME, OrderVO.QTY));
		} finally {
			PersonVO.NAME.substring(0, 0);
		}
	}
}
