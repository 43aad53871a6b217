/*
 * Checks where the data-access layer gets its connections: from a DataSource bound in JNDI, from a
 * connection the caller sets on a value object, and from named sources in an XML config file. It
 * also checks that a cached config is read again only after a reset. DatabaseConnection keeps
 * process-wide state, namely the JNDI or JDBC switch and the current database type. The JNDI test
 * therefore switches back to JDBC in a finally block so that later tests are not affected.
 */
package talvilin.core.dataaccess.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.postgresql.ds.PGSimpleDataSource;

import talvilin.core.constants.BaseConstants;
import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.descriptor.SystemDescriptor;
import talvilin.core.dataaccess.base.descriptor.test.TestingContainer;
import talvilin.core.testsupport.Db;
import talvilin.core.testsupport.PersonBO;
import talvilin.core.testsupport.PersonVO;
import talvilin.core.util.ConnectionUtil;

class ConnectionsTest {

	@Test
	void jndiConnectionComesFromTheContainersDataSource() throws Exception {
		PGSimpleDataSource dataSource = new PGSimpleDataSource();
		dataSource.setUrl("jdbc:postgresql://localhost:5432/test");
		dataSource.setUser("postgres");
		Hashtable<String, String> environment = new Hashtable<String, String>();
		// The initial context factory is chosen by class name, and the pg_jndi entry in Db.CONFIG
		// must refer to jdbc/talvilin for the lookup to find this data source.
		environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
		new InitialContext(environment).bind("jdbc/talvilin", dataSource);
		// From here on, every lookup goes through JNDI until setUseJdbc is called in the finally
		// block.
		DatabaseConnection.setUseJndi();
		try (Connection conn = DatabaseConnection.getConnection(new ConnectionProperties("pg_jndi", Db.CONFIG))) {
			ResultSet rs = conn.createStatement().executeQuery("select current_database()");
			rs.next();
			assertEquals("test", rs.getString(1));
			// The database type is taken from the connection that was obtained, here PostgreSQL.
			assertEquals(DatabaseType.POSTGRES, DatabaseConnection.getDatabaseType());
		} finally {
			DatabaseConnection.setUseJdbc();
		}
	}

	@Test
	void aCallersConnectionIsUsedAndLeftToTheCaller() throws Exception {
		Db.person("pg");
		try (Connection conn = Db.connect("pg")) {
			conn.setAutoCommit(false);
			// the dialect of another database is still set
			DatabaseConnection.setDatabaseType(DatabaseType.SQLITE);
			PersonBO bo = new PersonBO();
			// With a connection set on the VO, insert uses it instead of opening one and leaves it
			// open, as the isClosed check shows.
			bo.getBaseVO().setConnection(conn);
			bo.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "ann");
			bo.insert(null);
			// The generated id is still read back under the mismatched SQLite setting.
			assertEquals(1, bo.getBaseVO().getTypeInteger(PersonVO.ID).getValue());
			assertFalse(conn.isClosed());
			ResultSet rs = conn.createStatement().executeQuery("select name from person");
			rs.next();
			assertEquals("ann", rs.getString(1));
			// the facade did not commit
			conn.rollback();
		}
		// After the rollback the table is empty, so the insert ran inside the caller's open
		// transaction.
		assertEquals(List.of(), Db.rows("pg", "select name from person"));
	}

	@Test
	void connectionPropertiesAreChosenBySource() throws Exception {
		PersonBO bo = new PersonBO("mysql");
		// assertSame shows that the source name maps to a shared ConnectionProperties constant on
		// PersonBO, not to a new object.
		assertSame(PersonBO.MYSQL, bo.getBaseVO().getConnectionProperties());
		// The source lookup ignores case: "SQLite" still yields the SQLITE constant.
		assertSame(PersonBO.SQLITE, ConnectionUtil.getConnectionProperties("SQLite", bo));
		try (Connection conn = ConnectionUtil.getConnection("mysql", bo)) {
			assertEquals(DatabaseType.MYSQL, DatabaseConnection.getDatabaseType());
			assertEquals("MySQL", conn.getMetaData().getDatabaseProductName());
		}
	}

	@Test
	void aSystemFilesToStringOverridesRunAndPrint() {
		// PROPERTY.logging.toString of the system's file overrides the run and print bits
		SystemDescriptor system = new SystemDescriptor("test", "src/test/resources", "queries.xml");
		// RUN goes in and PRINT comes out because the queries.xml under src/test/resources sets
		// the override.
		assertEquals(BaseConstants.PRINT, TestingContainer.getToStringOverride(BaseConstants.RUN, system));
	}

	@Test
	void resetRereadsAChangedConfigFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("db.xml");
		// The config holds a single source x that has only a jdbc_url.
		Files.writeString(file, "<PROPERTY><data_sources><x><jdbc_url>jdbc:one</jdbc_url></x></data_sources></PROPERTY>");
		ConnectionProperties connectionProperties = new ConnectionProperties("x", file.toString());
		assertEquals("jdbc:one", connectionProperties.getJdbcUrl());
		Files.writeString(file, "<PROPERTY><data_sources><x><jdbc_url>jdbc:two</jdbc_url></x></data_sources></PROPERTY>");
		// The edit is not seen yet because the properties were cached at the first read.
		assertEquals("jdbc:one", connectionProperties.getJdbcUrl());
		// reset is a static call, and afterwards the same instance sees the new url, so the cache
		// lives outside the instance.
		ConnectionProperties.reset();
		assertEquals("jdbc:two", connectionProperties.getJdbcUrl());
	}
}
