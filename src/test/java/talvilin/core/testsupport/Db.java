package talvilin.core.testsupport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.connection.ConnectionProperties;
import talvilin.core.dataaccess.connection.DatabaseConnection;

/**
 * The shipped config's data sources, and plain JDBC for setting up and checking tables.
 */
public class Db {
	public static final String CONFIG = "config/database.xml";

	public static ConnectionProperties of(String source) {
		return "mysql".equals(source) ? PersonBO.MYSQL : "sqlite".equals(source) ? PersonBO.SQLITE : PersonBO.PG;
	}

	public static Connection connect(String source) throws Exception {
		return DatabaseConnection.getConnection(of(source));
	}

	public static void exec(String source, String... statements) throws Exception {
		try (Connection conn = connect(source); Statement st = conn.createStatement()) {
			for (String sql : statements) {
				st.execute(sql);
			}
		}
	}

	/** The rows of a query, each row's columns joined with "|". */
	public static List<String> rows(String source, String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection conn = connect(source); ResultSet rs = conn.createStatement().executeQuery(sql)) {
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= columns; i++) {
					row.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/** Drops and creates table person on the source. */
	public static void person(String source) throws Exception {
		String id = "mysql".equals(source) ? "int auto_increment primary key" : "sqlite".equals(source) ? "integer primary key autoincrement" : "serial primary key";
		exec(source, "drop table if exists person", "create table person (id " + id + ", name varchar(50), age int, score double precision, born "
				+ ("sqlite".equals(source) ? "datetime" : "date") + ", active " + ("pg".equals(source) ? "boolean" : "char(1)") + ")");
	}

	/** A new person row through the BO, as a caller inserts it. */
	public static PersonBO insertPerson(String source, String name, int age) throws Exception {
		PersonBO bo = new PersonBO(source);
		bo.getBaseVO().setPropertyListValue(PersonBO.SET_BY_USER, PersonVO.NAME, name);
		bo.getBaseVO().setPropertyListValue(PersonBO.SET_BY_USER, PersonVO.AGE, age);
		bo.insert(null);
		return bo;
	}

	/**
	 * PostgreSQL tables person (ann 30, bob 40, cid 50) and orders: ann has orders 1 (qty 2) and
	 * 2 (qty 5), bob has order 3 (qty 1), cid has none.
	 */
	public static void people() throws Exception {
		person("pg");
		exec("pg", "insert into person (name, age, score) values ('ann', 30, 1.5), ('bob', 40, 2.5), ('cid', 50, 3.5)",
				"drop table if exists orders",
				"create table orders (order_id serial primary key, person_id int, qty int, amount double precision, made date)",
				"insert into orders (person_id, qty, amount, made) values (1, 2, 10.5, '2024-01-05'), (1, 5, 20.0, '2024-03-01'), (2, 1, 7.25, '2024-02-10')");
	}

	/** The BO with connection properties that name another dialect, for SQL that is only built. */
	public static <B extends BaseBO> B dialect(B bo, DatabaseType type) {
		ConnectionProperties properties = new ConnectionProperties("pg", CONFIG);
		properties.setDatabaseType(type);
		bo.getBaseVO().setConnectionProperties(new ArrayList<ConnectionProperties>(List.of(properties)));
		return bo;
	}

	public static java.util.Date date(String yyyyMMdd) throws Exception {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
	}
}
