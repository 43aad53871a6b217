/*
 * Collects the operands of a SQL expression (field descriptors, constants, nested expressions and
 * any other objects) in order, along with a conditional type that starts as AND and an alias.
 * Operands are normalized on the way in: the constructor flattens nested object arrays, and both
 * the constructor and add store a FieldDescriptor copy in place of any FieldDescriptor other than
 * TableAndFieldDescriptor, FieldConstant or Expression. The table lookups scan those operands for
 * the first FieldDescriptor, and toString hands the whole object to SqlUtil.getExpression for the
 * SQL text.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.util.ArrayList;
import java.util.List;

import talvilin.core.dataaccess.base.enumeration.ConditionalType;
import talvilin.core.util.SqlUtil;
import talvilin.core.util.TextUtil;

public class Expression extends FieldOperationDescriptor {

	private static final long serialVersionUID = -5687461882840259822L;
	private List expressionVariables;
    private ConditionalType conditionalType = ConditionalType.AND;

    public Expression(Object ... expressionVariables) {
    	super(null, null, null);
        List<Object> variables = new ArrayList<Object>();
        for (Object object : expressionVariables) {
            addVariable(variables, object);
        }
        this.expressionVariables = variables;
    }

    /**
     * Recurses into object arrays, so new Expression(f1, new Object[]{f2, "x"}) stores [copy of
     * f1, copy of f2, "x"]; String[] and Integer[] arrays stay as single operands.
     */
    private static void addVariable(List<Object> variables, Object object){
        boolean add = true;
        if(object instanceof Object[] && !(object instanceof String[] || object instanceof Integer[] || object instanceof int[])){
            for (Object obj: (Object[]) object){
                addVariable(variables, obj);
            }
            add = false;
        } else if(object instanceof TableAndFieldDescriptor || object instanceof FieldConstant || object instanceof Expression) {
            // kept as they are
        }else if(object instanceof FieldDescriptor){
            // Converts subclasses of FieldDescriptor to a plain FieldDescriptor copy.
            FieldDescriptor field = (FieldDescriptor) object;
            object = new FieldDescriptor(field);
        }
        if(add==true){
            variables.add(object);
        }
    }

    /**
     * Unlike the constructor, add does not flatten arrays, so an Object[] is stored as one
     * operand; a null list is created first so add still works after setExpressionVariables(null).
     */
    public Expression add(Object expressionVariable) {
        if (expressionVariables == null) {
            expressionVariables = new ArrayList<Object>();
        }
        if(expressionVariable instanceof TableAndFieldDescriptor || expressionVariable instanceof FieldConstant || expressionVariable instanceof Expression) {
            // kept as they are
        }else if(expressionVariable instanceof FieldDescriptor){
            // Converts subclasses of FieldDescriptor to a plain FieldDescriptor copy.
            FieldDescriptor field = (FieldDescriptor) expressionVariable;
            expressionVariable = new FieldDescriptor(field);
        }
        expressionVariables.add(expressionVariable);
        return this;
    }
    
    @Override
    public Expression setAlias(String alias) {
    	super.setFieldAlias(alias);
    	super.setAlias(alias);
    	return this;
    }
    
    @Override
    public String getAlias() {
    	String alias = super.getAlias();
    	// When the superclass alias is empty, falls back to the field alias held by the database
    	// field descriptor.
    	if(TextUtil.isEmpty(alias)) {
    		alias = this.getDatabaseFieldDescriptor().getFieldAlias();
    	}
    	return alias;
    }
    
    public boolean hasAlias(){
    	return TextUtil.isEmpty(this.getAlias()) ? false : true;
    }

    public List getExpressionVariables() {
        return expressionVariables;
    }

    public void setExpressionVariables(List expressionVariables) {
        this.expressionVariables = expressionVariables;
    }

    public ConditionalType getConditionalType() {
        return conditionalType;
    }
    
	public Expression set(ConditionalType conditionalType) {
		this.conditionalType = conditionalType;
		return this;
	}

    public Expression setConditionalType(ConditionalType conditionalType) {
        this.conditionalType = conditionalType;
        return this;
    }

    public boolean hasFieldDescriptorWithTableName(String tableName){
        boolean hasFieldDescriptorWithTableName = false;
        // Compares with case-sensitive equals and stops at the first match; operands that are not
        // FieldDescriptor instances are ignored.
        for (Object expressionVariable : this.expressionVariables) {
            if (expressionVariable instanceof FieldDescriptor == true) {
                if (((FieldDescriptor) expressionVariable).getTableDescriptor().getTableName().equals(tableName)) {
                    hasFieldDescriptorWithTableName = true;
                    break;
                }
            }
        }
        return hasFieldDescriptorWithTableName;
    }

    public String getTableNameFromFieldDescriptor() {
        String tableNameFromFieldDescriptor = "";
        // Returns the table name of the first FieldDescriptor operand, even if that name is empty,
        // and an empty string when there is none; e.g. ["x", fieldOnT1, fieldOnT2] gives T1.
        for (Object expressionVariable : this.expressionVariables) {
            if (expressionVariable instanceof FieldDescriptor == true) {
                tableNameFromFieldDescriptor = ((FieldDescriptor) expressionVariable).getTableDescriptor().getTableName();
                break;
            }
        }
        return tableNameFromFieldDescriptor;
    }

    public String getTableAliasFromFieldDescriptor() {
        String tableAliasFromFieldDescriptor = "";
        // Same scan as above, but returns the table alias of that first FieldDescriptor operand.
        for (Object expressionVariable : this.expressionVariables) {
            if (expressionVariable instanceof FieldDescriptor == true) {
                tableAliasFromFieldDescriptor = ((FieldDescriptor) expressionVariable).getTableDescriptor().getTableAlias();
                break;
            }
        }
        return tableAliasFromFieldDescriptor;
    }

	/**
	 * Sets the field alias.
	 * 
	 * @param fieldAlias - Field alias to be set.
	 * @return Returns itself.
	 */
	@Override
	public Expression as(String fieldAlias){
		super.as(fieldAlias);
		return this;
	}

    @Override
    public String toString() {
        try {
            // Any exception while rendering is turned into its message, so toString itself does
            // not throw.
            return SqlUtil.getExpression("", null, this, null, null);
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
