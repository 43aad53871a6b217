/*
 * Appends union clauses to a select statement that has already been built. The public method walks
 * the union descriptors of the search parameters in order. For each one it renders the
 * descriptor's business object to SQL, prefixed by the union type, appends that text to the select
 * statement and merges the placeholder containers. When fields are given, they are pushed into the
 * business object's BaseVO before its SQL is produced.
 */
package talvilin.core.dispatcher.worker;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.UnionDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.QuestionMarkContainer;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;
import talvilin.core.util.ReflectionUtil;

/**
 * 
 * UnionWorker.java
 * 
 * 
 */
public class UnionWorker {

	
	/**
	 * @param selectStatement
	 * @param searchDispatcherParameters
	 * @param specificFields
	 * @return
	 * @throws Exception 
	 */
	public static StatementContainer getUnionStatement(StatementContainer selectStatement, SearchDispatcherParameters searchDispatcherParameters, FieldDescriptor[] specificFields) throws Exception {
        if ( searchDispatcherParameters.getUnionDescriptors() != null 
        			&& searchDispatcherParameters.getUnionDescriptors().size() > 0 ) {

            for (UnionDescriptor unionDescriptor : searchDispatcherParameters.getUnionDescriptors()) {
            	QuestionMarkContainer unionQuestionMarkContainer = new QuestionMarkContainer();
            	// A descriptor's own fields replace specificFields, and because the variable is
            	// never reset they also apply to later descriptors without fields. For example,
            	// with A (fields x) followed by B (null), both use x.
            	if ( unionDescriptor.getFields() != null) { specificFields = unionDescriptor.getFields(); }
                StatementContainer unionStatementContainer = getUnionStatement(unionDescriptor, unionQuestionMarkContainer, specificFields);

                // The select's container is passed first and the union's second, matching the
                // order in which their texts appear after the append.
                QuestionMarkContainer combinedQuestionMarkContainer = QuestionMarkContainer.combine(selectStatement.getQuestionMarkContainer(), unionStatementContainer.getQuestionMarkContainer());
                // The caller's selectStatement object is changed in place and then returned.
                selectStatement.addStatement(unionStatementContainer.getStatement()).setQuestionMarkContainer(combinedQuestionMarkContainer);
            }
            return selectStatement;
        } else {
        	return selectStatement;
        }
	}
	
	/**
	 * Internal method to build union statement by combining separate statements.
	 * @param unionDescriptor
	 * @param questionMarkContainer
	 * @param specificFields
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getUnionStatement(UnionDescriptor unionDescriptor, QuestionMarkContainer questionMarkContainer, FieldDescriptor[] specificFields) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The surrounding spaces let the clause be appended straight onto the previous statement
        // text.
        sb.append(" ").append(unionDescriptor.getUnionType()).append(" ");

        // includeFields runs before getSql, so the field restriction applies to this SQL and also
        // stays on the business object. The business object must be a BaseBO, or the cast throws
        // ClassCastException.
        if ( specificFields != null && specificFields.length > 0 ) {
        	((BaseBO) unionDescriptor.getBoObject()).getBaseVO().includeFields(specificFields);
        }
        
        sb.append(ReflectionUtil.getSql(unionDescriptor.getBoObject()));
        return new StatementContainer(sb.toString(), questionMarkContainer);
	}
	
}
