package talvilin.core.testsupport;

import talvilin.core.dataaccess.base.BaseBO;

public class PersonBO extends BaseBO {
	private static final long serialVersionUID = 1L;

	public PersonBO() {
		this("pg");
	}

	public PersonBO(String source) {
		super(new PersonVO(source));
	}
}
