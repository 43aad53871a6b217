package talvilin.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

public class BigDecimalUtil {

	public final static NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance();

	/**
	 * Safe check on null
	 * @param number
	 * @return
	 */
	public static BigDecimal checkNull(BigDecimal number){
		// A null input becomes BigDecimal.ZERO, never null.
		return (number!=null)?number:BigDecimal.ZERO;
	}

	/**
	 * Safe check on null
	 * @param number
	 * @return
	 */
	public static BigDecimal checkNull(String number){
		// The text is run through print first, so it is trimmed and scaled to 2, and any text that
		// fails to parse becomes 0.00.
		return (!TextUtil.isEmpty(number)?(new BigDecimal(print(number))):BigDecimal.ZERO);
	}

	/**
	 * Multiply two numbers - big1 * big2
	 * @param big1
	 * @param big2
	 * @return
	 */
	public static BigDecimal multiply(BigDecimal big1, BigDecimal big2){
		// If either operand is null the result is zero, not the other operand.
		return (big1!=null && big2!=null)?big1.multiply(big2):BigDecimal.ZERO;
	}

	/**
	 * NUMBER.setScale(scale, RoundingMode.HALF_DOWN);
	 * @param big
	 * @param scale
	 * @return
	 */
	public static BigDecimal roundDown(BigDecimal big, int scale){
		if (big == null){
			return BigDecimal.ZERO;
		}
		// Rounds half toward zero, e.g. 2.345 at scale 2 gives 2.34, and 2.346 gives 2.35.
		return big.setScale(scale , RoundingMode.HALF_DOWN);
	}

	/**
	 * NUMBER.setScale(scale, RoundingMode.HALF_UP);
	 * @param big
	 * @param scale
	 * @return
	 */
	public static BigDecimal roundUp(BigDecimal big, int scale){
		if (big == null){
			return BigDecimal.ZERO;
		}
		// Rounds half away from zero, e.g. 2.345 at scale 2 gives 2.35.
		return big.setScale(scale , RoundingMode.HALF_UP);
	}


	/**
	 * Will check for null numbers and return a base BigDecimal of 0 if result is alteast null
	 * This is done to Safeguard against NullPointerExceptions 
	 * @param big1
	 * @param big2
	 * @return sum result of big1 and big2
	 */
	public static BigDecimal add(String big1, String big2){
		try{
			// Both values pass through print, so the sum has scale 2, e.g. "1.5" and "2" give
			// 3.50. Unparseable text counts as 0.
			return checkNull(big1).add(checkNull(big2));
		}catch(Exception e){
			return BigDecimal.ZERO;
		}
	}

	/**
	 * Will check for null numbers and return a base BigDecimal of 0 if result is alteast null
	 * This is done to Safeguard against NullPointerExceptions 
	 * @param big1
	 * @param big2
	 * @return sum result of big1 and big2
	 */
	public static BigDecimal add(BigDecimal big1, BigDecimal big2){
		// If either operand is null the result is zero, e.g. add(5, null) gives 0, not 5.
		return (big1!=null && big2!=null)?big1.add(big2):BigDecimal.ZERO;
	}

	/**
	 * Negate the big value.
	 * @param big
	 * @return
	 */
	public static BigDecimal negate(BigDecimal big){
		// Unlike the other helpers, a null argument is not replaced with zero.
		return big.negate();
	}

	/**
	 * Add up all the big numbers passed in to a total.
	 * @param bigs
	 * @return total of all numbers passed in.
	 */
	public static BigDecimal add(BigDecimal... bigs){
		if(bigs==null){
			return BigDecimal.ZERO;
		}
		BigDecimal total = BigDecimal.ZERO;
		// Every element must be non-null; a null element throws from add.
		for(BigDecimal big : bigs){
			total = total.add(big);
		}
		return total;
	}

	/**
	 * Subtract all the bigs (subtraction,...) passed in (big1-big2-big3-...).
	 * @param bigs
	 * @return subtracted total
	 */
	public static BigDecimal subtract(BigDecimal... bigs){
		if(bigs==null){
			return BigDecimal.ZERO;
		}
		// At least one element is required, and the first is the value the rest are subtracted
		// from.
		BigDecimal total = bigs[0];
		for(int x=1; x<bigs.length; x++){
			total = total.subtract(bigs[x]);
		}
		return total;
	}

	/**
	 * Will check for null numbers and return a base BigDecimal of 0 if result is alteast null
	 * This is done to Safeguard against NullPointerExceptions 
	 * @param big1
	 * @param big2
	 * @return Subtracted result of big1 and big2
	 */
	public static BigDecimal subtract(BigDecimal big1, BigDecimal big2){
		return (big1!=null && big2!=null)?big1.subtract(big2):BigDecimal.ZERO;
	}

	/**
	 * Will check for null numbers and return a base BigDecimal of 0 if result is alteast null
	 * @param big1
	 * @param big2
	 * @return result of (big1/big2)
	 */
	public static BigDecimal divide(BigDecimal big1, BigDecimal big2){
		if(big1==null || big2==null){
			return BigDecimal.ZERO;
		}
		if(equals(big2, BigDecimal.ZERO)){
			return BigDecimal.ZERO;
		}
		// The result keeps big1's scale, e.g. 7 / 2 gives 3 but 7.0 / 2 gives 3.5.
		return big1.divide(big2, RoundingMode.DOWN);
	}

	/**
	 * Will check for null numbers and return a base BigDecimal of 0 if result is alteast null
	 * @param big1
	 * @param big2
	 * @param roundingMode - For example: RoundingMode.CEILING;
	 * @return
	 */
	public static BigDecimal divide(BigDecimal big1, BigDecimal big2, RoundingMode roundingMode){
		if(big1==null || big2==null){
			return BigDecimal.ZERO;
		}
		if(equals(big2, BigDecimal.ZERO)){
			return BigDecimal.ZERO;
		}
		return big1.divide(big2, roundingMode);
	}

	/**
	 * Will compare the 2 arguments, returns true if their values are the same.
	 * @param big1
	 * @param big2
	 * @return
	 */
	public static boolean equals(BigDecimal big1, BigDecimal big2){
		// Uses compareTo, so 2.0 equals 2.00. A null on either side gives false.
		return (big1!=null && big2!=null)?(big1.compareTo(big2) == 0):false;
	}	
	
	/**
	 * Will check if the big passed in is 0
	 * @param big
	 * @return
	 */
	public static boolean equalsZero(BigDecimal big){		
		// compareTo ignores scale, so 0, 0.0 and 0.00 all count as zero. A null counts as zero.
		if (big == null || big.compareTo(BigDecimal.ZERO) == 0){
			return true;
		}
		return false;
	}

	/**
	 * Will compare the 2 arguments, returns true if big1, > big2
	 * @param big1
	 * @param big2
	 * @return true if big1 > big2
	 */
	public static boolean greaterThan(BigDecimal big1, BigDecimal big2){
		// BigDecimal.compareTo returns only -1, 0 or 1, so comparing to 1 means greater than.
		return (big1!=null && big2!=null)?(big1.compareTo(big2) == 1):false;
	}

	/**
	 * Will check if big1 is greater than OR equal to big2
	 * @param big1
	 * @param big2
	 * @return true if big1 >= big2
	 */
	public static boolean greaterThanOrEqual(BigDecimal big1, BigDecimal big2) {
		return (big1!=null && big2!=null)?((big1.compareTo(big2) == 1) || (big1.compareTo(big2) == 0)):false;
	}	

	/**
	 * Will check if big1 is less than big2
	 * @param big1
	 * @param big2
	 * @return true if big1 < big2
	 */
	public static boolean lessThan(BigDecimal big1, BigDecimal big2){
		return (big1!=null && big2!=null)?(big1.compareTo(big2) == -1):false;
	}


	/**
	 * Will check if big1 is less than OR equal to big2
	 * @param big1
	 * @param big2
	 * @return true if big1 <= big2
	 */
	public static boolean lessThanOrEqual(BigDecimal big1, BigDecimal big2) {
		return (big1!=null && big2!=null)?((big1.compareTo(big2) == -1) || (big1.compareTo(big2) == 0)):false;
	}	

	/**
	 * 
	 * @return True if big1 < 0.
	 */
	public static boolean lessThanZero(BigDecimal big1) {
		if (big1 == null){
			return false;
		}
		return (big1.compareTo(BigDecimal.ZERO) == -1);
	}

	/**
	 * 
	 * @return True if big1 > 0.
	 */
	public static boolean greaterThanZero(BigDecimal big1) {
		if (big1 == null){
			return false;
		}
		return (big1.compareTo(BigDecimal.ZERO) == 1);
	}	
	
	/**
	 * Formats the number into a decimal with 2 decimal places
	 * @param str
	 * @return
	 */
	public static String print(String str){
		try{
			if(TextUtil.isEmpty(str)){
				return BigDecimal.ZERO.toPlainString();
			}
			// Doubled signs are collapsed first, so "--5" becomes -5.00 and "++5" becomes 5.00.
			// More decimals are rounded half up, so "1.235" gives 1.24.
			return new BigDecimal(str.trim().replace("--", "-").replace("++", "")).setScale(2, RoundingMode.HALF_UP).toPlainString();
		}catch(Exception e){
			return BigDecimal.ZERO.toPlainString();
		}
	}
	
	/**
	 * Checks if the String actually represents a decimal of 0 then returns empty String "".
	 * Returns "" if Exception or empty/null string
	 * @param str
	 * @return a non 0 decimal as a string, or empty string "" if 0 or null.
	 */
	public static String printNonZero(String str){
		try{
			if(TextUtil.isEmpty(str)){
				return "";
			}
			if(new BigDecimal(str.trim().replace("--", "-").replace("++", "")).compareTo(BigDecimal.ZERO) == 0){
				return "";
			}
			return new BigDecimal(str.trim().replace("--", "-").replace("++", "")).setScale(2, RoundingMode.HALF_UP).toPlainString();
		}catch(Exception e){
			return "";
		}
	}	
	
	/**
	 * See printNonZero(String)
	 * @param number
	 * @return
	 */
	public static String printNonZero(BigDecimal number){		
		// compareTo catches zero at any scale, such as 0.000, which equals misses.
		if(number==null || number.equals(BigDecimal.ZERO) || (number.compareTo(BigDecimal.ZERO)==0)){
			return "";
		}		
		// More decimals are rounded half up.
		return number.setScale(2, RoundingMode.HALF_UP).toPlainString();		
	}	

	/**
	 * Will precede the number with a plus or minus sign based on its value.
	 * @param number
	 * @return either +number or -number
	 */
	public static String printPlusOrMinus(BigDecimal number){
		if(TextUtil.isEmpty(printNonZero(number))){
			return "";
		}
		// The sign is decided on the rounded value, but the original number is appended, e.g. 5
		// gives "+5" and -3.5 gives "-3.5".
		return (((new BigDecimal(printNonZero(number)).compareTo(BigDecimal.ZERO))>0?"+" : (""))+number).replace("--", "-").replace("++", "+");
	}

	/**
	 * 
	 * @param number
	 * @return - See printPlusOrMinus(BigDecimal)
	 */
	public static String printPlusOrMinus(String number){
		if(TextUtil.isEmpty(printNonZero(number))){
			return "";
		}
		// An input already carrying "+" would become "++5", so the replace turns it back into
		// "+5".
		return (((new BigDecimal(printNonZero(number)).compareTo(BigDecimal.ZERO))>0?"+" : (""))+number).replace("--", "-").replace("++", "+");
	}

	/**
	 * Will return scale of 2
	 * @param big
	 * @return
	 */
	public static String print(BigDecimal big){
		// A null argument throws; more decimals are rounded half up.
		return big.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Will convert a null value to a 0 BigDecimal so there are no NullPointerExceptions
	 * @param str
	 * @return
	 */
	public static BigDecimal parse(String str){
		try{
			if(TextUtil.isEmpty(str)){
				return BigDecimal.ZERO;
			}
			// Returns a value with scale 2, e.g. "3" gives 3.00 and "1.235" gives 1.24. Empty or
			// unparseable text gives 0.
			return new BigDecimal(str.trim().replace("--", "-").replace("++", "")).setScale(2, RoundingMode.HALF_UP);
		}catch(Exception e){
			return BigDecimal.ZERO;
		}
	}

	/**
	 * Formats the number as currency using the default locale.
	 * A null amount returns "$0.00".
	 * @param amount
	 * @return
	 */
	public static String formatCurrency(BigDecimal amount){
		// The null fallback is the fixed text "$0.00", whatever the default locale. A NumberFormat
		// is not safe for threads, so each call formats with its own.
		return ((amount!=null)?NumberFormat.getCurrencyInstance().format(amount):"$0.00");
	}
		
	
	/**
	 * Prints comparison checks whose expected results are false, true, false, true, true, true.
	 */
	public static void main(String[] args) {
		BigDecimal one = new BigDecimal(1);
		BigDecimal two = new BigDecimal(2);
		BigDecimal three = new BigDecimal(3);
		
		System.out.println("1 > 2 = " + greaterThan(one, two));
		System.out.println("2 > 1 = " + greaterThan(two, one));
		System.out.println("3 > 3 = " + greaterThan(three, three));
		System.out.println("3 >= 3 = "+ greaterThanOrEqual(three, three));
		
		
		System.out.println("1 < 2 = " + lessThan(one, two));
		System.out.println("2 <= 2 = "+ lessThanOrEqual(two, two));
		
	}
	
}
