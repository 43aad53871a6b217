package talvilin.core.dataaccess.base.formatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import talvilin.core.util.TextUtil;

/**
 * Date formats shared by the data access classes.
 */
public class DateFormats {

	/** The default datetime pattern; SQLite's text form of a DATETIME column */
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * MM/dd/yyyy, the form BaseBO.getString prints a date in.
	 */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat(TextUtil.DATE_FORMAT);

	private DateFormats() {
		// Empty constructor
	}

	/**
	 * A new instance per call.
	 */
	public static DateFormat getDefaultDateFormat() {
		return new SimpleDateFormat(DEFAULT_DATE_FORMAT);
	}
}
