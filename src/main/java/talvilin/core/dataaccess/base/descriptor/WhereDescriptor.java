package talvilin.core.dataaccess.base.descriptor;

import talvilin.core.dataaccess.base.enumeration.ConditionalType;

/**
 * Abstract class for all where condition descriptors common methods.
 */
public abstract class WhereDescriptor {
	
	//+++ This is to represent 'column' AND 'value' where default type is AND
	private ConditionalType conditionalType = ConditionalType.AND;
	
	/** @return The ConditionalType type of the sql statement */
	public ConditionalType getConditionalType() {
		return conditionalType;
	}
	
	/**
	 * 
	 * @param conditionalType
	 * @return {@link WhereDescriptor}
	 */
	public WhereDescriptor setConditionalType(ConditionalType conditionalType) {
		// Returns the base type, so a subclass chaining further calls on the result needs a cast.
		this.conditionalType = conditionalType;
		return this;
	}
}
