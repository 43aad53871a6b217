package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

/**
 * A GROUP BY expression written out by the caller, e.g. "to_char(created, 'YYYY')". It is used as
 * given, with no table alias added.
 */
public class GroupByCustomDescriptor implements Serializable {

	private static final long serialVersionUID = -84536225467L;

	/** Holds the raw GROUP BY expression */
	private String value;

	public GroupByCustomDescriptor(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
