package talvilin.core.dataaccess.base.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.AliasMapContainer;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;
import talvilin.core.util.TextUtil;

/**
 * - this class builds alias setter method names and table aliases.
 * 
 */
public class AliasHelper {

	/**
	 * - generate a list of alias containers from the alias map of the given value object
	 * 
	 * @param baseVO BaseVO
	 * @throws Exception if an error occurs.
	 */
	public static List<AliasMapContainer> getContainers(BaseVO baseVO) throws Exception {
		// The containers are returned in the alias map's HashMap iteration order. getTableAlias
		// numbers unaliased tables by position in this list, so the order decides which table
		// becomes t1, t2 and so on.
		List<AliasMapContainer> aliasMapContainerList = new ArrayList<AliasMapContainer>();
		try {
			// The alias map is iterated without a null check, so the value object must supply one.
			HashMap<Integer, AliasMapContainer> aliasMap = baseVO.getAliasMap();
			for (Map.Entry<Integer, AliasMapContainer> entry : aliasMap.entrySet()) {
				AliasMapContainer aliasMapContainer = entry.getValue();
				
				if (aliasMapContainer != null) {
					// The setter name is written into the same container taken from the map, so
					// the value object's own entries are changed as well.
					aliasMapContainer = createAliasSetterMethodName(aliasMapContainer);
					
					aliasMapContainerList.add(aliasMapContainer);
				}
			}
			
			return aliasMapContainerList;
		} catch (Exception e) {
			System.out.print(".getContainers AliasMapContainer Exception: " + e.getMessage());
			throw e;
		}
	}

	/**
	 * - generate a list of alias containers for dispatch search via SearchDescriptor
	 * 
	 * @param searchDispatcherParameters SearchDispatcherParameters
	 * @throws Exception if an error occurs.
	 */
	public static List<AliasMapContainer> getContainers(SearchDispatcherParameters searchDispatcherParameters) throws Exception {
		List<AliasMapContainer> aliasMapContainerList = new ArrayList<AliasMapContainer>();
		try {
			for (SearchDescriptor searchDescriptor : searchDispatcherParameters.getSearchDescriptors()) {
				// Setter names are not generated here; these containers carry only what
				// AliasMapContainer builds from each descriptor's value object.
				aliasMapContainerList.add(new AliasMapContainer(searchDescriptor.getBaseVO()));
			}
			
			return aliasMapContainerList;
		} catch (Exception e) {
			System.out.print(".getContainers AliasMapContainer Exception: " + e.getMessage());
			throw e;
		}
	}

	/**
	 * - build alias setter method name from field name + table name or alias field.
	 * 
	 * @param aliasMapContainer AliasMapContainer
	 * @throws Exception if an error occurs.
	 */
	private static AliasMapContainer createAliasSetterMethodName(AliasMapContainer aliasMapContainer) throws Exception {
		try {
			if (aliasMapContainer != null) {
				String fieldAlias = aliasMapContainer.getFieldAlias();
				
				String aliasSetterMethod = null;
				
				// A field alias replaces the table and field pair, e.g. "user_name" gives
				// "setUsername", while table "users" with field "first_name" gives
				// "setUsersFirstname".
				if (!TextUtil.isEmpty(fieldAlias)) {
					aliasSetterMethod = new StringBuilder("set").append(fixAliasName(fieldAlias)).toString(); //setAliasField
				} else {
					aliasSetterMethod = new StringBuilder("set").append(fixAliasName(aliasMapContainer.getTableName())).append(fixAliasName(aliasMapContainer.getFieldName())).toString(); //setTableAliasFieldName
				}
				aliasMapContainer.setAliasSetterMethod(aliasSetterMethod);
			}	
			return aliasMapContainer;
		} catch (Exception e) {
			System.out.print(".createAliasSetterMethodName AliasMapContainer Exception: " + e.getMessage());
			throw e;
		}
	}

	/**
	 * - fixAliasName capitalizes the first letter and removes underscores.
	 * 
	 * @param value String
	 * @throws Exception if an error occurs.
	 */
	public static String fixAliasName(String value) throws Exception {
		try {
			// Null or empty input is returned as given.
			if (!TextUtil.isEmpty(value)) {
				// capitalize first letter
				value = TextUtil.capitalizeFirstLetter(value);
				// remove underscore
				value = TextUtil.removeUnderscores(value);
			}
			return value;
		} catch (Exception e) {
			System.out.print(".fixAliasName AliasMapContainer Exception: " + e.getMessage());
			throw e;
		}
	}

	/**
	 * - fetch original setter method name that have alias definition.<br>
	 * - if not found alias definition this method will return setterMethodName
	 * 
	 * @param newInstance BaseBO
	 * @param fieldDescriptor FieldDescriptor
	 * @param setterMethodName String
	 * @param aliasMapContainerList List
	 * @throws Exception if an error occurs.
	 */
	public static String getAliasSetterMethodName(BaseBO newInstance, FieldDescriptor fieldDescriptor, String setterMethodName, List<AliasMapContainer> aliasMapContainerList) throws Exception {
		String aliasSetterMethodName = setterMethodName;
		try {
			// With no list or no field descriptor, the plain setter name is returned unchanged;
			// setterMethodName itself must be non-null.
			if (aliasMapContainerList != null && fieldDescriptor != null) {
				for (AliasMapContainer aliasMapContainer : aliasMapContainerList) {
					if (aliasMapContainer == null) {
						continue;
					}
					// All three keys are compared ignoring case, and the first matching container
					// wins.
					if (setterMethodName.equalsIgnoreCase(aliasMapContainer.getSetterMethod()) && //setter method name match alias
							fieldDescriptor.getTableName().equalsIgnoreCase(aliasMapContainer.getTableName()) && //table name same
							newInstance.getBaseVO().getTableDescriptor().getTableAlias().equalsIgnoreCase(aliasMapContainer.getTableAlias())) {//table alias same
						aliasSetterMethodName = aliasMapContainer.getAliasSetterMethod();
						break;
					}
				}
			}
			return aliasSetterMethodName;
		} catch (Exception e) {
			System.out.print(".getAliasSetterMethodName AliasMapContainer Exception: " + e.getMessage());
			throw e;
		}
	}

	/**
	 * - combine all alias container into single list
	 * 
	 * @param searchDescriptors List
	 * @throws Exception if an error occurs.
	 */
	public static List<AliasMapContainer> combineContainers(List<SearchDescriptor> searchDescriptors) throws Exception {
		List<AliasMapContainer> allAliasMapContainerList = new ArrayList<AliasMapContainer>();
		try {
			if (searchDescriptors != null) {
				for (SearchDescriptor searchDescriptor : searchDescriptors) {
					// Each descriptor's business object must be a BaseBO; unlike getContainers, a
					// missing alias map is skipped here.
					BaseBO baseBO = searchDescriptor.getBO();
					BaseVO baseVO = baseBO.getBaseVO();
					HashMap<Integer, AliasMapContainer> aliasMap = baseVO.getAliasMap();
					if (aliasMap != null) {
						for (Map.Entry<Integer, AliasMapContainer> entry : aliasMap.entrySet()) {
							AliasMapContainer aliasMapContainer = entry.getValue();
							if (aliasMapContainer != null) {
								aliasMapContainer = createAliasSetterMethodName(aliasMapContainer);
								
								allAliasMapContainerList.add(aliasMapContainer);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.print(".combineContainers AliasMapContainer Exception: " + e.getMessage());
			throw e;
		}
		return allAliasMapContainerList;
	}

	/**
	 * - build table alias code
	 * - code will be the table alias if defined, otherwise t+index where index range from 1 to N(schema sequence)
	 * 
	 * @param tableName String
	 * @param aliases List
	 * */
	public static String getTableAlias(String tableName, List<AliasMapContainer> aliases) {
		if (aliases != null && aliases.size() > 0) {
			for (int i = 0; i < aliases.size(); i++) {
				AliasMapContainer alias = aliases.get(i);
				// Every entry and its table name must be non-null. Only the first entry for a
				// table counts, so a table listed twice always gets the first entry's alias or
				// index.
				if (alias.getTableName().equalsIgnoreCase(tableName)) {
					if (alias.hasTableAlias()) {
						return alias.getTableAlias();
					} else {
						// The index is the 1-based position in the list, e.g. the third entry
						// without an alias gives "t3".
						return new StringBuilder("t").append((i + 1)).toString();
					}
				}
			}
		} else {
			return "";
		}
		// A table not found in the list gets an empty alias.
		return "";
	}

	/**
	 * - checkAliases replaces table name prefixes in the statement with table aliases ex: SELECT u.username, u.first_name, u.last_name
	 * 
	 * @param statementContainer StatementContainer
	 * @param aliases List
	 */
	public static StatementContainer checkAliases(StatementContainer statementContainer, List<AliasMapContainer> aliases) {
		if (aliases != null && aliases.size() > 0) {
			String statement = statementContainer.getStatement();
			for (AliasMapContainer alias : aliases) {
				// The table name is used as a regex pattern below, and only occurrences followed
				// by a dot are rewritten.
				String aliasName = AliasHelper.getTableAlias(alias.getTableName(), aliases);
				
				// A lone table with no alias of its own loses its prefix entirely, e.g.
				// "users.name" becomes "name".
				if (aliases.size() == 1 && "t1".equals(aliasName)) {
					statement = statement.replaceAll(new StringBuilder("\\b").append(alias.getTableName()).append("\\b\\.").toString(), "");
				} else {
					// The replacement escapes the dot because replaceAll treats backslashes in the
					// replacement specially; "users.name" with alias "u" becomes "u.name".
					statement = statement.replaceAll(new StringBuilder("\\b").append(alias.getTableName()).append("\\b\\.").toString(), new StringBuilder(String.valueOf(aliasName)).append("\\.").toString());
				}
			}
			statementContainer.setStatement(statement);
			return statementContainer;
		} else {
			return statementContainer;
		}
	}
}
