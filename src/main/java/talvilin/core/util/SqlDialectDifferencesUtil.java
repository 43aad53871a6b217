package talvilin.core.util;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.connection.DatabaseConnection;

public class SqlDialectDifferencesUtil {

	/**
	 * MYSQL - "limit "<br>
	 * INFORMIX - "first "<br>
	 * SQLITE - "limit "<br>
	 * @return
	 */
	public static String getLimitSql(){
		// Each keyword ends with a space, so the caller can append the row count directly.
		DatabaseType database = DatabaseConnection.getDatabaseType();
		switch(database){
		case INFORMIX:
			return "first ";
		case SQLITE:
			return "limit ";
		// Any database type other than INFORMIX and SQLITE gets the MySQL keyword.
		default:	//MYSQL target
			return "limit ";
		}
	}
	
	/**
	 * MYSQL - "offset "<br>
	 * INFORMIX - "skip "<br>
	 * SQLITE - "offset "<br>
	 * @return
	 */
	public static String getOffsetSql(){
		// Same dispatch as getLimitSql: INFORMIX uses "skip ", and all other types use "offset ".
		DatabaseType database = DatabaseConnection.getDatabaseType();
		switch(database){
		case INFORMIX:
			return "skip ";
		case SQLITE:
			return "offset ";
		default:	//MYSQL target
			return "offset ";
		}
	}
	
}
