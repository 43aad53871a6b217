/*
 * Holds two strings, before and after, and an optional array of fields. The only logic is checking
 * whether that array has entries.
 */
package talvilin.core.dataaccess.base.descriptor;

public class SearchWrapDescriptor {
	private String before;
	private String after;
	
	private FieldDescriptor[] specifiedFields;
	
	public SearchWrapDescriptor(String before, String after, FieldDescriptor[] specifiedFields) {
		this.before = before;
		this.after = after;
		this.specifiedFields = specifiedFields;
	}

	public String getBefore() {
		return before;
	}

	public void setBefore(String before) {
		this.before = before;
	}

	public String getAfter() {
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}

	public FieldDescriptor[] getSpecifiedFields() {
		return specifiedFields;
	}

	public void setSpecifiedFields(FieldDescriptor[] specifiedFields) {
		this.specifiedFields = specifiedFields;
	}

	/**
	 * Both a null array and a zero-length array count as having no specified fields.
	 */
	public boolean hasSpecifiedFields() {
		if(this.specifiedFields != null && this.specifiedFields.length > 0) {
			return true;
		}
		return false;
	}
}
