package talvilin.core.dataaccess.base.descriptor;

import talvilin.core.dataaccess.base.enumeration.FieldOperationType;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.util.TextUtil;

/**
 * Describes a sql keyword operation to be performed on a field. Can be combination of SUM/MAX/MIN; or another 
 * Field Operation Descriptor.
 */
public class FieldOperationDescriptor extends FieldDescriptor{

	private static final long serialVersionUID = -1205329099001067558L;

	private FieldDescriptor 		fieldDescriptor;
	private FieldOperationType 		fieldOperationType;
	private FieldType 				fieldType;
	private String					alias;
	private boolean					noAlias=false;

	private Expression					expressionDescriptor;

	/**
	 * An Expression Descriptor describes more than one variable in sql. 
	 * Hence when defining an expression the parent field operation may not be needed. This is where the 'appended' fields 
	 * comes in use.
	 */
	private FieldOperationType 		appendedFieldOperationType;
	private FieldType				appendedFieldType;

	/**
	 * 
	 * @param fieldDescriptor {@link FieldDescriptor}
	 * @param fieldOperationType {@link FieldOperationType}
	 * @param fieldType {@link FieldType}
	 */
	public FieldOperationDescriptor(FieldDescriptor fieldDescriptor, FieldOperationType fieldOperationType, FieldType fieldType) {
		// The base gets the wrapped descriptor's field type, or null when none is given.
		// getFieldType is overridden to return the fieldType argument, so the value held by the
		// base is not what callers see.
		super(null, null, getFieldTypeOrNull(fieldDescriptor),"",0); 
		// An Expression goes to expressionDescriptor and leaves fieldDescriptor null. Any other
		// descriptor goes to fieldDescriptor. This constructor therefore sets at most one of the
		// two.
		if(fieldDescriptor instanceof Expression){
			setExpressionDescriptor((Expression)fieldDescriptor);
		}else{
			setFieldDescriptor(fieldDescriptor);
		}
		// A removed alias carries over from the wrapped descriptor. The null check lets the
		// constructor accept a null descriptor.
		if(fieldDescriptor!=null &&fieldDescriptor.aliasRemoved()){removeAlias();}
		this.fieldOperationType = fieldOperationType;
		this.fieldType = fieldType;
	}

	/**
	 *
	 * @param fieldOperationType {@link FieldOperationType}
	 * @param fieldDescriptor {@link FieldDescriptor}
	 * @param expressionDescriptor {@link Expression}
	 * @param fieldType {@link FieldType}
	 */
	public FieldOperationDescriptor(FieldOperationType fieldOperationType, FieldDescriptor fieldDescriptor, Expression expressionDescriptor, FieldType fieldType) {
		super(null, null, getFieldTypeOrNull(fieldDescriptor),"",0); 
		// Unlike the first constructor, both descriptors are stored as given, with no instanceof
		// routing. Only the field descriptor's removed alias is carried over.
		if(fieldDescriptor!=null &&fieldDescriptor.aliasRemoved()){removeAlias();}
		this.fieldDescriptor = fieldDescriptor;
		this.fieldOperationType = fieldOperationType;
		this.expressionDescriptor = expressionDescriptor;
		this.fieldType = fieldType;
	}
	
	@Override
	public FieldDescriptor getFieldDescriptor() {
		return fieldDescriptor;
	}

	@Override
	public FieldOperationDescriptor setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		this.fieldDescriptor = fieldDescriptor;
		return this;
	}
	
	/**
	 * 
	 * @return {@link FieldOperationType}
	 */
	public FieldOperationType getFieldOperationType() {
		return fieldOperationType;
	}

	/**
	 * 
	 * @param fieldOperationType {@link FieldOperationType}
	 */
	public void setFieldOperationType(FieldOperationType fieldOperationType) {
		this.fieldOperationType = fieldOperationType;
	}

	@Override
	public FieldType getFieldType() {
		return fieldType;
	}

	@Override
	public void setFieldType(FieldType fieldType) {
		this.fieldType = fieldType;
	}

	public Expression getExpressionDescriptor() {
		return expressionDescriptor;
	}

	public FieldOperationDescriptor setExpressionDescriptor(Expression expressionDescriptor) {
		this.expressionDescriptor = expressionDescriptor;
		return this;
	}

	/**
	 * Returns the alias from {@link Expression} if present, else the alias from {@link FieldDescriptor} if present, else the local alias.
	 */
	public String getAlias() {
		// Precedence example: expression alias "a", field alias "b" and local alias "c" give "a".
		// An empty expression alias gives "b", and both empty gives "c", which is null if setAlias
		// was never called.
		String derivedAlias = "";
		if(hasExpression()){derivedAlias = this.expressionDescriptor.getAlias();}
		if(hasFieldDescriptor() && TextUtil.isEmpty(derivedAlias)){derivedAlias = this.fieldDescriptor.getFieldAlias();}
		return TextUtil.isEmpty(derivedAlias) ? this.alias : derivedAlias;
	}
	
	public FieldOperationDescriptor setAlias(String alias) {
		// The alias is written to the base, to the expression if present, and locally, but not to
		// fieldDescriptor. A non-empty field descriptor alias still wins in getAlias when there is
		// no expression.
		super.setFieldAlias(alias);
		if(hasExpression()){this.expressionDescriptor.setAlias(alias);}
		this.alias = alias;
		return this;
	}
	
	@Override
	public boolean aliasRemoved() {
		return this.noAlias ;
	}
	
	@Override
	public FieldOperationDescriptor removeAlias(){
		// noAlias is only ever set to true here. Nothing in this class clears it again.
		this.noAlias = true;
		return this;
	}

	public FieldOperationDescriptor appendFieldOperationDescriptor(FieldOperationType appendedFieldOperationType, FieldType appendedFieldType) {
		this.appendedFieldOperationType = appendedFieldOperationType;
		this.appendedFieldType = appendedFieldType;
		return this; 
	}

	public FieldOperationType getAppendedFieldOperationType() {
		return appendedFieldOperationType;
	}

	public void setAppendedFieldOperationType(FieldOperationType appendedFieldOperationType) {
		this.appendedFieldOperationType = appendedFieldOperationType;
	}

	public FieldType getAppendedFieldType() {
		return appendedFieldType;
	}

	public void setAppendedFieldType(FieldType appendedFieldType) {
		this.appendedFieldType = appendedFieldType;
	}

	/**
	 * @return true if appended field operation descriptor is present else false
	 */
	public boolean hasAppendedFieldOperationDescriptor(){
		// Only the operation type counts. An appended field type set without an operation type
		// reports false.
		if(appendedFieldOperationType!=null){
			return true;
		}
		return false;
	}
	
	public boolean hasExpression(){
		if(expressionDescriptor!=null){
			return true;
		}
		return false;
	}
	   
	public boolean hasFieldDescriptor(){
		if(fieldDescriptor!=null){
			return true;
		}
		return false;
	}
	
	private static FieldType getFieldTypeOrNull(FieldDescriptor fieldDescriptor){
		return fieldDescriptor!=null?fieldDescriptor.getFieldType():null;
	}
	
}
