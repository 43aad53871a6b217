package talvilin.core.dataaccess.base.enumeration;

/**
 * Aggregate applied to a field. The text is the SQL function name and also the default alias and
 * the key the result is stored under, so it is the lower-case name with no spaces.
 */
public enum FieldOperationType {
	MAX, MIN, AVG, SUM, COUNT;

	@Override
	public String toString() {
		return name().toLowerCase();
	}

	/**
	 * Names are compared ignoring case, so "max" and "MAX" both resolve. Unknown or empty text gives
	 * null.
	 */
	public static FieldOperationType resolveFromName(String name) {
		if (name != null) {
			for (FieldOperationType type : FieldOperationType.values()) {
				if (type.name().equalsIgnoreCase(name.trim()))
					return type;
			}
		}
		return null;
	}
}
