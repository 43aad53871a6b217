package talvilin.core.testsupport;

import talvilin.core.dataaccess.base.annotation.DataMapping;

/**
 * A caller's plain object for search results: its setters, one of them named by @DataMapping.
 */
public class PersonCard extends Sourced {
	private int id;
	private String label;
	private final String builtWith;

	public PersonCard() {
		builtWith = "no source";
	}

	public PersonCard(String source) {
		builtWith = source;
	}

	public void setId(int id) {
		this.id = id;
	}

	@DataMapping(setter = "setName", table = "person")
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return id + " " + label + " " + builtWith;
	}
}
