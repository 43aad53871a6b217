package talvilin.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static date helpers.
 */
public class DateUtil {

	private DateUtil() {
		// Empty constructor
	}

	/**
	 * Parses the text with the given pattern. A new formatter per call, since SimpleDateFormat is
	 * not thread-safe.
	 */
	public static Date getDateFromString(String dateString, String dateFormat) throws ParseException {
		return new SimpleDateFormat(dateFormat).parse(dateString);
	}
}
