/*
 * Exercises single-table insert, find, search, update, delete and truncate through the person and
 * item BOs against real pg, mysql and sqlite data sources. Each test sets up the tables it uses
 * through Db and reads rows back as pipe-joined text. Besides running statements, the tests check
 * the SQL the BOs build, whether it is returned by getSql or setReturnSql or printed through
 * setToString. They also check how booleans, dates, nulls, zeros, empty strings and apostrophes
 * are written.
 */
package talvilin.core.dataaccess.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import talvilin.core.constants.BaseConstants;
import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.FromDescriptor;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.base.enumeration.Operation;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dispatcher.SearchDispatcher;
import talvilin.core.testsupport.Db;
import talvilin.core.testsupport.ItemBO;
import talvilin.core.testsupport.ItemVO;
import talvilin.core.testsupport.Out;
import talvilin.core.testsupport.PersonBO;
import talvilin.core.testsupport.PersonVO;

class OneTableTest {

	@ParameterizedTest
	@ValueSource(strings = { "pg", "mysql", "sqlite" })
	void insertWritesTheRowAndReturnsItsGeneratedKey(String source) throws Exception {
		Db.person(source);
		Db.insertPerson(source, "ann", 30);
		PersonBO bo = Db.insertPerson(source, "bob", 40);
		// The second insert gets key 2 because ann took 1. The BO holds the generated key after
		// insert, and getInsertCount reports one row.
		assertEquals(2, bo.getBaseVO().getTypeInteger(PersonVO.ID).getValue());
		assertEquals(1, bo.getInsertCount());
		assertEquals(List.of("1|ann|30", "2|bob|40"), Db.rows(source, "select id, name, age from person order by id"));
	}

	@Test
	void findLoadsTheRowOfTheKeyAgainAndAgain() throws Exception {
		// Db.people fills person with ann, bob and cid. The assertions below show that id 2 is
		// bob, aged 40, and id 3 is cid.
		Db.people();
		PersonBO bo = new PersonBO();
		bo.getBaseVO().getTypeInteger(PersonVO.ID).setValue(3);
		bo.findBaseVO(null);
		assertEquals("cid", bo.getBaseVO().getTypeString(PersonVO.NAME).getValue());
		assertFalse(bo.getBaseVO().returnNull());
		// the same VO again, with another key
		bo.getBaseVO().getTypeInteger(PersonVO.ID).setValue(2);
		bo.findBaseVO(null);
		assertEquals("bob", bo.getBaseVO().getTypeString(PersonVO.NAME).getValue());
		assertEquals(40, bo.getBaseVO().getTypeInteger(PersonVO.AGE).getValue());
		// the columns of the row by ordinal are this row's, also in a search with the found BO
		assertEquals("bob", bo.getBaseVO().get(2));
		// The search reuses bo, whose ID is still 2, and takes the first non-null result.
		BaseVO row = ((BaseBO) new SearchDispatcher(bo).search().getFirstNonNullResult()).getBaseVO();
		assertEquals(row.getTypeString(PersonVO.NAME).getValue(), row.get(2));
		// no such row
		bo.getBaseVO().getTypeInteger(PersonVO.ID).setValue(99);
		bo.findBaseVO(null);
		// A key with no row sets returnNull instead of throwing.
		assertTrue(bo.getBaseVO().returnNull());
		// a result held as a field type, asked for by its ordinal
		bo.getBaseVO().setAttribute("1", new TypeString().setValue("x"));
		// get(1) returns the value held by the field type stored under "1", here x, not the field
		// type itself.
		assertEquals("x", bo.getBaseVO().get(1));
	}

	@Test
	void findWithSpecificFieldsReadsOnlyThoseAndLeavesTheVoUsable() throws Exception {
		Db.person("pg");
		Db.insertPerson("pg", "ann", 30);
		PersonBO bo = new PersonBO();
		bo.getBaseVO().getTypeInteger(PersonVO.ID).setValue(1);
		// Only NAME is selected, and the VO still holds key 1 for the update below.
		bo.findBaseVO(null, PersonVO.NAME);
		assertEquals("ann", bo.getBaseVO().getTypeString(PersonVO.NAME).getValue());
		// an unselected field can still be set
		bo.getBaseVO().setPropertyListValue(PersonBO.SET_BY_USER, PersonVO.AGE, 31);
		// With ID set as a user value, the update targets row 1. AGE 31 is the only other value,
		// so the name stays ann.
		bo.getBaseVO().setPropertyListValue(PersonBO.SET_BY_USER, PersonVO.ID, 1);
		bo.update(null);
		assertEquals(List.of("1|ann|31"), Db.rows("pg", "select id, name, age from person"));
	}

	@Test
	void updateByKeyAndByFinder() throws Exception {
		// Recreates item from ItemVO.DDL and inserts lamp and desk, which get ids 1 and 2.
		Db.exec("pg", "drop table if exists item", ItemVO.DDL, "insert into item (name, qty) values ('lamp', 1), ('desk', 2)");
		// by key: the key is the last property
		ItemBO item = new ItemBO();
		item.getBaseVO().setPropertyListValue(2, ItemVO.ID, 2);
		item.getBaseVO().setPropertyListValue(2, ItemVO.QTY, 5);
		item.getBaseVO().setPropertyListValue(2, ItemVO.NAME, "chair");
		item.update(null);
		// Only desk's row, id 2, changes: it becomes chair with qty 5.
		assertEquals(1, item.getUpdateCount());
		// by finder
		Db.person("pg");
		Db.insertPerson("pg", "ann", 30);
		Db.insertPerson("pg", "bob", 40);
		PersonBO person = new PersonBO();
		// the finder's value is bound, not the one the VO holds
		person.setFinder(new FieldDescriptor(PersonVO.AGE), Exp.EQUALS, 40);
		// The finder picks bob's row by age 40, and 41 is the value written.
		person.getBaseVO().setPropertyListValue(2, PersonVO.AGE, 41);
		person.update(null);
		assertEquals(1, person.getUpdateCount());
		assertEquals(List.of("1|lamp|1", "2|chair|5"), Db.rows("pg", "select id, name, qty from item order by id"));
		assertEquals(List.of("ann|30", "bob|41"), Db.rows("pg", "select name, age from person order by id"));
	}

	@Test
	void deleteByFinderAndByValues() throws Exception {
		Db.people();
		PersonBO byFinder = new PersonBO();
		byFinder.setFinder(PersonVO.NAME, Exp.EQUALS, "bob");
		byFinder.delete(null);
		PersonBO byValues = new PersonBO();
		byValues.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "cid");
		byValues.getBaseVO().setPropertyListValue(2, PersonVO.AGE, 50);
		// With no finder, the values set on the VO form the condition, so only cid, aged 50, is
		// deleted and ann is left.
		byValues.delete(null);
		assertEquals(List.of("ann"), Db.rows("pg", "select name from person"));
		// a boolean binds as the column's Y/N text where the database has no boolean
		Db.person("sqlite");
		Db.exec("sqlite", "insert into person (name, active) values ('ann', 'Y'), ('bob', 'N')");
		// another field stored as 1/0 does not change this one's Y/N
		new TypeBoolean(true, "flag", "1", "0");
		PersonBO inactive = new PersonBO("sqlite");
		inactive.getBaseVO().setPropertyListValue(2, PersonVO.ACTIVE, false);
		// false binds as N, so bob's row is deleted and ann, stored with Y, stays.
		inactive.delete(null);
		assertEquals(List.of("ann"), Db.rows("sqlite", "select name from person"));
	}

	@Test
	void truncateEmptiesTheTable() throws Exception {
		for (String source : new String[] { "pg", "sqlite" }) {
			Db.person(source);
			Db.insertPerson(source, "ann", 30);
			PersonBO bo = new PersonBO(source);
			// a value on the VO does not narrow a truncate
			bo.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "nobody");
			// as before the first connection of a program
			DatabaseConnection.setDatabaseType(null);
			bo.truncate(null);
			// The source is the assertion message, so a failure names the database.
			assertEquals(List.of(), Db.rows(source, "select * from person"), source);
		}
	}

	@Test
	void explicitNullZeroAndEmptyAreWritten() throws Exception {
		Db.person("pg");
		PersonBO bo = new PersonBO();
		bo.setAsEmpty(PersonVO.NAME);
		bo.setAsZero(PersonVO.AGE);
		// Row 1 gets an empty name and age 0 explicitly, as the expected row "1||0|null" shows.
		bo.insert(null);
		// a nullable int set to 0 is kept as null; set again to 9 it is 9
		PersonBO again = new PersonBO();
		again.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "bob");
		again.getBaseVO().setPropertyListValue(2, PersonVO.AGE, 0);
		again.getBaseVO().setPropertyListValue(2, PersonVO.AGE, 9);
		again.insert(null);
		PersonBO toNull = new PersonBO();
		toNull.getBaseVO().setPropertyListValue(2, PersonVO.ID, 2);
		toNull.getBaseVO().setPropertyListValue(2, PersonVO.SCORE, 1.5d);
		toNull.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "", BaseConstants.SET_AS.EMPTY);
		toNull.setAsNull(PersonVO.AGE);
		// Updates row 2: score becomes 1.5, the name becomes empty through SET_AS.EMPTY and the
		// age becomes null through setAsNull, which gives "2||null|1.5".
		toNull.update(null);
		assertEquals(List.of("1||0|null", "2||null|1.5"), Db.rows("pg", "select id, name, age, score from person order by id"));
	}

	@Test
	void sqlIsReturnedOrPrintedWithoutRunning() throws Exception {
		Db.person("pg");
		Db.insertPerson("pg", "ann", 30);
		PersonBO bo = new PersonBO();
		bo.getBaseVO().setPropertyListValue(2, PersonVO.ID, 1);
		bo.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "bob");
		// Values are inlined in the returned SQL, the string quoted and the integer bare, and each
		// statement ends with a semicolon.
		assertEquals("insert into person (id,name) values (1,'bob');", bo.getSql(Operation.INSERT, null, bo.getBaseVO(), null));
		// ID becomes the where condition, and the other user value, name, is the one set.
		assertEquals("update person set name='bob' where id=1;", bo.getSql(Operation.UPDATE, null, bo.getBaseVO(), null));
		// the fields set on the VO are read beside the one asked for
		assertEquals("select name,id from person where id=1;", bo.getSql(Operation.FIND, null, bo.getBaseVO(), new FieldDescriptor[] { PersonVO.NAME }));
		assertEquals("truncate table person;", bo.getSql(Operation.TRUNCATE, null, bo.getBaseVO(), null));
		// another VO passed in: the BO's own SQL, and nothing is deleted
		assertEquals("delete from person where id=1 and name='bob';", bo.getSql(Operation.DELETE, null, new PersonVO("pg"), null));
		// printing only: nothing is written and the key stays
		String printed = Out.capture(() -> {
			bo.getBaseVO().setToString(BaseConstants.PRINT);
			bo.insert(null);
			bo.getBaseVO().setShowQuestionMarks(true);
			bo.delete(null);
		});
		// setShowQuestionMarks swaps the inlined values for placeholders, so only the delete shows
		// "?".
		assertEquals("insert into person (id,name) values (1,'bob');\ndelete from person where id=? and name=?;\n", printed);
		assertEquals(1, bo.getBaseVO().getTypeInteger(PersonVO.ID).getValue());
		assertEquals(List.of("1|ann"), Db.rows("pg", "select id, name from person"));
		// run and print
		PersonBO both = new PersonBO();
		both.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "cid");
		both.getBaseVO().setToString(BaseConstants.RUNANDPRINT);
		// RUNANDPRINT both prints the insert and runs it, so the generated key 2 lands in the VO.
		assertEquals("insert into person (name) values ('cid');\n", Out.capture(() -> both.insert(null)));
		assertEquals(2, both.getBaseVO().getTypeInteger(PersonVO.ID).getValue());
	}

	@Test
	void oracleAndSqlServerWriteTheirOwnDateLiterals() throws Exception {
		Db.person("pg");
		for (DatabaseType type : new DatabaseType[] { DatabaseType.ORACLE, DatabaseType.SQL_SERVER }) {
			PersonBO bo = Db.dialect(new PersonBO(), type);
			bo.getBaseVO().setPropertyListValue(2, PersonVO.BORN, Db.date("2024-01-05"));
			bo.getBaseVO().setReturnSql(true);
			bo.insert(null);
			// The date 2024-01-05 is written as midnight. Oracle wraps it in to_date, and SQL
			// Server gets the form with a T.
			assertEquals(type == DatabaseType.ORACLE ? "insert into person (born) values (to_date('2024-01-05 00:00:00', 'YYYY-MM-DD HH24:MI:SS'));"
					: "insert into person (born) values ('2024-01-05T00:00:00');", bo.getBaseVO().getSqlString());
		}
	}

	@Test
	void insertOrUpdateBuildsAnInformixMerge() throws Exception {
		Db.person("pg");
		PersonBO bo = new PersonBO();
		bo.setFinder(PersonVO.NAME, Exp.EQUALS, "ann");
		bo.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "ann");
		bo.getBaseVO().setPropertyListValue(2, PersonVO.AGE, 31);
		bo.getBaseVO().setReturnSql(true);
		bo.insertOrUpdate(null);
		// Only the SQL is checked here. The finder's column, name, becomes the on condition; both
		// set columns are inserted when not matched, and only age is updated when matched.
		assertEquals("merge into person as p using (select 'ann' as name,31 as age from sysmaster:'informix'.sysdual) as src on p.name = src.name"
				+ " when not matched then insert (p.name,p.age) values (src.name,src.age) when matched then update set p.age=src.age;", bo.getBaseVO().getSqlString());
	}

	@Test
	void aChosenKeyIsWrittenAndAKeyIsChanged() throws Exception {
		Db.person("mysql");
		PersonBO bo = new PersonBO("mysql");
		// overridePrimaryKey writes 42 into the insert rather than letting the database choose the
		// key.
		bo.overridePrimaryKey(PersonVO.ID, 42);
		bo.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "ann");
		bo.insert(null);
		// MySQL's last_insert_id() is 0 for a key the caller chose; the VO keeps 42
		assertEquals(42, bo.getBaseVO().getTypeInteger(PersonVO.ID).getValue());
		PersonBO change = new PersonBO("mysql");
		change.getBaseVO().setPropertyListValue(2, PersonVO.ID, 42);
		// The set ID 42 finds the row, and setOverridePrimaryKey gives it the new key 43.
		change.getBaseVO().setOverridePrimaryKey(PersonVO.ID, 43);
		change.update(null);
		assertEquals(List.of("43|ann"), Db.rows("mysql", "select id, name from person"));
	}

	@Test
	void insertAndUpdateFromAnotherBosSelect() throws Exception {
		Db.person("pg");
		Db.insertPerson("pg", "O'Neil", 30);
		PersonBO source = new PersonBO();
		// the inlined value doubles its apostrophe
		source.setFinder(PersonVO.NAME, Exp.EQUALS, "O'Neil");
		source.getBaseVO().includeFields(new FieldDescriptor[] { PersonVO.NAME, PersonVO.AGE });
		// includeFields limits the select list to name and age, and the finder's value is written
		// into the text.
		assertEquals("select name,age from person where name = 'O''Neil';", new SearchDispatcher(source).getSql());
		PersonBO copy = new PersonBO();
		copy.getBaseVO().setFrom(new FromDescriptor(source));
		// The insert takes its values from source's select, so a second row, O'Neil aged 30, gets
		// id 2.
		copy.insert(null, PersonVO.NAME, PersonVO.AGE);
		PersonBO oldest = new PersonBO();
		// max() on AGE selects the largest age, which is 30.
		oldest.getBaseVO().includeFields(new FieldDescriptor[] { PersonVO.AGE.max() });
		PersonBO update = new PersonBO();
		update.setFinder(PersonVO.ID, Exp.EQUALS, 2);
		update.getBaseVO().setFrom(new FromDescriptor(oldest));
		// Row 2's score is set from that select's result, giving "2|O'Neil|30|30", while row 1
		// keeps a null score.
		update.update(null, PersonVO.SCORE);
		assertEquals(List.of("1|O'Neil|30|null", "2|O'Neil|30|30"), Db.rows("pg", "select id, name, age, score from person order by id"));
	}

	@Test
	void insertWithNothingToInsertSaysSo() throws Exception {
		// An insert with no values set throws, and the exception's message names the cause.
		Exception e = assertThrows(Exception.class, () -> new PersonBO().insert(null));
		assertTrue(e.getMessage().contains("No fields specified for insert"), e.getMessage());
	}
}
