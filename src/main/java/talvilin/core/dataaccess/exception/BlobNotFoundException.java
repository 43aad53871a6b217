/*
 * Checked exception with no message or cause, recognised only by its type.
 */
package talvilin.core.dataaccess.exception;

public class BlobNotFoundException extends Exception {
	private static final long serialVersionUID = 5489712485L;

	public BlobNotFoundException()
	{
		fillInStackTrace();
	}
}
