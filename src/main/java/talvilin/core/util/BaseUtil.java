package talvilin.core.util;

import java.util.ArrayList;
import java.util.List;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;

public class BaseUtil {

	/**
	 * 
	 * @param results - the results of a fetch; must be cast to type List<BaseBO>
	 * @param columnObject - the field descriptor of the column that you want to return a List of values for.
	 * @return
	 * @throws Exception
	 * <pre>{@code
	 * List<Email> emails = (List<Email>) emailDAO.getAllEmails();
	 * List subjectLines = BaseUtil.getColumnResults(emails, Email.SUBJECT_TEXT);
	 * }</pre>
	 */
	@SuppressWarnings("unchecked")
	public static List getColumnResults(Object results, FieldDescriptor columnObject) throws Exception{
		// The unchecked cast succeeds for any List, so each element must be a BaseBO or the loop
		// throws ClassCastException.
		List<BaseBO> castResults = (List<BaseBO>)results;
		List columnResults = new ArrayList();
		// A null or empty results list yields an empty list, never null.
		if(results!=null && castResults.size()>0){			
			for(BaseBO baseBO : castResults){
				columnResults.add(baseBO.getBaseVO().get(columnObject));
			}
		}
		return columnResults;
	}	
	
}
