package talvilin.core.dataaccess.base.descriptor;

/**
 * Holds the HAVING text exactly as given. Null and empty values are accepted without checks.
 */
public class HavingDescriptor {
	/** Holds the SQL for HAVING */
	private String value;
	
	/**
	 * Constructor accepts a raw SQL string value
	 * @param  HAVING SQL string
	 */
	public HavingDescriptor(String value) {
		this.value = value;
	}
	
	/**
	 * @return the HAVING SQL string
	 */
	public String getValue() {
		return value;
	}

	/**
	 * make a call to set the HAVING SQL string
	 * @param  the HAVING SQL string
	 * @return current class with the updated the HAVING SQL string
	 */
	public HavingDescriptor setValue(String value) {
		// Returns this so calls can be chained.
		this.value = value;
		return this;
	}
}
