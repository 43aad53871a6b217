/*
 * Wraps one BaseBO instance for building a FROM part; the constructor and the fluent setter accept
 * only BaseBO, but the field and getter are typed Object, so callers must cast.
 */
package talvilin.core.dataaccess.base.descriptor;

import talvilin.core.dataaccess.base.BaseBO;

/**
 * Simple descriptor to build - 'from table'
 */
public class FromDescriptor {

	private Object boExtendedClass;

	public FromDescriptor(BaseBO boExtendedClass) {
		this.boExtendedClass = boExtendedClass;
	}

	public Object getBoExtendedClass() {
		return boExtendedClass;
	}

	public FromDescriptor setBoExtendedClass(BaseBO boExtendedClass) {
		this.boExtendedClass = boExtendedClass;
		return this;
	}
}
