/*
 * Describes one ORDER BY entry, either by field name or by column position, with a direction that
 * stays ASC unless a constructor or setter changes it. The name and FieldType constructors build a
 * placeholder FieldDescriptor with an empty TableDescriptor and string type. The FieldDescriptor
 * constructors build a new one from the argument. getOrderBy prefers the field name and falls back
 * to the ordinal, and toString appends the direction.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

import talvilin.core.dataaccess.base.enumeration.DirectionType;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.util.TextUtil;

public class SortDescriptor implements Serializable {
	
	private static final long serialVersionUID = -78458944411229L;
	
	private FieldDescriptor fieldDescriptor;
	private int ordinal;
	private DirectionType direction = DirectionType.ASC;

	public SortDescriptor(String fieldName, DirectionType direction) {
		// fieldDescriptor has no initializer and is still null in every constructor, so a
		// placeholder is always built here before the name is set on it.
		if(this.fieldDescriptor == null) {
			this.fieldDescriptor = new FieldDescriptor(new TableDescriptor("", ""), fieldName, FieldType.TYPE_STRING, "", 0);
		}
		this.fieldDescriptor.setDbFieldName(fieldName);
		this.direction = direction;
	}
	/**
	 * Ordinal constructors leave fieldDescriptor null. getFieldName then returns "", getExp
	 * returns null, and getOrderBy uses the ordinal.
	 */
	public SortDescriptor(int ordinal, DirectionType direction) {
		this.ordinal = ordinal;
		this.direction = direction;
	}

	public SortDescriptor(String fieldName) {
		if(this.fieldDescriptor == null) {
			this.fieldDescriptor = new FieldDescriptor(new TableDescriptor("", ""), fieldName, FieldType.TYPE_STRING, "", 0);
		}
		this.fieldDescriptor.setDbFieldName(fieldName);
	}

	public SortDescriptor(int ordinal) {
		this.ordinal = ordinal;
	}
	
	public SortDescriptor(FieldType fieldType) {
		if(this.fieldDescriptor == null) {
			this.fieldDescriptor = new FieldDescriptor(new TableDescriptor("", ""), fieldType.getDbFieldName(), FieldType.TYPE_STRING, "", 0);
		}
		this.fieldDescriptor.setDbFieldName(fieldType.getDbFieldName());
	}
	
	public SortDescriptor(FieldType fieldType, DirectionType direction) {
		if(this.fieldDescriptor == null) {
			this.fieldDescriptor = new FieldDescriptor(new TableDescriptor("", ""), fieldType.getDbFieldName(), FieldType.TYPE_STRING, "", 0);
		}
		this.fieldDescriptor.setDbFieldName(fieldType.getDbFieldName());
		this.direction = direction;
	}

	public SortDescriptor(FieldDescriptor fieldDescriptor, DirectionType direction) {
		this.fieldDescriptor = new FieldDescriptor(fieldDescriptor);
		this.direction = direction;
	}
	
	/**
	 * A null argument throws, because getOrderByDirectionType is called on it.
	 */
	public SortDescriptor(FieldDescriptor fieldDescriptor) {
		this.fieldDescriptor = new FieldDescriptor(fieldDescriptor);
		// The direction comes from the field descriptor, not the ASC default.
		this.direction = fieldDescriptor.getOrderByDirectionType();
	}
	
	public String getFieldName() {
		return fieldDescriptor != null ? this.fieldDescriptor.getDbFieldName() : "";
	}
	/**
	 * Creates a placeholder when none exists, for example after an ordinal constructor, so a name
	 * set later takes precedence over the ordinal.
	 */
	public void setFieldName(String fieldName) {
		if(this.fieldDescriptor == null) {
			this.fieldDescriptor = new FieldDescriptor(new TableDescriptor("", ""), fieldName, FieldType.TYPE_STRING, "", 0);
		}
		this.fieldDescriptor.setDbFieldName(fieldName);
	}
	
	public int getOrdinal() {
		return ordinal;
	}
	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}
	public DirectionType getDirection() {
		return direction;
	}
	public void setDirection(DirectionType direction) {
		this.direction = direction;
	}
	/**
	 * A field name "price" gives "price". With no descriptor and ordinal 2 it gives "2". An
	 * ordinal that was never set gives "0".
	 */
	public String getOrderBy() {
		if(!TextUtil.isEmpty(this.getFieldName())) {
			return this.getFieldName();
		}
		return Integer.toString(this.getOrdinal());
	}
	
	public Exp getExp() {
		return fieldDescriptor != null ? this.fieldDescriptor.getExp() : null;
	}
	
	public FieldDescriptor getFieldDescriptor() {
		return fieldDescriptor;
	}
	public void setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		this.fieldDescriptor = fieldDescriptor;
	}
	
	public String toString(){
		// A sort by ordinal writes its ordinal, e.g. "2 desc".
		return new StringBuilder(this.fieldDescriptor != null ? this.fieldDescriptor.toString() : this.getOrderBy()).append(" ").append(direction.toString()).toString();
	}
}
