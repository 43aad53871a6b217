package talvilin.core.util;

import java.util.List;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;

/**
 * The Class TableNameHelper is for table-naming operations.
 */
public class TableNameHelper {

		
	/**
	 * Gets the table nickname.
	 *
	 * @param fieldDescriptor the field descriptor
	 * @param searchDispatcherParameters the search dispatcher parameters
	 * @return the table nickname
	 */
	public static String getTableNickname(FieldDescriptor fieldDescriptor, SearchDispatcherParameters searchDispatcherParameters) {
		List<SearchDescriptor> searchDescriptors = searchDispatcherParameters.getSearchDescriptors();
		int length = searchDescriptors.size();
		int index = 0;
		int selected = 0;
		for(index=0;index<length;index++) {
			// Descriptors are matched by table name only, and the first match wins.
			if(searchDescriptors.get(index).getBaseVO().getTableDescriptor().getTableName().equals(fieldDescriptor.getTableDescriptor().getTableName())) {
				// Given Alias
				if(!TextUtil.isEmpty(searchDescriptors.get(index).getBaseVO().getTableDescriptor().getTableAlias())) {
					// An alias on the matching descriptor takes precedence over the join check.
					return searchDescriptors.get(index).getBaseVO().getTableDescriptor().getTableAlias();
				}
				// Has join, return actual table name..
				if(searchDispatcherParameters.hasJoinDesscriptor()) {
					return searchDescriptors.get(index).getBaseVO().getTableDescriptor().getTableName();
				}
				// Without an alias or join, the nickname is "t" plus the 1-based position, e.g.
				// the third descriptor gives "t3". With no match at all, selected stays 0 and "t1"
				// is returned.
				selected = index;
				break; // Found a reference..
			}
		}
		// No Alias, No Join, return t1 by default..
		return "t"+(selected+1);
	}
	
	/**
	 * Search and replace field namaes.
	 *
	 * @param tableNickname the table nickname
	 * @param baseVO the base vo
	 * @param sqlTemplate the sql template
	 * @return the string
	 */
	public static String searchAndReplaceFieldNamaes(String tableNickname, BaseVO baseVO, String sqlTemplate){
		// A null baseVO leaves the template unchanged.
		if(baseVO!=null) {
			
			List<FieldType> fields = baseVO.getPropertyList();
			// Append tableNickname to all fields..
			for(FieldType field : fields) {
				if(field!=null) {
					// Only field names wrapped in parentheses are prefixed, e.g. "(id)" with
					// nickname "t1" becomes "(t1.id)". Bare occurrences are untouched.
					sqlTemplate = sqlTemplate.replace("("+field.getDbFieldName()+")",  "(" + tableNickname + "." + field.getDbFieldName() + ")");
					// This collapses every double dot anywhere in the template, e.g. a nickname
					// "t1." still gives "(t1.id)".
					sqlTemplate = sqlTemplate.replace("..", ".");
				}
			}
			return sqlTemplate;
		}
		return sqlTemplate;
	}
}
