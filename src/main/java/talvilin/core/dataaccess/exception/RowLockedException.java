/*
 * Checked exception with no message or cause, recognised only by its type.
 */
package talvilin.core.dataaccess.exception;

public class RowLockedException extends Exception {
	private static final long serialVersionUID = 132945411L;
	
	public RowLockedException()
	{
		fillInStackTrace();
	}
}
