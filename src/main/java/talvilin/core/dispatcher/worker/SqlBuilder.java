package talvilin.core.dispatcher.worker;

import java.util.List;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.descriptor.FieldConstant;
import talvilin.core.dataaccess.base.enumeration.Operation;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.util.SqlUtil;
import talvilin.core.util.TextUtil;

/**
 * SqlBuilder - Keeps query state and construct sql query.
 * 
 */
public class SqlBuilder {
    
	private StringBuilder operation;

	private StringBuilder limit;

	private StringBuilder offset;

	private StringBuilder fetch;

	private StringBuilder distinct;
	
	private StringBuilder unique;

	private StringBuilder fields;

	private StringBuilder into;
	
	private StringBuilder tables;

	private StringBuilder joins;

	private StringBuilder where;

	private StringBuilder groupBy;

	private StringBuilder having;

	private StringBuilder orderBy;
	
	private boolean allowNoFields = false;
	/**
	 * While true, getFieldsValue returns "*" and ignores the accumulated field text.
	 */
	private boolean allFields = true; // select * instead of select table.field
	private boolean putParenthesesAroundFields = false;

	Operation operationType = Operation.SELECT;

    /**
     * May be null; a null type is treated as non-Informix, since equals is called on the constant.
     */
    DatabaseType databaseType = null;
    
	/**
	 * SqlBuilder constructor
	 */
	public SqlBuilder(DatabaseType databaseType) {
		operation = new StringBuilder();
		limit = new StringBuilder();
		offset = new StringBuilder();
		fetch = new StringBuilder();
		distinct = new StringBuilder();
		unique = new StringBuilder();
		fields = new StringBuilder();
		into = new StringBuilder();
		tables = new StringBuilder();
		joins = new StringBuilder();
		where = new StringBuilder();
		groupBy = new StringBuilder();
		having = new StringBuilder();
		orderBy = new StringBuilder();
		this.databaseType = databaseType;
	}

	/**
	 * @return the operation
	 */
	public StringBuilder getOperation() {
		return operation;
	}

	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		// Appends instead of replacing, so two calls to setOperationType concatenate both
		// operation texts.
		this.operation.append(operation);
	}

	/**
	 * @return the limit
	 */
	public StringBuilder getLimit() {
		return limit;
	}

	/**
	 * @param limit the limit to set
	 */
	public void setLimit(StringBuilder limit) {
		this.limit = limit;
	}

	/**
	 * @return the fetch
	 */
	public StringBuilder getFetch() {
		return fetch;
	}

	/**
	 * @param fetch the fetch to set
	 */
	public void setFetch(StringBuilder fetch) {
		this.fetch = fetch;
	}

	/**
	 * @return the offset
	 */
	public StringBuilder getOffset() {
		return offset;
	}

	/**
	 * @param offset the offset to set
	 */
	public void setOffset(StringBuilder offset) {
		this.offset = offset;
	}

	/**
	 * @return the distinct
	 */
	public StringBuilder getDistinct() {
		return distinct;
	}

	/**
	 * @param distinct the distinct to set
	 */
	public void setDistinct(StringBuilder distinct) {
		this.distinct = distinct;
	}

	/**
	 * @return the unique
	 */
	public StringBuilder getUnique() {
		return unique;
	}

	/**
	 * @param unique the unique to set
	 */
	public void setUnique(StringBuilder unique) {
		this.unique = unique;
	}

	/**
	 * @return the fields
	 */
	public StringBuilder getFields() {
		return fields;
	}

	/**
	 * 
	 * @return String
	 */
	public String getFieldsValue() {
		return this.allFields ? "*" : this.fields.toString();
	}
	
	/**
	 * @param fields the fields to add
	 */
	public SqlBuilder addFields(String fields) {
		return addFields(fields, null);
	}

	/**
	 * set no fields.
	 * Example: select count(*)
	 */
	public SqlBuilder setNoFields() {
		this.allFields = false;
		return this;
	}
	
	/**
	 * @param fields the fields to add
	 */
	public SqlBuilder addFields(String fields, List<FieldType> fieldTypes) {
		// A null or empty list counts as all constants.
		boolean allFieldConstants = this.checkAllFieldConstants(fieldTypes);
		
		if (!TextUtil.isEmpty(fields)) {
			// A wildcard list keeps "*" unless every field type is a constant. For example, "t.*"
			// keeps select *, while "t.id" switches to the explicit list.
			if (!fields.contains(".*") || allFieldConstants) {
				this.allFields = false;	
			}
			
			// The duplicate test is a substring match, so adding "id" after "t.id" is silently
			// skipped.
			if (!this.fields.toString().contains(fields)) {
				// A comma is added only if the existing text does not already end with one; a
				// trailing comma is removed when the SQL is built.
				if (!TextUtil.isEmpty(this.fields.toString()) && !this.fields.toString().endsWith(",")) {
					this.fields.append(",");
				}
				this.fields.append(fields);
			}
		}
		return this;
	}

	/**
	 * Returns true for a null or empty list. Any element that is not a FieldConstant makes it
	 * false.
	 */
	public boolean checkAllFieldConstants(List<FieldType> fieldTypes) {
		boolean allFieldConstants = true;
		
		if (fieldTypes != null && fieldTypes.size() > 0) {
			for(FieldType ft : fieldTypes) {
				if (!(ft instanceof FieldConstant)) {
					allFieldConstants = false;
				}
			}
		} else {
			return allFieldConstants;
		}
		
		return allFieldConstants;
	}
	
	/**
	 * @return the tables
	 */
	public StringBuilder getTables() {
		return tables;
	}
	
	/**
	 * @param tables the tables to set
	 */
	public void setTables(StringBuilder tables) {
		this.tables = tables;
	}

	/**
	 * Method to add tables.
	 * @param table
	 */
	public SqlBuilder addTable(String table, String tableAlias) {
		// The same substring test applies here, so "emp" is skipped once "employee" is present.
		// Tables are comma-separated.
		if (!TextUtil.isEmpty(table) && !this.tables.toString().contains(table)) {
			if (!TextUtil.isEmpty(this.tables.toString())) {
				this.tables.append(",");
			}
			if (!TextUtil.isEmpty(tableAlias)) {
				this.tables.append(table).append(" ").append(tableAlias);	
			} else {
				this.tables.append(table);	
			}
		}
		return this;
	}

	/**
	 * @return the joins
	 */
	public StringBuilder getJoins() {
		return joins;
	}

	/**
	 * @param joins the joins to set
	 */
	public void setJoins(StringBuilder joins) {
		this.joins = joins;
	}

	/**
	 * @return the where
	 */
	public StringBuilder getWhere() {
		return where;
	}

	/**
	 * @return the groupBy
	 */
	public StringBuilder getGroupBy() {
		return groupBy;
	}

	/**
	 * @param groupBy the groupBy to set
	 */
	public void setGroupBy(StringBuilder groupBy) {
		this.groupBy = groupBy;
	}

	/**
	 * Method to add groupBy.
	 * @param groupBy
	 */
	public SqlBuilder addGroupBy(String groupBy) {
		// The duplicate test is a substring match, as in addFields.
		if (!TextUtil.isEmpty(groupBy) && !this.groupBy.toString().contains(groupBy)) {
			if (!TextUtil.isEmpty(this.groupBy.toString())) {
				this.groupBy.append(",");
			}
			this.groupBy.append(groupBy);
		}
		return this;
	}
	

	public String getInto() {
		return into.toString();
	}

	/**
	 * Appends, so repeated calls concatenate.
	 */
	public void setInto(String into) {
		this.into.append(into);
	}

	/**
	 * @return the having
	 */
	public StringBuilder getHaving() {
		return having;
	}

	/**
	 * @param having the having to set
	 */
	public void setHaving(StringBuilder having) {
		this.having = having;
	}

	/**
	 * Method to add having.
	 * @param having
	 */
	public SqlBuilder addHaving(String having) {
		// The duplicate test is a substring match, and all conditions must hold.
		if (!TextUtil.isEmpty(having) && !this.having.toString().contains(having)) {
			if (!TextUtil.isEmpty(this.having.toString())) {
				this.having.append(" and ");
			}
			this.having.append(having);
		}
		return this;
	}
	
	/**
	 * @param where the where to set
	 */
	public void setWhere(StringBuilder where) {
		this.where = where;
	}

	/**
	 * @return the orderBy
	 */
	public StringBuilder getOrderBy() {
		return orderBy;
	}
	
	/**
	 * @param orderBy the orderBy to set
	 */
	public void setOrderBy(StringBuilder orderBy) {
		this.orderBy = orderBy;
	}
	
	/**
	 * Method to add orderBy.
	 * @param orderBy
	 */
	public SqlBuilder addOrderBy(String orderBy) {
		if (!TextUtil.isEmpty(orderBy) && !this.orderBy.toString().contains(orderBy)) {
			if (!TextUtil.isEmpty(this.orderBy.toString())) {
				this.orderBy.append(",");
			}
			this.orderBy.append(orderBy);
		}
		return this;
	}
	

	public boolean allowNoFields() {
		return allowNoFields;
	}

	public void setAllowNoFields(boolean allowNoFields) {
		this.allowNoFields = allowNoFields;
	}	

	public boolean putParenthesesAroundFields() {
		return putParenthesesAroundFields;
	}

	public void setPutParenthesesAroundFields(boolean putParenthesesAroundFields) {
		this.putParenthesesAroundFields = putParenthesesAroundFields;
	}
	

	/* SQL CONSTRUCTOR */

	/**
	 * @return the operationType
	 */
	public Operation getOperationType() {
		return operationType;
	}

	/**
	 * @param operationType the operationType to set
	 */
	public void setOperationType(Operation operationType) {
		this.setOperation(operationType.toString());
		this.operationType = operationType;
	}

	/**
	 * get SQL
	 * @return
	 */
	public String getSql() {
		StringBuilder sb = new StringBuilder();
		
		sb.append(this.getOperation().toString());

		/* In Informix, paging uses - skip m limit n
		 * Example:
		 * select first 10 * from [table]
		 * select skip 10 limit 10 * from [table]
		 */
		if (DatabaseType.INFORMIX.equals(this.databaseType)) {
			if ( !TextUtil.isEmpty(this.getOffset().toString())) {
				sb.append(" ").append(this.getOffset().toString()); // set skip before select
			}
			if ( !TextUtil.isEmpty(this.getLimit().toString())) {
				sb.append(" ").append(this.getLimit().toString());
			}
			if ( !TextUtil.isEmpty(this.getFetch().toString())) {
				sb.append(" ").append(this.getFetch().toString());
			}
		}
		
		if ( !TextUtil.isEmpty(this.getDistinct().toString())) {
			sb.append(" ").append(this.getDistinct().toString());
		}
		
		// For insert and update the table text goes before the field list; for select it goes
		// after, as "from".
		if (Operation.INSERT.equals(this.operationType) || Operation.UPDATE.equals(this.operationType)) {
			sb.append(" ").append(this.getTables().toString());
		}
		
		String fieldsString =  SqlUtil.removeTrailingComma(this.getFieldsValue());
		
		if ( !TextUtil.isEmpty(fieldsString) ) {	
			// When no fields are allowed, a bare "*" is dropped entirely; any other field text is
			// still emitted.
			if (!this.allowNoFields() || !"*".equals(fieldsString.trim())) {
				if (this.putParenthesesAroundFields()) {
					sb.append(" (").append(fieldsString).append(") ");
				} else {
					if (Operation.UPDATE.equals(this.operationType)) {
						// With fields "name" this emits " set name = ", ending in the equals sign.
						sb.append(" set ").append(fieldsString).append(" = ");
					} else { 
						sb.append(" ").append(fieldsString.trim());
					}
				}
			}
		} else {
			// This is reached only after setNoFields with no field added; it yields " *" unless no
			// fields are allowed.
			if (!this.allowNoFields()) {
				sb.append(" *");	
			}
		}
		
		if (!TextUtil.isEmpty(this.into.toString())) {
			sb.append(" into ").append(this.into.toString());
		}
		
		if (Operation.SELECT.equals(this.operationType)) {
			if ( !TextUtil.isEmpty(this.getTables().toString())) {
				sb.append(" from ").append(this.getTables().toString());
			}
		}
		
		// Join text is appended as it is, so it must supply its own leading space.
		sb.append(this.getJoins().toString());
		
		if (!TextUtil.isEmpty(this.getWhere().toString())) {
			// The keyword is skipped when the text already starts with "where", but a space is still
			// put before it; getWhereSql always adds it.
			String where = this.getWhere().toString().trim().startsWith("where") ? (this.getWhere().toString().startsWith("where") ? " " : "") : " where ";
			sb.append(where).append(this.getWhere().toString());
		}
		
		if (!TextUtil.isEmpty(this.getGroupBy().toString())) {
			sb.append(" group by ").append(this.getGroupBy().toString());
		}
		
		if (!TextUtil.isEmpty(this.getHaving().toString())) {
			sb.append(" having ").append(this.getHaving().toString());
		}
		
		if (!TextUtil.isEmpty(this.getOrderBy().toString())) {
			sb.append(" order by ").append(this.getOrderBy().toString());
		}
		
		if ( !DatabaseType.INFORMIX.equals(this.databaseType) ) {
			if ( !TextUtil.isEmpty(this.getLimit().toString())) {
				sb.append(" ").append(this.getLimit().toString());
			}
			if ( !TextUtil.isEmpty(this.getOffset().toString())) {
				sb.append(" ").append(this.getOffset().toString());
			}
			if ( !TextUtil.isEmpty(this.getFetch().toString())) {
				sb.append(" ").append(this.getFetch().toString());
			}
		}
		return sb.toString();
	}
	
	public String getWhereSql() {
		StringBuilder sb = new StringBuilder();
		if (!TextUtil.isEmpty(this.getWhere().toString())) {
			sb.append(" where ").append(this.getWhere().toString());
		}
		return sb.toString();
	}
}
