package talvilin.core.testsupport;

/**
 * A caller's plain object for grouped search rows: a name and an aggregate read under its alias.
 */
public class PersonTotal {
	private String name;
	private long years;

	public void setName(String name) {
		this.name = name;
	}

	public void setYears(long years) {
		this.years = years;
	}

	@Override
	public String toString() {
		return name + " " + years;
	}
}
