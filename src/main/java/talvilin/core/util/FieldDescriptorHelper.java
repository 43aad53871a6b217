package talvilin.core.util;

import java.util.ArrayList;
import java.util.List;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dataaccess.base.helper.FieldTypeHelper;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dispatcher.BaseSearchDispatcher;

public class FieldDescriptorHelper {

	/**
	 * This method will return a comprehensive list of all the field descriptors from the children and baseVO object
	 * @param searchDispatcher
	 * @param fieldDescriptors
	 * @return fieldDescriptors
	 */
	public static FieldDescriptor[] getAllFieldDescriptors(BaseSearchDispatcher searchDispatcher, FieldDescriptor[] fieldDescriptors)throws Exception{
		// Fields from every search descriptor are merged into the array passed in.
		for(SearchDescriptor searchDescriptor : searchDispatcher.getSearchDispatcherParameters().getSearchDescriptors()){
			fieldDescriptors = FieldTypeHelper.combineFields(searchDescriptor.getBaseVO(), searchDescriptor.getBaseVO().getFields(), fieldDescriptors);
		}
		// If no fields were selected, every field of every descriptor is used instead, and
		// duplicates across descriptors are kept.
		if(fieldDescriptors.length==0){
			List<FieldDescriptor> allFields = new ArrayList<FieldDescriptor>();
			for(SearchDescriptor searchDescriptor : searchDispatcher.getSearchDispatcherParameters().getSearchDescriptors()){
				for(FieldDescriptor fieldDescriptor : searchDescriptor.getBaseVO().getAllFields()){
					allFields.add(fieldDescriptor);
				}
			}
			fieldDescriptors = allFields.toArray(new FieldDescriptor[allFields.size()]);
			return fieldDescriptors;
		}
		return fieldDescriptors;
	}
	
	/**
	 * Finds the primary key for the current table from the baseVO if it has one.
	 * Not all tables have primary keys or rather have had one defined in the VO incase the 
	 * wrong one is grabbed from joins
	 * @param baseVO
	 * @return
	 */
	public static FieldType findPrimaryKey(BaseVO baseVO){
		// Returns the first primary-key field in property list order, or null if none is marked.
		List<FieldType> fields = baseVO.getPropertyList();
		for(FieldType field : fields){
			if(field.isPrimaryKey()){
				return field;
			}
		}
		return null;
	}
		
}
