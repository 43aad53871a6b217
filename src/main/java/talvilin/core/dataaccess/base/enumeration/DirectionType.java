package talvilin.core.dataaccess.base.enumeration;

/**
 * Sort direction of an ORDER BY term. Callers add the space before it.
 */
public enum DirectionType {
	ASC, DESC;

	@Override
	public String toString() {
		String direction = "";
		switch (this) {
		case ASC:
			direction = "asc";
			break;
		case DESC:
			direction = "desc";
			break;
		default:
			break;
		}
		return direction;
	}
}
