package talvilin.core.dataaccess.base.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talvilin.core.dataaccess.base.descriptor.ArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.IntegerArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.StringArrayDescriptor;
import talvilin.core.util.TextUtil;

/**
 * - Array Utility - 
 * 
 */
public class ArrayUtil {
	
	/**
	 * - contains method checks if given value contains in the provided integer array.
	 * 
	 * @param value int
	 * @param values Integers
	 */
    public static boolean contains(int value, Integer... values) {
    	// The int is boxed, so matching uses Integer equality.
    	return (values != null)
    			? Arrays.asList(values).contains(value)
    			: false;
    }
    
    /**
     * - contains method checks if given string value contains in the provided string array.
     * 
     * @param value String
	 * @param values Strings
     */
    public static boolean contains(String value, String... values) {
    	return (value !=  null && values != null)
    			? Arrays.asList(values).contains(value)
    			: false;
    }
    
    /**
	 * - this method will auto detect data type to split between String & Integer array
	 * - quotes and spaces are removed from non numeric values
	 * 
	 * @param value String
	 */
	public static ArrayDescriptor split(String value) {
		if (!TextUtil.isEmpty(value)) {
			// Only input with no quotes that is numeric once commas are removed takes the integer
			// path, e.g. "1,2,3".
			if (!value.contains("\"") && !value.contains("'") && TextUtil.isNumeric(value.replaceAll(",", ""))) {
				String[] values = value.split(",");
				// Only the first element is checked here; later non-numeric elements become 0 in
				// convertToIntegerList.
				if (TextUtil.isNumeric(values[0])) {
					return new IntegerArrayDescriptor(convertToIntegerList(values));
				} else {
					return new StringArrayDescriptor(values);
				}
			} else {
				// Quotes and every space are stripped, including spaces inside values, e.g. "NV,
				// WA" gives "NV" and "WA".
				value = value.replaceAll("\"", "");
				value = value.replaceAll("'", "");
				value = value.replaceAll(" ", "");
				return new StringArrayDescriptor(value.split(","));
			}
		} else {
			// Empty input gives an empty string descriptor, not an integer one.
			return new StringArrayDescriptor();
		}
	}
	
	/**
	 * - this method converts Integer array to ArrayList
	 * 
	 * @param values Integers
	 */
	public static ArrayDescriptor split(Integer... values) {
		if (values != null) {
			return new IntegerArrayDescriptor(convertToIntegerList(values));
		} else {
			return new IntegerArrayDescriptor();
		}
	}
	
	/**
	 * - this method converts String array to Integer ArrayList, non numeric values become 0
	 * 
	 * @param values String[]
	 */
	private static List<Integer> convertToIntegerList(String[] values) {
		List<Integer> integerList = new ArrayList<Integer>();
		if (values != null && values.length > 0) {
			for (String value: values) {
				if (TextUtil.isNumeric(value)) {
					integerList.add(Integer.parseInt(value));
				} else {
					integerList.add(0);
				}
			}
			return integerList;
		} else {
			return integerList;
		}
	}
	
	/**
	 * - this method converts Integer array to ArrayList
	 * 
	 * @param values Integers
	 */
	private static List<Integer> convertToIntegerList(Integer... values) {
		List<Integer> integerList = new ArrayList<Integer>();
		if (values != null && values.length > 0) {
			for (Integer value: values) {
				integerList.add(value);
			}
			return integerList;
		} else {
			return integerList;
		}
	}
	
	/**
	 * getValues is cast to a typed list in each demo loop below.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		String m_case_type = "OU";
		System.out.println(new StringBuilder("caseType(").append(m_case_type).append(") found - ").append(contains(m_case_type, "IC", "OU", "IS")).toString());
		
		m_case_type = "ZZ";
		System.out.println(new StringBuilder("caseType(").append(m_case_type).append(") found - ").append(contains(m_case_type, "IC", "OU", "IS")).toString());
		
		ArrayDescriptor integers = split("1,2,3");
		for (int value : (List<Integer>) integers.getValues()) {
			System.out.println(value);
		}
		integers = split(4,5,6);
		for (int value : (List<Integer>) integers.getValues()) {
			System.out.println(value);
		}
		ArrayDescriptor strings = split("'UT','OH','DC'");
		for (String value : (List<String>) strings.getValues()) {
			System.out.println(value);
		}
		strings = split("NV, WA, NM");
		for (String value : (List<String>) strings.getValues()) {
			System.out.println(value);
		}
	}

	
	/**
	 * - Appends the specified element to the end of the specified array
	 * 
	 * @param objArray
	 * @param obj
	 */
	public static Object[] append(Object[] objArray, Object obj){
	    // The result is always a new array with obj as the last element, even when obj is null.
	    ArrayList<Object> temp = new ArrayList<>(Arrays.asList(obj).isEmpty() ? new ArrayList<>() : Arrays.asList(objArray));
	    temp.add(obj);
	    return temp.toArray();
	}
	
	/**
	 * - Prepends the specified element at the beginning of the specified array
	 * 
	 * @param objArray
	 * @param obj
	 */
	public static Object[] prepend(Object[] objArray, Object obj){
	    // obj is wrapped as a single element, so even a null obj takes the first slot; objArray
	    // must be non-null because it is iterated.
	    ArrayList<Object> temp = new ArrayList<>(Arrays.asList(obj));
	    for (Object object : objArray) {
			temp.add(object);
		}
	    return temp.toArray();
	}
}
