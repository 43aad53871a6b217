/*
 * Opens a plain DriverManager connection for a data source. It reads the URL, credentials, driver
 * class and schema from the XML property file, loads the driver class, and optionally switches the
 * session schema. Missing drivers and SQL failures are turned into generic Exceptions with
 * readable messages, and any other failure passes through unchanged.
 */
package talvilin.core.dataaccess.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import talvilin.core.config.XMLConfigConnection;
import talvilin.core.constants.DatabaseType;
import talvilin.core.util.TextUtil;

public class JDBCConnect {
	
	public static Connection getConnection(ConnectionProperties connectionProperties) throws Exception {
		Connection conn = null;
		
		try {
			XMLConfigConnection xmlConfigConnection = new XMLConfigConnection(connectionProperties.getPropertyFilename());
			String dataSourceName = connectionProperties.getDatasourceName();
			String url = xmlConfigConnection.getProperty(new StringBuilder("PROPERTY.data_sources.").append(dataSourceName).append(".jdbc_url").toString());
			String username = xmlConfigConnection.getProperty(new StringBuilder("PROPERTY.data_sources.").append(dataSourceName).append(".username").toString());
			String password = xmlConfigConnection.getProperty(new StringBuilder("PROPERTY.data_sources.").append(dataSourceName).append(".password").toString());
			String driverClass = xmlConfigConnection.getProperty(new StringBuilder("PROPERTY.data_sources.").append(dataSourceName).append(".driverclass").toString());
			String currentSchema = xmlConfigConnection.getProperty(new StringBuilder("PROPERTY.data_sources.").append(dataSourceName).append(".current_schema").toString());
			xmlConfigConnection = null;

			Properties properties = new Properties();
			// An empty or missing user or password is sent as an empty string rather than left
			// out.
			properties.setProperty("user", (TextUtil.isEmpty(username))?"":username);
			properties.setProperty("password", (TextUtil.isEmpty(password))?"":password);
			
			// A missing driver class is treated as Informix, and the Informix path also sets extra
			// driver-specific connection properties before the driver is loaded.
			if(driverClass==null || DatabaseType.INFORMIX.driverClass.equals(driverClass)){
				properties.setProperty("informixLockModeWait","100");
				properties.setProperty("ifxIFX_AUTOFREE","true");
				properties.setProperty("STMT_CACHE","1");
				// Class.forName loads the driver class so it can register itself with
				// DriverManager before getConnection below.
				Class.forName(DatabaseType.INFORMIX.driverClass);
			}else{
				Class.forName(driverClass);
			}
			
			conn = DriverManager.getConnection(url,properties);
			
			if(!TextUtil.isEmpty(currentSchema)){
				try (Statement statement = conn.createStatement()) {
					statement.execute(new StringBuilder("alter session set current_schema=").append(currentSchema).toString());
				} catch (SQLException e) {
					// Closes the new connection so a failed schema switch does not leave it open;
					// the rethrown SQLException is then reworded by the outer catch.
					conn.close();
					throw e;
				}
			}
		
			return conn;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new Exception("JDBCConnect.getConnection Exception: The jdbc informix drivers are not in the CLASSPATH.");
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception(new StringBuilder("JDBCConnect.getConnection Exception: Could not connect to database.  The database (").append(connectionProperties.getDatasourceName()).append(") appears to be off-line.").toString());
		}
	}
}
