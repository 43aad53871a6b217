package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

/**
 * A GROUP BY term by its 1-based position in the select list.
 */
public class GroupByOrdinalDescriptor implements Serializable {

	private static final long serialVersionUID = -84536225468L;

	private int ordinal;

	public GroupByOrdinalDescriptor(int ordinal) {
		this.ordinal = ordinal;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
