/*
 * Hands out JDBC connections for value and business objects, choosing a driver-manager or a JNDI
 * lookup through a process-wide static flag that starts as JDBC and is switched with setUseJdbc or
 * setUseJndi. Each call also records a database type in a static field, so getDatabaseType
 * reflects whichever connection was obtained most recently by any caller.
 */
package talvilin.core.dataaccess.connection;

import java.sql.Connection;
import java.sql.Statement;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.BaseVO;

public class DatabaseConnection {
//	Chooses between a JNDI and a JDBC connection.
	private static boolean inContainer = false;
	private static DatabaseType databaseType = null;

	private DatabaseConnection(){
	}

	public static Connection getConnection(BaseVO baseVO) throws Exception {
		Connection conn = null;
		// A VO that carries its own connection reuses it; if it has none, or its connection is
		// null, the loop below asks the connection properties for a new one until a non-null
		// connection comes back.
		if(baseVO.useConnection()){
			conn = baseVO.getConnection();
		}
		
		while (conn == null) {
			conn = DatabaseConnection.getConnection(baseVO.getConnectionProperties());
		}
		
		// Runs even on a reused connection, and applies the possibly overridden schema held in the
		// properties rather than the file value that JDBCConnect may already have applied.
		if(baseVO.getConnectionProperties().hasCurrentSchema()){
			try (Statement statement = conn.createStatement()) {
				statement.execute(new StringBuilder("alter session set current_schema=").append(baseVO.getConnectionProperties().getCurrentSchema()).toString());
			} catch (Exception e) {
				// a connection opened here is closed; the VO's own stays open
				if(!baseVO.useConnection()){
					conn.close();
				}
				throw e;
			}
		}
		
		// Replaces the type just recorded by the properties-based overload with the VO's own type.
		DatabaseConnection.databaseType = baseVO!=null?baseVO.getDatabaseType():DatabaseType.INFORMIX;	
		return conn;
	}

	public static Connection getConnection(BaseBO baseBO) throws Exception {
		return DatabaseConnection.getConnection(baseBO.getBaseVO());
	}
	
	public static Connection getConnection(ConnectionProperties connectionProperties) throws Exception {
		Connection conn = null;
		if (DatabaseConnection.inContainer) {
			conn = JNDIConnect.getConnection(connectionProperties);
		} else {
			conn = JDBCConnect.getConnection(connectionProperties);
		}
		// The type comes from the properties, fixed when they were constructed unless
		// setDatabaseType was called on them.
		DatabaseConnection.setDatabaseType(connectionProperties.getDatabaseType());
		return conn;
	}

	public static boolean useJdbc() {
		if (inContainer) {
			return false;
		} else {
			return true;
		}
	}

	public static void setUseJdbc() {
		inContainer = false;
	}

	public static boolean useJndi() {
		return inContainer;
	}

	public static void setUseJndi() {
		inContainer = true;
	}

	public static DatabaseType getDatabaseType() {
		return DatabaseConnection.databaseType;
	}

	public static void setDatabaseType(DatabaseType databaseType) {
		DatabaseConnection.databaseType = databaseType;
	}

}
