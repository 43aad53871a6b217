package talvilin.core.dataaccess.base.enumeration;

/**
 * How a condition joins the one before it. The text is pasted between two conditions, so it
 * carries a space on both sides.
 */
public enum ConditionalType {
	AND, OR;

	@Override
	public String toString() {
		String conditional = "";
		switch (this) {
		case AND:
			conditional = " and ";
			break;
		case OR:
			conditional = " or ";
			break;
		default:
			break;
		}
		return conditional;
	}
}
