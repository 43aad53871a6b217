package talvilin.core.dataaccess.base.helper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import talvilin.core.util.TextUtil;

/**
 * <pre>
 * Add following jdbc dependency in your pom.xml to access sqlite
 * 
 * &lt;dependency&gt;
 * 		&lt;groupId&gt;org.xerial&lt;/groupId&gt;
 * 		&lt;artifactId&gt;sqlite-jdbc&lt;/artifactId&gt;
 * &lt;/dependency&gt;
 * </pre>
 */
public class SqLiteUtil {
	/**
	 * Method to get list of datetime fields in sqlite database
	 * @param conn Connection
	 * @return HashMap of 'tableName_columnName' as key for datetime fields
	 */
	public static HashMap<String,String> getDatetimeFields(final Connection conn) {
		// Errors are only printed and the map collected so far is returned, so a failure looks
		// like fewer datetime columns.
		HashMap<String,String> datetimeFields = new HashMap<String,String>();
		try {
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("select tbl_name, sql from sqlite_master");
			while(rs.next()) {
				String sql = rs.getString("sql");
				// sqlite_master rows without SQL text are skipped.
				if(!TextUtil.isEmpty(sql)) {
					if(sql.contains("DATETIME")) {
						String tableName = rs.getString("tbl_name");
						// Each comma-separated slice is one column definition; only a
						// bracket-quoted name with DATETIME in the same slice counts. For "CREATE
						// TABLE t ([id] INT, [made] DATETIME)" the key is "t_made".
						for(String slice : sql.split(",")) {
							if(slice.contains("[") && slice.contains("DATETIME")) {
								// Cutting at the bracket drops any "CREATE TABLE t (" prefix
								// carried by the first slice.
								slice = slice.substring(slice.indexOf("["), slice.length());
								String fieldName = slice.substring(slice.indexOf("[")+1, slice.indexOf("]"));
								
								String key = tableName + "_" + fieldName;
								// Key and value are equal; callers use only containsKey.
								datetimeFields.put(key, key);
							}
						}
					}
				}
			}
		}catch(Exception e) {
			System.out.println("Exception in SqLiteUtil.getDatetimeFields - "+e.getMessage());
		}
		return datetimeFields;
	}
	
	/**
	 * Method to get field type [DATE or String] 
	 * @param tableName Table name
	 * @param columnName Column name
	 * @param dateFields List of datetime fields for given table obtained from getDatetimeFields(final Connection conn) method
	 * @return String data type [String or Date]
	 */
	public static String checkDateFieldType(final String tableName, final String columnName, final HashMap<String,String> dateFields) {
		// Must build the key exactly as getDatetimeFields does; the lookup is case-sensitive.
		String key = tableName+"_"+columnName;
		// A null map makes every column "String".
		boolean isDatetime = (dateFields!=null && dateFields.containsKey(key));
		return isDatetime ? "Date" : "String";
	}
}
