/*
 * Holds a raw SQL subquery and an alias set fluently through as, so the subquery can be used as a
 * derived table in a FROM clause.
 */
package talvilin.core.dataaccess.base.descriptor;

import talvilin.core.dataaccess.base.enumeration.Exp;

public class TableSubquery {

	private static final long serialVersionUID = -7102914422066859027L;

	private String sql;
	private String tableAlias;

	public TableSubquery(String sql) {
		this.sql = sql;
	}

	public TableSubquery as(String tableAlias) {
		this.tableAlias = tableAlias;
		return this;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public String getSql() {
		return sql;
	}

	public String getTableSubqueryStatement() {
		// Wraps the sql text between the LEFT_PARENTHESIS and RIGHT_PARENTHESIS texts of Exp, then
		// appends one space and the alias, so as should be called first.
		return new StringBuilder(Exp.LEFT_PARENTHESIS.toString()).append(getSql()).append(Exp.RIGHT_PARENTHESIS.toString()).append(" ").append(tableAlias).toString();
	}

}
