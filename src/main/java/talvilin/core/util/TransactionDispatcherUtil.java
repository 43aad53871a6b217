/*
 * Turns a transaction descriptor into a StatementContainer that holds SQL text and its parameter
 * markers. getStatement is the single public entry point. A native descriptor wins outright;
 * otherwise getStatement picks a private builder by the descriptor's runtime type. Where that type
 * builds from fields, it first merges the caller's field descriptors with the fields set on the
 * descriptor's BaseVO. The builders work through SqlBuilder, SqlUtil, FieldTypeHelper and
 * SearchDispatcherUtil, and several write their filtered value lists back onto the descriptor they
 * were given. On failure each builder logs the exception message through one shared console writer
 * and rethrows the same exception.
 */
package talvilin.core.util;

import java.io.PrintWriter;
import java.util.List;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.NativeDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.QuestionMarkContainer;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dataaccess.base.descriptor.transaction.BatchInsertDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.BatchUpdateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.DeleteDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.InsertDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.InsertSelectDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.SearchTransactionDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.StatementDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.TransactionDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.TruncateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateSelectDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateStatisticsDescriptor;
import talvilin.core.dataaccess.base.enumeration.Operation;
import talvilin.core.dataaccess.base.helper.FieldTypeHelper;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;
import talvilin.core.dispatcher.worker.SqlBuilder;

/**
 * Transaction Dispatcher Utility
 * @usage Use to generate Transaction SQL statements
 * @param
 * 		nativeDescriptor: To use a prepared native statement
 * 		transactionDescriptor
 * 		fieldDescriptors: Specified Fields, combined with the fields set on the BaseVO
 * Handled Transaction Type:
 * 		- InsertSelectDescriptor (Insert Select Table Set Values)
 * 		- InsertDescriptor (Insert Table Set Values)
 * 		- BatchInsertDescriptor
 * 		- BatchUpdateDescriptor
 * 		- UpdateSelectDescriptor (Update Select Table Set Values)
 * 		- UpdateStatisticsDescriptor
 * 		- UpdateDescriptor (Update Table Set Values)
 * 		- DeleteDescriptor
 * 		- TruncateDescriptor
 * 		- SearchTransactionDescriptor
 * 		- StatementDescriptor
 * @return
 * 		StatementContainer
 * @throws Exception if unable generate transaction SQL string
 */
public class TransactionDispatcherUtil {
	/**
	 * PrintWriter on System.out that flushes each logged line.
	 */
	private static PrintWriter logWriter = new PrintWriter(System.out, true);

	/**
	 * Returns the built container, or null when an insert or update builder finds no values to
	 * write. The instanceof chain is tested top to bottom and the first match wins, so a
	 * descriptor that is an instance of more than one listed type takes the earliest branch; keep
	 * that in mind before reordering. fieldDescriptors may be null, and it is passed through
	 * unchanged when the BaseVO has no set fields.
	 */
	public static StatementContainer getStatement(NativeDescriptor nativeDescriptor, TransactionDescriptor transactionDescriptor, FieldDescriptor[] fieldDescriptors) throws Exception {
		StatementContainer statement = null;
		// A native descriptor short-circuits everything, so transactionDescriptor is not read on
		// this path. Every private builder below is therefore reached with nativeDescriptor null.
		if(nativeDescriptor != null) {
			statement = nativeDescriptor.getStatementContainer();
		}else if(transactionDescriptor instanceof InsertSelectDescriptor) {
			BaseVO baseVO = ((InsertSelectDescriptor)transactionDescriptor).getInsertIntoTable().getBaseVO();
			FieldDescriptor[] setFields = baseVO.getFields();
			if(setFields != null) {
				// The caller's array is replaced by the combined one only when the BaseVO carries
				// set fields. The same merge recurs in each branch that builds from fields, while
				// the statistics, delete, truncate and raw-statement branches ignore
				// fieldDescriptors.
				fieldDescriptors = FieldTypeHelper.combineFields(baseVO, fieldDescriptors, setFields);
			}
			statement = getInsertSelectStatement((InsertSelectDescriptor)transactionDescriptor, fieldDescriptors);
		}else if(transactionDescriptor instanceof InsertDescriptor) {
			BaseVO baseVO = ((InsertDescriptor)transactionDescriptor).getInsertIntoTable().getBaseVO();
			FieldDescriptor[] setFields = baseVO.getFields();
			if(setFields != null) {
				fieldDescriptors = FieldTypeHelper.combineFields(baseVO, fieldDescriptors, setFields);
			}
			statement = getInsertStatement((InsertDescriptor)transactionDescriptor, fieldDescriptors);
		}else if(transactionDescriptor instanceof BatchInsertDescriptor) {
			BaseVO baseVO = ((BatchInsertDescriptor)transactionDescriptor).getInsertIntoTable().getBaseVO();
			FieldDescriptor[] setFields = baseVO.getFields();
			if(setFields != null) {
				fieldDescriptors = FieldTypeHelper.combineFields(baseVO, fieldDescriptors, setFields);
			}
			statement = getBatchInsertStatement((BatchInsertDescriptor)transactionDescriptor, fieldDescriptors);
		}else if(transactionDescriptor instanceof BatchUpdateDescriptor) {
			BaseVO baseVO = ((BatchUpdateDescriptor)transactionDescriptor).getUpdateTable().getBaseVO();
			FieldDescriptor[] setFields = baseVO.getFields();
			if(setFields != null) {
				fieldDescriptors = FieldTypeHelper.combineFields(baseVO, fieldDescriptors, setFields);
			}
			statement = getBatchUpdateStatement((BatchUpdateDescriptor)transactionDescriptor, fieldDescriptors);
		}else if(transactionDescriptor instanceof UpdateSelectDescriptor) {
			BaseVO baseVO = ((UpdateSelectDescriptor)transactionDescriptor).getUpdateTable().getBaseVO();
			FieldDescriptor[] setFields = baseVO.getFields();
			if(setFields != null) {
				fieldDescriptors = FieldTypeHelper.combineFields(baseVO, fieldDescriptors, setFields);
			}
			statement = getUpdateSelectStatement((UpdateSelectDescriptor)transactionDescriptor, fieldDescriptors);
		}else if(transactionDescriptor instanceof UpdateStatisticsDescriptor) {
			// Statistics need no field list, so no merge happens here and fieldDescriptors is not
			// used.
			statement = getUpdateStatisticsStatement((UpdateStatisticsDescriptor)transactionDescriptor);
		}else if(transactionDescriptor instanceof UpdateDescriptor) {
			BaseVO baseVO = ((UpdateDescriptor)transactionDescriptor).getUpdateTable().getBaseVO();
			FieldDescriptor[] setFields = baseVO.getFields();
			if(setFields != null) {
				fieldDescriptors = FieldTypeHelper.combineFields(baseVO, fieldDescriptors, setFields);
			}
			statement = getUpdateStatement((UpdateDescriptor)transactionDescriptor, fieldDescriptors);
		}else if(transactionDescriptor instanceof DeleteDescriptor) {
			statement = getDeleteStatement(nativeDescriptor, (DeleteDescriptor)transactionDescriptor);
		}else if(transactionDescriptor instanceof TruncateDescriptor) {
			statement = getTruncateStatement(nativeDescriptor, (TruncateDescriptor)transactionDescriptor);
		}else if(transactionDescriptor instanceof SearchTransactionDescriptor) {
			BaseVO baseVO = ((SearchTransactionDescriptor)transactionDescriptor).getSearchDispatcherParameters().getBaseVO();
			FieldDescriptor[] setFields = baseVO.getFields();
			if(setFields != null) {
				fieldDescriptors = FieldTypeHelper.combineFields(baseVO, fieldDescriptors, setFields);
			}
			statement = getSearchTransactionStatement(nativeDescriptor, (SearchTransactionDescriptor)transactionDescriptor, fieldDescriptors);
		}else if(transactionDescriptor instanceof StatementDescriptor) {
			statement = getStatementStatement(nativeDescriptor, (StatementDescriptor)transactionDescriptor);
		}else {
			// Reached for any unlisted descriptor type. With both descriptors null, every
			// instanceof test is false, so getClass() here throws a NullPointerException before
			// this message is built.
			throw new Exception(".getStatement TransactionDispatcherUtil Exception: Type not handled: "+transactionDescriptor.getClass().getName());
		}
		return statement;
	}
	
	/**
	 * Construct Insert Select Statement object
	 * @param insertSelectDescriptor
	 * @param fieldDescriptors
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getInsertSelectStatement(InsertSelectDescriptor insertSelectDescriptor, FieldDescriptor[] fieldDescriptors) throws Exception {
		BaseVO insertBaseVO = insertSelectDescriptor.getInsertIntoTable().getBaseVO();
		SqlBuilder sqlBuilder = new SqlBuilder(DatabaseConnection.getDatabaseType());
		StatementContainer insertSelectStatement = null;
		StatementContainer selectStatement = null;
		try {
			// One marker container collects the parameters for the whole combined statement: the
			// insert column list registers into it first, and the table-based select appends to
			// the same instance.
			QuestionMarkContainer questionMarkContainer = new QuestionMarkContainer();
			sqlBuilder.setOperationType(Operation.INSERT);
			sqlBuilder.addTable(insertBaseVO.getTableDescriptor().getTableName(), insertBaseVO.getTableDescriptor().getTableAlias());
			List<FieldType> insertFields = null;
			// Empty field lists are allowed so that the builder still produces the INSERT prefix
			// when no column list is added below.
			sqlBuilder.setAllowNoFields(true);
			// A column list is added when the descriptor names insert fields or the target BaseVO
			// has set fields. Parentheses are switched on so the names come out as a parenthesised
			// list ahead of the SELECT.
			if( (insertSelectDescriptor.getInsertFieldDescriptors() != null && insertSelectDescriptor.getInsertFieldDescriptors().length > 0) || (insertSelectDescriptor.getInsertIntoTable().getBaseVO().getFields() != null && insertSelectDescriptor.getInsertIntoTable().getBaseVO().getFields().length > 0) ) {
				sqlBuilder.setPutParenthesesAroundFields(true);
				insertFields = FieldTypeHelper.retrieveSpecificFields(insertBaseVO, insertSelectDescriptor.getInsertFieldDescriptors());
				sqlBuilder.addFields(SqlUtil.getFields(insertBaseVO, null, insertFields, sqlBuilder, questionMarkContainer));
			}
			//Specify Select From clause (a select from "table" takes precedence over "dispatcherParameter")
			SearchDispatcherParameters searchDispatcherParameters = insertSelectDescriptor.getSelectFromDispatcherParameters();
			// Null when no source table is set, which leaves the dispatcher parameters to supply
			// the select.
			BaseVO selectBaseVO = insertSelectDescriptor.getSelectFromTable() != null ? insertSelectDescriptor.getSelectFromTable().getBaseVO() : null;
			//Select clause by BaseVO
			if(selectBaseVO != null) {
				// The select columns are picked by the merged fieldDescriptors; the descriptor's
				// own insert field list only shapes the column list above.
				List<FieldType> selectFields = FieldTypeHelper.retrieveSpecificFields(selectBaseVO, fieldDescriptors);
				selectStatement = SqlUtil.getFindAllStatement(null, null, selectBaseVO, selectFields, questionMarkContainer, null, true);
				insertFields = null; //reset the insert fields (Ignore set fields)
			}
			//Select Clause by dispatcher parameter.
			else if(searchDispatcherParameters != null) {
				FieldDescriptor[] selectFieldDescriptors = insertSelectDescriptor.getSelectFieldDescriptors();
				selectStatement = SearchDispatcherUtil.getSearchDispatcherStatement(null, searchDispatcherParameters, null, selectFieldDescriptors);
				// The container returned with the search statement replaces the local one. The
				// statement therefore carries whatever markers the search registered, not the
				// local instance.
				questionMarkContainer = selectStatement.getQuestionMarkContainer();
				insertFields = null;
			}
			// The insert text and select text are joined with one space and no parentheses, so a
			// prefix P and a select S become "P S".
			String insertSelect = sqlBuilder.getSql()+" "+selectStatement.getStatement();
			// insertFields is null whenever either select branch ran, so in that case the
			// container is built without a field list.
			insertSelectStatement =  new StatementContainer(insertSelect, questionMarkContainer, insertFields);
			return insertSelectStatement;
		}catch (Exception e) {
			// Only the message is logged. The original exception is then rethrown unchanged so
			// callers see its real type; the other builders follow the same pattern.
			logWriter.println(".getInsertSelectStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Construct Update Select Statement object
	 * @param updateSelectDescriptor
	 * @param fieldDescriptors
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getUpdateSelectStatement(UpdateSelectDescriptor updateSelectDescriptor, FieldDescriptor[] fieldDescriptors) throws Exception {
		BaseVO updateBaseVO = updateSelectDescriptor.getUpdateTable().getBaseVO();
		SqlBuilder sqlBuilder = new SqlBuilder(DatabaseConnection.getDatabaseType());
		SqlBuilder whereParts = new SqlBuilder(DatabaseConnection.getDatabaseType());
		StatementContainer selectStatementContainer = null;
		StatementContainer updateSelectStatementContainer = null;
		try {
			QuestionMarkContainer questionMarkContainer = new QuestionMarkContainer();
			// Duplicates are allowed because the SET columns, the table sub-select and the WHERE
			// clause all register into this single container.
			questionMarkContainer.setAllowDuplicates(true);
			sqlBuilder.setOperationType(Operation.UPDATE);
			sqlBuilder.addTable(updateBaseVO.getTableDescriptor().getTableName(), updateBaseVO.getTableDescriptor().getTableAlias());
			List<FieldType> updateFields = null;
			sqlBuilder.setAllowNoFields(true);
			if( (updateSelectDescriptor.getFieldDescriptors() != null && updateSelectDescriptor.getFieldDescriptors().length > 0) || (updateSelectDescriptor.getUpdateTable().getBaseVO().getFields() != null && updateSelectDescriptor.getUpdateTable().getBaseVO().getFields().length > 0) ) {
				// Unlike insert-select, the SET field list is emitted without surrounding
				// parentheses. Here the parentheses go around the sub-select instead, when the
				// statement text is assembled.
				sqlBuilder.setPutParenthesesAroundFields(false);
				updateFields = FieldTypeHelper.retrieveSpecificFields(updateBaseVO, updateSelectDescriptor.getFieldDescriptors());
				sqlBuilder.addFields(SqlUtil.getFields(updateBaseVO, null, updateFields, sqlBuilder, questionMarkContainer));
			}
			//Specify select from clause (a select from "table" takes precedence over "dispatcherParameter")
			SearchDispatcherParameters searchDispatcherParameters = updateSelectDescriptor.getSelectFromDispatcherParameters();
			// Null when no source table is set, which leaves the dispatcher parameters to supply
			// the sub-select.
			BaseVO selectBaseVO = updateSelectDescriptor.getSelectFromTable() != null ? updateSelectDescriptor.getSelectFromTable().getBaseVO() : null;
			//Select clause by BaseVO
			if(selectBaseVO != null) {
				// The sub-select columns come from the merged fieldDescriptors, while the
				// descriptor's own field list picks the SET columns above.
				List<FieldType> selectFields = FieldTypeHelper.retrieveSpecificFields(selectBaseVO, fieldDescriptors);
				selectStatementContainer = SqlUtil.getFindAllStatement(null, null, selectBaseVO, selectFields, questionMarkContainer, null, true);
			}
			//Select clause by dispatcher parameter.
			else if(searchDispatcherParameters != null) {
				// The sub-select builds its markers in a container of its own, which the dispatcher
				// parameters keep; it is read back so the WHERE markers follow them, and the DAO
				// binds that same container.
				searchDispatcherParameters.setQuestionMarkContainer(questionMarkContainer);
				// The merged fieldDescriptors also pick this sub-select's columns, whereas
				// insert-select uses the descriptor's separate select field list.
				selectStatementContainer = SearchDispatcherUtil.getSearchDispatcherStatement(null, searchDispatcherParameters, null, fieldDescriptors);
				questionMarkContainer = searchDispatcherParameters.getQuestionMarkContainer();
			}
			// The WHERE clause is built from the update table's BaseVO into its own builder, after
			// the sub-select. Its markers therefore land after the sub-select's in the container,
			// matching their order in the final text.
			SqlUtil.getWhereClause(null, updateBaseVO, questionMarkContainer, null, whereParts);
			//Construct update select statement.
			String statement = sqlBuilder.getSql()+" ("+selectStatementContainer.getStatement()+") "+whereParts.getWhereSql();
			// No field list is passed here, unlike the three-argument form used for insert-select.
			updateSelectStatementContainer = new StatementContainer(statement, questionMarkContainer);
			return updateSelectStatementContainer;
		}catch (Exception e) {
			logWriter.println(".getUpdateSelectStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Construct delete statement object
	 * @param nativeDescriptor
	 * @param deleteDescriptor
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getDeleteStatement(NativeDescriptor nativeDescriptor, DeleteDescriptor deleteDescriptor) throws Exception {
		StatementContainer deleteStatementContainer = null;
		try {
			// The delete is built from the source table's BaseVO alone. The native descriptor
			// forwarded here is null whenever the call comes from getStatement.
			deleteStatementContainer = SqlUtil.getDeleteStatement(nativeDescriptor, deleteDescriptor.getDeleteFromTable().getBaseVO(), null);
			return deleteStatementContainer;
		}catch (Exception e) {
			logWriter.println(".getDeleteStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}

	/**
	 * Construct truncate statement object
	 * @param nativeDescriptor
	 * @param truncateDescriptor
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getTruncateStatement(NativeDescriptor nativeDescriptor, TruncateDescriptor truncateDescriptor) throws Exception {
		StatementContainer truncateStatementContainer = null;
		try {
			// Truncate hands SqlUtil the whole descriptor rather than a BaseVO, so SqlUtil decides
			// which table it names.
			truncateStatementContainer = SqlUtil.getTruncateStatement(nativeDescriptor, truncateDescriptor);
			return truncateStatementContainer;
		}catch (Exception e) {
			logWriter.println(".getTruncateStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Construct Statement statement object
	 * @param nativeDescriptor
	 * @param statementDescriptor
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getStatementStatement(NativeDescriptor nativeDescriptor, StatementDescriptor statementDescriptor) throws Exception {
		StatementContainer statementContainer = null;
		try {
			// The descriptor's SQL is used verbatim with a null marker container, so nothing is
			// bound; nativeDescriptor is not read.
			statementContainer = new StatementContainer(statementDescriptor.getStatement(), null);
			return statementContainer;
		}catch (Exception e) {
			logWriter.println(".getStatementStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Construct Update Statistics statement object
	 * @param statisticsDescriptor
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getUpdateStatisticsStatement(UpdateStatisticsDescriptor statisticsDescriptor) throws Exception {
		StatementContainer statisticsStatementContainer = null;
		try {
			// No fields or markers are prepared here; SqlUtil builds the whole statement from the
			// descriptor.
			statisticsStatementContainer = SqlUtil.getUpdateStatisticsStatement(statisticsDescriptor);
			return statisticsStatementContainer;
		}catch (Exception e) {
			logWriter.println(".getUpdateStatisticsStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Construct Search Transaction statement object
	 * @param nativeDescriptor
	 * @param searchTransactionDescriptor
	 * @param specifiedFields
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getSearchTransactionStatement(NativeDescriptor nativeDescriptor, SearchTransactionDescriptor searchTransactionDescriptor, FieldDescriptor[] specifiedFields) throws Exception {
		StatementContainer searchStatementContainer = null;
		try {
			// Delegates entirely to the search dispatcher, passing the merged fields as its
			// specified fields and the native descriptor, which is null when the call comes from
			// getStatement.
			searchStatementContainer = SearchDispatcherUtil.getSearchDispatcherStatement(nativeDescriptor, searchTransactionDescriptor.getSearchDispatcherParameters(), null, specifiedFields);
			return searchStatementContainer;
		}catch (Exception e) {
			logWriter.println(".getSearchTransactionStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Construct Insert statement object
	 * @param insertDescriptor
	 * @param specifiedFields
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getInsertStatement(InsertDescriptor insertDescriptor, FieldDescriptor[] specifiedFields) throws Exception {
		StatementContainer insertStatementContainer = null;
		try {
			BaseVO baseVO = insertDescriptor.getInsertIntoTable().getBaseVO();
			// Values start from the BaseVO's insertable list and are narrowed by filterFieldValues
			// against the specified fields.
			List<FieldType> insertableValues = baseVO.getInsertableValues();
			insertableValues = FieldTypeHelper.filterFieldValues(baseVO, insertableValues, specifiedFields);
			// A null or empty list means there is nothing to insert. No statement is built, and
			// null goes back to getStatement.
			if( insertableValues != null && insertableValues.size() > 0 ) {
				insertStatementContainer = SqlUtil.getInsertStatement(null, insertDescriptor.getInsertIntoTable().getBaseVO(), insertableValues, specifiedFields);
			}
			// The descriptor receives the filtered list even when it is null or empty, so it
			// reflects what this call decided to insert.
			insertDescriptor.setInsertableValues(insertableValues);
			// Clearing the locals only drops references; it has no effect on the returned
			// container.
			baseVO = null;
			insertableValues = null;
			return insertStatementContainer;
		}catch (Exception e) {
			logWriter.println(".getInsertStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Construct Batch Insert statement object
	 * @param batchInsertDescriptor
	 * @param specifiedFields
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getBatchInsertStatement(BatchInsertDescriptor batchInsertDescriptor, FieldDescriptor[] specifiedFields) throws Exception {
		StatementContainer insertStatementContainer = null;
		try {
			BaseVO baseVO = batchInsertDescriptor.getInsertIntoTable().getBaseVO();
			// Batch rows come from the descriptor's own value list instead of the BaseVO. The
			// filtering, the empty-list rule and the write-back are the same as for a single
			// insert.
			List<FieldType> insertableValues = batchInsertDescriptor.getInsertableValues();
			insertableValues = FieldTypeHelper.filterFieldValues(baseVO, insertableValues, specifiedFields);
			if( insertableValues != null && insertableValues.size() > 0 ) {
				insertStatementContainer = SqlUtil.getInsertStatement(null, batchInsertDescriptor.getInsertIntoTable().getBaseVO(), insertableValues, specifiedFields);
			}
			batchInsertDescriptor.setInsertableValues(insertableValues);
			baseVO = null;
			insertableValues = null;
			return insertStatementContainer;
		}catch (Exception e) {
			logWriter.println(".getBatchInsertStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Construct Batch Update statement object
	 * @param batchUpdateDescriptor
	 * @param specifiedFields
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getBatchUpdateStatement(BatchUpdateDescriptor batchUpdateDescriptor, FieldDescriptor[] specifiedFields) throws Exception {
		StatementContainer updateStatementContainer = null;
		try {
			BaseVO baseVO = batchUpdateDescriptor.getUpdateTable().getBaseVO();
			// As with batch insert, the values come from the descriptor rather than the table's
			// BaseVO.
			List<FieldType> updatableValues = batchUpdateDescriptor.getUpdatableValues();
			updatableValues = FieldTypeHelper.filterFieldValues(baseVO, updatableValues, specifiedFields);
			if( updatableValues != null && updatableValues.size() > 0 ) {
				//Change the Field descriptor values for batch processing
				for (int i = 0; i < updatableValues.size(); i++) {
					// Elements are cast to FieldDescriptor, so the list must hold FieldDescriptor
					// instances at runtime or a ClassCastException ends the call.
					FieldDescriptor field = (FieldDescriptor) updatableValues.get(i);
					// Each field's value is taken from the first batch row's property list at the
					// field's position. For example, a field at position 2 gets
					// getValues().get(0).getPropertyList().get(2). An empty value list throws
					// IndexOutOfBoundsException here.
					field.setValue(batchUpdateDescriptor.getValues().get(0).getPropertyList().get(field.getPosition()));
					// Writes the same object back into its slot; setValue has already changed that
					// object.
					updatableValues.set(i,field);
				}
				// The first batch row is handed to SqlUtil in the slot where the plain update
				// passes the table's BaseVO.
				updateStatementContainer = SqlUtil.getUpdateStatement(null, batchUpdateDescriptor.getValues().get(0), updatableValues, null);
			}
			// The descriptor receives the filtered list, with the copied values, even when it is
			// null or empty.
			batchUpdateDescriptor.setUpdatableValues(updatableValues);
			baseVO = null;
			updatableValues = null;
			return updateStatementContainer;
		}catch (Exception e) {
			logWriter.println(".getBatchUpdateStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Construct Update statement object
	 * @param updateDescriptor
	 * @param specifiedFields
	 * @return StatementContainer
	 * @throws Exception
	 */
	private static StatementContainer getUpdateStatement(UpdateDescriptor updateDescriptor, FieldDescriptor[] specifiedFields) throws Exception {
		StatementContainer updateStatementContainer = null;
		try {
			BaseVO baseVO = updateDescriptor.getUpdateTable().getBaseVO();
			// Values come from the BaseVO's updatable list. As with inserts, nothing is built and
			// null is returned when filtering leaves none, and the descriptor still receives the
			// filtered list.
			List<FieldType> updatableValues = baseVO.getUpdatableValues();
			updatableValues = FieldTypeHelper.filterFieldValues(baseVO, updatableValues, specifiedFields);
			if( updatableValues != null && updatableValues.size() > 0 ) {
				updateStatementContainer = SqlUtil.getUpdateStatement(null, updateDescriptor.getUpdateTable().getBaseVO(), updatableValues, null);
			}
			updateDescriptor.setUpdatableValues(updatableValues);
			baseVO = null;
			updatableValues = null;
			return updateStatementContainer;
		}catch (Exception e) {
			logWriter.println(".getUpdateStatement TransactionDispatcherUtil Exception: "+e.getMessage());
			throw e;
		}
	}
}
