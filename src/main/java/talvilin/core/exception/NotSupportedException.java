/*
 * Checked exception for SQL features a database does not support; the constants are ready-made
 * messages for the constructor.
 */
package talvilin.core.exception;

public class NotSupportedException extends Exception{

	private static final long serialVersionUID = 2058655047217631174L;
	
	//Error Message contants
	public final static String SQLITE_OUTER_JOIN	= "RIGHT and FULL OUTER JOIN are not currently supported by SQLite.";
	public final static String SQLITE_UNIQUE		= "UNIQUE not supported by SQLite...  use DISTINCT instead";
	public final static String LINKED_SERVER		= "LINKED SERVER queries not supported... add definition";

	public NotSupportedException(String message){
		// Every message gets the fixed class-name prefix.
		super("NotSupportedException: " + message);
	}

}
