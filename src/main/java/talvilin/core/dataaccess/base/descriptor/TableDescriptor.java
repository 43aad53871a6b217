/*
 * Holds a table name, an optional alias and a class name. The name and alias getters turn null
 * into "", so callers can test for emptiness without null checks, while getClassName returns the
 * raw value. as sets the alias just as setTableAlias does, and toString lists only the non-empty
 * parts, each with a leading space and a label.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

import talvilin.core.util.TextUtil;

public class TableDescriptor implements Serializable {
	
	private static final long serialVersionUID = 5704832383244737978L;
	
	private String tableName;
	private String tableAlias;
	private String className;
	
	public TableDescriptor(String tableName, String className) {
		this.tableName = tableName;
		this.className = className;
	}
	
	/**
	 * Copies through the getters, so a null name or alias in the source becomes "" in the copy,
	 * while a null className stays null.
	 */
	public TableDescriptor(TableDescriptor tableDescriptor) {
		this.tableName = tableDescriptor.getTableName();
		this.tableAlias = tableDescriptor.getTableAlias();
		this.className = tableDescriptor.getClassName();
	}
	
	public String getTableName() {
		return this.tableName == null ? "" : this.tableName;
	}
	public TableDescriptor setTableName(String tableName) {
		this.tableName = tableName;
		return this;
	}

	public String getTableAlias() {
		return (this.tableAlias == null) ? "" : this.tableAlias;
	}
	public TableDescriptor setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
		return this;
	}
	public TableDescriptor as(String tableAlias) {
		this.tableAlias = tableAlias;
		return this;
	}
	/**
	 * Reads the raw field, so both null and an empty alias count as no alias.
	 */
	public boolean hasTableAlias() {
		return !TextUtil.isEmpty(this.tableAlias);
	}

	public String getClassName() {
		return className;
	}
	public TableDescriptor setClassName(String className) {
		this.className = className;
		return this;
	}
	
	/**
	 * For example, name "orders" and alias "o" with no class name give " tableName:orders
	 * tableAlias:o".
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if(!TextUtil.isEmpty(tableName)) {
			sb.append(new StringBuilder(" tableName:").append(tableName).toString());
		}
		if(!TextUtil.isEmpty(tableAlias)) {
			sb.append(new StringBuilder(" tableAlias:").append(tableAlias).toString());
		}
		if(!TextUtil.isEmpty(className)) {
			sb.append(new StringBuilder(" className:").append(className).toString());
		}
		return sb.toString();
	}
}
