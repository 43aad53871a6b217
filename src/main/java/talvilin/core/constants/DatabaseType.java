/*
 * Lists the supported databases, each with a name and a JDBC driver class. It also holds
 * per-database SQL strings for reading the last generated key and answers which type is in use.
 * resolveEnumFromString turns a driver class name into a constant, while the is... checks compare
 * against the type that DatabaseConnection.getDatabaseType() reports.
 */
package talvilin.core.constants;

import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.util.TextUtil;

public enum DatabaseType {

	INFORMIX("INFORMIX", "com.informix.jdbc.IfxDriver"),
	MYSQL("MYSQL", "com.mysql.cj.jdbc.Driver"),
	ORACLE("ORACLE", "oracle.jdbc.driver.OracleDriver"),
	POSTGRES("POSTGRES", "org.postgresql.Driver"),
	SQLITE("SQLITE", "org.sqlite.JDBC"),
	SQL_SERVER("SQL_SERVER", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
	
	public static final String ORACLE_IDENTITIY = "select first 1 dbinfo('sqlca.sqlerrd1') from systables where tabid=1";
	public static final String INFORMIX_IDENTITIY = "select first 1 dbinfo('sqlca.sqlerrd1') from systables where tabid=1";
	public static final String MYSQL_IDENTITIY = "select last_insert_id()";
	public static final String POSTGRES_IDENTITIY = " <POSTGRES DOES NOT HAVE AN IDENTITY QUERY> "; 
	public static final String SQL_SERVER_IDENTITIY = "select scope_identity()";
	public static final String SQLITE_IDENTITIY = "select last_insert_rowid()";
	
	public String databaseName;
	public String driverClass;

	DatabaseType(String databaseName, String driverClass){
		this.databaseName = databaseName;
		this.driverClass = driverClass;
	}

	/**
	 * Matches against driverClass only, ignoring case, so "ORG.SQLITE.JDBC" gives SQLITE while
	 * "MYSQL" matches nothing; an empty argument or a failed match falls back to INFORMIX.
	 */
	public static DatabaseType resolveEnumFromString(String driverClass) {
		if (!TextUtil.isEmpty(driverClass)) {
			for (DatabaseType type : DatabaseType.values()) {
				if (driverClass.equalsIgnoreCase(type.driverClass))
					return type;
			}
		}
		return INFORMIX;
	}

	/**
	 * Calling equals on the constant means a null current type yields false instead of throwing.
	 */
	public static boolean isORACLE() {
		return ORACLE.equals(DatabaseConnection.getDatabaseType());
	}

	public static boolean isINFORMIX() {
		return INFORMIX.equals(DatabaseConnection.getDatabaseType());
	}

	public static boolean isMYSQL() {
		return MYSQL.equals(DatabaseConnection.getDatabaseType());
	}

	public static boolean isPOSTGRES() {
		return POSTGRES.equals(DatabaseConnection.getDatabaseType());
	}

	public static boolean isSQL_SERVER() {
		return SQL_SERVER.equals(DatabaseConnection.getDatabaseType());
	}

	public static boolean isSQLITE() {
		return SQLITE.equals(DatabaseConnection.getDatabaseType());
	}
	
	/**
	 * Checks the given value without consulting the connection; a null argument yields false.
	 */
	public static boolean isSQLITE(DatabaseType databaseType) {
		return SQLITE.equals(databaseType);
	}
}
