package talvilin.core.dataaccess.base.descriptor;

import talvilin.core.dataaccess.base.enumeration.ConditionalType;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.types.FieldType;

/**
 * Extended FindDescriptor for JOIN specific
 * 
 */
public class JoinFindDescriptor extends FindDescriptor {
	/** Serial Version UID */
	private static final long serialVersionUID = 9036587092067208498L;

	/**
	 * Constructor accepting the database field name
	 * 
	 * @param fieldName
	 */
	public JoinFindDescriptor(String fieldName) {
		// Every constructor passes its arguments unchanged to FindDescriptor. This class adds no
		// state of its own.
		super(fieldName);
	}

	/**
	 * Constructor accepting the database field name and its corresponding string value
	 * 
	 * @param fieldName
	 * @param value
	 */
	public JoinFindDescriptor(String fieldName, String value) {
		super(fieldName, value);
	}

	/**
	 * Constructor accepting the prepending expression, database field name, string value, and the appending expression
	 * 
	 * @param prepend {@link Exp}
	 * @param fieldName
	 * @param value
	 * @param append {@link Exp}
	 */
	public JoinFindDescriptor(String prepend, String fieldName, String value, String append) {
		super(prepend, fieldName, value, append);
	}

	/**
	 * Constructor accepting the field descriptor and its corresponding string value
	 * 
	 * @param fieldDescriptor
	 * @param value
	 */
	public JoinFindDescriptor(FieldDescriptor fieldDescriptor, String value) {
		super(fieldDescriptor, value);
	}

	/**
	 * Constructor accepting the prepending expression, field descriptor, string value, and appending expression
	 * 
	 * @param prepend {@link Exp}
	 * @param fieldDescriptor
	 * @param value
	 * @param append {@link Exp}
	 */
	public JoinFindDescriptor(String prepend, FieldDescriptor fieldDescriptor, String value, String append) {
		super(prepend, fieldDescriptor, value, append);
	}

	/**
	 * Constructor accepting the field descriptor and its corresponding integer value
	 * 
	 * @param fieldDescriptor
	 * @param value
	 */
	public JoinFindDescriptor(FieldDescriptor fieldDescriptor, int value) {
		// The int overload keeps numeric values apart from the String form, so a literal such as 5
		// picks this one.
		super(fieldDescriptor, value);
	}

	/**
	 * Constructor accepting the prepending expression, field descriptor, integer value and the appending expression
	 * 
	 * @param prepend {@link Exp}
	 * @param fieldDescriptor
	 * @param value
	 * @param append {@link Exp}
	 */
	public JoinFindDescriptor(String prepend, FieldDescriptor fieldDescriptor, int value, String append) {
		super(prepend, fieldDescriptor, value, append);
	}
	
	/**
	 * Constructor accepting the prepending expression, field descriptor, where operation type, string value and the appending expression
	 * 
	 * @param prepend {@link Exp}
	 * @param fieldDescriptor
	 * @param whereOperationType {@link Exp}
	 * @param value
	 * @param append {@link Exp}
	 */
	public JoinFindDescriptor(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, String value, String append) {
		super(prepend, fieldDescriptor, whereOperationType, value, append);
	}

	/**
	 * Constructor accepting the prepending expression, field descriptor, where operation type, {@link ArrayDescriptor} and the appending expression
	 * 
	 * @param prepend {@link Exp}
	 * @param fieldDescriptor
	 * @param whereOperationType {@link Exp}
	 * @param arrayDescriptor {@link ArrayDescriptor}
	 * @param append
	 */
	public JoinFindDescriptor(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, ArrayDescriptor arrayDescriptor, String append) {
		super(prepend, fieldDescriptor, whereOperationType, arrayDescriptor, append);
	}

	/**
	 * Constructor accepting the field descriptor, where operation type and its corresponding integer value 
	 * 
	 * @param fieldDescriptor
	 * @param whereOperationType {@link Exp}
	 * @param value
	 */
	public JoinFindDescriptor(FieldDescriptor fieldDescriptor, Exp whereOperationType, int value) {
		super(fieldDescriptor, whereOperationType, value);
	}

	/**
	 * Constructor accepting the field descriptor, where operation type and the array descriptor
	 * 
	 * @param fieldDescriptor
	 * @param whereOperationType {@link Exp}
	 * @param arrayDescriptor {@link ArrayDescriptor}
	 */
	public JoinFindDescriptor(FieldDescriptor fieldDescriptor, Exp whereOperationType, ArrayDescriptor arrayDescriptor) {
		super(fieldDescriptor, whereOperationType, arrayDescriptor);
	}

	/**
	 * Constructor accepting the table field descriptor, where operation type and the array descriptor
	 * 
	 * @param tableAndFieldDescriptor
	 * @param whereOperationType {@link Exp}
	 * @param arrayDescriptor {@link ArrayDescriptor}
	 */
	public JoinFindDescriptor(TableAndFieldDescriptor tableAndFieldDescriptor, Exp whereOperationType, ArrayDescriptor arrayDescriptor) {
		// This is the only constructor here taking a TableAndFieldDescriptor instead of a
		// FieldDescriptor.
		super(tableAndFieldDescriptor, whereOperationType, arrayDescriptor);
	}

	/**
	 * Constructor accepting the field descriptor, where operation type and its corresponding string value
	 * 
	 * @param fieldDescriptor
	 * @param whereOperationType {@link Exp}
	 * @param value
	 */
	public JoinFindDescriptor(FieldDescriptor fieldDescriptor, Exp whereOperationType,
			String value) {
		super(fieldDescriptor, whereOperationType, value);
	}

	/**
	 * Constructor accepting a prepending {@link Exp}, {@link FieldDescriptor}, {@link Exp} and integer value
	 * 
	 * @param prepend
	 * @param fieldDescriptor
	 * @param whereOperationType
	 * @param value
	 * @param append
	 */
	public JoinFindDescriptor(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, int value, String append) {
		super(prepend, fieldDescriptor, whereOperationType, value, append);
	}

	/**
	 * Constructor accepting a  {@link FieldDescriptor} and {@link Exp}
	 * 
	 * @param fieldDescriptor
	 * @param whereOperationType
	 */
	public JoinFindDescriptor(FieldDescriptor fieldDescriptor, Exp whereOperationType) {
		super(fieldDescriptor, whereOperationType);
	}

	/**
	 * Constructor accepting a {@link Exp}, {@link FieldDescriptor}, {@link Exp} and {@link Exp}
	 * 
	 * @param prepend
	 * @param fieldDescriptor
	 * @param whereOperationType
	 * @param append
	 */
	public JoinFindDescriptor(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, String append) {
		super(prepend, fieldDescriptor, whereOperationType, append);
	}

	/**
	 * Constructor accepting {@link FieldDescriptor}
	 * 
	 * @param fieldDescriptor
	 */
	public JoinFindDescriptor(FieldDescriptor fieldDescriptor) {
		super(fieldDescriptor);
	}

	/**
	 * Constructor accepting the prepending {@link Exp}, {@link FieldDescriptor} and appending {@link Exp}
	 * 
	 * @param prepend
	 * @param fieldDescriptor
	 * @param append
	 */
	public JoinFindDescriptor(String prepend, FieldDescriptor fieldDescriptor, String append) {
		super(prepend, fieldDescriptor, append);
	}

	/**
	 * Constructor accepting the prepending {@link Exp}, {@link FieldType} and appending {@link Exp}
	 * 
	 * @param prepend
	 * @param fieldType
	 * @param append
	 */
	public JoinFindDescriptor(String prepend, FieldType fieldType, String append) {
		super(prepend, fieldType, append);
	}

	/**
	 * Constructor accepting {@link Expression}
	 * 
	 * @param expressionDescriptor
	 */
	public JoinFindDescriptor(Expression expressionDescriptor) {
		super(expressionDescriptor);
	}

	/**
	 * The getters below only delegate to FindDescriptor and behave exactly as there.
	 */
	@Override
	public Expression getExpressionDescriptor() {
		return super.getExpressionDescriptor();
	}

	@Override
	public String getFieldName() {
		return super.getFieldName();
	}

	/**
	 * Returns void, unlike the chainable setters, so it cannot sit in the middle of a call chain.
	 */
	@Override
	public void setFieldName(String fieldName) {
		super.setFieldName(fieldName);
	}

	@Override
	public String getValue() {
		return super.getValue();
	}

	/**
	 * Returns void like setFieldName, so it cannot be chained.
	 */
	@Override
	public void setValue(String value) {
		super.setValue(value);
	}

	@Override
	public String getCustomSearch() {
		return super.getCustomSearch();
	}

	/**
	 * Overridden to return JoinFindDescriptor, so chained calls keep the join type that
	 * JoinDescriptor lists require.
	 */
	@Override
	public JoinFindDescriptor setCustomSearch(String customSearch) {
		super.setCustomSearch(customSearch);
		return this;
	}

	@Override
	public String getPrepend() {
		return super.getPrepend();
	}

	@Override
	public TableAndFieldDescriptor getTableAndFieldDescriptor() {
		return super.getTableAndFieldDescriptor();
	}

	/**
	 * Returns void, so it cannot be chained.
	 */
	@Override
	public void setTableAndFieldDescriptor(TableAndFieldDescriptor tableAndFieldDescriptor) {
		super.setTableAndFieldDescriptor(tableAndFieldDescriptor);
	}

	/**
	 * Returns this typed as JoinFindDescriptor, so a chain such as setPrepend then setAppend still
	 * yields a JoinFindDescriptor.
	 */
	@Override
	public JoinFindDescriptor setPrepend(String prepend) {
		super.setPrepend(prepend);
		return this;
	}

	@Override
	public String getAppend() {
		return super.getAppend();
	}

	@Override
	public JoinFindDescriptor setAppend(String append) {
		super.setAppend(append);
		return this;
	}

	@Override
	public ConditionalType getConditionalType() {
		return super.getConditionalType();
	}

	@Override
	public JoinFindDescriptor setConditionalType(ConditionalType conditionalType) {
		super.setConditionalType(conditionalType);
		return this;
	}

	/**
	 * Delegates to FindDescriptor.set and returns this, typed for chaining.
	 */
	@Override
	public JoinFindDescriptor set(ConditionalType conditionalType) {
		super.set(conditionalType);
		return this;
	}

	@Override
	public FieldDescriptor getFieldDescriptor() {
		return super.getFieldDescriptor();
	}

	/**
	 * Returns void, so it cannot be chained.
	 */
	@Override
	public void setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		super.setFieldDescriptor(fieldDescriptor);
	}

	@Override
	public ArrayDescriptor getArrayDescriptor() {
		return super.getArrayDescriptor();
	}

	/**
	 * Returns this typed as JoinFindDescriptor, like the other chainable setters.
	 */
	@Override
	public JoinFindDescriptor setArrayDescriptor(ArrayDescriptor arrayDescriptor) {
		super.setArrayDescriptor(arrayDescriptor);
		return this;
	}

	@Override
	public Exp getWhereOperationType() {
		return super.getWhereOperationType();
	}

	@Override
	public JoinFindDescriptor setWhereOperationType(Exp whereOperationType) {
		super.setWhereOperationType(whereOperationType);
		return this;
	}
}
