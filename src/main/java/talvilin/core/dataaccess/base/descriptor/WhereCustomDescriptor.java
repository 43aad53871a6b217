package talvilin.core.dataaccess.base.descriptor;

/**
 * A WHERE condition written out by the caller, e.g. "t1.status = 'A'", without a leading where,
 * and or or. No values are bound for it, so literals are written into the text.
 */
public class WhereCustomDescriptor extends WhereDescriptor {

	/** Holds the raw SQL condition */
	private String value;

	public WhereCustomDescriptor(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
