package talvilin.core.dataaccess.base.descriptor.container;

import java.util.ArrayList;
import java.util.List;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.util.TextUtil;

/**
 * Holds SQL text with '?' placeholders and the values for them. The values list must stay in the
 * same order as the '?' signs in the text.
 */
public class StatementContainer {
	
	private String statement;
	private QuestionMarkContainer questionMarkContainer;
	
	public StatementContainer(String statement) {
		super();
		this.statement = statement;
	}
	
	public StatementContainer(String statement, QuestionMarkContainer questionMarkContainer) {
		super();
		this.statement = statement;
		this.questionMarkContainer = questionMarkContainer;
	}
	
	public StatementContainer(String statement, QuestionMarkContainer questionMarkContainer, List<FieldType> prependValues) throws Exception {
		super();
		this.statement = statement;
		this.questionMarkContainer = questionMarkContainer;
		// Prepended values take the first '?' positions and the existing where values move after
		// them. This constructor needs a non-null container.
		prependQuestionMarks(prependValues);
	}
	
	/**
	 * Replaces the container's list with a new one instead of editing it. With null or empty
	 * updatableValues, it only copies the current where values.
	 */
	private void prependQuestionMarks(List<FieldType> updatableValues) throws Exception {
		try{
			List<QuestionMark> combinedQuestionMarks = new ArrayList<>();
			
			//Prepend with updatable question marks.
			if(updatableValues!=null && updatableValues.size()>0) {
				for(FieldType fieldType:updatableValues) {
					combinedQuestionMarks.add(new QuestionMark(fieldType.getDbFieldName(), fieldType, fieldType.getValueAsString()));
				}
			}
			
			//Add anything existing in where statement question mark container.
			List<QuestionMark> whereStatementQuestionMarks = questionMarkContainer.getQuestionMarks();
			if(whereStatementQuestionMarks!=null && whereStatementQuestionMarks.size()>0) {
				for(QuestionMark questionMark:whereStatementQuestionMarks) {
					combinedQuestionMarks.add(questionMark);
				}
			}
			
			//Replace existing question marks with the combined list.
			questionMarkContainer.setQuestionMarks(combinedQuestionMarks);
		} catch (Exception exception){
			System.out.println(".prependQuestionMarks StatementContainer Excepttion - " + exception.getMessage());
			throw exception;
		}
	}
	
	/**
	 * Used for actual DB interaction.
	 */
	public String getStatement() {
		return statement;
	}
	
	/**
	 * Used only for SQL logging purpose.
	 */
	public String getReplacedStatement() {
		// Fills each '?' from left to right using the values in list order. Extra values with no
		// '?' left are dropped. Any '?' without a value stays as '?'.
		String copyOfStatement = statement;
		if(!TextUtil.isEmpty(statement) && hasQuestionMarks()) {
			// Variable value may also contain '?' sign, such scenario '?' is repalced with keyword & reverted back after question mark was replaced.
			boolean replaceQuestionMark = false;
			for(QuestionMark questionMark:questionMarkContainer.getQuestionMarks()) {
				String stringValue = questionMark.getStringValue();
				boolean addQuotes = false;
				if(questionMark.getFieldValue() instanceof TypeString && !stringValue.startsWith("'") && !stringValue.startsWith("\"")) {
					//Add single quotes ' on the strings
					if(!(questionMark.getFieldValue().getValue() instanceof Expression)) {
						addQuotes = true;
					}
				} else if(questionMark.getFieldValue() instanceof TypeBoolean) {
					//Add single quotes ' on the Boolean
					if(!(questionMark.getFieldValue().getValue() instanceof Expression)) {
						addQuotes = !DatabaseType.isPOSTGRES(); // PostgreSQL accepts only [ true, false ] and not [ 1, 0 ] - so no need to add single quotes
					}
				} else if(
					(questionMark.getFieldValue() instanceof TypeDate) ||
					(questionMark.getFieldValue().getValue() instanceof TypeDate)
				) { // Date
					/*
					 * Oracle supports only TO_DATE. Thus, special handling requires for all date data type. However, it is handled in QueryGenerator. 
					 * So ignore any already added handling.
					 */
					if(
						!stringValue.contains("to_date") &&
						!stringValue.startsWith("'")
					) {
						addQuotes = true; //Add single quotes ' for date values because of, Oracle's unique TO_DATE function
					}
				}
				/** To make string null comparison working - START **/
				if(addQuotes) {
					// A null or "null" value is written as bare null, so comparisons still read as
					// SQL null, and an apostrophe is doubled. For example, abc becomes 'abc', O'Neil
					// becomes 'O''Neil', but null stays null.
					stringValue = (stringValue==null || "null".equalsIgnoreCase(stringValue))? "null" : "'"+stringValue.replace("'", "''")+"'";
				}
				/** To make string null comparison working - End **/
				
				if(stringValue.contains("\\")) {
					// replaceFirst treats '\' and '$' in the replacement text as special. Escaping
					// them keeps the characters literal, so a$b is still printed as a$b.
					stringValue = stringValue.replaceAll("\\\\", "\\\\\\\\"); // "\" to "\\" to display as "\"
				}
				if(stringValue.contains("$")) {
					stringValue = stringValue.replaceAll("\\$", "\\\\\\$"); // "$" to "\$".
				}
				if(stringValue.contains("?")) {
					replaceQuestionMark = true;
					// This hides a '?' inside a value from later replaceFirst calls, which must
					// only match real placeholders.
					stringValue = stringValue.replaceAll("\\?", "QUESTION_MARK");
				}
				
				// When string value is empty, ? would be left as it was.
				if("".equals(stringValue)) {
					stringValue = "''";
				}
				
				copyOfStatement = copyOfStatement.replaceFirst("\\?", stringValue);
			}
			if(replaceQuestionMark) {
				copyOfStatement = copyOfStatement.replaceAll("QUESTION_MARK", "?");
			}
		}
		return copyOfStatement;
	}

	public boolean hasQuestionMarks() {
		boolean hasQuestionMarks = false;
		// True only if the container and its list exist and the list has at least one entry.
		if(questionMarkContainer != null && questionMarkContainer.getQuestionMarks() != null && questionMarkContainer.getQuestionMarks().size() > 0) {
			hasQuestionMarks = true;
		}
		return hasQuestionMarks;
	}
	
	public List<QuestionMark> getQuestionMarks() {
		return questionMarkContainer.getQuestionMarks();
	}

	public StatementContainer setStatement(String statement) {
		this.statement = statement;
		return this;
	}
	
	public StatementContainer addStatement(String statement) {
		this.statement += statement;
		return this;
	}

	public QuestionMarkContainer getQuestionMarkContainer() {
		return questionMarkContainer;
	}

	public void setQuestionMarkContainer(QuestionMarkContainer questionMarkContainer) {
		this.questionMarkContainer = questionMarkContainer;
	}
}
