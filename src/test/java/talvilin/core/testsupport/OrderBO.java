/*
 * Business object over OrderVO; both constructors build the same OrderVO, whatever source is
 * given.
 */
package talvilin.core.testsupport;

import talvilin.core.dataaccess.base.BaseBO;

public class OrderBO extends BaseBO {
	private static final long serialVersionUID = 1L;

	public OrderBO() {
		super(new OrderVO());
	}

	public OrderBO(String source) {
		this();
	}
}
