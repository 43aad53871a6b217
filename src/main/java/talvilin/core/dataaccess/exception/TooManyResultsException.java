/*
 * Checked exception with no message or cause, recognised only by its type.
 */
package talvilin.core.dataaccess.exception;

public class TooManyResultsException extends Exception {
	private static final long serialVersionUID = 32652152L;
	
	public TooManyResultsException()
	{
		fillInStackTrace();
	}
}
