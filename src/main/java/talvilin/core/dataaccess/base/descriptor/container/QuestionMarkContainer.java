/*
 * Collects the QuestionMark parameters of one statement in insertion order, which is the order
 * they are bound. By default a mark is skipped when one already stored has the same db field name
 * and string value. allowDuplicates turns this check off for addQuestionMark and
 * add(QuestionMark); add(List) always filters, and combine(QuestionMark) never does. The list is
 * created lazily, so getQuestionMarks returns null until something has been stored.
 */
package talvilin.core.dataaccess.base.descriptor.container;

import java.util.ArrayList;
import java.util.List;

import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dispatcher.parameters.InputParameters;
import talvilin.core.dispatcher.parameters.StoredProcedureDispatcherParameters;

/** Container to hold values for every SQL persistent statement */
public class QuestionMarkContainer {
	//+++ Using ArrayList to keep the order of the QuestionMark values for the query
	private List<QuestionMark> questionMarks;
	
	/**
	 * Boolean false by default. Can be set true to allow QuestionMarks with the same db field name and value to be stored.
	 */
	boolean allowDuplicates = false;
	
	public QuestionMarkContainer(){
		
	}
	
	/**
	 * Builds one mark per stored procedure input parameter, named param0, param1 and so on by
	 * position. A parameter flagged as set to null gets the string "null"; any other gets its
	 * toString.
	 */
	public QuestionMarkContainer(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception{
		InputParameters inputParameters = dispatcherParameters.getStoredProcedureDescriptor().getInputParameters();
		if(inputParameters.getParameters() != null && inputParameters.getParameters().size() > 0){
			for(int i = 0; i < inputParameters.getParameters().size(); i ++){
				if(inputParameters.getParameters().get(i).hasBeenSetToNull()){
					addQuestionMark("param" + i, dispatcherParameters.getStoredProcedureDescriptor().getInputParameters().getParameters().get(i), "null");
				}else{
					addQuestionMark("param" + i, dispatcherParameters.getStoredProcedureDescriptor().getInputParameters().getParameters().get(i), dispatcherParameters.getStoredProcedureDescriptor().getInputParameters().getParameters().get(i).toString());
				}
			}
		}
	}

	/**
	 * The QuestionMark constructor can throw for an unhandled FieldType. The method returns this
	 * for chaining even when the mark is skipped as a duplicate.
	 */
	public QuestionMarkContainer addQuestionMark(String dbFieldName, FieldType rawValue, String stringValue) throws Exception{
		if(questionMarks == null){
			questionMarks = new ArrayList<QuestionMark>();
		}
		QuestionMark<String> questionMark = new QuestionMark<String>(dbFieldName, rawValue, stringValue);
		if((allowDuplicates || notDuplicate(questionMark))){
			questionMarks.add(questionMark);
		}
		return this;
	}
	
	/**
	 * Returns whether the mark was actually stored, so callers can tell when a duplicate was
	 * skipped.
	 */
	public boolean add(QuestionMark questionMark){
		boolean added = false;
		if(questionMarks == null){
			questionMarks = new ArrayList<QuestionMark>();
		}
		if(allowDuplicates || notDuplicate(questionMark)){
			questionMarks.add(questionMark);
			added = true;
		}
		return added;
	}
	
	/**
	 * Appends without any duplicate check and always returns true.
	 */
	public boolean combine(QuestionMark questionMark){
		boolean added = false;
		if(questionMarks == null){
			questionMarks = new ArrayList<QuestionMark>();
		}
		questionMarks.add(questionMark);
		added = true;
		return added;
	}
	
	/**
	 * Filters every mark against the list as it grows, regardless of allowDuplicates, so
	 * duplicates inside marks itself are also dropped.
	 */
	public QuestionMarkContainer add(List<QuestionMark> marks){
		if(questionMarks == null){
			questionMarks = new ArrayList<QuestionMark>();
		}
		for(QuestionMark questionMark : marks){
			if(notDuplicate(questionMark)){
				questionMarks.add(questionMark);
			}
		}
		return this;
	}
	
	/**
	 * A linear scan. Stored marks with a null name or null string value never match. For example,
	 * with ("id","5") stored, a new ("id","5") is rejected and ("id","6") is kept.
	 */
	private boolean notDuplicate(QuestionMark newQuestionMark){
		boolean notDuplicate = true;
		if(questionMarks != null && questionMarks.size() > 0){
			for(QuestionMark questionMark : questionMarks){
				if(questionMark.getDbFieldName() != null && questionMark.getStringValue() != null){
					if(questionMark.getDbFieldName().equals(newQuestionMark.getDbFieldName())
							&& questionMark.getStringValue().equals(newQuestionMark.getStringValue())){
						notDuplicate = false;
					}
				}
			}
		}
		return notDuplicate;
	}
	
	public List<QuestionMark> getQuestionMarks(){
		return questionMarks;
	}

	public void setQuestionMarks(List<QuestionMark> questionMarks) {
		this.questionMarks = questionMarks;
	}

	public static QuestionMarkContainer combine(QuestionMarkContainer container1, QuestionMarkContainer container2) throws Exception{
		try {
			// The new container keeps allowDuplicates false, so the first container's marks are
			// deduplicated while the second's are appended as they are. For example, [a, a]
			// combined with [a] gives [a, a].
			QuestionMarkContainer combinedContainer = new QuestionMarkContainer(); //+++ to allow duplicates from the second container combine is used instead of add
			if(container1 != null){
				if(container1.getQuestionMarks() != null && container1.getQuestionMarks().size() > 0){
					for(QuestionMark questionMark : container1.getQuestionMarks()){
						combinedContainer.add(questionMark);
					}
				}
			}
			if(container2 != null){
				if(container2.getQuestionMarks() != null && container2.getQuestionMarks().size() > 0){
					for(QuestionMark questionMark : container2.getQuestionMarks()){
						combinedContainer.combine(questionMark);
					}
				}
			}
			return combinedContainer;
		} catch (Exception e) {
			// Prints the message to standard output and rethrows it unchanged.
			System.out.println(new StringBuilder(".combine QuestionMarkContainer Exception: ").append(e.getMessage()).toString());
			throw e;
		}
	}
	
	/**
	 * By default false means duplicate data is not allowed
	 * @return the allowDuplicates
	 */
	public boolean allowDuplicates() {
		return allowDuplicates;
	}
	/**
	 * @param allowDuplicates the allowDuplicates to set
	 */
	public void setAllowDuplicates(boolean allowDuplicates) {
		// Affects only later calls to addQuestionMark and add(QuestionMark); marks already stored
		// are not rechecked.
		this.allowDuplicates = allowDuplicates;
	}
}
