package talvilin.core.util;

/**
 * Static helpers for values whose type is only known to the caller.
 */
public class GenericUtil {

	private GenericUtil() {
		// Empty constructor
	}

	/**
	 * An unchecked cast: the value itself, not converted.
	 */
	@SuppressWarnings("unchecked")
	public static <R> R cast(Object value) {
		return (R) value;
	}

	/**
	 * The value's text; null stays null.
	 */
	public static String getStringValue(Object value) {
		return value == null ? null : value.toString();
	}

	public static boolean isEmpty(String value) {
		return TextUtil.isEmpty(value);
	}
}
