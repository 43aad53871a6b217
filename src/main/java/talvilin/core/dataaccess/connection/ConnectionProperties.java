/*
 * Describes one named data source from an XML property file. It keeps only the source name and
 * file name, and looks up each connection setting (URL, user, password, driver class, schema) on
 * demand under the key PROPERTY.data_sources.<datasourceName>.<setting>, opening a fresh
 * XMLConfigConnection for every call. The schema and database type are read once in the
 * constructor and then kept as overridable fields, so later changes to the name or file do not
 * refresh them.
 */
package talvilin.core.dataaccess.connection;

import java.io.Serializable;

import talvilin.core.config.XMLConfigConnection;
import talvilin.core.constants.DatabaseType;
import talvilin.core.util.TextUtil;

public class ConnectionProperties implements Serializable {
	private static final long serialVersionUID = 4242517266718322252L;
	
	private String propertyFilename = "";
	private String datasourceName = "";
	private String source = "";
	/**
	 * Starts from the configured current_schema but can be replaced with setCurrentSchema;
	 * DatabaseConnection issues an alter session with this value whenever it is non-empty.
	 */
	private String currentSchema = ""; // current_schema
	private DatabaseType databaseType = null;

	public ConnectionProperties(String datasourceName, String propertyFilename) {
		this.datasourceName = datasourceName;
		this.propertyFilename = propertyFilename;
		// Both lookups use the file and source name assigned just above, so these two assignments
		// must come first.
		this.currentSchema = this.getSchema();
		this.databaseType = DatabaseType.resolveEnumFromString(this.getDriverClass());
	}
	
	public static void reset() {
		// Only the side effects of the no-argument constructor matter here; the created instance
		// is discarded.
		new XMLConfigConnection();
	}

	public String getDatasourceName() {
		return datasourceName;
	}
	public ConnectionProperties setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
		return this;
	}
	public ConnectionProperties setCurrentSchema(String currentSchema) {
		this.currentSchema = currentSchema;
		return this;
	}
	public String getCurrentSchema() {
		return currentSchema;
	}
	public boolean hasCurrentSchema() {
		return !TextUtil.isEmpty(currentSchema);
	}
	
	public String getJdbcUrl() {
		return this.getXMLConfigConnection().getProperty(new StringBuilder("PROPERTY.data_sources.").append(datasourceName).append(".jdbc_url").toString());
	}
	
	public String getUsername() {
		return this.getXMLConfigConnection().getProperty(new StringBuilder("PROPERTY.data_sources.").append(datasourceName).append(".username").toString());
	}
	
	public String getPassword() {
		return this.getXMLConfigConnection().getProperty(new StringBuilder("PROPERTY.data_sources.").append(datasourceName).append(".password").toString());
	}
	
	public String getDriverClass() {
		return this.getXMLConfigConnection().getProperty(new StringBuilder("PROPERTY.data_sources.").append(datasourceName).append(".driverclass").toString());
	}
	
	public String getSchema() {
		return this.getXMLConfigConnection().getProperty(new StringBuilder("PROPERTY.data_sources.").append(datasourceName).append(".current_schema").toString());
	}

	public String getSource() {
		return source;
	}
	public ConnectionProperties setSource(String source) {
		this.source = source;
		return this;
	}

	public String getPropertyFilename() {
		return propertyFilename;
	}
	public void setPropertyFilename(String propertyFilename) {
		this.propertyFilename = propertyFilename;
	}
	private XMLConfigConnection getXMLConfigConnection() {
		return new XMLConfigConnection(this.propertyFilename);
	}

	public DatabaseType getDatabaseType() {
		return databaseType;
	}
	public void setDatabaseType(DatabaseType databaseType) {
		this.databaseType = databaseType;
	}
	
	/* INFORMIX JDBC ONLY */
	public String getDatabaseName() {
		String[] split = this.getJdbcUrl().split(":");
		String[] portAndDatabase = split[3].split("/");
		return portAndDatabase[1];
	}
	public String getServerName() {
		String[] split = this.getJdbcUrl().split(":");
		// With the same example URL, part 4 is INFORMIXSERVER=srv, and the text after the equals
		// sign, srv, is returned.
		String[] serverSetting = split[4].split("=");
		return serverSetting[1];
	}
}
