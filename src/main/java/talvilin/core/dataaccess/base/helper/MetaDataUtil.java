/*
 * Translates JDBC type codes into the type-name strings ("String", "int", "Date", "decimal",
 * "text" and so on) that the data-access layer switches on. One overload reads the code and column
 * name from the current row of a column metadata result set, so the caller must already have moved
 * the cursor to a row. The other takes a bare code for stored-procedure columns and is the one
 * StoredProcedureHelper calls. Both compare against the constants below, each an alias for a
 * java.sql.Types code, and throw on any code they do not list.
 */
package talvilin.core.dataaccess.base.helper;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;

import talvilin.core.constants.DatabaseType;

public class MetaDataUtil {
	//Integer constants for meta data
	public static final int CHAR = Types.CHAR;
	public static final int NUMERIC_2 = Types.NUMERIC;
	public static final int DECIMAL = Types.DECIMAL;
	public static final int INT = Types.INTEGER;
	public static final int SMALLINT = Types.SMALLINT;
	/**
	 * Holds Types.FLOAT, not the constant named FLOAT; both overloads test it in the decimal
	 * branch, so a JDBC FLOAT column maps to "decimal".
	 */
	public static final int NUMERIC_6 = Types.FLOAT;
	public static final int SMALLFLOAT = Types.REAL;
	public static final int FLOAT = Types.DOUBLE;
	public static final int VARCHAR = Types.VARCHAR;
	public static final int BOOLEAN = Types.BOOLEAN;
	public static final int DATE = Types.DATE;
	public static final int DATETIME = Types.TIMESTAMP;
	public static final int TEXT = Types.LONGVARCHAR;
	public static final int SERIAL8 = Types.BIGINT;
	/**
	 * BLOB aliases Types.DISTINCT and maps to "text", while IMAGE aliases Types.BLOB and maps to
	 * "byte[]"; changing a value here moves every column of that code to another branch.
	 */
	public static final int BLOB = Types.DISTINCT;
	public static final int CLOB = Types.CLOB;
	public static final int IMAGE = Types.BLOB;
	public static final int BYTE = Types.LONGVARBINARY;
	public static final int TINYINT = Types.TINYINT;
	public static final int ROWID = Types.ROWID;
	public static final int SYSNAME = Types.NVARCHAR;
	public static final int BIT = Types.BIT;
	public static final int BINARY = Types.BINARY;
	public static final int SYSBLDSQLTEXT = Types.JAVA_OBJECT;
	public static final int ARRAY = Types.ARRAY;
	/**
	 * Aliases Types.OTHER; the branches for this code look at the type name, keep "tsvector" and
	 * map every other OTHER type to "int".
	 */
	public static final int BIGINT = Types.OTHER;
	
	/**
	 * Get java data type from result set
	 * @param typeName Column type name
	 * @param tableName Table name
	 * @param columns Result set of columns
	 * @param dateFields HashMap of date fields in the database
	 * @return String - Java data type
	 * @throws Exception
	 */
	public static String getDataType(final DatabaseType databaseType, final String typeName, final String tableName, final ResultSet columns, final HashMap<String,String> dateFields) throws Exception {
		// The code is read as a string and parsed, so a non-numeric DATA_TYPE fails with
		// NumberFormatException before any branch is tested.
		final String dataTypeStr = columns.getString("DATA_TYPE");
		final int dataType = Integer.valueOf(dataTypeStr);

		if (dataType == MetaDataUtil.VARCHAR) {
			// SQLite is detected by DatabaseType.isSQLITE(), not by the databaseType argument. The
			// date map from SqLiteUtil.getDatetimeFields then decides the name: for table orders
			// and column created, the key is orders_created, giving "Date" if that key is present
			// and "String" otherwise.
			if(DatabaseType.isSQLITE())
				return SqLiteUtil.checkDateFieldType(tableName, columns.getString("COLUMN_NAME"), dateFields);
			else
				return "String";
		} else if (dataType == MetaDataUtil.CHAR || dataType == MetaDataUtil.SYSNAME || dataType == MetaDataUtil.BYTE) {
			return "String";
		} else if (dataType == MetaDataUtil.INT || dataType == MetaDataUtil.SMALLINT || dataType == MetaDataUtil.TINYINT || dataType == MetaDataUtil.ROWID) {
			return "int";
		} else if (dataType == MetaDataUtil.ARRAY) {
			// typeName is the receiver of equals, so it must not be null here; "_text" gives
			// "text[]" and any other array type name gives "int[]".
			if (typeName.equals("_text"))
				return "text[]";
			else
				return "int[]";
		} else if (dataType == MetaDataUtil.BIGINT) {
			if (typeName.equals("tsvector"))
				return "tsvector";
			else
				return "int";
		} else if (dataType == MetaDataUtil.SMALLFLOAT || dataType == MetaDataUtil.FLOAT) {
			// FLOAT is accepted here; the stored procedure overload maps SMALLFLOAT to "float"
			// and FLOAT to "double".
			return "float";
		} else if (dataType == MetaDataUtil.DECIMAL || dataType == MetaDataUtil.NUMERIC_6 || dataType == MetaDataUtil.NUMERIC_2) {
			return "decimal";
		} else if (dataType == MetaDataUtil.DATE || dataType == MetaDataUtil.DATETIME) {
			return "Date";
		} else if (dataType == MetaDataUtil.TEXT || dataType == MetaDataUtil.SYSBLDSQLTEXT || dataType == MetaDataUtil.BLOB || dataType == MetaDataUtil.CLOB || dataType == MetaDataUtil.BINARY) {
			return "text";
		} else if (dataType == MetaDataUtil.CLOB) {
			return "text";
		} else if (dataType == MetaDataUtil.SERIAL8) {
			return "long";
		} else if (dataType == MetaDataUtil.BOOLEAN || dataType == MetaDataUtil.BIT) {
			return "boolean";
		} else if (dataType == MetaDataUtil.IMAGE) {
			// Image data type
			return "byte[]";
		} else {
			// COLUMN_NAME is read again only for the message, so the row must still be current
			// when an unknown code arrives.
			throw new Exception("MetaDataUtil.getDataType - Unknown type - " + dataTypeStr + " in table " + tableName + " column " + columns.getString("COLUMN_NAME"));
		}
	}
	
	/**
	 * Get java data type for stored procedures for given database meta data type
	 * @param typeName Column type name
	 * @param dataType Integer data type
	 * @return String - Java data type
	 * @throws Exception
	 */
	public static String getDataType(final DatabaseType databaseType, final String typeName, final int dataType) throws Exception {
		if (dataType == MetaDataUtil.VARCHAR) {
			// With no table and column there is no date map to consult, so a VARCHAR code on
			// SQLite throws instead of choosing between Date and String.
			if(DatabaseType.isSQLITE()) 
				throw new Exception("MetaDataUtil.getDataType - FIX: Date or String?");
			else 
				return "String";
		} else if (dataType == MetaDataUtil.CHAR || dataType == MetaDataUtil.SYSNAME || dataType == MetaDataUtil.BYTE) {
			return "String";
		} else if (dataType == MetaDataUtil.INT || dataType == MetaDataUtil.SMALLINT || dataType == MetaDataUtil.TINYINT) {
			// Unlike the result-set overload, ROWID is not listed here, so a ROWID code falls
			// through to the final exception.
			return "int";
		} else if (dataType == MetaDataUtil.ARRAY) {
			if (typeName.equals("_text"))
				return "text[]";
			else
				return "int[]";
		} else if (dataType == MetaDataUtil.BIGINT) {
			if (typeName.equals("tsvector"))
				return "tsvector";
			else
				return "int";
		} else if (dataType == MetaDataUtil.SMALLFLOAT) {
			return "float";
		} else if (dataType == MetaDataUtil.FLOAT) {
			return "double";
		} else if (dataType == MetaDataUtil.DECIMAL || dataType == MetaDataUtil.NUMERIC_6 || dataType == MetaDataUtil.NUMERIC_2) {
			return "decimal";
		} else if (dataType == MetaDataUtil.DATE || dataType == MetaDataUtil.DATETIME) {
			return "Date";
		} else if (dataType == MetaDataUtil.TEXT || dataType == MetaDataUtil.SYSBLDSQLTEXT || dataType == MetaDataUtil.BLOB || dataType == MetaDataUtil.CLOB || dataType == MetaDataUtil.BINARY) {
			return "text";
		} else if (dataType == MetaDataUtil.CLOB) {
			return "text";
		} else if (dataType == MetaDataUtil.SERIAL8) {
			return "long";
		} else if (dataType == MetaDataUtil.BOOLEAN || dataType == MetaDataUtil.BIT) {
			return "boolean";
		} else if (dataType == MetaDataUtil.IMAGE) {
			// Image data type
			return "byte[]";
		} else {
			throw new Exception("MetaDataUtil.getDataType - Unknown type - " + dataType + " in stored procedure ");
		}
	}

}
