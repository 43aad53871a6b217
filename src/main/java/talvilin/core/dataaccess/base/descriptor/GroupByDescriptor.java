package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

import talvilin.core.dataaccess.types.FieldType;

/**
 * Pojo class for holding GROUP BY information.
 * 
 * 
 */
public class GroupByDescriptor implements Serializable{
	/** Serial Version UID */
	private static final long serialVersionUID = -84536225466L;
	/** Holds the GROUP BY field variable */
	private FieldDescriptor fieldDescriptor;
	
	/**
	 * Constructor accepts the FieldDescriptor variable
	 * 
	 * @param fieldDescriptor
	 */
	public GroupByDescriptor(FieldDescriptor fieldDescriptor) {
		// Keeps a new FieldDescriptor built from the argument, not the caller's instance itself.
		this.fieldDescriptor = new FieldDescriptor(fieldDescriptor);
	}
	
	/**
	 * @return the database field name associated in the FieldDescriptor
	 */
	public String getFieldName() {
		// Returns an empty string, not null, when no descriptor is held.
		return (fieldDescriptor != null)?fieldDescriptor.getDbFieldName():"";
	}
	
	/**
	 * @param fieldName - the database field name is set for the FieldDescriptor, will create new FieldDescriptor if none exists
	 */
	public void setFieldName(String fieldName) {
		 // A descriptor made here has an empty TableDescriptor and TYPE_STRING, and only its field
		 // name is meaningful.
		 if(fieldDescriptor == null) {
			 //Create new field descriptor if none exists
			 fieldDescriptor = new FieldDescriptor(new TableDescriptor("",""), fieldName, FieldType.TYPE_STRING, "", 0);
		 }
		 //the database field name is set for the FieldDescriptor
		 fieldDescriptor.setDbFieldName(fieldName);
	}

	/**
	 * @return {@link FieldDescriptor}
	 */
	public FieldDescriptor getFieldDescriptor() {
		// Returns the held instance, so changes made through it alter this GROUP BY.
		return fieldDescriptor;
	}

	/**
	 * @param {@link FieldDescriptor}
	 */
	public void setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		this.fieldDescriptor = new FieldDescriptor(fieldDescriptor);
	}
}
