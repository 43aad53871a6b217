package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.util.TextUtil;

/**
 * The characters start to end (1-based, inclusive) of a column. On Informix the text is the
 * subscript that follows the column name, "[start,end]"; elsewhere it is the whole column
 * expression, "substring(alias.field, start, length)" (substr on Oracle and SQLite).
 */
public class SubstringDescriptor implements Serializable {

	private static final long serialVersionUID = -7712038834512L;

	private int start;
	private int end;
	private String dbFieldName;
	/** table alias without its period; empty when the column is not qualified */
	private String tableAlias = "";

	public SubstringDescriptor(int start, int end, String dbFieldName) {
		this.start = start;
		this.end = end;
		this.dbFieldName = dbFieldName;
	}

	/**
	 * Callers pass the alias with its period ("t." or "t.."); the periods are dropped here and put
	 * back once when the SQL is written.
	 */
	public SubstringDescriptor setTableAlias(String tableAlias) {
		String alias = tableAlias == null ? "" : tableAlias.trim();
		while (alias.endsWith(".")) {
			alias = alias.substring(0, alias.length() - 1);
		}
		this.tableAlias = alias;
		return this;
	}

	@Override
	public String toString() {
		if (DatabaseType.isINFORMIX()) {
			return "[" + start + "," + end + "]";
		}
		return Exp.SUBSTRING.toString().trim() + "(" + TextUtil.appendPeriod(tableAlias) + dbFieldName + ", " + start + ", " + (end - start + 1) + ")";
	}
}
