/*
 * Exercises TransactionDispatcher, which runs a list of descriptors (insert, update, delete, batch
 * insert and update, insert-select, update-select, search, raw statement, truncate and update
 * statistics) as one unit of work. tables() rebuilds the PostgreSQL person and orders tables
 * before every test, and results are checked by reading the tables back with Db.rows. successful()
 * and getErrorMessage() report how a run ended, while a failure before the first descriptor runs
 * is thrown instead. Further tests cover rollback after a failing write, SQL printed with PRINT,
 * and a caller-supplied connection that the dispatcher neither commits nor closes.
 */
package talvilin.core.dispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import talvilin.core.constants.BaseConstants;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.IntegerArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.BatchInsertDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.BatchUpdateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.DeleteDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.InsertDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.InsertSelectDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.SearchTransactionDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.StatementDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.TruncateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateStatisticsDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.TransactionDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateSelectDescriptor;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.connection.ConnectionProperties;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dispatcher.worker.OutputContainer;
import talvilin.core.testsupport.Db;
import talvilin.core.testsupport.OrderBO;
import talvilin.core.testsupport.OrderVO;
import talvilin.core.testsupport.PersonBO;
import talvilin.core.testsupport.PersonVO;
import talvilin.core.testsupport.Out;
import talvilin.core.testsupport.Recorder;

class TransactionTest {

	@BeforeEach
	void tables() throws Exception {
		// Each test starts with persons ann, bob and cid at ids 1 to 3, and with orders of qty 2
		// and 5 for ann and qty 1 for bob.
		Db.people();
	}

	/**
	 * Only name and age are set, so an insert from this BO names just those two columns (see the
	 * recorded insert further down), and the other columns stay null.
	 */
	static PersonBO person(String name, int age) {
		PersonBO bo = new PersonBO();
		bo.getBaseVO().setPropertyListValue(2, PersonVO.NAME, name);
		bo.getBaseVO().setPropertyListValue(2, PersonVO.AGE, age);
		return bo;
	}

	@Test
	void writesInOneTransaction() throws Exception {
		PersonBO older = new PersonBO();
		// The finder becomes the update's WHERE and the age value its SET, so only bob's age
		// changes to 41.
		older.setFinder(PersonVO.NAME, Exp.EQUALS, "bob");
		older.getBaseVO().setPropertyListValue(2, PersonVO.AGE, 41);
		PersonBO gone = new PersonBO();
		// A BO with only a finder deletes the rows it matches, here cid.
		gone.setFinder(PersonVO.NAME, Exp.EQUALS, "cid");
		PersonBO dan = person("dan", 20);
		// a boolean binds as the facade's insert binds it
		dan.getBaseVO().setPropertyListValue(2, PersonVO.ACTIVE, true);
		// The descriptors run in this order: dan is inserted with id 4, bob is updated, and cid is
		// deleted, leaving ann, bob and dan.
		TransactionDispatcher dispatcher = new TransactionDispatcher(new InsertDescriptor().setInsertIntoTable(dan),
				new UpdateDescriptor().setUpdateTable(older), new DeleteDescriptor().setDeleteFromTable(gone));
		dispatcher.execute();
		assertTrue(dispatcher.successful(), dispatcher.getErrorMessage());
		// PostgreSQL's boolean reads back as "t", while ann and bob never had active set, so
		// theirs stays null.
		assertEquals(List.of("ann|30|null", "bob|41|null", "dan|20|t"), Db.rows("pg", "select name, age, active from person order by id"));
		// where the database has no boolean, it binds as the column's Y/N text
		Db.person("sqlite");
		PersonBO eve = new PersonBO("sqlite");
		eve.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "eve");
		eve.getBaseVO().setPropertyListValue(2, PersonVO.ACTIVE, true);
		new TransactionDispatcher(new InsertDescriptor().setInsertIntoTable(eve)).execute();
		assertEquals(List.of("eve|Y"), Db.rows("sqlite", "select name, active from person"));
	}

	@Test
	void aFailingWriteUndoesTheOthers() throws Exception {
		Db.exec("pg", "create unique index person_name on person (name)");
		PersonBO older = new PersonBO();
		older.setFinder(PersonVO.NAME, Exp.EQUALS, "bob");
		older.getBaseVO().setPropertyListValue(2, PersonVO.AGE, 41);
		TransactionDispatcher dispatcher = new TransactionDispatcher(new UpdateDescriptor().setUpdateTable(older),
				new InsertDescriptor().setInsertIntoTable(person("ann", 99)));
		// The update on bob succeeds, then the insert of a second ann breaks the unique index, so
		// the run reports failure.
		dispatcher.execute();
		assertFalse(dispatcher.successful());
		assertTrue(dispatcher.getErrorMessage().contains("duplicate key value violates unique constraint"), dispatcher.getErrorMessage());
		// Bob is still 40, which shows the earlier update was rolled back together with the
		// failing insert.
		assertEquals(List.of("ann|30", "bob|40", "cid|50"), Db.rows("pg", "select name, age from person order by id"));
		// a failure before the first descriptor runs is the caller's to see
		PersonBO offline = person("eve", 1);
		// Connection properties that name an unknown source make execute throw, so successful()
		// cannot be consulted here.
		offline.getBaseVO().setConnectionProperties(new ArrayList<ConnectionProperties>(List.of(new ConnectionProperties("nosuch", Db.CONFIG))));
		Exception e = assertThrows(Exception.class, () -> new TransactionDispatcher(new InsertDescriptor().setInsertIntoTable(offline)).execute());
		assertTrue(e.getMessage().startsWith("JDBCConnect.getConnection Exception"), e.getMessage());
	}

	@Test
	void batchInsertAndBatchUpdate() throws Exception {
		List<BaseVO> rows = new ArrayList<BaseVO>();
		// These rows get ids 4 to 8 after the three seeded rows, with names p1 to p5 and ages 1 to
		// 5.
		for (int i = 1; i <= 5; i++) {
			rows.add(person("p" + i, i).getBaseVO());
		}
		List<FieldType> columns = List.of(new FieldDescriptor(PersonVO.NAME), new FieldDescriptor(PersonVO.AGE));
		// Only name and age are inserted. A batch size of 2 does not divide the five rows, yet all
		// five must land.
		BatchInsertDescriptor insert = new BatchInsertDescriptor().setInsertIntoTable(new PersonBO()).setInsertableValues(new ArrayList<FieldType>(columns)).setValues(rows).setBatchSize(2);
		TransactionDispatcher inserts = new TransactionDispatcher(insert);
		inserts.execute();
		assertTrue(inserts.successful(), inserts.getErrorMessage());
		assertEquals(List.of("p1|1", "p2|2", "p3|3", "p4|4", "p5|5"), Db.rows("pg", "select name, age from person where id > 3 order by id"));

		List<BaseVO> changes = new ArrayList<BaseVO>();
		for (int id = 1; id <= 3; id++) {
			PersonBO change = new PersonBO();
			change.getBaseVO().setPropertyListValue(2, PersonVO.ID, id);
			change.getBaseVO().setPropertyListValue(2, PersonVO.AGE, id * 100);
			// setFinder(ID) keys each row's update by its own id value, so ids 1 to 3 get ages
			// 100, 200 and 300.
			change.setFinder(PersonVO.ID);
			changes.add(change.getBaseVO());
		}
		BatchUpdateDescriptor update = new BatchUpdateDescriptor().setUpdateTable(new PersonBO()).setUpdatableValues(new ArrayList<FieldType>(List.of(new FieldDescriptor(PersonVO.AGE)))).setValues(changes).setBatchSize(2);
		TransactionDispatcher updates = new TransactionDispatcher(update);
		updates.execute();
		assertTrue(updates.successful(), updates.getErrorMessage());
		assertEquals(List.of("ann|100", "bob|200", "cid|300"), Db.rows("pg", "select name, age from person where id <= 3 order by id"));
	}

	@Test
	void insertSelectAndUpdateSelect() throws Exception {
		// from a BO
		PersonBO source = new PersonBO();
		source.setFinder(PersonVO.NAME, Exp.EQUALS, "ann");
		// Copies the name and age of every row matching name = ann, here one row ann 30, which
		// becomes id 4.
		InsertSelectDescriptor copy = new InsertSelectDescriptor(PersonVO.NAME, PersonVO.AGE).setInsertIntoTable(new PersonBO()).setSelectFromTable(source);
		// from dispatcher parameters
		PersonBO old = new PersonBO();
		old.setFinder(PersonVO.AGE, Exp.GREATER_THAN, 45);
		// The source rows here come from a search's parameters: age > 45 matches only cid, whose
		// copy becomes id 5.
		TransactionDescriptor copyOld = new InsertSelectDescriptor(PersonVO.NAME, PersonVO.AGE).setInsertIntoTable(new PersonBO())
				.setSelectFromDispatcherParameters(new SearchDispatcher(old).getSearchDispatcherParameters(), PersonVO.NAME, PersonVO.AGE);
		TransactionDispatcher inserts = new TransactionDispatcher(copy, copyOld);
		inserts.execute(PersonVO.NAME, PersonVO.AGE);
		assertTrue(inserts.successful(), inserts.getErrorMessage());
		// Ids 1, 4 and 5 read back as the original ann, her copy, and cid's copy.
		assertEquals(List.of("ann|30", "ann|30", "cid|50"), Db.rows("pg", "select name, age from person where id in (1, 4, 5) order by id"));

		OrderBO orders = new OrderBO();
		// The orders search has no finder, so the sum runs over all orders: 2 + 5 + 1 = 8, which
		// lands in ann's age.
		orders.getBaseVO().includeFields(new FieldDescriptor[] { new FieldDescriptor(OrderVO.QTY).sum() });
		PersonBO ann = new PersonBO();
		ann.setFinder(PersonVO.ID, Exp.EQUALS, 1);
		// ann's finder on id 1 limits this update to her row.
		UpdateSelectDescriptor total = new UpdateSelectDescriptor().setUpdateTable(ann);
		total.setSelectFromDispatcherParameters(new SearchDispatcher(orders).getSearchDispatcherParameters());
		total.setFieldDescriptors(new FieldDescriptor[] { PersonVO.AGE });
		// no parameters at all
		OrderBO biggest = new OrderBO();
		// The max over all order amounts is 20.0, and the update has no finder, so every person's
		// score becomes 20.
		biggest.getBaseVO().includeFields(new FieldDescriptor[] { new FieldDescriptor(OrderVO.AMOUNT).max() });
		UpdateSelectDescriptor everyone = new UpdateSelectDescriptor().setUpdateTable(new PersonBO()).setSelectFromTable(biggest);
		everyone.setFieldDescriptors(new FieldDescriptor[] { PersonVO.SCORE });
		TransactionDispatcher update = new TransactionDispatcher(total, everyone);
		update.execute();
		assertTrue(update.successful(), update.getErrorMessage());
		assertEquals(List.of("ann|8|20", "bob|40|20"), Db.rows("pg", "select name, age, score from person where id in (1, 2) order by id"));
	}

	@Test
	void selectInsideTheTransaction() throws Exception {
		PersonBO old = new PersonBO();
		old.setFinder(PersonVO.AGE, Exp.GREATER_THAN, 35);
		old.setOrder(PersonVO.ID);
		// The search reads name as a string and age as an integer. It runs after the insert in the
		// same transaction, so it already sees dan.
		SearchTransactionDescriptor select = new SearchTransactionDescriptor(new SearchDispatcher(old).getSearchDispatcherParameters(),
				new OutputContainer().addResultTypes(new TypeString(), new TypeInteger()));
		TransactionDispatcher dispatcher = new TransactionDispatcher(new InsertDescriptor().setInsertIntoTable(person("dan", 60)), select);
		dispatcher.execute(PersonVO.NAME, PersonVO.AGE);
		assertTrue(dispatcher.successful(), dispatcher.getErrorMessage());
		List<String> rows = new ArrayList<String>();
		for (OutputContainer row : select.getResults()) {
			rows.add(row.getColumnAsString(0) + "|" + row.getColumnAsInteger(1));
		}
		// The age > 35 search ordered by id gives bob and cid, then dan, who was inserted at id 4.
		assertEquals(List.of("bob|40", "cid|50", "dan|60"), rows);
	}

	@Test
	void rawSqlInTheTransaction() throws Exception {
		// Plain SQL runs as one more step of the transaction and sets cid's score to 0.
		StatementDescriptor statement = new StatementDescriptor().setStatement("update person set score = 0 where name = 'cid'");
		TransactionDispatcher plain = new TransactionDispatcher(new InsertDescriptor().setInsertIntoTable(person("dan", 20)), statement);
		plain.execute();
		assertTrue(plain.successful(), plain.getErrorMessage());
		// equal values are two parameters, and an array fills IN (?)
		TransactionDispatcher naked = new TransactionDispatcher(new DeleteDescriptor().setDeleteFromTable(new PersonBO()));
		// Each "?" takes its own value, so 40 is passed twice. The array fills IN (?) with ids 1
		// and 4, setting ann and dan to 40, while bob already was 40.
		naked.goNaked("update person set age = ? where age = ? or id in (?)").setQuestionMarks(40, 40, new IntegerArrayDescriptor(1, 4)).execute();
		assertTrue(naked.successful(), naked.getErrorMessage());
		// no parameters at all
		TransactionDispatcher none = new TransactionDispatcher(new InsertDescriptor().setInsertIntoTable(new PersonBO()));
		// SQL without placeholders needs no setQuestionMarks call. This sets bob's score to 9.
		none.goNaked("update person set score = 9 where id = 2").execute();
		assertTrue(none.successful(), none.getErrorMessage());
		TransactionDispatcher fromFile = new TransactionDispatcher(new DeleteDescriptor().setDeleteFromTable(new PersonBO()));
		// The statement stored under this key in queries.xml renames bob to bea, as the final
		// check shows.
		fromFile.goNative("queries.xml", "PROPERTY.statements.rename").setQuestionMarks("bea", "bob").execute();
		assertTrue(fromFile.successful(), fromFile.getErrorMessage());
		// Traced: ann 40 via id 1, bea 40 with score 9, cid with score 0 from the raw statement,
		// and dan 40 via id 4 with no score.
		assertEquals(List.of("ann|40|1.5", "bea|40|9", "cid|50|0", "dan|40|null"), Db.rows("pg", "select name, age, score from person order by id"));
	}

	@Test
	void truncateRunsAndUpdateStatisticsIsInformixSql() throws Exception {
		// Truncate actually runs here, unlike the printed runs below, and must leave orders empty.
		TransactionDispatcher truncate = new TransactionDispatcher(new TruncateDescriptor().setTruncateTable(new OrderBO()));
		truncate.execute();
		assertTrue(truncate.successful(), truncate.getErrorMessage());
		assertEquals(List.of(), Db.rows("pg", "select * from orders"));
		TransactionDispatcher statistics = new TransactionDispatcher(new UpdateStatisticsDescriptor(new PersonBO(), PersonVO.AGE));
		String printed = Out.capture(() -> statistics.toString(BaseConstants.PRINT).execute());
		// The statement printed for update statistics is Informix SQL, with the column in
		// parentheses after the table.
		assertEquals("update statistics for table person(age);\n", printed);
		// written as the facade's truncate writes it
		TransactionDispatcher printedTruncate = new TransactionDispatcher(new TruncateDescriptor().setTruncateTable(new OrderBO()));
		assertEquals("truncate table orders;\n", Out.capture(() -> printedTruncate.toString(BaseConstants.PRINT).execute()));
	}

	@Test
	void aCallersConnectionWithDirtyRead() throws Exception {
		Recorder recorder = new Recorder();
		try (Connection conn = Db.connect("pg")) {
			// With auto-commit off, whatever the dispatcher writes stays uncommitted until this
			// connection commits.
			conn.setAutoCommit(false);
			TransactionDispatcher dispatcher = new TransactionDispatcher(new InsertDescriptor().setInsertIntoTable(person("dan", 20)));
			// The recorded SQL shows dirty-read isolation set before the insert and committed read
			// restored after it.
			dispatcher.setUseConnection(recorder.wrap(conn)).setIsolationDirtyRead(true).execute();
			assertTrue(dispatcher.successful(), dispatcher.getErrorMessage());
			assertFalse(conn.isClosed());
			// Db.rows opens its own connection, so dan stays invisible until conn.commit() runs.
			assertEquals(List.of("ann", "bob", "cid"), Db.rows("pg", "select name from person order by id"));
			conn.commit();
		}
		assertEquals(List.of("ann", "bob", "cid", "dan"), Db.rows("pg", "select name from person order by id"));
		assertEquals(List.of("set isolation dirty read", "insert into person (name,age) values (?,?)", "set isolation committed read"), recorder.sql);
		// a failing write leaves the caller's own work for the caller to commit
		Db.person("mysql");
		try (Connection conn = Db.connect("mysql")) {
			conn.setAutoCommit(false);
			// The caller's own uncommitted row takes id 1 before the dispatcher runs.
			conn.createStatement().execute("insert into person (id, name) values (1, 'own')");
			PersonBO twin = new PersonBO("mysql");
			twin.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "twin");
			// Forcing id 1 makes the twin's insert collide with the caller's row, so the
			// dispatcher fails.
			twin.overridePrimaryKey(PersonVO.ID, 1);
			TransactionDispatcher failing = new TransactionDispatcher(new InsertDescriptor().setInsertIntoTable(twin));
			failing.setUseConnection(conn).execute();
			assertFalse(failing.successful());
			// Committing after the failure still keeps "own", so the failed run did not roll back
			// work the caller did earlier.
			conn.commit();
		}
		assertEquals(List.of("own"), Db.rows("mysql", "select name from person"));
	}
}
