/*
 * Pairs a database field name with an optional alias; both getters return an empty string instead
 * of null, and toString gives the alias when it is not empty, otherwise the field name, so new
 * DatabaseFieldDescriptor("C").setFieldAlias("x") prints x.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

import talvilin.core.util.TextUtil;

public class DatabaseFieldDescriptor implements Serializable {
	private static final long serialVersionUID = -7619810068660406573L;
	private String dbFieldName;
	private String fieldAlias;
	
	public DatabaseFieldDescriptor(String dbFieldName) {
		this.dbFieldName = dbFieldName;
	}
	
	public String getDbFieldName() {
		return dbFieldName == null ? "" : dbFieldName;
	}
	public DatabaseFieldDescriptor setDbFieldName(String dbFieldName) {
		this.dbFieldName = dbFieldName;
		return this;
	}
	
	public String getFieldAlias() {
		return fieldAlias == null ? "" : fieldAlias;
	}
	public DatabaseFieldDescriptor setFieldAlias(String fieldAlias) {
		this.fieldAlias = fieldAlias;
		return this;
	}
	
	@Override
	public String toString() {
		return TextUtil.isEmpty(this.getFieldAlias()) == false ?  this.getFieldAlias() : this.getDbFieldName();
	}

}
