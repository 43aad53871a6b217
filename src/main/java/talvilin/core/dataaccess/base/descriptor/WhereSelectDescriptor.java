package talvilin.core.dataaccess.base.descriptor;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;

/**
 * Descriptor to handle where EXPRESSION select query.
 * 
 * To handle:
 * SELECT id, customer_name, customer_email FROM customer_table WHERE id EXPRESSION (<subquery>)
 */
public class WhereSelectDescriptor extends WhereDescriptor {
	
	//+++ This is expected to be only the primary key of the table
	private TableAndFieldDescriptor tableAndFieldDescriptor;
	
	//+++ This is expected to be of same table with tableAndFieldDescriptor to generate where subquery select
	private BaseBO boObject;
	
	//+++ Search dispatcher parameters for subquery can be used instead of BO
	private SearchDispatcherParameters searchDispatcherParameters;
	
	//+++ Default where 'column' IN (subquery)
	private Exp whereOperationType = Exp.IN;
	
	/**
	 * Default constructor for select where expression mostly 'IN' is used
	 * @param tableAndFieldDescriptor 
	 * @param boObject 
	 * @param whereOperationType
	 */
	public WhereSelectDescriptor(TableAndFieldDescriptor tableAndFieldDescriptor, BaseBO boObject, Exp whereOperationType) {
		// Each constructor fills either boObject or searchDispatcherParameters and leaves the
		// other null. The setters never clear one when the other is set.
		this.tableAndFieldDescriptor = tableAndFieldDescriptor;
		this.boObject = boObject;
		// Stored as given, so a null here replaces the IN default.
		this.whereOperationType = whereOperationType;
	}
	
	/**
	 * Constructor for an field value where next operation is 'IN' exp
	 * @param tableAndFieldDescriptor 
	 * @param boObject 
	 */
	public WhereSelectDescriptor(TableAndFieldDescriptor tableAndFieldDescriptor, BaseBO boObject) {
		// This constructor and the other two-argument one keep the Exp.IN default for
		// whereOperationType.
		this.tableAndFieldDescriptor = tableAndFieldDescriptor;
		this.boObject = boObject;
	}
	
	/**
	 * Default constructor for select where expression mostly 'IN' is used
	 * @param tableAndFieldDescriptor 
	 * @param searchDispatcherParameters 
	 * @param whereOperationType
	 */
	public WhereSelectDescriptor(TableAndFieldDescriptor tableAndFieldDescriptor, SearchDispatcherParameters searchDispatcherParameters, Exp whereOperationType) {
		// Same as the BO form, but the subquery comes from search dispatcher parameters, and
		// boObject stays null.
		this.tableAndFieldDescriptor = tableAndFieldDescriptor;
		this.searchDispatcherParameters = searchDispatcherParameters;
		this.whereOperationType = whereOperationType;
	}
	
	/**
	 * Constructor for an field value where next operation is 'IN' exp
	 * @param tableAndFieldDescriptor 
	 * @param searchDispatcherParameters 
	 */
	public WhereSelectDescriptor(TableAndFieldDescriptor tableAndFieldDescriptor, SearchDispatcherParameters searchDispatcherParameters) {
		this.tableAndFieldDescriptor = tableAndFieldDescriptor;
		this.searchDispatcherParameters = searchDispatcherParameters;
	}
	
	/**
	 * @return {@link TableAndFieldDescriptor}
	 */
	public TableAndFieldDescriptor getTableAndFieldDescriptor() {
		return tableAndFieldDescriptor;
	}
	
	/**
	 * Table name and column name needs to be set
	 * @param tableAndFieldDescriptor
	 */
	public void setTableAndFieldDescriptor(TableAndFieldDescriptor tableAndFieldDescriptor) {
		// No check here that table name and column are set; that rule is on the caller.
		this.tableAndFieldDescriptor = tableAndFieldDescriptor;
	}
	
	/**
	 * @return {@link BaseBO}
	 */
	public BaseBO getBoObject() {
		return boObject;
	}
	/**
	 * @param boObject
	 */
	public void setBoObject(BaseBO boObject) {
		// Does not clear searchDispatcherParameters, so both sources can be set at once.
		this.boObject = boObject;
	}
	
	/**
	 * @return the whereOperationType
	 */
	public Exp getWhereOperationType() {
		return whereOperationType;
	}
	/**
	 * @param whereOperationType the whereOperationType to set
	 */
	public void setWhereOperationType(Exp whereOperationType) {
		this.whereOperationType = whereOperationType;
	}

	/**
	 * @return the searchDispatcherParameters
	 */
	public SearchDispatcherParameters getSearchDispatcherParameters() {
		return searchDispatcherParameters;
	}

	/**
	 * @param searchDispatcherParameters the searchDispatcherParameters to set
	 */
	public void setSearchDispatcherParameters(SearchDispatcherParameters searchDispatcherParameters) {
		// Likewise does not clear boObject.
		this.searchDispatcherParameters = searchDispatcherParameters;
	}
}
