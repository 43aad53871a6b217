package talvilin.core.dataaccess.base.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.util.TextUtil;

/**
 * Text forms of values for SQL that is printed or returned.
 */
public class FormatUtil {

	private FormatUtil() {
		// Empty constructor
	}

	/**
	 * A date literal for the current database type, quotes included: to_date(...) on Oracle,
	 * 'MM/dd/yyyy' on Informix (also when no connection has set the type yet), ISO 8601 with a T
	 * on SQL Server, and 'yyyy-MM-dd HH:mm:ss' elsewhere. A missing date gives null.
	 */
	public static String getSqlDate(TypeDate typeDate) {
		if (typeDate.getValue() == null) {
			return "null";
		}
		Date date = typeDate.getValue();
		DatabaseType databaseType = DatabaseConnection.getDatabaseType();
		if (databaseType == null) {
			databaseType = DatabaseType.INFORMIX;
		}
		String sqlDate;
		switch (databaseType) {
		case ORACLE:
			sqlDate = "to_date('" + DateFormats.getDefaultDateFormat().format(date) + "', 'YYYY-MM-DD HH24:MI:SS')";
			break;
		case INFORMIX:
			sqlDate = "'" + new SimpleDateFormat(TextUtil.DATE_FORMAT).format(date) + "'";
			break;
		case SQL_SERVER:
			sqlDate = "'" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date) + "'";
			break;
		default:
			sqlDate = "'" + DateFormats.getDefaultDateFormat().format(date) + "'";
			break;
		}
		return sqlDate;
	}

	/**
	 * The value as plain, unquoted text; empty for a missing value.
	 */
	public static String getFormattedValue(FieldType fieldType) {
		if (fieldType == null) {
			return "";
		}
		if (fieldType instanceof TypeDate) {
			return ((TypeDate) fieldType).getFormattedValue();
		}
		if (fieldType.getValue() == null) {
			return "";
		}
		if (fieldType instanceof TypeBoolean) {
			return ((TypeBoolean) fieldType).getStringValue();
		}
		return String.valueOf(fieldType.getValue());
	}
}
