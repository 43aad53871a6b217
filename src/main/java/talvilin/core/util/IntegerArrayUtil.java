/*
 * Joins integers with ", " and trims the trailing separator: {1, 2, 3} gives "1, 2, 3"; null or
 * empty gives "".
 */
package talvilin.core.util;

public class IntegerArrayUtil {

	public static String toString(Integer[] integerArray){
		StringBuilder sb = new StringBuilder();
		if(integerArray!=null && integerArray.length>0){
			for(Integer intValue : integerArray){
				sb.append(Integer.toString(intValue)).append(", ");
			}
		}
		if(sb.length()>=2){
			sb.delete(sb.length()-2, sb.length());
		}
		return sb.toString();
	}
	
}
