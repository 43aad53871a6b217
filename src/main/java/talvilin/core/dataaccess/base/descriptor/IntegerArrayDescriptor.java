package talvilin.core.dataaccess.base.descriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.util.TextUtil;

/**
 * Pojo class for holding an array of Integer values.
 */
public class IntegerArrayDescriptor extends ArrayDescriptor<Integer> {
	/** Serial Version UID */
	private static final long serialVersionUID = 302813854904277221L;

	/**
	 * Constructor accepting a variable number of Integer values
	 * 
	 * @param values 
	 */
	public IntegerArrayDescriptor(Integer... values) {
		// The empty placeholder array is replaced just below by the real values.
		super(new Integer[0]);
		// Null or no values become the single value 0, so the stored list is never empty.
		if(values==null || values.length == 0) {
			values = new Integer[1];
			values[0] = 0;
		}
		// Arrays.asList gives a fixed-size list backed by the caller's array, so adding or
		// removing elements throws.
		super.setValues(Arrays.asList(values));
	}
	
	/**
	 * Constructor accepting a list of Integer values
	 * 
	 * @param values
	 */
	public IntegerArrayDescriptor(List<Integer> values) {
		super(new Integer[0]);
		if(values==null || values.size() == 0) {
			values = new ArrayList<Integer>();
			values.add(0);
		}
		super.setValues(values);
	}
	
	/**
	 * Constructor accepting a field descriptor on raw database table and a list of {@link BaseBO}.
	 * All the Integer values on the field descriptor are fetched from the list of {@link BaseBO} and created into a list of Integers.
	 * 
	 * @param fieldDescriptor
	 * @param baseBOs
	 */
	public IntegerArrayDescriptor(FieldDescriptor fieldDescriptor, List baseBOs) {
		super(new Integer[0]);
		List<Integer> values = new ArrayList<Integer>();
		// Each element must be a BaseBO whose property at the field's position holds an Integer,
		// or a ClassCastException is thrown. A null list throws NullPointerException.
		for(int i=0; i < baseBOs.size(); i++) {
			BaseVO baseVO = ((BaseBO)baseBOs.get(i)).getBaseVO();
			values.add((Integer)baseVO.getPropertyList().get(fieldDescriptor.getPosition()).getValue());
		}
		// An empty BO list falls back to the single value 0.
		if(values == null || values.size() == 0) {
			values = new ArrayList<Integer>();
			values.add(0);
		}
		super.setValues(values);
	}

	/**
	 * From the initialized list, a non-empty list of Integers is returned.
	 * An empty list will be converted to a list with Integer value of 0.
	 * 
	 * @return non-empty list of Integers
	 */
	public List<Integer> getNonEmptyList() {
		// The empty case returns a new list. Otherwise the stored list itself is returned.
		if(super.getValues() == null || super.getValues().size() == 0) {
			List<Integer> values = new ArrayList<Integer>();
			values.add(0);
			return values;
		}
		return super.getValues();
	}

	/**
	 * Outputs the list of values into a comma-separated string.
	 * 
	 * @return value converted into a comma-separated string
	 */
	public String toString() {
		// Values 1, 2, 3 give "1,2,3". Null or empty values give "".
		StringBuilder sb = new StringBuilder();
		if(super.getValues() != null) {
			for(Integer value : super.getValues()) {
				if(!TextUtil.isEmpty(sb.toString())) {
					sb.append(",");
				}
				sb.append(value);
			}
		}
		return sb.toString();
	}
}
