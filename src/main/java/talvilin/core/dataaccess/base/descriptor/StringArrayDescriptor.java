/*
 * Stores a list of strings in the ArrayDescriptor base and uses the literal "blank" as a
 * placeholder when no values are given, so the list is never empty. size and hasValues treat a
 * lone placeholder, or a lone value TextUtil counts as empty, as no values, and add replaces the
 * placeholder instead of appending after it. toString quotes each value and joins them with
 * commas.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.util.TextUtil;

public class StringArrayDescriptor extends ArrayDescriptor<String> {
	
	private static final long serialVersionUID = -6800985104344263774L;
	
	private static final String BLANK = "blank";
	
	public StringArrayDescriptor(String... values) {
		// The base is built with an empty array, and its values are then replaced with either the
		// input or the placeholder.
		super(new String[0]);
		if(values == null || values.length == 0) {
			values = new String[] {BLANK};
		}
		super.setValues(Arrays.asList(values));
	}

	public StringArrayDescriptor(List<String> values) {
		super(new String[0]);
		if(values == null || values.size() == 0) {
			values = new ArrayList<String>(Arrays.asList(new String[] {BLANK}));
		}
		super.setValues(values);
	}

	@SuppressWarnings("rawtypes")
	public StringArrayDescriptor(FieldDescriptor fieldDescriptor, List baseBOs) {
		super(new String[0]);

		BaseVO baseVO;
		List<String> values = new ArrayList<String>();
		for(int i=0; i<baseBOs.size(); i++) {
			baseVO = ((BaseBO)baseBOs.get(i)).getBaseVO();
			values.add((String)baseVO.getPropertyList().get(fieldDescriptor.getPosition()).getValue());
		}
		if(values == null || values.size() == 0) {
			values = new ArrayList<String>(Arrays.asList(new String[] {BLANK}));
		}
		super.setValues(values);
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if(super.getValues() != null) {
			for(String value : super.getValues()) {
				// The first append already adds quotes, so every later value gets a leading comma.
				// For example, a and b give "a","b".
				if(!TextUtil.isEmpty(sb.toString())) {
					sb.append(",");
				}
				sb.append("\"").append(value).append("\"");
			}
		}
		return sb.toString();
	}
	
	public StringArrayDescriptor add(String value) {
		// Only the first element is checked. When it is the placeholder, the list becomes just the
		// new value.
		if("blank".equals(super.getValues().get(0))) {
			super.setValues(new ArrayList<String>(Arrays.asList(new String[] {value})));
		} else {
			super.add(value);
		}
		return this;
	}

	public int size() {
		return this.hasValues() ? super.size() : 0;
	}
	
	public boolean hasValues() {
		// For example, ["blank"] gives false, ["x"] gives true, and ["blank","x"] gives true
		// because more than one element is enough.
		return super.size() > 1 ? true : (super.size() == 1 && (!"blank".equals(super.getValues().get(0))) && !TextUtil.isEmpty(super.getValues().get(0)));
	}
}
