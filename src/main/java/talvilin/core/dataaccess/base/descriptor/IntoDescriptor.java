package talvilin.core.dataaccess.base.descriptor;

import talvilin.core.dataaccess.base.BaseBO;

/**
 * Pojo class for representing INTO used with INSERT operation 
 */
public class IntoDescriptor{
	/** Holds database extended BaseBO class */
	private BaseBO boExtendedClass;

	/**
	 * Constructor accepting database extended BaseBO class
	 * @param boExtendedClass
	 */
	public IntoDescriptor(BaseBO boExtendedClass) {
		this.boExtendedClass = boExtendedClass;
	}

	/**
	 * @return the database extended BaseBO class
	 */
	public Object getBoExtendedClass() {
		// Declared as Object, so callers must cast back to BaseBO.
		return boExtendedClass;
	}

	/**
	 * Accepts the database extended BaseBO class
	 * @param boExtendedClass
	 */
	public IntoDescriptor setBoExtendedClass(BaseBO boExtendedClass) {
		this.boExtendedClass = boExtendedClass;
		return this;
	}

	@Override
	public String toString() {
		// Gives the table name of the held BO, or an empty string when none is set.
		return (boExtendedClass!=null)?boExtendedClass.getBaseVO().getTableDescriptor().getTableName():"";
	}
}
