package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

/**
 * An ORDER BY term written out by the caller, e.g. "count(*) desc". It is used as given: no table
 * alias and no direction are added.
 */
public class SortCustomDescriptor implements Serializable {

	private static final long serialVersionUID = -542211142337L;

	/** Holds the raw ORDER BY term */
	private String value;

	public SortCustomDescriptor(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
