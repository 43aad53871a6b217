/*
 * Business object over PersonVO, with pg as the default source. It also holds the three connection
 * property sets that the test tables share; each is named after its source string, uses that same
 * string as its source, and reads Db.CONFIG.
 */
package talvilin.core.testsupport;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.connection.ConnectionProperties;

public class PersonBO extends BaseBO {
	private static final long serialVersionUID = 1L;

	public static final ConnectionProperties PG = new ConnectionProperties("pg", Db.CONFIG).setSource("pg");
	public static final ConnectionProperties MYSQL = new ConnectionProperties("mysql", Db.CONFIG).setSource("mysql");
	public static final ConnectionProperties SQLITE = new ConnectionProperties("sqlite", Db.CONFIG).setSource("sqlite");

	public PersonBO() {
		this("pg");
	}

	public PersonBO(String source) {
		super(new PersonVO(source));
	}
}
