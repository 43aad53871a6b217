package talvilin.core.dataaccess.base.descriptor;

import java.util.Arrays;
import java.util.List;

import talvilin.core.dataaccess.base.enumeration.JoinType;

/**
 * Pojo class for holding JOIN related information.
 * 
 */
public class JoinDescriptor {
	/** Holds the type of JOIN */
	private JoinType joinType;
	/** Holds the table name for the JOIN */
	private String tableName;
	/** Holds table Field the JOIN table is set on */
	private TableAndFieldDescriptor tableAndFieldDescriptor1;
	/** Holds the table field the first table is compared upon */
	private TableAndFieldDescriptor tableAndFieldDescriptor2;
	/** Holds the find descriptors for the JOIN */
	private List<JoinFindDescriptor> joinFindDescriptors;
	/** Holds the Expression descriptor for the WHERE clause */
	private Expression expression;
	/** Holds Expression Descriptor for the JOIN expression */
	private Expression joinExpression;

	/**
	 * Constructor accepting the type, joining table name, and the two {@link TableAndFieldDescriptor} for JOIN
	 *   
	 * @param joinType
	 * @param tableName
	 * @param tableAndFieldDescriptor1
	 * @param tableAndFieldDescriptor2
	 */
	public JoinDescriptor(JoinType joinType, String tableName, TableAndFieldDescriptor tableAndFieldDescriptor1, TableAndFieldDescriptor tableAndFieldDescriptor2) {
		// Fields not set by the chosen constructor stay null. Check hasExpression or
		// hasJoinExpression before reading the expressions, and expect getJoinFindDescriptors to
		// be null.
		this.joinType = joinType;
		this.tableName = tableName;
		this.tableAndFieldDescriptor1 = tableAndFieldDescriptor1;
		this.tableAndFieldDescriptor2 = tableAndFieldDescriptor2;
	}

	/**
	 * Constructor accepting the type, {@link Expression}, joining table name and the two {@link TableAndFieldDescriptor}
	 * 
	 * @param joinType
	 * @param joinExpression
	 * @param tableName
	 * @param tableAndFieldDescriptor1
	 * @param tableAndFieldDescriptor2
	 */
	public JoinDescriptor(JoinType joinType, Expression joinExpression, String tableName, TableAndFieldDescriptor tableAndFieldDescriptor1, TableAndFieldDescriptor tableAndFieldDescriptor2) {
		// Only this constructor sets joinExpression, and there is no setter for it.
		this.joinType = joinType;
		this.tableName = tableName;
		this.joinExpression = joinExpression;
		this.tableAndFieldDescriptor1 = tableAndFieldDescriptor1;
		this.tableAndFieldDescriptor2 = tableAndFieldDescriptor2;
	}
	
	/**
	 * Constructor accepting the type, joining table name, the two {@link TableAndFieldDescriptor} and an {@link Expression}
	 * 
	 * @param joinType
	 * @param tableName
	 * @param tableAndFieldDescriptor1
	 * @param tableAndFieldDescriptor2
	 * @param expression
	 */
	public JoinDescriptor(JoinType joinType, String tableName, TableAndFieldDescriptor tableAndFieldDescriptor1, TableAndFieldDescriptor tableAndFieldDescriptor2, Expression expression) {
		// expression holds a WHERE condition, kept apart from the JOIN condition in
		// joinExpression.
		this.joinType = joinType;
		this.tableName = tableName;
		this.tableAndFieldDescriptor1 = tableAndFieldDescriptor1;
		this.tableAndFieldDescriptor2 = tableAndFieldDescriptor2;
		this.expression = expression;
	}
	
	/**
	 * Constructor accepting the type, joining table name, the two {@link TableAndFieldDescriptor} and the {@link JoinFindDescriptor} values
	 * 
	 * @param joinType
	 * @param tableName
	 * @param tableAndFieldDescriptor1
	 * @param tableAndFieldDescriptor2
	 * @param joinFindDescriptors
	 */
	public JoinDescriptor(JoinType joinType, String tableName, TableAndFieldDescriptor tableAndFieldDescriptor1, TableAndFieldDescriptor tableAndFieldDescriptor2, JoinFindDescriptor... joinFindDescriptors) {
		// A call with exactly four descriptor arguments picks the four-argument constructor
		// instead of this one, so joinFindDescriptors stays null rather than empty.
		this.joinType = joinType;
		this.tableName = tableName;
		this.tableAndFieldDescriptor1 = tableAndFieldDescriptor1;
		this.tableAndFieldDescriptor2 = tableAndFieldDescriptor2;
		// Arrays.asList yields a fixed-size list backed by the varargs array, so adding or
		// removing elements through the getter throws.
		this.joinFindDescriptors = Arrays.asList(joinFindDescriptors);
	}	

	/**
	 * Constructor accepting the type, joining table name and the two field descriptors for JOIN
	 * 
	 * @param joinType
	 * @param tableName
	 * @param fieldDescriptor1
	 * @param fieldDescriptor2
	 */
	public JoinDescriptor(JoinType joinType, String tableName, FieldDescriptor fieldDescriptor1, FieldDescriptor fieldDescriptor2) {
		this.joinType = joinType;
		this.tableName = tableName;
		// Both field descriptors are wrapped in new TableAndFieldDescriptor objects.
		this.tableAndFieldDescriptor1 = new TableAndFieldDescriptor(fieldDescriptor1);
		this.tableAndFieldDescriptor2 = new TableAndFieldDescriptor(fieldDescriptor2);
	}

	/**
	 * @return the table and field Descriptor for JOIN table  
	 */
	public TableAndFieldDescriptor getTableAndFieldDescriptor1() {
		return tableAndFieldDescriptor1;
	}

	/**
	 * Accepts the table and field Descriptor for JOIN table  
	 * @param tableAndFieldDescriptor1
	 */
	public void setTableAndFieldDescriptor1(TableAndFieldDescriptor tableAndFieldDescriptor1) {
		this.tableAndFieldDescriptor1 = tableAndFieldDescriptor1;
	}

	/**
	 * @return the table and field Descriptor for the first compare table
	 */
	public TableAndFieldDescriptor getTableAndFieldDescriptor2() {
		return tableAndFieldDescriptor2;
	}

	/**
	 * Accepts the table and field Descriptor for the first compare table
	 * @param tableAndFieldDescriptor2
	 */
	public void setTableAndFieldDescriptor2(
			TableAndFieldDescriptor tableAndFieldDescriptor2) {
		this.tableAndFieldDescriptor2 = tableAndFieldDescriptor2;
	}

	/**
	 * @return the name of the table for JOIN clause
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Accepts the name of the table for JOIN clause
	 * @param tableName
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}	
	
	/**
	 * returns true if holds Expression Descriptor
	 * @return boolean
	 */
	public boolean hasExpression() {
		// Only expression is tested here. joinExpression has its own check in hasJoinExpression.
		if(expression != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return the Expression Descriptor
	 */
	public Expression getExpression() {
		return expression;
	}
	
	/**
	 * Accepts Expression Descriptor
	 * @param expression
	 */
	public void setExpression(Expression expression) {
		this.expression = expression;
	}
	
	/**
	 * returns true if holds Join Expression Descriptor 
	 * @return boolean
	 */
	public boolean hasJoinExpression() {
		if(joinExpression != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return the Join Expression Descriptor
	 */
	public Expression getJoinExpression() {
		return joinExpression;
	}

	/**
	 * @return the type of JOIN
	 */
	public JoinType getJoinType() {
		return joinType;
	}

	/**
	 * Accepts the type of JOIN
	 * @param joinType
	 */
	public void setJoinType(JoinType joinType) {
		this.joinType = joinType;
	}

	/**
	 * Returns null unless this was set by the varargs constructor or the setter.
	 */
	public List<JoinFindDescriptor> getJoinFindDescriptors() {
		return joinFindDescriptors;
	}

	/**
	 * Stores the list as given, without a copy.
	 */
	public void setJoinFindDescriptors(List<JoinFindDescriptor> joinFindDescriptors) {
		this.joinFindDescriptors = joinFindDescriptors;
	}
	
	
}
