/*
 * Holds one string with no setter. getValue and toString both return it exactly as given,
 * including null.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

public class StringLiteral implements Serializable {

	private static final long serialVersionUID = 4979142325868970368L;

	private String string = null;

	public StringLiteral(String value) {
		this.string = value;
	}

	public String getValue() {
		return this.string;
	}
	
	public String toString() {
		return this.string;
	}
}
