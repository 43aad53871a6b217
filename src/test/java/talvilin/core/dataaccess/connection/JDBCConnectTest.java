package talvilin.core.dataaccess.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.Test;

import talvilin.core.constants.DatabaseType;

class JDBCConnectTest {

	@ParameterizedTest
	@CsvSource({ "pg, POSTGRES", "mysql, MYSQL", "sqlite, SQLITE" })
	void connectsFromTheXmlConfigAndSetsTheDialect(String dataSource, DatabaseType type) throws Exception {
		ConnectionProperties connectionProperties = new ConnectionProperties(dataSource, "config/database.xml");
		try (Connection conn = DatabaseConnection.getConnection(connectionProperties)) {
			assertEquals(type, DatabaseConnection.getDatabaseType());
			ResultSet rs = conn.createStatement().executeQuery("select 1 + 1");
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
		}
	}

	@Test
	void unknownDataSourceEndsInJdbcConnectsOwnMessage() {
		Exception e = assertThrows(Exception.class, () -> DatabaseConnection.getConnection(new ConnectionProperties("nosuch", "config/database.xml")));
		assertTrue(e.getMessage().startsWith("JDBCConnect.getConnection Exception"), e.getMessage());
	}
}
