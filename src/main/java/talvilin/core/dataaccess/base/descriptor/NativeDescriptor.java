package talvilin.core.dataaccess.base.descriptor;

import talvilin.core.dataaccess.base.descriptor.container.QuestionMarkContainer;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.util.ReflectionUtil;
import talvilin.core.util.TextUtil;

/**
 * Holds a raw SQL statement and the values bound to its question marks.
 */
public class NativeDescriptor {
	private String statement;
	private QuestionMarkContainer questionMarkContainer;
	
	private Object[] originalQuestionMarkValues;
	
	public NativeDescriptor(String statement) {
		this.statement = statement;
	}

	public String getStatement() {
		// Returns the statement with array placeholders expanded, not the text as stored.
		return updateQuestionMarks(statement);
	}

	public NativeDescriptor setStatement(String statement) {
		this.statement = statement;
		return this;
	}

	public QuestionMarkContainer getQuestionMarkContainer() {
		return questionMarkContainer;
	}

	public NativeDescriptor setQuestionMarkContainer(QuestionMarkContainer questionMarkContainer) {
		this.questionMarkContainer = questionMarkContainer;
		return this;
	}
	
	public NativeDescriptor setQuestionMarks(Object... values) throws Exception {
		try {
			
			// Kept so getStatement can expand array placeholders. A later call replaces these
			// values but keeps adding to the same container.
			originalQuestionMarkValues = values;
			
			if(questionMarkContainer == null) {
				questionMarkContainer = new QuestionMarkContainer();
				// Every value is its own parameter, even when two values are equal.
				questionMarkContainer.setAllowDuplicates(true);
			}
			
			//Add values to container
			for(Object value : values) {
				// Array values add one entry per element, in order, matching the expanded marks.
				// Other ArrayDescriptor types add nothing.
				if(value instanceof ArrayDescriptor) {
					if(value instanceof IntegerArrayDescriptor) {
						for(Integer integerValue : ((IntegerArrayDescriptor)value).getValues()) {
							FieldType rawValue = ReflectionUtil.getFieldTypeFromObject(integerValue);
							questionMarkContainer.addQuestionMark("dbFieldName", rawValue, rawValue.getValueAsString());
							rawValue = null;
						}
					}
					else if(value instanceof StringArrayDescriptor) {
						for(String stringValue : ((StringArrayDescriptor)value).getValues()) {
							FieldType rawValue = ReflectionUtil.getFieldTypeFromObject(stringValue);
							questionMarkContainer.addQuestionMark("dbFieldName", rawValue, rawValue.getValueAsString());
							rawValue = null;
						}
					}
				} else {
					FieldType rawValue = ReflectionUtil.getFieldTypeFromObject(value);
					questionMarkContainer.addQuestionMark("dbFieldName", rawValue, rawValue.getValueAsString());
					rawValue = null;
				}
			}
			
			return this;
		} catch (Exception e) {
			// On an exception the message is printed and the exception rethrown, so a statement is
			// not run with values missing.
			System.out.println(".setQuestionMarks NativeDescriptor Exception: "+e.getMessage());
			throw e;
		}
	}

	public StatementContainer getStatementContainer() {
		// Array placeholders are expanded, as the values are bound one per element.
		return new StatementContainer(getStatement(), questionMarkContainer);
	}
	
	/**
	 * Some statements contain {@link ArrayDescriptor} values whose single question mark is expanded to one question mark per array value, separated by commas.
	 * Ex: select * from xyz where abc IN (?) will result in select * from xyz where abc IN (?,?,?)
	 * 
	 * @param rawStatement
	 * @return rawStatement
	 */
	private String updateQuestionMarks(String rawStatement) {
		// For example, "a = ? and b IN (?)" with 5 and an array of 1, 2, 3 becomes "a = [0] and b
		// IN ([1])", then "a = ? and b IN (?,?,?)".
		if(containsArrays(originalQuestionMarkValues)) {
			String numberedQuestionMarkStatement = getNumberedQuestionMarkStatement(originalQuestionMarkValues);
			for(int i = 0; i < originalQuestionMarkValues.length; i++) {
				Object mark = originalQuestionMarkValues[i];
				if(mark instanceof ArrayDescriptor) {
					// The brackets are escaped because they would otherwise form a regex character
					// class.
					numberedQuestionMarkStatement = numberedQuestionMarkStatement.replaceFirst("\\["+i+"\\]", this.getReplacementMarks((ArrayDescriptor)mark));
				} else {
					numberedQuestionMarkStatement = numberedQuestionMarkStatement.replaceFirst("\\["+i+"\\]", "?");
				}
			}
			return numberedQuestionMarkStatement;
		}
		return rawStatement;
	}

	private String getReplacementMarks(ArrayDescriptor arrayDescriptor) {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i < arrayDescriptor.getValues().size(); i++) {
			if(!TextUtil.isEmpty(sb.toString())) {
				sb.append(",");
			}
			// Three values give "?,?,?", and an empty array gives an empty string.
			sb.append("?");
		}
		return sb.toString();
	}
	
	private String getNumberedQuestionMarkStatement(Object[] marks) {
		String copyOfStatement = statement;
		if(marks!=null && marks.length > 0) {
			for(int i = 0; i < marks.length; i++) {
				// The question mark is escaped because it is a regex quantifier. Marks are
				// numbered left to right, one per value.
				copyOfStatement = copyOfStatement.replaceFirst("\\?", "["+i+"]");
			}
			return copyOfStatement;
		}
		return copyOfStatement;
	}

	private boolean containsArrays(Object[] marks) {
		boolean containsArrays = false;
		if(marks!=null && marks.length > 0) {
			for(Object mark : marks) {
				// One array is enough to require expansion. Without any, the statement is returned
				// unchanged.
				if(mark instanceof ArrayDescriptor) {
					containsArrays = true;
					break;
				}
			}
			return containsArrays;
		}
		return containsArrays;
	}
	
}
