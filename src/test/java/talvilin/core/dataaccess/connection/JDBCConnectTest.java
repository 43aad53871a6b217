/*
 * Opens the pg source named in config/database.xml, checks that getting the connection sets the
 * global database type to PostgreSQL, and runs select 1 + 1 to prove the connection works.
 */
package talvilin.core.dataaccess.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import talvilin.core.constants.DatabaseType;

class JDBCConnectTest {

	@Test
	void connectsFromTheXmlConfigAndSetsTheDialect() throws Exception {
		ConnectionProperties connectionProperties = new ConnectionProperties("pg", "config/database.xml");
		try (Connection conn = DatabaseConnection.getConnection(connectionProperties)) {
			assertEquals(DatabaseType.POSTGRES, DatabaseConnection.getDatabaseType());
			ResultSet rs = conn.createStatement().executeQuery("select 1 + 1");
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
		}
	}
}
