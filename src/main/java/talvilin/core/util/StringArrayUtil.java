package talvilin.core.util;

/**
 * The Class StringArrayUtil is for string[] operations.
 */
public class StringArrayUtil {
	
	/**
	 * To string.
	 *
	 * @param strings the strings
	 * @return the string
	 */
	public static String toString(String[] strings){
		StringBuilder sb = new StringBuilder();
		if(strings!=null && strings.length>0){
			for(String string : strings){
				// A null element throws NullPointerException.
				sb.append(string.toString()).append(", ");
			}
		}
		// Drops the trailing ", ", so {"a","b"} becomes "a, b". Null or empty input gives "".
		if(sb.length()>=2){
			sb.delete(sb.length()-2, sb.length()); // EXCLUDE LAST 2 CHARS
		}
		return sb.toString();
	}
}
