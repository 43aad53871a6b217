package talvilin.core.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static string, date and HTML helpers. The private constructor prevents instances.
 */
public class TextUtil {

	public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";

	/**
	 * Same pattern as DEFAULT_DATE_FORMAT. parseDate and printDate use this one.
	 */
	public static final String DATE_FORMAT = "MM/dd/yyyy";

	public static final String DATE_FORMAT_YEAR_FIRST = "yyyy/MM/dd";

	public static final String DEFAULT_DATETIME_FORMAT = "MM/dd/yyyy HH:mm:ss";

	/**
	 * "hh" is the 12-hour clock and "a" the am/pm marker, e.g. 14:05 prints as "02:05 PM" in an
	 * English locale.
	 */
	public static final String DEFAULT_TIME_FORMAT = "hh:mm a";

	private TextUtil() {
		// Empty constructor
	}

	public static final Date parseDate(String data) {
		return parseDate(data, DATE_FORMAT);
	}

	public static final Date parseDate(String data, String dateFormat) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe. Parsing is lenient,
		// so "13/01/2020" rolls into the next year instead of failing.
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
		try {
			return dateFormatter.parse(data);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * This method will convert a long to a string.
	 * If the value is zero, a blank will be returned.
	 */
	public static String print(long param){
		// Zero prints blank. Use printZero to keep "0".
		if (param == 0) return "";
		return String.valueOf(param);
	}

	public static String printZero(long param){
		return String.valueOf(param);
	}

	/**
	 * This method will convert an int to a string.
	 * If the value is zero, a blank will be returned.
	 */
	public static String print(int param){
		if (param == 0) return "";
		return String.valueOf(param);
	}

	public static String printBigDecimal(BigDecimal param){
		// compareTo ignores scale, so 0.00 also prints blank. Null throws.
		if (param.compareTo(BigDecimal.ZERO) == 0) return "";
		return "" + param;
	}

	/**
	 * This method will just call toString on the Object
	 * unless the Object is already a String and is equal to a String token "null"
	 */
	public static String print(Object param) {
		// The text "null" in any case prints blank, just like a null reference.
		if (param instanceof String && "null".equalsIgnoreCase((String)param)) {
			return "";
		}
		if (param == null) return "";
		return replaceHTMLCharacters(param.toString());
	}

	/** 
	 * This method will just calls toString on the Object unless the object is null or an empty string.
	 */
	public static String printWeb(Object param){
		// Whitespace-only text also gives "&nbsp;".
		if ( param == null || ("".equals(param.toString().trim())) ){
			return "&nbsp;";
		}
		else {
			return replaceHTMLCharacters(param.toString());
		}
	}
	
	/** 
	 * This method will convert an empty string to null for XML.
	 */
	public static String printXml(Object param){
		// Only an exact empty string maps to null. Whitespace is kept.
		if ( param == null || ("".equals(param.toString())) ){
			return null;
		}
		else {
			return param.toString();
		}
	}

	/**
	 * This method will output the reference if it is not null, otherwise an empty string.
	 * No replacement of HTML characters is done
	 */
	public static String printNoHTMLCharConversion(Object param) {
		if ( param == null ){
			return "";
		}
		else {
			return param.toString();
		}
	}

	/**
	 * This method creates a string representation of a date in the format mm/dd/yyyy.
	 */
	public static final String printDate(Date date){
		return printDate(date, DATE_FORMAT);
	}

	/**
	 * This method creates a string representation of a date in bythe format string supplied.  An empty string
	 * will be returned for a null value passed in
	 * @param date the tate to be printed
	 * @param format the format of the date as outlined in the java.text.SimpleDateFormat javadocs.
	 * @return the formatted date in a string. Empty if "date" was null
	 * @throws NullPointerException if format is null
	 */
	public static final String printDate(Date date, String format) {
		// A null date returns before the format is used, so a null format only fails for a
		// non-null date.
		if(date==null) return "";
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * This method creates in the format mm/dd/yyyy hh:mm:ss
	 */
	public static final String printDatetime(Date date){
		return printDate(date, DEFAULT_DATETIME_FORMAT);
	}

	/**
	 * This method prints out a date time using the format string supplied.
	 * If the date is null an empty string will be returned.
	 */
	public static final String printDatetime(Date date, String format){
		return printDate(date, format);
	}

	/**
	 * Produces a time string.  The format is
	 * hh:mm a(am/pm)
	 */
	public static final String printTime(Date date){
		return printDate(date, DEFAULT_TIME_FORMAT);
	}

	public static String replaceHTMLCharacters( String string ) {

		String newString = string;

		int singleQuoteIndex;

		// One quote is replaced per pass, and the replacements contain no quotes, so the loop
		// ends, e.g. it's becomes it&#39;s. Ampersands and angle brackets are left as is. Null
		// throws.
		while( newString.indexOf( "'" ) >= 0 ) {

			singleQuoteIndex = newString.indexOf( "'" );

			newString = newString.substring( 0, singleQuoteIndex ) + "&#39;" + newString.substring( singleQuoteIndex + 1 );

		}

		int doubleQuoteIndex;

		while( newString.indexOf( "\"" ) >= 0 ) {

			doubleQuoteIndex = newString.indexOf( "\"" );

			newString = newString.substring( 0, doubleQuoteIndex ) + "&quot;" + newString.substring( doubleQuoteIndex + 1 );
		}

		return newString;
	}

	/**
	 * Get boolean value from a string.
	 * @param value
	 * @return true if the value is "true" or "t" or "yes" or "y" or "on" or "1" (case-insensitive).
	 */
	public static boolean booleanValue(String value){
		boolean flag = false;
		try{
			if(!TextUtil.isEmpty(value)){
				// The value is not trimmed, so " yes " is false. Any other text is false.
				flag = "true".equalsIgnoreCase(value) || // true
					   "t".equalsIgnoreCase(value) || // t
					   "yes".equalsIgnoreCase(value) || // yes
					   "y".equalsIgnoreCase(value) || // y
					   "on".equalsIgnoreCase(value)|| // on
					   "1".equalsIgnoreCase(value); // 1
			}
		}catch (Exception e) {
			System.out.println(".booleanValue(request, "+value+") [Exception]" + e.getMessage());
		}
		return flag;
	}
	/**
	 * Checks if string is empty then return true.
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value){
		// Null, blank, or exactly "null" in any case counts as empty. " null " with spaces does
		// not.
		if((value!=null && value.trim().length()>0) && !"null".equalsIgnoreCase(value)){	
			return false;
		}
		return true;
	}

	/**
	 * Checks if string is empty then return true.
	 * @param array of string value
	 * @return
	 */
	public static boolean isEmpty(String[] values){
		// Only the first element is checked: {"null","x"} counts as empty, {"","x"} does not.
		if ((values != null && values.length > 0) && !"null".equalsIgnoreCase(values[0])) {
			return false;
		}
		return true;
    }
	
	/**
	 * Check if string is null or "" then return default value.
	 * @param value String
	 * @param defaultValue String
	 */
	public static String checkNull(String value, String defaultValue){
		return (!isEmpty(value) ? value: defaultValue);
	}


	/**
	 * Check if string is null or "".  If the string is null or "" then return "".
	 * @param value String
	 */
	public static String checkNull(String value){
		return checkNull(value, "");
	}

	/**
	 * Check if value is null then return default value.
	 * @param value Object
	 * @param valueIfNull Object
	 */
	public static Object checkNull(Object value, Object valueIfNull) {
		if (value == null)
			return valueIfNull;
		else
			return value;
	}

	//This will strip out the underscores and capitalize the first letter of each following part.
	public static String removeUnderscores(String colName){
		return removeUnderscores(colName, true);
	}

	public static String removeUnderscores(String colName, boolean capitalize){
		if ( colName == null || (colName.indexOf("_") < 0) )
			return colName;

		// "first_name" gives "firstName", or "firstname" without capitalizing. Trailing
		// underscores are dropped by split, and "a__b" throws when capitalizing because of the
		// empty part.
		String[] names = colName.split("_");
		String str = "";
		int i = 0;
		for(String name : names){
			if (i == 0){
				str = name;
			}
			else
				if (capitalize){
					str += capitalizeFirstLetter(name);
				}
				else{
					str += name;
				}
			i++;
		}
		return str;
	}

	public static String replaceSingleQuotes(String str) {
		// first remove existing single quotes
		String tempStr = removeSingleQuotes(str);
		// One outer pair of quotes is stripped, then double quotes are added, e.g. 'abc' becomes
		// "abc".
		return '\"'+ tempStr+'\"';
	}

	public static String removeSquareBrackets(String str) {
		String tempStr = str.replace("[", "");
		tempStr = tempStr.replace("]", "");
		return tempStr.trim();
	}

	/**
	 * This method removes enclosing single or double quotes (the first char and the last char).
	 * @param str
	 * @return
	 */
	public static String removeSingleQuotes(String str) {
		if (str == null) {
			return str;
		}
		        
		// The result is trimmed only when a pair is removed. A lone quote character throws, since
		// substring(1, 0) is invalid.
		if (str.trim().startsWith("'") && str.trim().endsWith("'")) {
			return str.trim().substring(1, str.trim().length()-1);
		} else if (str.trim().startsWith("\"") && str.trim().endsWith("\"")) {
			return str.trim().substring(1, str.trim().length()-1);
		} 
		return str;
	}
	
	public static String addQuotes(String str) {
		if (isEmpty(str)) {
			return str;
		}
		// Only a leading double quote is checked.
		if(!str.startsWith("\"")){
			return '\"'+str+'\"';
		}else{
			return str;
		}
		
	}

	public static String capitalizeFirstLetter(String str){
		// Empty or null input throws.
		return str.substring(0,1).toUpperCase()+str.substring(1);
	}

	public static String lowerFirstLetter(String str){
		return str.substring(0,1).toLowerCase()+str.substring(1);
	}

	public static String appendPeriod(String str){
		if (isEmpty(str))
			return "";

		// Trimmed only when a period is appended, e.g. "Done " becomes "Done.".
		if(str.trim().endsWith(".")){
			return str;
		}else{
			return str.trim()+".";
		}
	}

	public static String prependSpace(String str){
		if (isEmpty(str))
			return "";

		return " "+str.trim();
	}

	public static String wrapInSingleQuotes(String str){
		if (str.trim().startsWith("'") && str.trim().endsWith("'")){
			return str; // already has quotes..
		}
		if (str.trim().startsWith("\"") && str.trim().endsWith("\"")){
			return str; // already has double-quotes..
		}
		// Text with an embedded single quote is wrapped in double quotes, e.g. O'Neil becomes
		// "O'Neil". Null throws.
		if(str.contains("'")){
			return '"' + str.trim()+'"';	
		}else{
		  return '\''+ str.trim()+'\'';
		}
	}

	public static boolean isNumeric(String input){
		boolean flag = false;
		try{
			// Only int-range integers pass, so "1.5" and "3000000000" are false. A leading sign is
			// accepted.
			Integer.parseInt(input);
			flag = true;
		}catch (Exception e) {
			// numeric exception..
			flag = false;
		}
		return flag;
	}
	
	/**
	 * If  the size of the value is bigger than the max param then nuke off at max.  Otherwise return the string back as is.
	 * 
	 * @param value
	 * @param max
	 * @return
	 */
	public static String max(String value, int max) {
		if (value == null) {
			return value;
		} 
		else {
			// A negative max throws from substring.
			if (value.length() > max) {
				return value.substring(0, max);
			}
			return value;
		}
	}
    
    public static String subtractStrings(String string1, String string2){
        if(string1.contains(string2))
            return string1.replace(string2, "");
        return string1;
    }
}
