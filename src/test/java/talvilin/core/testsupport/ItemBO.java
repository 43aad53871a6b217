/*
 * Business object over ItemVO; without an argument it uses the pg source.
 */
package talvilin.core.testsupport;

import talvilin.core.dataaccess.base.BaseBO;

public class ItemBO extends BaseBO {
	private static final long serialVersionUID = 1L;

	public ItemBO() {
		this("pg");
	}

	public ItemBO(String source) {
		super(new ItemVO(source));
	}
}
