package talvilin.core.dataaccess.base.formatter;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import talvilin.core.util.TextUtil;

/**
 * Date formats shared by the data access classes.
 */
public class DateFormats {

	/** The default datetime pattern; SQLite's text form of a DATETIME column */
	private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * MM/dd/yyyy, the form BaseBO.getString prints a date in. One shared instance, so its methods
	 * are synchronized; do not change its settings.
	 */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat(TextUtil.DATE_FORMAT) {
		private static final long serialVersionUID = -1529381749283L;

		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}

		@Override
		public synchronized Date parse(String source, ParsePosition pos) {
			return super.parse(source, pos);
		}
	};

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
