/*
 * Describes one selectable column: its table descriptor, database name and alias (kept by the
 * FieldType superclass), the JDBC result position and setter name used to map a result value onto
 * a Java object, an optional order direction, an optional single function exp, and a field type.
 * Most setters return this, so calls chain, as in new FieldDescriptor(t, "C", type, "setC",
 * 1).as("x").desc(). The copy constructor is what Expression uses to store its own instance of a
 * passed field, and toString renders the qualified table.field form, preferring aliases.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;
import java.util.Objects;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.enumeration.DirectionType;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.util.TextUtil;

/**
 * FieldDescriptor is use to mapped to the getter return java class when the JDBC result is returned.
  */
public class FieldDescriptor extends FieldType implements Serializable {

	private static final long serialVersionUID = 4847140902283346419L;
    private int position;
    /** This refers to the setter method of the java class to be mapped to. */
    private String setterMethod;
    private DirectionType orderByDirectionType;
    private Exp exp;
    private FieldType fieldType;
    
    public FieldDescriptor() {
		super();
	}

	public FieldDescriptor(TableDescriptor tableDescriptor, String dbFieldName, FieldType fieldType, String setterMethod, int position){
        super.setTableDescriptor(tableDescriptor);
        super.setDbFieldName(dbFieldName);
        this.fieldType = fieldType;
        this.setterMethod = setterMethod;
        this.position = position;
    }
    
    public FieldDescriptor(FieldDescriptor fieldDescriptor){
    	super();
    	
    	// Builds a new TableDescriptor from the source's instead of reusing it, so setTableAlias
    	// on the copy works on its own table descriptor object; the remaining fields are assigned
    	// from the source's getters.
    	TableDescriptor tableDescriptor2 = new TableDescriptor(fieldDescriptor.getTableDescriptor());
    	
        super.setTableDescriptor(tableDescriptor2);
        super.setDbFieldName(fieldDescriptor.getDbFieldName());
        super.setFieldAlias(fieldDescriptor.getFieldAlias());

        fieldType = fieldDescriptor.getFieldType();
        position = fieldDescriptor.getPosition();
        setterMethod = fieldDescriptor.getSetterMethod();
        
        orderByDirectionType = fieldDescriptor.getOrderByDirectionType();
        substringDescriptor = fieldDescriptor.getSubstringDescriptor();
        exp = fieldDescriptor.getExp();
    }
    
    /** Also clears exp, orderByDirectionType and substring. */
    @Override
    public FieldDescriptor clear(){
    	// reset is the same operation; afterwards hasExpressions is false and no order direction
    	// is set.
    	super.clear();
    	this.exp = null;
        this.orderByDirectionType=null;
        this.substring(0,0);
        return this;
    }
    
    public FieldDescriptor reset(){
    	clear();
		return this;
	}

    /** 
     * Sample:
     * <code>new FieldDescriptor("1")</code>
     */
    public FieldDescriptor(String dbFieldName) {
        // Only the database field name is set; position stays 0 and the setter, exp, direction and
        // field type stay null.
        super.setDbFieldName(dbFieldName);
    }

    /** Position = The JDBC column position for the result set. */
    public int getPosition() {
        return position;
    }
    /** Position = The JDBC column position for the result set. */
    public FieldDescriptor setPosition(int position) {
        this.position = position;
        return this;
    }

    public String getSetterMethod() {
        return setterMethod;
    }
    public FieldDescriptor setSetterMethod(String setterMethod) {
        this.setterMethod = setterMethod;
        return this;
    }

    public String getDateFormatterKey(){
        // E.g. setter setBirth gives setBirth_dateFormatter; a null setter gives
        // null_dateFormatter, because StringBuilder appends null as that text.
        return new StringBuilder().append(setterMethod).append("_dateFormatter").toString();
    }

    public static boolean contains(FieldDescriptor fieldDescriptor, FieldDescriptor[] fields) {
        // Null arguments give false; a match needs equal table names and equal positions.
        if (fields == null || fieldDescriptor == null) {
            return false;
        }
        boolean containsField = false;
        // Table names are compared with Objects.equals, so two null names match and the match is
        // case-sensitive; a null element in fields throws NullPointerException, unlike the
        // overload below, which skips such elements.
        for (FieldDescriptor field : fields) {
            if (Objects.equals(fieldDescriptor.getTableName(), field.getTableName())) {
                if (fieldDescriptor.getPosition() == field.getPosition()) {
                    containsField = true;
                    break;
                }
            }
        }
        return containsField;
    }
    
    /** Checks whether fields contain one with the given table name and position constant. */
    public static boolean contains(String tableName, int constant, FieldDescriptor[] fields) {
        // An array whose first element is null gives false without looking further, while later
        // null elements are skipped; tableName must not be null and is matched ignoring case, so
        // t1 matches T1 when the positions are equal.
        if (fields == null || fields.length == 0 || fields[0] == null) {
            return false;
        }
        boolean containsField = false;
        for (FieldDescriptor field : fields) {
        	if(field == null){
        		continue;
        	}
            if (tableName.equalsIgnoreCase(field.getTableName())) {
                if (constant == field.getPosition()) {
                    containsField = true;
                    break;
                }
            }
        }
        return containsField;
    }
    
    @Override
    public FieldDescriptor setFieldAlias(String fieldAlias){
    	super.setFieldAlias(fieldAlias);
        return this;
    }
    
    public FieldDescriptor setTableAlias(String tableAlias){
        super.getTableDescriptor().setTableAlias(tableAlias);
        return this;
    }
    
    /** Short-hand for setting Field Alias */
    public FieldDescriptor as(String fieldAlias){
    	this.setFieldAlias(fieldAlias);
        return this;
    }
    
    /** Short-hand for setting Table Alias and Field Alias */
    public FieldDescriptor as(String tableAlias, String fieldAlias){
    	this.setTableAlias(tableAlias);
    	this.setFieldAlias(fieldAlias);
        return this;
    }
    
    @Override
    public FieldDescriptor setAsNull(){
        super.setAsNull();
        return this;
    }
    
    @Override
    public FieldDescriptor setAsBlankString(){
        super.setAsBlankString();
        return this;
    }

    @Override
    public FieldDescriptor setAsEmpty(){
        super.setAsEmpty();
        return this;
    }

    @Override
    public FieldDescriptor setAsZero(){
        super.setAsZero();
        return this;
    }

    @Override
    public FieldDescriptor setValue(Object value){
        super.setValue(value);
        return this;
    }

    public DirectionType getOrderByDirectionType() {
        return orderByDirectionType;
    }

    public void setOrderByDirectionType(DirectionType orderByDirectionType) {
        this.orderByDirectionType = orderByDirectionType;
    }

    public FieldDescriptor asc(){
        // asc and desc overwrite each other, so the last call wins.
        this.orderByDirectionType = DirectionType.ASC;
        return this;
    }

    public FieldDescriptor desc(){
        this.orderByDirectionType = DirectionType.DESC;
        return this;
    }

    public Exp getExp() {
        return exp;
    }

    public void setExp(Exp exp) {
        this.exp = exp;
    }

    public FieldDescriptor upper() {
        // Each of these methods replaces exp, so only the last call counts: f.upper().max() leaves
        // MAX.
        this.exp = Exp.UPPER;
        return this;
    }

    public FieldDescriptor lower() {
        this.exp = Exp.LOWER;
        return this;
    }

    public FieldDescriptor max() {
        this.exp = Exp.MAX;
        return this;
    }

    public FieldDescriptor min() {
        this.exp = Exp.MIN;
        return this;
    }
    
    public FieldDescriptor avg() {
        this.exp = Exp.AVG;
        return this;
    }

    public FieldDescriptor sum() {
        this.exp = Exp.SUM;
        return this;
    }

    public FieldDescriptor count() {
        this.exp = Exp.COUNT;
        return this;
    }

    public FieldType getFieldType() {
		return fieldType;
	}

	public void setFieldType(FieldType fieldType) {
		this.fieldType = fieldType;
	}

    @Override
	public FieldDescriptor substring(int start, int end){
    	super.substring(start, end);
        return this;
    }

    public boolean hasExpressions(){
    	if(this.getExp()!=null){
    		return true;
    	}
    	return false;
    }
    
    /** True for aggregate expressions, i.e. any exp other than LOWER and UPPER. */
    public boolean hasOperationExpressions(){
    	// E.g. after upper() hasExpressions is true and this is false; after sum() both are true.
    	if(this.getExp()!=null&&this.getExp()!=Exp.LOWER&&this.getExp()!=Exp.UPPER){
    		return true;
    	}
    	return false;
    }
    
	@Override
	public boolean aliasRemoved(){
    	return super.aliasRemoved();
    }
	@Override
	public FieldDescriptor removeAlias() {
		super.removeAlias();
		return this;
	}
	
	@Override
    public String toString() {
    	String tableName = "";
    	// Qualifies with the table alias if it is set, else the table name; with no table
    	// descriptor the result has no prefix.
    	if(super.getTableDescriptor() != null) {
	    	if (TextUtil.isEmpty(super.getTableDescriptor().getTableAlias()) == false) {
	    		tableName = super.getTableDescriptor().getTableAlias();
	        } else {
	        	tableName = super.getTableDescriptor().getTableName();
	        }
    	}
    	String fieldName = "";
        // With a substring descriptor while DatabaseType.isINFORMIX() is false, the whole result
        // is getSubstring() alone, dropping table and field; otherwise the substring text is
        // appended to the field name.
        if(this.hasSubstringDescriptor() && DatabaseType.isINFORMIX() == false ){
	    	tableName = this.getSubstring();
        } else {
	    	fieldName = new StringBuilder().append(TextUtil.isEmpty(this.getFieldAlias()) == false ? this.getFieldAlias() : this.getDbFieldName()).append(this.getSubstring()).toString();
	    	// E.g. table alias a, no field alias, database name c and an empty getSubstring() give
	    	// a.c, while an empty table part gives just c.
	    	tableName = TextUtil.isEmpty(tableName) == false ? new StringBuilder().append(tableName).append(".").append(fieldName).toString() : fieldName;
        }
        return tableName;
    }
}
