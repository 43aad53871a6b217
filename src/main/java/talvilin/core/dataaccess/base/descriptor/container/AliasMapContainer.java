package talvilin.core.dataaccess.base.descriptor.container;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.util.TextUtil;

/**
 * Container to map table name (and its alias) <br>
 * tableName with its field and their setter methods <br>
 * fieldAlias with its setter methods
 */
public class AliasMapContainer {
	
	/**
	 * Table name of a BO
	 */
	private String tableName;
	
	/**
	 * Table name's alias
	 */
	private String tableAlias;
	
	/**
	 * BO field's name
	 */
	private String fieldName;
	
	/**
	 * Alias for this BO field
	 */
	private String fieldAlias;
	
	/**
	 * Setter method name to set field's value
	 */
	private String setterMethod;
	
	/**
	 * Setter method name to set field's value (AS with alias).
	 */
	private String aliasSetterMethod;

	/**
	 * Constructor setting all the fields
	 * @param tableName
	 * @param tableAlias 
	 * @param fieldName
	 * @param fieldAlias
	 * @param setterMethod
	 */
	public AliasMapContainer(String tableName, String tableAlias, String fieldName, String fieldAlias, String setterMethod) {
		// Sets everything but aliasSetterMethod, which can only be set through its setter.
		this.tableName = tableName;
		this.tableAlias = tableAlias;
		this.fieldName = fieldName;
		this.fieldAlias = fieldAlias;
		this.setterMethod = setterMethod;
	}
	
	/**
	 * Constructor to extract and set table name and alias from BO.
	 * @param baseVO
	 */
	public AliasMapContainer(BaseVO baseVO) {
		// Only the table name and alias are taken from the VO. Field name, field alias and both
		// setter names stay null.
		this.tableName = baseVO.getTableName();
		this.tableAlias = baseVO.getTableAlias();
	}
	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}
	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	/**
	 * @return the fieldName
	 */
	public String getFieldName() {
		return fieldName;
	}
	/**
	 * @param fieldName the fieldName to set
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	/**
	 * @return the setterMethod
	 */
	public String getSetterMethod() {
		return setterMethod;
	}
	/**
	 * @param setterMethod the setterMethod to set
	 */
	public void setSetterMethod(String setterMethod) {
		this.setterMethod = setterMethod;
	}
	/**
	 * @return the fieldAlias
	 */
	public String getFieldAlias() {
		return fieldAlias;
	}
	/**
	 * @param fieldAlias the fieldAlias to set
	 */
	public void setFieldAlias(String fieldAlias) {
		this.fieldAlias = fieldAlias;
	}
	
	/**
	 * @return the tableAlias
	 */
	public String getTableAlias() {
		// Never returns null. An unset alias reads as an empty string, so callers can concatenate
		// it directly, unlike the other getters.
		return tableAlias == null ? "" : tableAlias;
	}
	/**
	 * @param tableAlias the tableAlias to set
	 */
	public void setTableAlias(String tableAlias) {
		// Null may be stored; getTableAlias still reports it as an empty string.
		this.tableAlias = tableAlias;
	}
	
	/**
	 * 
	 * @return TRUE means this table name has a table alias defined otherwise FALSE
	 */
	public boolean hasTableAlias(){
		// Goes through getTableAlias, so a null alias is tested as an empty string rather than
		// null.
		return !TextUtil.isEmpty(getTableAlias());
	}

	/**
	 * @return the aliasSetterMethod
	 */
	public String getAliasSetterMethod() {
		return aliasSetterMethod;
	}

	/**
	 * @param aliasSetterMethod the aliasSetterMethod to set
	 */
	public void setAliasSetterMethod(String aliasSetterMethod) {
		this.aliasSetterMethod = aliasSetterMethod;
	}
}
