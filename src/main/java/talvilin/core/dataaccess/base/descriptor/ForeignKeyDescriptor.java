package talvilin.core.dataaccess.base.descriptor;

import java.io.Serializable;

/**
 * Descriptor for table and fields used in foreign key constraints.
 */
public class ForeignKeyDescriptor implements Serializable{

	private static final long serialVersionUID = -8841029212613998199L;
	/**
	 * Side 1 is the primary key and side 2 is the foreign key. The pk and fk getters and alias
	 * setters depend on this order.
	 */
	private TableAndFieldDescriptor tableAndFieldDescriptor1;
	private TableAndFieldDescriptor tableAndFieldDescriptor2;

	/**
	 * Regular type of foreign key constraint 
	 * @param pkTableName name of primary key table
	 * @param pkColumnName column name of primary key in pkTableName
	 * @param fkTableName name of foreign key table
	 * @param fkColumnName Name of column referencing a column in pkTableName 
	 * @param isNullable {@code true} if fk column is nullable else {@code false} 
	 */
	public ForeignKeyDescriptor(String pkTableName, String pkColumnName, String fkTableName, String fkColumnName, boolean isNullable) {
		this.tableAndFieldDescriptor1 = new TableAndFieldDescriptor(pkTableName, pkColumnName);//PK!
		this.tableAndFieldDescriptor2 = new TableAndFieldDescriptor(fkTableName, fkColumnName);//FK!
		if(isNullable) {
			// Only the foreign key column is marked nullable. When isNullable is false, nothing is
			// set and the column keeps its default.
			this.tableAndFieldDescriptor2.getFieldDescriptor().setNullable();//FK!
		}
	}

	
	/**
	 * 
	 * @param tableAndFieldDescriptor1
	 * @param tableAndFieldDescriptor2
	 */
	public ForeignKeyDescriptor(TableAndFieldDescriptor tableAndFieldDescriptor1, TableAndFieldDescriptor tableAndFieldDescriptor2) {
		this.tableAndFieldDescriptor1 = tableAndFieldDescriptor1;
		this.tableAndFieldDescriptor2 = tableAndFieldDescriptor2;
	}

	
	/**
	 * 
	 * @param fieldDescriptor1
	 * @param fieldDescriptor2
	 */
	public ForeignKeyDescriptor(FieldDescriptor fieldDescriptor1, FieldDescriptor fieldDescriptor2) {
		// An existing TableAndFieldDescriptor is kept by reference, so the alias setters below
		// change the caller's object. Other descriptors are wrapped in a new one.
		if(fieldDescriptor1 instanceof TableAndFieldDescriptor) {
			this.tableAndFieldDescriptor1 = (TableAndFieldDescriptor)fieldDescriptor1;
		}else {
			this.tableAndFieldDescriptor1 = new TableAndFieldDescriptor(fieldDescriptor1);
		}
		if(fieldDescriptor2 instanceof TableAndFieldDescriptor) {
			this.tableAndFieldDescriptor2 = (TableAndFieldDescriptor)fieldDescriptor2;
		}else {
			this.tableAndFieldDescriptor2 = new TableAndFieldDescriptor(fieldDescriptor2);
		}
	}

	/**
	 * @return the tableAndFieldDescriptor1
	 */
	public TableAndFieldDescriptor getTableAndFieldDescriptor1() {
		return tableAndFieldDescriptor1;
	}


	/**
	 * @param tableAndFieldDescriptor1 the tableAndFieldDescriptor1 to set
	 */
	public void setTableAndFieldDescriptor1(TableAndFieldDescriptor tableAndFieldDescriptor1) {
		this.tableAndFieldDescriptor1 = tableAndFieldDescriptor1;
	}


	/**
	 * @return the tableAndFieldDescriptor2
	 */
	public TableAndFieldDescriptor getTableAndFieldDescriptor2() {
		return tableAndFieldDescriptor2;
	}


	/**
	 * @param tableAndFieldDescriptor2 the tableAndFieldDescriptor2 to set
	 */
	public void setTableAndFieldDescriptor2(TableAndFieldDescriptor tableAndFieldDescriptor2) {
		this.tableAndFieldDescriptor2 = tableAndFieldDescriptor2;
	}

	public String getPkTableName() {
		// A missing side gives "". Otherwise the table alias or name is returned, as
		// getTableNameOrAlias decides.
		return tableAndFieldDescriptor1!=null?tableAndFieldDescriptor1.getTableNameOrAlias():"";
	}
	
	public ForeignKeyDescriptor setPkTableAlias(String tableAlias) {
		if(tableAndFieldDescriptor1!=null) {
			this.tableAndFieldDescriptor1.setTableAlias(tableAlias);
		}
		return this;
	}

	public String getPkColumnName() {
		return tableAndFieldDescriptor1!=null?tableAndFieldDescriptor1.getColumnName():"";
	}

	public String getFkTableName() {
		return tableAndFieldDescriptor2!=null?tableAndFieldDescriptor2.getTableNameOrAlias():"";
	}
	
	public ForeignKeyDescriptor setFkTableAlias(String tableAlias) {
		if(tableAndFieldDescriptor2!=null) {
			this.tableAndFieldDescriptor2.setTableAlias(tableAlias);
		}
		return this;
	}

	public String getFkColumnName() {
		return tableAndFieldDescriptor2!=null?tableAndFieldDescriptor2.getColumnName():"";
	}

	@Override
	public String toString() {
		return tableAndFieldDescriptor1.toString() + " fk " + tableAndFieldDescriptor2.toString();
	}
}
