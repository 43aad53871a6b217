/*
 * Holds a column position to sort by and a direction, which stays ASC when the one-argument
 * constructor is used. The ordinal is stored as given with no range check, and nothing here turns
 * it into SQL text.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

import talvilin.core.dataaccess.base.enumeration.DirectionType;

public class SortOrdinalDescriptor  implements Serializable {
	
	private static final long serialVersionUID = -542211142336L;
	
	private int ordinal;
	private DirectionType direction = DirectionType.ASC;

	public SortOrdinalDescriptor(int ordinal, DirectionType direction) {
		this.ordinal = ordinal;
		this.direction = direction;
	}

	public SortOrdinalDescriptor(int ordinal) {
		this.ordinal = ordinal;
	}
	
	public int getOrdinal() {
		return ordinal;
	}
	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}
	public DirectionType getDirection() {
		return direction;
	}
	public void setDirection(DirectionType direction) {
		this.direction = direction;
	}
}
