package talvilin.core.dataaccess.base.descriptor;

import talvilin.core.dataaccess.base.enumeration.UnionType;

/**
 * Descriptor to handle UNION.
 */
public class UnionDescriptor {
	/**
	 * UNION is the default only for the one-argument constructor. The two-argument one overwrites
	 * it, even with null.
	 */
	private UnionType unionType = UnionType.UNION;
	private Object boObject;
	private FieldDescriptor[] fieldDescriptors;

	/**
	 * Constructor accepting boObject for union query and unionType defines how union would happen
	 * @param boObject
	 * @param unionType
	 */
	public UnionDescriptor(Object boObject, UnionType unionType){
		this.boObject = boObject;
		this.unionType = unionType;
	}
	
	/**
	 * Constructor accepting boObject for union query and unionType by default will be UNION
	 * @param boObject
	 */
	public UnionDescriptor(Object boObject){
		this.boObject = boObject;
	}
	
	
	/** @return The union type of the sql statement */
	public UnionType getUnionType() {
		return unionType;
	}

	/**
	 * @param unionType 
	 * @return {@link UnionDescriptor}
	 */
	public UnionDescriptor setUnionType(UnionType unionType) {
		// Returns this so calls can be chained after construction.
		this.unionType = unionType;
		return this;
	}

	/** @return The BO instance for the union query where table and column get evaluated */
	public Object getBoObject() {
		return boObject;
	}

	/**
	 * The BO instance for which the union would happen. This field handles union for specific BO.
	 * 
	 * @param boObject
	 */
	public void setBoObject(Object boObject) {
		this.boObject = boObject;
	}

	/** @return The returning fields to include in the union select clause that is added to the combined result */
	public FieldDescriptor[] getFields() {
		// The stored array is returned as is, so changes to it change this descriptor.
		return fieldDescriptors;
	}

	/**
	 * The returning fields to include in the union select clause that is added to the combined result.
	 * 
	 * @param fieldDescriptors
	 *            can be null for all fields
	 * @return {@link UnionDescriptor}
	 */
	public UnionDescriptor setSelect(FieldDescriptor... fieldDescriptors) {
		// Calling with no arguments stores an empty array, not null, so it differs from passing
		// null.
		this.fieldDescriptors = fieldDescriptors;
		return this;
	}
}
