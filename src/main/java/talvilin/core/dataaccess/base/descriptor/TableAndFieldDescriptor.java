/*
 * Wraps another FieldDescriptor and keeps a table alias next to it. Table name and column name are
 * always read through the wrapped descriptor. getTableNameOrAlias prefers the alias and falls back
 * to the table name, and toString puts that text and a dot before the wrapped field's own text,
 * with no prefix when both are empty.
 */
package talvilin.core.dataaccess.base.descriptor;

import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.util.TextUtil;

/**
 * Field descriptor that carries its own table alias, rendered as alias.field
 */
public class TableAndFieldDescriptor extends FieldDescriptor {
	
	private static final long serialVersionUID = 4430307902076954632L;

	private String tableAlias;
	private FieldDescriptor fieldDescriptor;
	
	public TableAndFieldDescriptor(String tableAlias, FieldDescriptor fieldDescriptor) {
		this.tableAlias = tableAlias;
		this.fieldDescriptor = fieldDescriptor;
	}

	public TableAndFieldDescriptor(String tableAlias, String dbFieldName) {
		this.tableAlias = tableAlias;
		this.fieldDescriptor = new FieldDescriptor(dbFieldName);
	}
	
	/**
	 * A null argument leaves alias and wrapped descriptor null. getTableName and getColumnName
	 * then return "".
	 */
	public TableAndFieldDescriptor(FieldDescriptor fieldDescriptor) {
		if(fieldDescriptor != null) {
			// The argument must have a table descriptor, or this throws NullPointerException.
			this.tableAlias = fieldDescriptor.getTableDescriptor().getTableAlias();
			this.fieldDescriptor = fieldDescriptor;
		}
	}

	public String getTableName() {
		return (this.fieldDescriptor != null && this.fieldDescriptor.getTableDescriptor() != null) ? this.fieldDescriptor.getTableDescriptor().getTableName() : "";
	}
	/**
	 * Changes the table name on the wrapped descriptor's TableDescriptor. It always returns null,
	 * so it cannot be chained.
	 */
	public FieldType setTableName(String tableName) {
		if(this.fieldDescriptor != null && this.fieldDescriptor.getTableDescriptor() != null) {
			this.fieldDescriptor.getTableDescriptor().setTableName(tableName);
		}
		return null;
	}

	public String getColumnName() {
		return (this.fieldDescriptor != null) ? this.fieldDescriptor.getDbFieldName() : "";
	}

	public FieldDescriptor getFieldDescriptor() {
		return fieldDescriptor;
	}
	public FieldType setFieldDescriptor(FieldDescriptor fieldDescriptor) {
		this.fieldDescriptor = fieldDescriptor;
		return null;
	}
	
	/**
	 * Alias "t" with table "orders" gives "t". An alias TextUtil counts as empty gives "orders".
	 */
	public String getTableNameOrAlias() {
		return !TextUtil.isEmpty(this.tableAlias) ? this.tableAlias : this.getTableName();
	}

	public String getTableAlias() {
		return tableAlias;
	}
	public TableAndFieldDescriptor setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
		return this;
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if(!TextUtil.isEmpty(this.getTableNameOrAlias())) {
			sb.append(this.getTableNameOrAlias()).append(".");
		}
		// Needs a wrapped descriptor; with a null one this throws NullPointerException.
		sb.append(this.fieldDescriptor.toString());
		return sb.toString();
	}
}
