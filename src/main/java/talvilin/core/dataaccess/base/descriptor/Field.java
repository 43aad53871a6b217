/*
 * Variant of FieldConstant whose constructors default the field type to TypeString; the
 * FieldDescriptor constructor instead keeps that descriptor's field type and leaves the value
 * unset.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeString;

public class Field extends FieldConstant implements Serializable {

	private static final long serialVersionUID = -728839399900387166L;

	public Field(String value,String fieldAlias,String setterMethod,FieldType fieldType){
    	super(value, fieldAlias, setterMethod, fieldType);
    }
    
    public Field(String value){
    	super(value, null, null, new TypeString());
    }
    
    public Field(StringLiteral stringLiteral){
    	// Only the literal's value is kept.
    	super(stringLiteral.getValue(), null, null, new TypeString());
    }
    
    public Field(String value, String fieldAlias){
    	super(value, fieldAlias, null, new TypeString());
    }
    
    /** Uses "table.field" of the given descriptor as the field alias. */
    public Field(FieldDescriptor fieldDescriptor){
    	// For a descriptor on table T1 with database name C1 the alias becomes T1.C1, which
    	// toString then returns.
    	super(null, new StringBuilder().append(fieldDescriptor.getTableDescriptor().getTableName()).append(".").append(fieldDescriptor.getDbFieldName()).toString(), null, fieldDescriptor.getFieldType());
    }
    
    @Override
    public String toString(){
    	return super.toString();
    }
}
