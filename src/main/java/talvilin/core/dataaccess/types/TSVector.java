package talvilin.core.dataaccess.types;

import java.io.Serializable;

/**
 * One token of a PostgreSQL tsvector, e.g. 'cat':3 or 'fat':2,4A, kept as the database printed it.
 */
public class TSVector implements Serializable {

	private static final long serialVersionUID = -2259114003318L;

	private String value;

	public TSVector(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
