package talvilin.core.dataaccess.base.helper;

import java.util.List;

import talvilin.core.dataaccess.base.descriptor.ForeignKeyDescriptor;

/**
 * Detects whether a join condition is already in the list, treating its two sides as
 * interchangeable.
 */
public class ForeignKeyHelper {
	/**
	 * Check if foreign key exists in foreign key descriptor 
	 * @param foreignKeyDescriptors List of foreign keys in descriptor
	 * @param compareFk ForeignKeyDescriptor to check
	 * @return Boolean true if exists else false
	 */
	public static boolean contains(List<ForeignKeyDescriptor> foreignKeyDescriptors, ForeignKeyDescriptor compareFk) {
		boolean foreignKeyExists = false;
		
		// A null or empty list yields false without touching compareFk, so a null compareFk only
		// fails once the list has entries.
		if(foreignKeyDescriptors!=null && foreignKeyDescriptors.size()>0) {
			// Sides are compared by table alias and database field name, so one table joined under
			// two aliases gives two distinct keys.
			for(ForeignKeyDescriptor fk : foreignKeyDescriptors) {
				//Check if reverse order works 
				// A.1 = B.1 in one case
				// B.1 = A.1 in another case
				if (
						(
							compareFk.getTableAndFieldDescriptor1().getTableAlias().equals(fk.getTableAndFieldDescriptor1().getTableAlias()) 
							&& compareFk.getTableAndFieldDescriptor1().getFieldDescriptor().getDatabaseFieldDescriptor().getDbFieldName().equals(fk.getTableAndFieldDescriptor1().getFieldDescriptor().getDatabaseFieldDescriptor().getDbFieldName()) 
							&& compareFk.getTableAndFieldDescriptor2().getTableAlias().equals(fk.getTableAndFieldDescriptor2().getTableAlias()) 
							&& compareFk.getTableAndFieldDescriptor2().getFieldDescriptor().getDatabaseFieldDescriptor().getDbFieldName().equals(fk.getTableAndFieldDescriptor2().getFieldDescriptor().getDatabaseFieldDescriptor().getDbFieldName())
						)
						|| (
							compareFk.getTableAndFieldDescriptor1().getTableAlias().equals(fk.getTableAndFieldDescriptor2().getTableAlias()) 
							&& compareFk.getTableAndFieldDescriptor1().getFieldDescriptor().getDatabaseFieldDescriptor().getDbFieldName().equals(fk.getTableAndFieldDescriptor2().getFieldDescriptor().getDatabaseFieldDescriptor().getDbFieldName()) 
							&& compareFk.getTableAndFieldDescriptor2().getTableAlias().equals(fk.getTableAndFieldDescriptor1().getTableAlias()) 
							&& compareFk.getTableAndFieldDescriptor2().getFieldDescriptor().getDatabaseFieldDescriptor().getDbFieldName().equals(fk.getTableAndFieldDescriptor1().getFieldDescriptor().getDatabaseFieldDescriptor().getDbFieldName())
						)
					) {
					foreignKeyExists = true;
					// The first match settles the result.
					break;
				}
			}
		}
		return foreignKeyExists;
	}
}
