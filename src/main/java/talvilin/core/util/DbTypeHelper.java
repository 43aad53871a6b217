package talvilin.core.util;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.connection.DatabaseConnection;

public class DbTypeHelper {

	/**
	 * This method takes in 1 or more databases and will determine if the base object database matches one of them
	 * @param baseVO
	 * @param databases
	 * @return
	 */
	public static boolean equals(BaseVO baseVO, DatabaseType... databases){
		// Compares against the type reported by DatabaseConnection. Passing no databases returns
		// false.
		DatabaseType baseDB = DatabaseConnection.getDatabaseType();
		for(DatabaseType db : databases){
			if(db.equals(baseDB)){
				return true;
			}
		}
		return false;
	}	

}
