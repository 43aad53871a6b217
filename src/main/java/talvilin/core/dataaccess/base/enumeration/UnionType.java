package talvilin.core.dataaccess.base.enumeration;

/**
 * How two selects are combined. Callers add the spaces around it.
 */
public enum UnionType {
	UNION;

	@Override
	public String toString() {
		return "union";
	}
}
