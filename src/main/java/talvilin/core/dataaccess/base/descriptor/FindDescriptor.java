/*
 * Holds one search condition: a column name, a text value, an optional where operator (Exp), an
 * optional array of values, and prepend/append text placed around it. Constructors that take a
 * FieldDescriptor file it as either expressionDescriptor (when it is an Expression) or
 * fieldDescriptor, copy its getDbFieldName into fieldName, and in most overloads also push the
 * value into the descriptor through setValue. A consumer uses hasFieldDescriptor,
 * hasExpressionDescriptor, hasTableAndFieldDescriptor, hasArray and asNull to choose how to read
 * it. getFieldName fills a missing name on first call, and getPrepend and getAppend turn null into
 * "".
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

import talvilin.core.dataaccess.base.enumeration.ConditionalType;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeByteArray;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.util.TextUtil;

/**
 * Descriptor for finding entries via {@link BaseDAO}. An instance of {@link FindDescriptor} will generate appropriate SQLStatement keyword. 
 */
public class FindDescriptor implements Serializable {

	private static final long serialVersionUID = 164650212389085228L;
	/**
	 * Column name for the condition; set by most FieldDescriptor constructors, left null by the
	 * TableAndFieldDescriptor and Expression-only constructors, and possibly filled later and
	 * cached by getFieldName.
	 */
	private String fieldName;
	/**
	 * Condition value as text; int overloads convert with Integer.toString, so 42 is stored as
	 * "42".
	 */
	private String value;
	private String customSearch;
	private String prepend;
	private String append;
	/**
	 * The constructors set at most one of fieldDescriptor and expressionDescriptor, so
	 * hasFieldDescriptor is false whenever an Expression was passed in; the setters can still set
	 * both.
	 */
	private FieldDescriptor					fieldDescriptor;
	/**
	 * Set only by the TableAndFieldDescriptor constructor or its setter; that constructor sets no
	 * fieldName.
	 */
	private TableAndFieldDescriptor 		tableAndFieldDescriptor;
	private ConditionalType					conditionalType;
	/**
	 * Operator for the condition; asNull reads it to spot IS_NULL and IS_NOT_NULL, which need no
	 * value.
	 */
	private Exp    				whereOperationType;
	/**
	 * Holds the values for list-style conditions; hasArray reports whether it is set.
	 */
	private ArrayDescriptor					arrayDescriptor;

	private Expression						expressionDescriptor;

	/**
	 * 
	 * @param fieldName
	 */
	public FindDescriptor(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * 
	 * @param fieldName
	 * @param value
	 */
	public FindDescriptor(String fieldName, String value) {
		this.fieldName = fieldName;
		this.value = value;
	}


	/**
	 * 
	 * @param prepend
	 * @param fieldName
	 * @param value
	 * @param append
	 */
	public FindDescriptor(String prepend, String fieldName, String value, String append) {
		this.prepend = prepend;
		this.fieldName = fieldName;
		this.value = value;
		this.append = append;
	}

	/**
	 * 
	 * @param fieldDescriptor
	 * @param value
	 */
	public FindDescriptor(FieldDescriptor fieldDescriptor, String value) {
		// The value is stored both on the descriptor and in this.value, so later readers can take
		// it from either; a null descriptor throws NullPointerException here.
		fieldDescriptor.setValue(value);
		// The same routing as in every FieldDescriptor constructor: an Expression goes only into
		// expressionDescriptor, anything else only into fieldDescriptor.
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		// The name is taken from the argument in both branches, so an Expression also gets a
		// fieldName here.
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.value = value;
	}


	/**
	 * 
	 * @param prepend
	 * @param fieldDescriptor
	 * @param value
	 * @param append
	 */
	public FindDescriptor(String prepend, FieldDescriptor fieldDescriptor, String value, String append) {
		fieldDescriptor.setValue(value);
		this.prepend = prepend;
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.value = value;
		this.append = append;
	}


	/**
	 * 
	 * @param fieldDescriptor
	 * @param value
	 */
	public FindDescriptor(FieldDescriptor fieldDescriptor, int value) {
		// The int is passed to the descriptor as an int, while this.value keeps its decimal text,
		// e.g. 7 becomes "7".
		fieldDescriptor.setValue(value);
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.value = Integer.toString(value);
	}


	/**
	 * 
	 * @param prepend
	 * @param fieldDescriptor
	 * @param value
	 * @param append
	 */
	public FindDescriptor(String prepend, FieldDescriptor fieldDescriptor, int value, String append) {
		fieldDescriptor.setValue(value);
		this.prepend = prepend;
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.value = Integer.toString(value);
		this.append = append;
	}


	/**
	 * 
	 * @param prepend
	 * @param fieldDescriptor
	 * @param whereOperationType
	 * @param value
	 * @param append
	 */
	public FindDescriptor(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, String value, String append) {
		fieldDescriptor.setValue(value);
		this.prepend = prepend;
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.whereOperationType = whereOperationType;
		this.value = value;
		this.append = append;
	}

	/**
	 *
	 * @param prepend
	 * @param fieldDescriptor
	 * @param whereOperationType
	 * @param arrayDescriptor
	 * @param append
	 */
	public FindDescriptor(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, ArrayDescriptor arrayDescriptor, String append) {
		fieldDescriptor.setValue(value);
		this.prepend = prepend;
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.whereOperationType = whereOperationType;
		// This overload takes no value; the array descriptor carries the operands, so this.value
		// stays null.
		this.arrayDescriptor = arrayDescriptor;
		this.append = append;
	}


	/**
	 * 
	 * @param fieldDescriptor
	 * @param whereOperationType
	 * @param value
	 */
	public FindDescriptor(FieldDescriptor fieldDescriptor, Exp whereOperationType, int value) {
		fieldDescriptor.setValue(value);
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.whereOperationType = whereOperationType;
		this.value = Integer.toString(value);
	}

	/**
	 *
	 * @param fieldDescriptor
	 * @param whereOperationType
	 * @param arrayDescriptor
	 */
	public FindDescriptor(FieldDescriptor fieldDescriptor, Exp whereOperationType, ArrayDescriptor arrayDescriptor) {
		// No setValue call here, so whatever value the descriptor already carries is left as it
		// is.
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.whereOperationType = whereOperationType;
		this.arrayDescriptor = arrayDescriptor;
	}

	/**
	 *
	 * @param tableAndFieldDescriptor
	 * @param whereOperationType
	 * @param arrayDescriptor
	 */
	public FindDescriptor(TableAndFieldDescriptor tableAndFieldDescriptor, Exp whereOperationType, ArrayDescriptor arrayDescriptor) {
		// fieldName is not set here and no fieldDescriptor or expression exists, so getFieldName
		// returns "" unless setFieldName is called.
		this.tableAndFieldDescriptor = tableAndFieldDescriptor;
		this.whereOperationType = whereOperationType;
		this.arrayDescriptor = arrayDescriptor;
	}

	/**
	 * 
	 * @param fieldDescriptor
	 * @param whereOperationType
	 * @param value
	 */
	public FindDescriptor(FieldDescriptor fieldDescriptor, Exp whereOperationType, String value) {
		fieldDescriptor.setValue(value);
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.whereOperationType = whereOperationType;
		this.value = value;
	}


	/**
	 * 
	 * @param prepend
	 * @param fieldDescriptor
	 * @param whereOperationType
	 * @param value
	 * @param append
	 */
	public FindDescriptor(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, int value, String append) {
		fieldDescriptor.setValue(value);
		this.prepend = prepend;
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.whereOperationType = whereOperationType;
		this.value = Integer.toString(value);
		this.append = append;
	}


	/**
	 * 
	 * @param fieldDescriptor
	 * @param whereOperationType
	 */
	public FindDescriptor(FieldDescriptor fieldDescriptor, Exp whereOperationType) {
		// No value is taken; the operator stands alone, e.g. IS_NULL, for which asNull returns
		// true.
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else {
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.whereOperationType = whereOperationType;
	}


	/**
	 * 
	 * @param prepend
	 * @param fieldDescriptor
	 * @param whereOperationType
	 * @param append
	 */
	public FindDescriptor(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, String append) {
		this.prepend = prepend;
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else {
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
		this.whereOperationType = whereOperationType;
		this.append = append;
	}

	/**
	 * 
	 * @param fieldDescriptor
	 */
	public FindDescriptor(FieldDescriptor fieldDescriptor) {
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}
		this.fieldName = fieldDescriptor.getDbFieldName();
	}

	/**
	 * 
	 * @param prepend
	 * @param fieldDescriptor
	 * @param append
	 */
	public FindDescriptor(String prepend, FieldDescriptor fieldDescriptor, String append) {
		this.prepend = prepend;
		if(fieldDescriptor instanceof Expression){
			this.expressionDescriptor = (Expression)fieldDescriptor;
		}else{
			this.fieldDescriptor = fieldDescriptor;
		}

		// For a TableAndFieldDescriptor the name comes from its inner field descriptor rather than
		// from the wrapper's own getDbFieldName.
		if(fieldDescriptor instanceof TableAndFieldDescriptor){
			this.fieldName = ((TableAndFieldDescriptor)fieldDescriptor).getFieldDescriptor().getDbFieldName();
		}else{
			this.fieldName = fieldDescriptor.getDbFieldName();
		}

		this.append = append;
	}

	/**
	 * Takes the field name and the value from the given field type.
	 * @param prepend
	 * @param fieldType
	 * @param append
	 */
	public FindDescriptor(String prepend, FieldType fieldType, String append) {
		this.prepend = prepend;
		// fieldType must be non-null; its getDbFieldName becomes the column name before the value
		// is read by type.
		this.fieldName = fieldType.getDbFieldName();
		this.append = append;
		// A null Integer or Long leaves value null, while a null date or BigDecimal gives "", so
		// callers see two different empty states depending on type.
		if(fieldType instanceof TypeInteger) {
			this.value = ((TypeInteger)fieldType).getValue()!=null?Integer.toString(((TypeInteger)fieldType).getValue()):null;
		}else if(fieldType instanceof TypeString) {
			this.value = ((TypeString)fieldType).getValue();
		}else if(fieldType instanceof TypeLong) {
			this.value = ((TypeLong)fieldType).getValue()!=null?Long.toString(((TypeLong)fieldType).getValue()):null;
		}else if(fieldType instanceof TypeDate) {
			if(((TypeDate) fieldType).getValue()!=null) {
				// Dates are stored in the text form that getFormattedValue returns, not through
				// toString.
				this.value = ((TypeDate)fieldType).getFormattedValue();
			}else {
				this.value = "";	
			}
		}else if(fieldType instanceof TypeBigDecimal) {
			if(((TypeBigDecimal) fieldType).getValue()!=null) {
				this.value = ((TypeBigDecimal)fieldType).getValue().toString();
			}else {
				this.value = "";	
			}
		}else if(fieldType instanceof TypeByteArray) {
			// byte arrays are not queried by value
		}else {
			// Any other FieldType only prints its class name to standard output; value stays null
			// and nothing is thrown.
			System.out.println("Type not handled in FindDescriptor - " + fieldType.getClass().getName());
		}
	}


	/**
	 * 
	 * @param expressionDescriptor
	 */
	public FindDescriptor(Expression expressionDescriptor) {
		// Only the expression is stored; fieldName stays null until getFieldName derives it from
		// the first expression variable.
		this.expressionDescriptor = expressionDescriptor;
	}

	/**
	 * False when the constructor received an Expression, because that argument goes to
	 * expressionDescriptor instead.
	 */
	public  boolean hasFieldDescriptor(){
		if(this.fieldDescriptor!=null){
			return true;
		}
		return false;
	}

	public  boolean hasTableAndFieldDescriptor(){
		if(this.tableAndFieldDescriptor!=null){
			return true;
		}
		return false;
	}

	/**
	 * Gives the same answer as isExpression.
	 */
	public  boolean hasExpressionDescriptor(){
		if(this.expressionDescriptor != null){
			return true;
		}
		return false;
	}

	public Expression getExpressionDescriptor() {
		return expressionDescriptor;
	}

	public void setExpressionDescriptor(Expression expressionDescriptor) {
		this.expressionDescriptor = expressionDescriptor;
	}

	/**
	 * Falls back to the first expression variable or the nested field descriptor when no field name is set.
	 * @return the field name, or an empty string
	 */
	public String getFieldName() {
		// The expression is checked first: its first variable is cast to FieldDescriptor and its
		// column name is written into fieldName, so later calls return the cached name without
		// looking again.
		if(TextUtil.isEmpty(this.fieldName) && this.expressionDescriptor != null){
			this.fieldName = ((FieldDescriptor)this.expressionDescriptor.getExpressionVariables().get(0)).getDbFieldName();
		}else if(TextUtil.isEmpty(this.fieldName) && this.fieldDescriptor instanceof TableAndFieldDescriptor){
			this.fieldName = this.fieldDescriptor.getFieldDescriptor().getDbFieldName();
		}
		// A null or empty name comes back as "", never null.
		return !TextUtil.isEmpty(this.fieldName) ? this.fieldName : "";
	}

	/**
	 * 
	 * @param fieldName
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public String getCustomSearch() {
		return customSearch;
	}

	/**
	 * 
	 * @param customSearch
	 */
	public FindDescriptor setCustomSearch(String customSearch) {
		this.customSearch = customSearch;
		return this;
	}

	public String getPrepend() {
		// null becomes "" so the result can be concatenated straight into query text.
		return prepend == null ?"":prepend;
	}

	public TableAndFieldDescriptor getTableAndFieldDescriptor() {
		return tableAndFieldDescriptor;
	}

	public void setTableAndFieldDescriptor(TableAndFieldDescriptor tableAndFieldDescriptor) {
		this.tableAndFieldDescriptor = tableAndFieldDescriptor;
	}

	/**
	 * @param prepend the prepend to set
	 */
	public FindDescriptor setPrepend(String prepend) {
		this.prepend = prepend;
		return this;
	}

	/**
	 * @return the append
	 */
	public String getAppend() {
		// null becomes "" for the same reason as getPrepend.
		return append == null ?"":append;
	}

	/**
	 * @param append the append to set
	 */
	public FindDescriptor setAppend(String append) {
		this.append = append;
		return this;
	}

	/**
	 * @return the conditionalType
	 */
	public ConditionalType getConditionalType() {
		return conditionalType;
	}

	/**
	 * @param conditionalType the conditionalType to set
	 */
	public FindDescriptor setConditionalType(ConditionalType conditionalType) {
		// Fluent; returns this so calls can be chained.
		this.conditionalType = conditionalType;
		return this;
	}

	/**
	 * @param conditionalType the conditionalType to set
	 */
	public FindDescriptor set(ConditionalType conditionalType) {
		// Same effect as setConditionalType.
		this.conditionalType = conditionalType;
		return this;
	}

	/**
	 * @return the fieldDescriptor
	 */
	public FieldDescriptor getFieldDescriptor() {
		return fieldDescriptor;
	}

	/**
	 * @param tableAlias the table alias to set on the fieldDescriptor
	 */
	public void setTableAlias(String tableAlias) {
		// Changes only fieldDescriptor; does nothing when the condition holds just an expression
		// or just a tableAndFieldDescriptor.
		if(this.fieldDescriptor!=null) {
			this.fieldDescriptor.setTableAlias(tableAlias);
		}
	}

	/**
	 * @param fieldDescriptor the fieldDescriptor to set
	 */
	public void setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		this.fieldDescriptor = fieldDescriptor;
	}

	/**
	 * @return the arrayDescriptor
	 */
	public ArrayDescriptor getArrayDescriptor() {
		return arrayDescriptor;
	}

	/**
	 * @param arrayDescriptor the arrayDescriptor to set
	 */
	public FindDescriptor setArrayDescriptor(ArrayDescriptor arrayDescriptor) {
		this.arrayDescriptor = arrayDescriptor;
		return this;
	}

	/**
	 * @return the whereOperationType
	 */
	public Exp getWhereOperationType() {
		return whereOperationType;
	}

	/**
	 * @param whereOperationType the whereOperationType to set
	 */
	public FindDescriptor setWhereOperationType(Exp whereOperationType) {
		this.whereOperationType = whereOperationType;
		return this;
	}

	/**
	 * @return true if the where operation is IS NULL or IS NOT NULL
	 */
	public boolean asNull() {
		boolean asNull = false;
		// True only for IS_NULL and IS_NOT_NULL; a null operator gives false.
		if(whereOperationType!=null && (whereOperationType.equals(Exp.IS_NULL) || whereOperationType.equals(Exp.IS_NOT_NULL))){
			asNull = true;
		}
		return asNull;
	}

	/**
	 * @return true if an arrayDescriptor is present
	 */
	public boolean hasArray() {
		if(this.arrayDescriptor!=null){
			return true;
		}
		return false;
	}

	/**
	 * Same check as hasTableAndFieldDescriptor.
	 */
	public boolean hasTableAndFiedldDescriptor(){
		if(this.tableAndFieldDescriptor!=null){
			return true;
		}
		return false;
	}

	/**
	 * @return true if an expressionDescriptor is present
	 */
	public boolean isExpression() {
		if(this.expressionDescriptor != null){
			return true;
		}
		return false;
	}

}
