/*
 * Exercises StoredProcedureDispatcher against MariaDB (the "mysql" source) and PostgreSQL ("pg"):
 * calling procedures and reading their rows, mapping rows into plain objects, binding input
 * parameters, printing statements with their values, running naked and native SQL, and leaving a
 * caller's connection open. procedures() rebuilds both person tables and recreates the procedures
 * and functions before each test, so every test starts from ann 30, bob 40 and cid 50. rows()
 * flattens OutputContainer results into "col|col" strings so the expected rows can be written as
 * literals, and withRowTypes() supplies the name and age column types that calls on MariaDB need.
 */
package talvilin.core.dispatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import talvilin.core.constants.BaseConstants;
import talvilin.core.dataaccess.base.helper.StoredProcedureHelper;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dispatcher.worker.OutputContainer;
import talvilin.core.testsupport.Db;
import talvilin.core.testsupport.Out;
import talvilin.core.testsupport.PersonBO;
import talvilin.core.testsupport.PersonFacts;
import talvilin.core.testsupport.PersonLine;
import talvilin.core.testsupport.Recorder;

class StoredProcedureTest {

	@BeforeEach
	void procedures() throws Exception {
		// Rebuilding the MariaDB table first means the three inserts get ids 1 to 3. people_older
		// keeps ages strictly greater than its argument, ordered by age, so 35 gives bob 40 then
		// cid 50.
		Db.person("mysql");
		Db.exec("mysql", "insert into person (name, age) values ('ann', 30), ('bob', 40), ('cid', 50)",
				"drop procedure if exists people_older", "create procedure people_older(in min_age int) select name, age from person where age > min_age order by age",
				"drop procedure if exists rename_person", "create procedure rename_person(in old_name varchar(50), in new_name varchar(50)) update person set name = new_name where name = old_name",
				"drop procedure if exists clear_scores", "create procedure clear_scores() update person set score = 0");
		// The PostgreSQL table is rebuilt before the functions are created because their SQL
		// bodies select from person.
		Db.people();
		// person_facts(1) traces to ann: score 1.5, note 'about ann', and 30 < 35 gives true.
		Db.exec("pg", "create or replace function people_older(min_age int) returns table(name varchar, age int) as $$ select name, age from person where age > min_age order by age $$ language sql",
				"create or replace function person_facts(wanted int) returns table(score double precision, note text, young boolean) as $$ select score, 'about ' || name, age < 35 from person where id = wanted $$ language sql");
	}

	/**
	 * Every result must be an OutputContainer or the cast throws. An empty result list gives an
	 * empty list.
	 */
	static List<String> rows(List<?> results) {
		List<String> rows = new ArrayList<String>();
		for (Object row : results) {
			OutputContainer container = (OutputContainer) row;
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < container.getColumns().size(); i++) {
				// The separator goes before every column but the first, so bob and 40 become
				// "bob|40".
				line.append(i > 0 ? "|" : "").append(container.getColumn(i));
			}
			rows.add(line.toString());
		}
		return rows;
	}

	/** MariaDB lists a procedure's parameters but not the columns of the rows it selects. */
	static StoredProcedureDispatcher withRowTypes(StoredProcedureDispatcher dispatcher) {
		// The types are given in select order (name, then age) and must be set before the call
		// runs.
		dispatcher.getDispatcherParameters().getStoredProcedureDescriptor().setOutputContainer(new OutputContainer().addResultTypes(new TypeString(), new TypeInteger()));
		return dispatcher;
	}

	@Test
	void callAProcedureAndReadItsRows() throws Exception {
		StoredProcedureDispatcher dispatcher = withRowTypes(new StoredProcedureDispatcher(PersonBO.MYSQL, "people_older", 35));
		dispatcher.callQuery();
		assertEquals(List.of("bob|40", "cid|50"), rows(dispatcher.getResults()));
	}

	@Test
	void theLazyConstructorKeepsTheCallersRowTypes() throws Exception {
		// This constructor takes no connection properties, so they are set afterwards, and the row
		// types set after construction must survive callQuery.
		StoredProcedureDispatcher dispatcher = new StoredProcedureDispatcher("people_older", 35);
		dispatcher.setConnectionProperties(PersonBO.MYSQL);
		withRowTypes(dispatcher).callQuery();
		assertEquals(List.of("bob|40", "cid|50"), rows(dispatcher.getResults()));
	}

	@Test
	void rowTypesFromTheMetadataWithoutArguments() throws Exception {
		try (Connection conn = Db.connect("pg")) {
			// On PostgreSQL the metadata alone yields the two result types, name and age, with
			// null passed as the third argument.
			assertEquals(2, StoredProcedureHelper.getProcedureInfo("people_older", conn, null).getOutputContainer().getResultTypes().size());
			StoredProcedureDispatcher dispatcher = new StoredProcedureDispatcher("people_older");
			// goNaked replaces the generated call with the given SQL, and setQuestionMarks binds
			// 35 to its single "?".
			dispatcher.setUseConnection(conn).goNaked("select * from people_older(?)").setQuestionMarks(35).executeQuery();
			assertEquals(List.of("bob|40", "cid|50"), rows(dispatcher.getResults()));
		}
	}

	@Test
	void rowsIntoPlainObjects() throws Exception {
		StoredProcedureDispatcher dispatcher = withRowTypes(new StoredProcedureDispatcher(PersonBO.MYSQL, "people_older", 35));
		// With a result container set, getResults holds PersonLine objects whose toString gives
		// "bob 40", not OutputContainers.
		dispatcher.setResultContainer(new PersonLine());
		dispatcher.callQuery();
		assertEquals("[bob 40, cid 50]", dispatcher.getResults().toString());
		// double precision, text and boolean columns
		StoredProcedureDispatcher facts = new StoredProcedureDispatcher(PersonBO.PG, "person_facts");
		// goNative reads the SQL stored under this key in queries.xml. Argument 1 selects ann's
		// row, mapped through PersonFacts.
		facts.goNative("queries.xml", "PROPERTY.queries.person_facts").setQuestionMarks(1).setResultContainer(new PersonFacts());
		assertEquals("[1.5 about ann true]", facts.executeQuery().getResults().toString());
	}

	@Test
	void inputParameters() throws Exception {
		StoredProcedureDispatcher dispatcher = withRowTypes(new StoredProcedureDispatcher(PersonBO.MYSQL, "people_older"));
		// Position 1 is the first argument, and 45 leaves only cid.
		dispatcher.setInputParameter(1, 45).callQuery();
		assertEquals(List.of("cid|50"), rows(dispatcher.getResults()));
		// A Double argument is rejected with this exact message, so the assertion breaks if the
		// message text changes.
		Exception refused = assertThrows(Exception.class, () -> dispatcher.setInputParameter(4, 1.5));
		assertEquals("Type not handled in BaseStoredProcedureDispatcher addInputParameter", refused.getMessage());
		// a null argument is bound as NULL
		Recorder recorder = new Recorder();
		// The Recorder wraps the connection to log each statement and its bound values. The null
		// argument must appear as a null value for the second placeholder.
		try (Connection conn = Db.connect("mysql")) {
			new StoredProcedureDispatcher(PersonBO.MYSQL, "rename_person", "bob", null).setUseConnection(recorder.wrap(conn)).execute();
		}
		assertEquals(List.of("execute procedure rename_person(?,?)"), recorder.sql);
		assertEquals(Arrays.asList("bob", null), recorder.values);
	}

	@Test
	void informixStatementsArePrintedWithTheirValues() throws Exception {
		String printed = Out.capture(() -> {
			// With PRINT the statement is printed with its values inlined, strings in single
			// quotes. execute and executeQuery both print "execute procedure", while
			// executeFunction prints "execute function".
			new StoredProcedureDispatcher(PersonBO.MYSQL, "rename_person", "bob", "bea").toString(BaseConstants.PRINT).execute();
			withRowTypes(new StoredProcedureDispatcher(PersonBO.MYSQL, "people_older", 35)).toString(BaseConstants.PRINT).executeQuery();
			withRowTypes(new StoredProcedureDispatcher(PersonBO.MYSQL, "people_older", 35)).toString(BaseConstants.PRINT).executeFunction();
		});
		assertEquals("execute procedure rename_person('bob','bea');\nexecute procedure people_older(35);\nexecute function people_older(35);\n", printed);
		// parameters set by position out of order, and a null for a decimal
		Db.exec("mysql", "drop procedure if exists set_score", "create procedure set_score(in new_score decimal(5,2), in who varchar(50)) update person set score = new_score where name = who");
		assertEquals("execute procedure rename_person('bob','bea');\nexecute procedure set_score(null,'bob');\n", Out.capture(() -> {
			// Position 2 is set before position 1, yet the printed arguments follow position
			// order.
			new StoredProcedureDispatcher(PersonBO.MYSQL, "rename_person").setInputParameter(2, "bea").setInputParameter(1, "bob").toString(BaseConstants.PRINT).execute();
			// A null argument for the decimal parameter prints as an unquoted null.
			new StoredProcedureDispatcher(PersonBO.MYSQL, "set_score", null, "bob").toString(BaseConstants.PRINT).execute();
		}));
	}

	@Test
	void nativeStatements() throws Exception {
		// a set-returning function on PostgreSQL, its row types read from its metadata when the
		// dispatcher is given no arguments
		StoredProcedureDispatcher older = new StoredProcedureDispatcher(PersonBO.PG, "people_older");
		older.goNaked("select * from people_older(?)").setQuestionMarks(35).executeQuery();
		assertEquals(List.of("bob|40", "cid|50"), rows(older.getResults()));
		// double precision, text and boolean columns
		StoredProcedureDispatcher facts = new StoredProcedureDispatcher(PersonBO.PG, "person_facts");
		facts.goNative("queries.xml", "PROPERTY.queries.person_facts").setQuestionMarks(1).executeQuery();
		assertEquals(List.of("1.5|about ann|true"), rows(facts.getResults()));
		// on MariaDB, with and without question marks
		new StoredProcedureDispatcher(PersonBO.MYSQL, "rename_person").goNaked("call rename_person(?, ?)").setQuestionMarks("bob", "bea").execute();
		new StoredProcedureDispatcher(PersonBO.MYSQL, "clear_scores").goNaked("call clear_scores()").execute();
		assertEquals(List.of("ann|0.0", "bea|0.0", "cid|0.0"), Db.rows("mysql", "select name, score from person order by id"));
	}

	@Test
	void aCallersConnectionStaysOpen() throws Exception {
		try (Connection conn = Db.connect("mysql")) {
			StoredProcedureDispatcher dispatcher = withRowTypes(new StoredProcedureDispatcher(PersonBO.MYSQL, "people_older", 45));
			// The dispatcher is given the caller's connection, and after the call that connection
			// must still be open.
			dispatcher.setUseConnection(conn).callQuery();
			assertEquals(List.of("cid|50"), rows(dispatcher.getResults()));
			assertFalse(conn.isClosed());
		}
	}
}
