/*
 * Obtains a connection by looking up the data source's configured jndi name in a WebSphere naming
 * context, building a new context on every call. The DataSource found is stored in a static field
 * that each call overwrites.
 */
package talvilin.core.dataaccess.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import talvilin.core.config.XMLConfigConnection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class JNDIConnect {
	private static DataSource ds = null;
	
	public static Connection getConnection(ConnectionProperties connectionProperties) throws Exception {
		String jndi = new XMLConfigConnection(connectionProperties.getPropertyFilename()).getProperty(new StringBuilder("PROPERTY.data_sources.").append(connectionProperties.getDatasourceName()).append(".jndi").toString());
		
		Connection conn = null;
		try {
			// Throws ClassNotFoundException unwrapped when the WebSphere naming classes are
			// absent; naming errors also pass through as they are, and only SQLException is
			// reworded.
			Class.forName("com.ibm.websphere.naming.WsnInitialContextFactory");
			Hashtable<String, String> parms = new Hashtable<String, String>();
			parms.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
			Context ctx = new InitialContext(parms);

			ds = (DataSource) ctx.lookup(jndi);
			if (ds == null) {
				System.err.println("Datasource in JNDIConnect is NULL!!!!");
			}
			conn = ds.getConnection();
			return conn;
		} catch (SQLException e) {
			throw new Exception("JNDIConnect.getConnection Exception: Couldn't establish a database connection.  The database is currently off-line.");
		}
	}
}
