package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

/**
 * The server and database a table is read from when it lives on another server (Informix
 * database@server:table).
 */
public class LinkedServerDescriptor implements Serializable {

	private static final long serialVersionUID = -3312870056431L;

	private String serverName;
	private String databaseName;

	public LinkedServerDescriptor(String serverName, String databaseName) {
		this.serverName = serverName;
		this.databaseName = databaseName;
	}

	public String getServerName() {
		return serverName;
	}

	public LinkedServerDescriptor setServerName(String serverName) {
		this.serverName = serverName;
		return this;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public LinkedServerDescriptor setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
		return this;
	}
}
