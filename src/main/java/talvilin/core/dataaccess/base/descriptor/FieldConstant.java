/*
 * Builds FieldDescriptor instances with no table, no database field name and position 0, whose
 * content is a value set through the superclass plus an optional alias and a field type that
 * defaults to TypeString. getValue turns the stored value back into text, the setReturn methods
 * swap the field type, and toString shows the alias or else the value.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.util.TextUtil;

/**
 * Field holding a constant value instead of a table column.
 */
public class FieldConstant extends FieldDescriptor implements Serializable {

	private static final long serialVersionUID = 974584432751745853L;
	public static final int ALL_FIELDS = -1;
	public static final int NO_FIELDS = -2;

    public FieldConstant(String value,String fieldAlias,String setterMethod,FieldType fieldType){
    	super(null, null, fieldType, setterMethod, 0);
    	super.setFieldAlias(fieldAlias);
    	super.setValue(value);
        super.setFieldType(fieldType);
    }
    
    public FieldConstant(String value){
    	super(null, null, null, null, 0);
    	super.setValue(value);
    	super.setFieldType(new TypeString());
    }
    
    public FieldConstant(StringLiteral stringLiteral){
    	super(null, null, null, null, 0);
    	super.setValue(stringLiteral.getValue());
    	super.setFieldType(new TypeString());
    }
    
    public FieldConstant(String value, String fieldAlias){
    	super(null, null, null, null, 0);
    	super.setFieldAlias(fieldAlias);
    	super.setValue(value);
    	super.setFieldType(new TypeString());
    }
    
    public FieldConstant(FieldDescriptor fieldDescriptor){
    	super(null, null, fieldDescriptor.getFieldType(), null, 0);
    	// The alias becomes table.field of the given descriptor; the descriptor's field type is
    	// then replaced by TypeString and no value is set, so getValue returns an empty string.
    	super.setFieldAlias(new StringBuilder().append(fieldDescriptor.getTableDescriptor().getTableName()).append(".").append(fieldDescriptor.getDbFieldName()).toString());
    	super.setFieldType(new TypeString());
    }

	@Override
	public String getValue() {
		// Strings are returned as they are and Integers as decimal text, e.g. 42 becomes "42";
		// null gives an empty string, and any other type is reported on standard output before
		// also giving an empty string.
		Object value = super.getValue();
		if(value instanceof String){
			return (String) super.getValue();
		} else if (value instanceof Integer){
			return Integer.toString((Integer) super.getValue());
		} else {
			if(value != null){
				System.out.println("FieldConstant.getValue type not handled - " + value.getClass().toString());
			}
			return "";
		}
	}
	public void setValue(String value) {
		super.setValue(value);
	}
	
	/** Sets the field type to TypeBigDecimal. */
	public FieldConstant setReturnBigDecimal(){
		setFieldType(FieldType.TYPE_BIG_DECIMAL);
		return this;
	}
	
	/** Sets the field type to TypeDate. */
	public FieldConstant setReturnDate(){
		setFieldType(FieldType.TYPE_DATE);
		return this;
	}
	
	/** Sets the field type to TypeInteger. */
	public FieldConstant setReturnInteger(){
		setFieldType(FieldType.TYPE_INTEGER);
		return this;
	}
	
	/** Sets the field type to TypeString. */
	public FieldConstant setReturnString(){
		setFieldType(FieldType.TYPE_STRING);
		return this;
	}

	@Override
    public String toString(){
    	// new FieldConstant("5", "N") prints N, while new FieldConstant("5") prints 5.
    	return TextUtil.isEmpty(this.getFieldAlias()) == false ? this.getFieldAlias() : this.getValue();
    }
}
