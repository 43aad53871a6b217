/*
 * Runs SQL statements built by SqlUtil, SearchDispatcherUtil, StoredProcedureDispatcherUtil and
 * TransactionDispatcherUtil, and maps the rows that come back into BaseVO property lists and
 * attributes or into output containers. Every public operation follows the same path. It builds a
 * StatementContainer, prints it if asked, and then either stores the SQL text (returnSql) or, when
 * hasRun is set, runs it. Running means setPStmt, binding the question marks in order from index
 * 1, then execute or executeQuery, then reading rows with hasMoreResults and the inherited
 * getRSValue* readers. Those readers read the current row of the last query, so each step depends
 * on the one before it. Dirty-read isolation is optionally switched on before the statement and
 * back to committed read afterwards. Failures are logged together with the statement and rethrown.
 */
package talvilin.core.dataaccess.base;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.base.descriptor.FieldConstant;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.FieldOperationDescriptor;
import talvilin.core.dataaccess.base.descriptor.FindDescriptor;
import talvilin.core.dataaccess.base.descriptor.ForeignKeyDescriptor;
import talvilin.core.dataaccess.base.descriptor.JoinDescriptor;
import talvilin.core.dataaccess.base.descriptor.NativeDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.AliasMapContainer;
import talvilin.core.dataaccess.base.descriptor.container.QuestionMark;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dataaccess.base.descriptor.test.TestingContainer;
import talvilin.core.dataaccess.base.descriptor.transaction.BatchInsertDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.BatchUpdateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.DeleteDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.InsertDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.InsertSelectDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.SearchTransactionDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.TransactionDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.TransactionStatusContainer;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateSelectDescriptor;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.base.enumeration.FieldOperationType;
import talvilin.core.dataaccess.base.enumeration.JoinType;
import talvilin.core.dataaccess.base.formatter.DateFormats;
import talvilin.core.dataaccess.base.helper.AliasHelper;
import talvilin.core.dataaccess.base.helper.FieldTypeHelper;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TSVector;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeBlob;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeByteArray;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeFloat;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeIntegerArray;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.types.TypeShort;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dataaccess.types.TypeStringArray;
import talvilin.core.dataaccess.types.TypeText;
import talvilin.core.dataaccess.types.TypeVector;
import talvilin.core.dispatcher.parameters.InputParameters;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;
import talvilin.core.dispatcher.parameters.StoredProcedureDispatcherParameters;
import talvilin.core.dispatcher.parameters.TransactionDispatcherParameters;
import talvilin.core.dispatcher.worker.FieldAndSetterMethodContainer;
import talvilin.core.dispatcher.worker.OutputContainer;
import talvilin.core.dispatcher.worker.OutputMappingContainer;
import talvilin.core.dispatcher.worker.UnionWorker;
import talvilin.core.exception.NotSupportedException;
import talvilin.core.util.SearchDispatcherUtil;
import talvilin.core.util.SqlUtil;
import talvilin.core.util.StoredProcedureDispatcherUtil;
import talvilin.core.util.TextUtil;
import talvilin.core.util.TransactionDispatcherUtil;

import javax.sql.rowset.serial.SerialBlob;

/**
 * BaseDAOInstance</br>
 * Performing actual retrieval and storage</br></br>
 *
 */
public class BaseDAOInstance extends BaseDAO {	

	/**
	 * A second sink for error text next to System.out. logError writes to it, and so does the
	 * identity lookup in insertOrUpdate when it fails.
	 */
	private PrintWriter logWriter = new PrintWriter(System.out);

	/**
	 * The exact message that a getRSValue* read is compared against when a column is missing from
	 * the result. Only a SQLException with this message is tolerated, and the field keeps its
	 * default value; any other message propagates (see checkNoSuchColumnError).
	 */
	private static final String NO_SUCH_COLUMN_NAME = "No such column name";

	/**
	 * Retrieve BaseVO object if found in database. Otherwise, returned object is empty.
	 * 
	 * @param nativeDescriptor
	 * @param baseVO
	 * @return
	 * @throws Exception
	 */
	public BaseVO findBaseVO(NativeDescriptor nativeDescriptor, BaseVO baseVO, FieldDescriptor... specificFields) throws Exception{
		// Declared outside the try so the catch block can add the statement text to the logged
		// error.
		StatementContainer findStatement = null;
		try{
			// Each specific field that carries a MAX, MIN, AVG, SUM or COUNT expression is
			// registered on the VO as a field operation before the columns are chosen. That lets
			// the find statement select the aggregate, and setAttributesFromProperties reads it
			// back later. Any other Exp value adds nothing, and null entries are skipped.
			if(specificFields != null){
				for(FieldDescriptor fieldDescriptor : specificFields){
			    	if(fieldDescriptor != null){
				    	if(fieldDescriptor.hasExpressions()){
				    		if(fieldDescriptor.getExp() == Exp.MAX){
				    			baseVO.addFieldOperation(FieldOperationType.MAX.toString(), fieldDescriptor, null);
				    		}else if(fieldDescriptor.getExp() == Exp.MIN){
				    			baseVO.addFieldOperation(FieldOperationType.MIN.toString(), fieldDescriptor, null);
				    		}else if(fieldDescriptor.getExp() == Exp.AVG){
				    			baseVO.addFieldOperation(FieldOperationType.AVG.toString(), fieldDescriptor, null);
				    		}else if(fieldDescriptor.getExp() == Exp.SUM){
				    			baseVO.addFieldOperation(FieldOperationType.SUM.toString(), fieldDescriptor, null);
				    		}else if(fieldDescriptor.getExp() == Exp.COUNT){
				    			baseVO.addFieldOperation(FieldOperationType.COUNT.toString(), fieldDescriptor, null);
				    		}
				    	}
			    	}
				}
			}
			// The same field list drives both the select list of the statement and the row read
			// further down, so the two stay in step.
			List<FieldType> fields = FieldTypeHelper.retrieveSpecificFields(baseVO, specificFields);
			// The table is addressed by the nickname that SqlUtil derives from "t1" and 1, and the
			// find statement refers to it by that name.
			String nickname = SqlUtil.getTableNickname(baseVO, "t1", 1);

			findStatement = SqlUtil.getFindStatement(nativeDescriptor, nickname, baseVO, fields, null, null);
			// Printing does not depend on running. showQuestionMarks picks the form with ?
			// placeholders; otherwise the replaced form is printed. The branch below gives
			// returnSql precedence over hasRun, so a VO that asks for its SQL text is not
			// executed.
			if(baseVO.hasPrint()){
				if(baseVO.showQuestionMarks()){
					printStatementToSystemOut(findStatement.getStatement());
				}else{
					printStatementToSystemOut(findStatement.getReplacedStatement());
				}
			}
			
			if(baseVO.returnSql()){
				baseVO.setSqlString(printStatement(findStatement.getReplacedStatement()));
			}else if(baseVO.hasRun()){			
				// The isolation change is sent as a separate statement before the find. It is
				// switched back to committed read after the read, and again in the catch block, so
				// the session does not stay on dirty read after a failure.
				if(baseVO.isolationDirtyRead()){
					setPStmt("set isolation dirty read");
					execute();
				}
	
				setPStmt(findStatement.getStatement());
				// JDBC parameter indexes start at 1, so question mark i binds at position i+1. The
				// list must be in the same order as the ? marks in the statement text.
				if(findStatement.hasQuestionMarks()){
					List<QuestionMark> questionMarks = findStatement.getQuestionMarks();
					for(int i=0; i < questionMarks.size(); i++){						
						setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
					}		
				}
				executeQuery();
				// hasMoreResults is called only once here, so a find that matches several rows
				// fills the VO from the first row only.
				if(hasMoreResults()){
					// With aggregates present, their values are first stored as VO attributes. The
					// columns that the aggregates replace are then removed before the plain fields
					// are read, so they are not looked up under their own names, which are absent
					// from the select list.
					if(baseVO.getFieldOperations() != null && baseVO.getFieldOperations().size() > 0){
						setAttributesFromProperties(baseVO);
						List<FieldType> filteredFields = removeFieldsWithFieldOperations(baseVO.getFieldOperations(), fields);
						baseVO.setPropertyList(getResultFromProperties(baseVO, null, filteredFields, true));
					}else{
						baseVO.setPropertyList(getResultFromProperties(baseVO, null, fields, true));
					}
					// returnNull is how callers learn whether a row was found. With no row, the
					// property list is cleared instead of keeping values from before.
					baseVO.setReturnNull(false);
				}else{
					baseVO.clearPropertyList();
					baseVO.setReturnNull(true);
				}
				if(baseVO.isolationDirtyRead()){
					setPStmt("set isolation committed read");
					execute();
				}
			}
		}catch(Exception e){
			// The isolation reset is best effort. A failure while resetting is swallowed, so the
			// original exception is the one that is logged and rethrown.
			try{
				if(baseVO.isolationDirtyRead()){
					setPStmt("set isolation committed read");
					execute();
				}
			}catch(Exception ex){}
			logError(".findBaseVO() [Exception] " + e.getMessage()+ (findStatement != null ? " SQL Statement - " + findStatement.getStatement() : ""));
			throw e;
		}finally{
			// Runs on every path, including returnSql, no-run and rethrow.
			closePartial();
		}
		return baseVO;
	}

	/**
	 * Retrieve BaseVO collection/list if found in database. Otherwise, returned collection is empty.
	 * 
	 * @param nativeDescriptor
	 * @param searchDispatcherParameters
	 * @param specificFields
	 * @throws Exception
	 */
	public void search(NativeDescriptor nativeDescriptor, SearchDispatcherParameters searchDispatcherParameters, FieldDescriptor...specificFields) throws Exception{
		StatementContainer searchStatement = null;
		try{
			// The alias containers are captured before the statement is built. They are used to
			// rework the statement only when more than one search descriptor, meaning several
			// tables, takes part.
			List<AliasMapContainer> aliases = AliasHelper.getContainers(searchDispatcherParameters);
			searchStatement = SearchDispatcherUtil.getSearchDispatcherStatement(nativeDescriptor, searchDispatcherParameters, null, specificFields);

			if(searchDispatcherParameters.getSearchDescriptors().size() > 1){
				searchStatement = AliasHelper.checkAliases(searchStatement, aliases);
			}

			// Union parts are added only to generated statements; a native statement is used
			// exactly as given.
			if(nativeDescriptor == null && searchDispatcherParameters.getUnionDescriptors() != null && searchDispatcherParameters.getUnionDescriptors().size() > 0){
				searchStatement = UnionWorker.getUnionStatement(searchStatement, searchDispatcherParameters, specificFields);
			}

			if(searchDispatcherParameters.hasPrint()){
				if(searchDispatcherParameters.showQuestionMarks()){
					printStatementToSystemOut(searchStatement.getStatement());
				}else{	
					printStatementToSystemOut(searchStatement.getReplacedStatement());
				}
				// The foreign-key and join check only prints warnings, and it runs only when
				// printing is turned on.
				checkForeignKeysAndJoins(searchDispatcherParameters);
			}
			// Unlike findBaseVO, the isolation is switched outside the hasRun check. It is set and
			// reset even when the search is not run.
			if(searchDispatcherParameters.isolationDirtyRead()){
				setPStmt("set isolation dirty read");
				execute();
			}

			if(searchDispatcherParameters.hasRun()){
				// Inside this block, an exception whose message contains "not found in any table"
				// is swallowed. The rows collected up to that point are kept and the method ends
				// normally; any other exception goes on to the outer catch.
				try{
					setPStmt(searchStatement.getStatement());
					if(searchStatement.hasQuestionMarks()){
						List<QuestionMark> questionMarks = searchStatement.getQuestionMarks();
						for(int i=0; i < questionMarks.size(); i++){						
							setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
						}		
					}
					// A select into writes its rows into the other table and returns none.
					if(searchDispatcherParameters.getSearchDescriptors().get(0).getBaseVO().getInto() != null){
						execute();
					}else{
						executeQuery();
					}

					// Stays true when no row comes back.
					searchDispatcherParameters.getSearchDescriptors().get(0).getBaseVO().setReturnNull(true);
					// i counts result rows. It also indexes the raw results of the first
					// descriptor, so row i of every later descriptor is paired with row i of
					// descriptor 0.
					int i = 0;
					while(hasMoreResults()){
						// Each row of the joined result is shared out among the descriptors. Every
						// descriptor gets its own BaseVO copy for the row, filled from the same
						// current row of the result set.
						for(int searchDescriptorIndex = 0; searchDescriptorIndex < searchDispatcherParameters.getSearchDescriptors().size(); searchDescriptorIndex++){

							SearchDescriptor searchDescriptor = searchDispatcherParameters.getSearchDescriptors().get(searchDescriptorIndex);
							BaseVO theVO = searchDescriptor.getBO().getBaseVO();

							List<FieldType> fields = FieldTypeHelper.retrieveSpecificFields(theVO, specificFields);
							// Columns an aggregate replaces are not in the select list, so they are
							// not read.
							if(theVO.hasFieldOperations()){
								fields = removeFieldsWithFieldOperations(theVO.getFieldOperations(), fields);
							}
							// Wrap fields replace the list chosen above completely, including the
							// aggregate filtering just applied.
							if(searchDispatcherParameters.hasSearchWrapFields()){
								fields = FieldTypeHelper.retrieveSpecificFields(theVO, searchDispatcherParameters.getSearchWrapDescriptor().getSpecifiedFields());
							}

							BaseVO mainVO = null;
							// mainVO is the first descriptor's VO for this row. Passing it to
							// getResultFromProperties lets later descriptors continue the column
							// numbering after the first descriptor's columns. For example, if
							// descriptor 0 read columns 1 to 3, the first numbered read of
							// descriptor 1 is column 4. Their values are also copied into mainVO's
							// attributes.
							if(searchDescriptorIndex > 0 && searchDispatcherParameters.getSearchDescriptors().size() > 0
									&& searchDispatcherParameters.getSearchDescriptors().get(0).getRawResults().size() > i){
								mainVO = (BaseVO) searchDispatcherParameters.getSearchDescriptors().get(0).getRawResults().get(i);
							}
							try{
								// A new VO is built for each row so rows do not share property
								// lists. The alias map is taken from the template VO.
								BaseVO baseVO = new BaseVO(theVO);
								baseVO.setPropertyList(getResultFromProperties(baseVO, mainVO,  fields, false));
								baseVO.setAliasMap(theVO.getAliasMap());
								searchDescriptor.addRawResult(baseVO);
								baseVO = null;
							}catch(Exception e){
								// A failure reading one descriptor is printed rather than thrown.
								// The other descriptors of the same row are still read. The "No
								// such column name" message is kept quiet only when wrap fields
								// are in use.
								if(!searchDispatcherParameters.hasSearchWrapFields() || !NO_SUCH_COLUMN_NAME.equals(e.getMessage())){
									System.out.println(e.getMessage());
								}
							}

							if(mainVO != null){
								// The row's mainVO, whose attributes and column number were
								// updated during the read, is written back to slot i of the first
								// descriptor's raw results.
								searchDispatcherParameters.getSearchDescriptors().get(0).getRawResults().set(i, mainVO);
							}
						}
						// Reaching this line means at least one row was read, so the first
						// descriptor's VO no longer reports a null result.
						searchDispatcherParameters.getSearchDescriptors().get(0).getBaseVO().setReturnNull(false);
						i++;
					}
				}catch(Exception e){
					if(!e.getMessage().contains("not found in any table")){
						throw e;
					}
				}
			}
			if(searchDispatcherParameters.isolationDirtyRead()){
				setPStmt("set isolation committed read");
				execute();
			}
		}catch(Exception e){
			if(searchDispatcherParameters.isolationDirtyRead()){
				setPStmt("set isolation committed read");
				execute();
			}
			// A PostgreSQL driver exception on a statement that contains "outer" is replaced by a
			// NotSupportedException that points to join. The driver class is matched by its name
			// string, so no driver type is referenced here.
			if("class org.postgresql.util.PSQLException".equals(e.getClass().toString()) && searchStatement.getStatement().contains("outer")){
				throw new NotSupportedException("Postgres does not support simple outer joins -- use .join instead of .outer");
			}
			logError(".search() [Exception] " + e.getMessage()+ (searchStatement != null ? " SQL Statement - " + searchStatement.getStatement() : ""));
			throw e;
		}finally{
			closePartial();
		}
	}

	/**
	 * Build the search statement and return it as SQL text without executing it.
	 * 
	 * @param nativeDescriptor
	 * @param searchDispatcherParameters
	 * @param specificFields
	 * @return
	 * @throws Exception
	 */
	public String getSql(NativeDescriptor nativeDescriptor, SearchDispatcherParameters searchDispatcherParameters, FieldDescriptor...specificFields) throws Exception{
		// Builds the statement exactly as search does, with the same alias rework and union
		// handling. It never touches the connection: the replaced form is returned trimmed and
		// ending in a semicolon.
		StatementContainer searchStatement = null;
		try{
			List<AliasMapContainer> aliases = AliasHelper.getContainers(searchDispatcherParameters);
			searchStatement = SearchDispatcherUtil.getSearchDispatcherStatement(nativeDescriptor, searchDispatcherParameters, null, specificFields);

			if(searchDispatcherParameters.getSearchDescriptors().size() > 1){
				searchStatement = AliasHelper.checkAliases(searchStatement, aliases);
			}

			if(nativeDescriptor == null && searchDispatcherParameters.getUnionDescriptors() != null && searchDispatcherParameters.getUnionDescriptors().size() > 0){
				searchStatement = UnionWorker.getUnionStatement(searchStatement, searchDispatcherParameters, specificFields);
			}

			return searchStatement.getReplacedStatement().trim() + ";";
		}catch(Exception e){
			logError(".getSql() [Exception] " + e.getMessage()+ (searchStatement != null ? " SQL Statement - " + searchStatement.getStatement() : ""));
			throw e;
		}
	}

	/**
	 * Execute a stored procedure that doesn't return values.
	 * 
	 * @param dispatcherParameters
	 * @throws Exception
	 */
	public void executeStoredProcedure(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception{
		StatementContainer statement = null;
		try{
			// The statement text comes from the procedure descriptor. The binding below follows
			// one of two modes, depending on goNative.
			statement = StoredProcedureDispatcherUtil.getStoredProcedureStatement(dispatcherParameters);
			if(dispatcherParameters.hasPrint()){
				if(dispatcherParameters.showQuestionMarks()){
					printStatementToSystemOut(statement.getStatement());
				}else{	
					printStatementToSystemOut(statement.getReplacedStatement());
				}
			}
			if(dispatcherParameters.hasRun()){
				if(dispatcherParameters.isolationDirtyRead()){
					setPStmt("set isolation dirty read");
					execute();
				}

				setPStmt(statement.getStatement());
				// In native mode, the raw question mark values of the native descriptor are bound.
				// Otherwise the procedure's input parameters are bound in order, and a parameter
				// marked as set to null binds null even if it still holds a value.
				if(dispatcherParameters.goNative()){
					// Set values as Object
					// A native statement may have no question marks at all.
					List<QuestionMark> questionMarks = dispatcherParameters.getNativeDescriptor().getQuestionMarkContainer() != null ? dispatcherParameters.getNativeDescriptor().getQuestionMarkContainer().getQuestionMarks() : null;
					for(int i=0; questionMarks != null && i < questionMarks.size(); i++){						
						setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
					}					
				}else{
					// Set values as FieldType
					InputParameters inputParameters = dispatcherParameters.getStoredProcedureDescriptor().getInputParameters();
					if(inputParameters.getParameters() != null && inputParameters.getParameters().size() > 0){
						for(int i=0; i < inputParameters.getParameters().size(); i++){						
							if(inputParameters.getParameters().get(i).hasBeenSetToNull()){
								setPStmtValue((i+1), null);
							}else{
								setPStmtValue((i+1), inputParameters.getParameters().get(i).getValue());
							}
						}
					}
				}	
				// execute is used because this kind of procedure gives no result set to read.
				execute();

				if(dispatcherParameters.isolationDirtyRead()){
					setPStmt("set isolation committed read");
					execute();
				}
			}
		}catch(Exception e){
			if(dispatcherParameters.isolationDirtyRead()){
				setPStmt("set isolation committed read");
				execute();
			}
			logError(".executeStoredProcedure() [Exception] " + e.getMessage()+ (statement != null ? " SQL Statement - " + statement.getStatement() : ""));
			throw e;
		}finally{
			closePartial();
		}
	}

	/**
	 * Execute a stored procedure that returns values.
	 * 
	 * @param dispatcherParameters
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void executeQueryStoredProcedure(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception{
		StatementContainer statement = null;
		try{
			// Binds exactly as executeStoredProcedure does, but never switches isolation. It reads
			// every row the procedure returns.
			statement = StoredProcedureDispatcherUtil.getStoredProcedureStatement(dispatcherParameters);
			if(dispatcherParameters.hasPrint()){
				if(dispatcherParameters.showQuestionMarks()){
					printStatementToSystemOut(statement.getStatement());
				}else{	
					printStatementToSystemOut(statement.getReplacedStatement());
				}
			}
			if(dispatcherParameters.hasRun()){
				setPStmt(statement.getStatement());

				if(dispatcherParameters.goNative()){
					// Set values as Object
					// A native statement may have no question marks at all.
					List<QuestionMark> questionMarks = dispatcherParameters.getNativeDescriptor().getQuestionMarkContainer() != null ? dispatcherParameters.getNativeDescriptor().getQuestionMarkContainer().getQuestionMarks() : null;
					for(int i=0; questionMarks != null && i < questionMarks.size(); i++){						
						setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
					}					
				}else{
					// Set values as FieldType
					InputParameters inputParameters = dispatcherParameters.getStoredProcedureDescriptor().getInputParameters();
					if(inputParameters.getParameters() != null && inputParameters.getParameters().size() > 0){
						for(int i=0; i < inputParameters.getParameters().size(); i++){	
							if(inputParameters.getParameters().get(i).hasBeenSetToNull()){
								setPStmtValue((i+1), null);
							}else{
								setPStmtValue((i+1), inputParameters.getParameters().get(i).getValue());
							}
						}
					}
				}	

				executeQuery();
				// Each row becomes one container. With a mapping container, the values are paired
				// with setter methods; otherwise a plain OutputContainer of typed columns is
				// filled by position.
				if(dispatcherParameters.getStoredProcedureDescriptor().hasMappingContainer()){
					// Set multiple results to dispatcherParameters
					List<FieldAndSetterMethodContainer> resultTypes = dispatcherParameters.getStoredProcedureDescriptor().getOutputMappingContainer().getResultTypes();
					while(hasMoreResults()){
						dispatcherParameters.addMappedResult(putResultIntoOutputContainer(new OutputMappingContainer(), resultTypes));
					}
				}else{			
					// Set multiple results to dispatcherParameters
					List<FieldType> resultTypes = dispatcherParameters.getStoredProcedureDescriptor().getOutputContainer().getResultTypes(); 
					while(hasMoreResults()){
						dispatcherParameters.addResult(putResultIntoOutputContainer(new OutputContainer(), resultTypes));
					}
				}
			}
		}catch(Exception e){
			logError(".executeQueryStoredProcedure() [Exception] " + e.getMessage()+ (statement != null ? " SQL Statement - " + statement.getStatement() : ""));
			throw e;
		}finally{
			closePartial();
		}
	}

	/**
	 * Execute a stored function and collect its results.
	 * 
	 * @param dispatcherParameters
	 * @throws Exception
	 */
	public void executeFunction(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception{
		StatementContainer statement = null;
		try{
			// The text comes from getStoredFunctionStatement. It runs through the inherited
			// no-argument executeFunction, which is a different method from this one, and the rows
			// are then read exactly as for query procedures.
			statement = StoredProcedureDispatcherUtil.getStoredFunctionStatement(dispatcherParameters);
			if(dispatcherParameters.hasPrint()){
				if(dispatcherParameters.showQuestionMarks()){
					printStatementToSystemOut(statement.getStatement());
				}else{	
					printStatementToSystemOut(statement.getReplacedStatement());
				}
			}
			if(dispatcherParameters.hasRun()){
				setPStmt(statement.getStatement());

				if(dispatcherParameters.goNative()){
					// Set values as Object
					// A native statement may have no question marks at all.
					List<QuestionMark> questionMarks = dispatcherParameters.getNativeDescriptor().getQuestionMarkContainer() != null ? dispatcherParameters.getNativeDescriptor().getQuestionMarkContainer().getQuestionMarks() : null;
					for(int i=0; questionMarks != null && i < questionMarks.size(); i++){						
						setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
					}					
				}else{
					// Set values as FieldType
					InputParameters inputParameters = dispatcherParameters.getStoredProcedureDescriptor().getInputParameters();
					if(inputParameters.getParameters() != null && inputParameters.getParameters().size() > 0){
						for(int i=0; i < inputParameters.getParameters().size(); i++){	
							if(inputParameters.getParameters().get(i).hasBeenSetToNull()){
								setPStmtValue((i+1), null);
							}else{
								setPStmtValue((i+1), inputParameters.getParameters().get(i).getValue());
							}
						}
					}
				}	

				executeFunction();
				if(dispatcherParameters.getStoredProcedureDescriptor().hasMappingContainer()){
					// Set multiple results to dispatcherParameters
					List<FieldAndSetterMethodContainer> resultTypes = dispatcherParameters.getStoredProcedureDescriptor().getOutputMappingContainer().getResultTypes();
					while(hasMoreResults()){
						dispatcherParameters.addMappedResult(putResultIntoOutputContainer(new OutputMappingContainer(), resultTypes));
					}
				}else{			
					// Set multiple results to dispatcherParameters
					List<FieldType> resultTypes = dispatcherParameters.getStoredProcedureDescriptor().getOutputContainer().getResultTypes(); 
					while(hasMoreResults()){
						dispatcherParameters.addResult(putResultIntoOutputContainer(new OutputContainer(), resultTypes));
					}
				}
			}
		}catch(Exception e){
			logError(".executeFunction() [Exception] " + e.getMessage()+ (statement != null ? " SQL Statement - " + statement.getStatement() : ""));
			throw e;
		}finally{
			closePartial();
		}
	}


	/**
	 * Execute a stored procedure that returns values using CallableStatement.
	 * 
	 * @param dispatcherParameters
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void callQueryStoredProcedure(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception{
		// A plain string rather than a StatementContainer, so there is no replaced form and the
		// text is printed as it is.
		String callableStatement = null;
		try{
			callableStatement = StoredProcedureDispatcherUtil.getCallableStoredProcedureStatement(dispatcherParameters);
			if(dispatcherParameters.hasPrint()){
				printStatementToSystemOut(callableStatement);
			}
			if(dispatcherParameters.hasRun()){
				// A callable statement supplied on the parameters takes the place of the generated
				// one. The generated text is still the one printed and logged.
				if(dispatcherParameters.getCallableStatement() == null){
					setCallablePStmt(callableStatement);
				}else{
					setCallablePStmt(dispatcherParameters.getCallableStatement());
				}

				if(dispatcherParameters.goNative()){
					// Set values as Object
					// A native statement may have no question marks at all.
					List<QuestionMark> questionMarks = dispatcherParameters.getNativeDescriptor().getQuestionMarkContainer() != null ? dispatcherParameters.getNativeDescriptor().getQuestionMarkContainer().getQuestionMarks() : null;
					for(int i=0; questionMarks != null && i < questionMarks.size(); i++){						
						// setCallablePStmtValue binds onto the callable statement set just above,
						// not onto the prepared statement used by the other methods.
						setCallablePStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
					}					
				}else{
					// Set values as FieldType
					InputParameters inputParameters = dispatcherParameters.getStoredProcedureDescriptor().getInputParameters();
					if(inputParameters.getParameters() != null && inputParameters.getParameters().size() > 0){
						for(int i=0; i < inputParameters.getParameters().size(); i++){		
							if(inputParameters.getParameters().get(i).hasBeenSetToNull()){
								setCallablePStmtValue((i+1), null);
							}else{
								setCallablePStmtValue((i+1), inputParameters.getParameters().get(i).getValue());
							}
						}
					}
				}	

				// After executeCallableQuery, the rows are read through the same hasMoreResults
				// and putResultIntoOutputContainer path as a prepared query.
				executeCallableQuery();
				if(dispatcherParameters.getStoredProcedureDescriptor().hasMappingContainer()){
					// Set multiple results to dispatcherParameters
					List<FieldAndSetterMethodContainer> resultTypes = dispatcherParameters.getStoredProcedureDescriptor().getOutputMappingContainer().getResultTypes();
					while(hasMoreResults()){
						dispatcherParameters.addMappedResult(putResultIntoOutputContainer(new OutputMappingContainer(), resultTypes));
					}
				}else{			
					// Set multiple results to dispatcherParameters
					List<FieldType> resultTypes = dispatcherParameters.getStoredProcedureDescriptor().getOutputContainer().getResultTypes(); 
					while(hasMoreResults()){
						dispatcherParameters.addResult(putResultIntoOutputContainer(new OutputContainer(), resultTypes));
					}
				}
			}
		}catch(Exception e){
			logError(".executeQueryStoredProcedure() [Exception] " + e.getMessage()+ (callableStatement  != null ? " SQL Statement - " + callableStatement : ""));
			throw e;
		}finally{
			closePartial();
		}
	}


	/**
	 * Executes native transaction statement (insert, update, delete)
	 * 
	 * @param nativeDescriptor
	 * @param dispatcherParameters
	 * @throws Exception
	 */
	public void executeTransaction(NativeDescriptor nativeDescriptor, TransactionDispatcherParameters dispatcherParameters, TransactionDescriptor transactionDescriptor, FieldDescriptor[] fieldDescriptors) throws Exception{
		StatementContainer statement = null;
		try{		
			// The method branches on the descriptor type. Batch insert and batch update bind each
			// VO in turn and send batches. Every other kind runs one statement, with question
			// marks taken from a source chosen by kind. The descriptor is marked successful, or
			// given the failure message before the exception is rethrown.
			statement = TransactionDispatcherUtil.getStatement(nativeDescriptor, transactionDescriptor, fieldDescriptors);
			if(dispatcherParameters.hasPrint()){
				if(dispatcherParameters.showQuestionMarks()){
					printStatementToSystemOut(statement.getStatement());
				}else{	
					printStatementToSystemOut(statement.getReplacedStatement());
				}
			}

			if(dispatcherParameters.returnSql()){
				dispatcherParameters.setSqlString(printStatement(statement.getReplacedStatement()));
			}else if(dispatcherParameters.hasRun()){
				if(dispatcherParameters.isolationDirtyRead()){
					setPStmt("set isolation dirty read");
					execute();
				}

				if(transactionDescriptor instanceof BatchInsertDescriptor){
					// In a batch insert, each VO supplies one row of parameters. The insertable
					// values fix the column order.
					List<BaseVO> values = ((BatchInsertDescriptor)transactionDescriptor).getValues();
					List<FieldType> insertableValues = ((BatchInsertDescriptor)transactionDescriptor).getInsertableValues();
					int psIndex;
					// The PreparedStatement returned by setPStmt is kept so that addBatch and
					// executeBatch can be called on it directly.
					PreparedStatement ps = setPStmt(statement.getStatement());
					for(int i=0; i < values.size(); i++){
						// psIndex starts again for each VO. Each value is fetched from that VO's
						// property list at the descriptor position, so every VO in the batch must
						// have the same property layout.
						psIndex = 0;
						for(FieldType insertableValue : insertableValues){
							psIndex++;
							FieldType fieldType = null;
							if(insertableValue instanceof FieldDescriptor){
								fieldType = values.get(i).getPropertyList().get(((FieldDescriptor)insertableValue).getPosition());
							}else{
								fieldType = values.get(i).getPropertyList().get(insertableValue.getFieldDescriptor().getPosition());
							}
							
							// Only TypeString, TypeInteger, TypeLong and TypeDate are bound; any
							// other type is printed and its parameter is left unbound. A null
							// string goes straight to setString, while null integers, longs and
							// dates bind a typed SQL NULL. Dates are turned into java.sql.Date
							// through getTime.
							if(fieldType != null && (fieldType instanceof TypeString)){
								ps.setString(psIndex, (String)fieldType.getValue());
							}else if(fieldType != null && (fieldType instanceof TypeInteger)){
								if(fieldType.getValue() == null){
									ps.setNull(psIndex, Types.INTEGER);
								}else{
									ps.setInt(psIndex, (Integer)fieldType.getValue());
								}
							}else if(fieldType != null && (fieldType instanceof TypeLong)){
								if(fieldType.getValue() == null){
									ps.setNull(psIndex, Types.BIGINT);
								}else{
									ps.setLong(psIndex, (Long)fieldType.getValue());
								}
							}else if(fieldType != null && (fieldType instanceof TypeDate)){
								if(fieldType.getValue() == null){
									ps.setNull(psIndex, Types.DATE);
								}else{
									ps.setDate(psIndex, new Date(((java.util.Date)fieldType.getValue()).getTime()));
								}
							}else if(fieldType != null){
								System.out.println("Type not handled in batch insert executeTransaction - "+fieldType.getClass().getName());
							}
						}
						ps.addBatch();

						// A batch is sent when the row count reaches a multiple of the batch size,
						// or at the last VO. With a batch size of 100 and 250 VOs, executeBatch
						// runs after rows 100, 200 and 250. A batch size of 0 makes the modulus
						// throw ArithmeticException on the first row.
						if(((i+1) % ((BatchInsertDescriptor)transactionDescriptor).getBatchSize() == 0) || (i+1 == values.size())){
							ps.executeBatch();
						}
					}
				}else if(transactionDescriptor instanceof BatchUpdateDescriptor){
					List<BaseVO> values = ((BatchUpdateDescriptor)transactionDescriptor).getValues();
					List<FieldType> updatableValues = ((BatchUpdateDescriptor)transactionDescriptor).getUpdatableValues();
					int psIndex;

					// FindBy on batchVO
					for(FindDescriptor findBy : values.get(0).getFindBy()){
						if(findBy.getExpressionDescriptor() != null){
							FieldType fieldType = FieldTypeHelper.getFieldTypeFromExpression(findBy.getExpressionDescriptor());
							updatableValues.add(fieldType);
							values.get(0).getPropertyList().get(((FieldDescriptor)fieldType).getPosition()).setValue(fieldType.getValue());
						}else{
							updatableValues.add(FieldTypeHelper.getFieldType(values.get(0).getPropertyList(), findBy.getFieldName()));
						}
					}

					PreparedStatement ps = setPStmt(statement.getStatement());
					for(int i=0; i < values.size(); i++){
						psIndex = 0;						
						for(FieldType updatableValue : updatableValues){
							psIndex++;
							FieldType fieldType = null;
							// For every VO, each parameter value is read at the same descriptor
							// positions, so each row binds its own SET and find values from its
							// own properties.
							if(updatableValue instanceof FieldDescriptor){
								fieldType = values.get(i).getPropertyList().get(((FieldDescriptor)updatableValue).getPosition());
							}else if(updatableValue instanceof FieldType){
								fieldType = values.get(i).getPropertyList().get(updatableValue.getFieldDescriptor().getPosition()); 
							}

							// The same four bound types as in the batch insert. Any other type is
							// printed and its parameter is left unbound.
							if(fieldType instanceof TypeString){
								ps.setString(psIndex, (String)fieldType.getValue());
							}else if(fieldType instanceof TypeInteger){
								if(fieldType.getValue() == null){
									ps.setNull(psIndex, Types.INTEGER);
								}else{
									ps.setInt(psIndex, (Integer)fieldType.getValue());
								}
							}else if(fieldType instanceof TypeLong){
								if(fieldType.getValue() == null){
									ps.setNull(psIndex, Types.BIGINT);
								}else{
									ps.setLong(psIndex, (Long)fieldType.getValue());
								}
							}else if(fieldType instanceof TypeDate){
								if(fieldType.getValue() == null){
									ps.setNull(psIndex, Types.DATE);
								}else{
									ps.setDate(psIndex, new Date(((java.util.Date)fieldType.getValue()).getTime()));
								}
							}else{
								System.out.println("Type not handled in batch update executeTransaction - "+fieldType.getClass().getName());
							}
						}
						ps.addBatch();

						// The same flush rule as the batch insert: every batch-size rows, and once
						// more at the last VO.
						if(((i+1) % ((BatchUpdateDescriptor)transactionDescriptor).getBatchSize() == 0) || (i+1 == values.size())){
							ps.executeBatch();
						}
					}
				}else{
					// All other descriptor kinds run one statement. The branches below differ only
					// in where their question marks come from.
					setPStmt(statement.getStatement());

					// A native statement takes precedence over the descriptor type; it may have no
					// question marks at all.
					if(nativeDescriptor != null){
						List<QuestionMark> questionMarks = nativeDescriptor.getQuestionMarkContainer() != null ? nativeDescriptor.getQuestionMarkContainer().getQuestionMarks() : null;
						for(int i=0; questionMarks != null && i < questionMarks.size(); i++){						
							setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
						}	
					}else if(transactionDescriptor instanceof InsertDescriptor){
						// The statement carries the values as question marks, bound as the facade's
						// insert binds them (values set to null bind as SQL NULL).
						List<QuestionMark> questionMarks = statement.getQuestionMarks();
						for(int i=0; i < questionMarks.size(); i++){						
							setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
						}
					}else if(transactionDescriptor instanceof UpdateDescriptor || transactionDescriptor instanceof DeleteDescriptor){
						// For an update or a delete, the question marks come from the statement's
						// container, and a null list means nothing is bound.
						List<QuestionMark> questionMarks = statement.getQuestionMarkContainer().getQuestionMarks();
						if(questionMarks != null){
							for(int i=0; i < questionMarks.size(); i++){						
								setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
							}	
						}
					}else if(transactionDescriptor instanceof UpdateSelectDescriptor){
						List<QuestionMark> questionMarks = null;
						// For update-select and insert-select, the nested select's question marks
						// are used when select-from parameters are present; otherwise the
						// statement's own are used.
						if(((UpdateSelectDescriptor)transactionDescriptor).getSelectFromDispatcherParameters() != null){
							questionMarks = ((UpdateSelectDescriptor)transactionDescriptor).getSelectFromDispatcherParameters().getQuestionMarkContainer().getQuestionMarks();	
						}else{
							questionMarks = statement.getQuestionMarks();
						}
						for(int i=0; questionMarks != null && i < questionMarks.size(); i++){						
							setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
						}	
					}else if(transactionDescriptor instanceof InsertSelectDescriptor){
						List<QuestionMark> questionMarks = null;
						if(((InsertSelectDescriptor)transactionDescriptor).getSelectFromDispatcherParameters() != null){
							questionMarks = ((InsertSelectDescriptor)transactionDescriptor).getSelectFromDispatcherParameters().getQuestionMarkContainer().getQuestionMarks();	
						}else{
							questionMarks = statement.getQuestionMarks();
						}
						if(questionMarks != null && questionMarks.size() > 0){
							// position starts at 1 and moves with i, which is the same order as
							// i+1 in the other loops.
							int position = 1;
							for(int i=0; i < questionMarks.size(); i++){						
								setPStmtValue(position++, questionMarks.get(i).getQuestionMarkValue());
							}	
						}
					}
					execute();
				}
				if(dispatcherParameters.isolationDirtyRead()){
					setPStmt("set isolation committed read");
					execute();
				}
				
				// Set only after the statement and the isolation reset have both succeeded. The
				// returnSql and no-run paths leave the descriptor's status untouched.
				transactionDescriptor.setSuccessful(true);
			}
		}catch(Exception e){
			if(dispatcherParameters.isolationDirtyRead()){
				setPStmt("set isolation committed read");
				execute();
			}
			// The failure message is stored on the descriptor before rethrowing, so callers that
			// hold the descriptor can inspect it.
			transactionDescriptor.setFailure(e.getMessage());
			logError(".executeTransaction() [Exception] " + e.getMessage()+ (statement != null ? " SQL Statement - " + statement.getStatement() : ""));
			throw e;
		}
		statement = null;
	}


	/**
	 * Executes native transaction statement (select)
	 * 
	 * @param nativeDescriptor
	 * @param dispatcherParameters
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void executeQueryTransaction(NativeDescriptor nativeDescriptor, TransactionDispatcherParameters dispatcherParameters, SearchTransactionDescriptor transactionDescriptor, FieldDescriptor[] fieldDescriptors) throws Exception{
		StatementContainer statement = null;
		try{		
			// The select counterpart of executeTransaction. It binds the statement's question
			// marks and runs a query. When the descriptor has an output container, every row is
			// turned into an OutputContainer, read by position from the container's result types.
			statement = TransactionDispatcherUtil.getStatement(nativeDescriptor, transactionDescriptor, fieldDescriptors);
			if(dispatcherParameters.hasPrint()){
				if(dispatcherParameters.showQuestionMarks()){
					printStatementToSystemOut(statement.getStatement());
				}else{	
					printStatementToSystemOut(statement.getReplacedStatement());
				}
			}
			
			if(dispatcherParameters.returnSql()){
				dispatcherParameters.setSqlString(printStatement(statement.getReplacedStatement()));
			}else if(dispatcherParameters.hasRun()){
				if(dispatcherParameters.isolationDirtyRead()){
					setPStmt("set isolation dirty read");
					execute();
				}

				setPStmt(statement.getStatement());
				if(statement.hasQuestionMarks()){
					List<QuestionMark> questionMarks = statement.getQuestionMarks();
					for(int i=0; i < questionMarks.size(); i++){						
						setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
					}		
				}
				executeQuery();

				if(transactionDescriptor.getOutputContainer() != null){
					List<FieldType> resultTypes = transactionDescriptor.getOutputContainer().getResultTypes();

					// Set multiple results to transactionDescriptor
					while(hasMoreResults()){
						transactionDescriptor.addResult(putResultIntoOutputContainer(new OutputContainer(), resultTypes));	
					}
				}
				// Marked successful even when there is no output container and so no rows were
				// read.
				transactionDescriptor.setSuccessful(true);

				if(dispatcherParameters.isolationDirtyRead()){
					setPStmt("set isolation committed read");
					execute();
				}
			}
		}catch(Exception e){
			// The failure message is stored on the descriptor before the exception is logged and
			// rethrown.
			transactionDescriptor.setFailure(e.getMessage());
			logError(".executeQueryTransaction() [Exception] " + e.getMessage()+ (statement != null ? " SQL Statement - " + statement.getStatement() : ""));
			throw e;
		}
		statement = null;
	}

	/**
	 * Insert BaseVO into database and return primary key value.
	 * 
	 * @param baseVO
	 * @return
	 */
	public TransactionStatusContainer insert(NativeDescriptor nativeDescriptor, BaseVO baseVO, FieldDescriptor[] specificFields) throws Exception{
		StatementContainer insertStatement = null;
		// Returned to the caller with the affected row count and, where it could be found, the
		// identity value.
		TransactionStatusContainer transactionStatusContainer = new TransactionStatusContainer();
		try{
			List<FieldType> insertableValues;
			try{			
				insertableValues = baseVO.getInsertableValues();
				// Insert-from-select uses only the explicitly specified fields. Otherwise, if the
				// VO has no insertable values, the specified fields are taken instead and then
				// filtered.
				if(baseVO.getFrom() != null){
					insertableValues = FieldTypeHelper.getSpecifiedValues(specificFields, baseVO.getPropertyList());
				}else{
					if(insertableValues.size() == 0 && specificFields != null && specificFields.length > 0){
						insertableValues = FieldTypeHelper.getSpecifiedValues(specificFields, baseVO.getPropertyList());
					}
					insertableValues = FieldTypeHelper.filterFieldValues(baseVO, insertableValues, specificFields);
				}

				// With no native statement, no values and no insert-from-select, there is nothing
				// to insert, so the method fails before any SQL is built.
				if(nativeDescriptor == null && (insertableValues == null || insertableValues.size() <= 0) && baseVO.getFrom() == null){
					throw new Exception(".insert BaseDAOInstance Exception: No fields specified for insert.");
				}
				insertStatement = SqlUtil.getInsertStatement(nativeDescriptor, baseVO, insertableValues, specificFields);

				if(baseVO.hasPrint()){
					if(baseVO.showQuestionMarks()){
						printStatementToSystemOut(insertStatement.getStatement());
					}else{	
						printStatementToSystemOut(insertStatement.getReplacedStatement());
					}
				}

				if(baseVO.returnSql()){
					baseVO.setSqlString(printStatement(insertStatement.getReplacedStatement()));
				}else if(baseVO.hasRun()){
					setPStmt(insertStatement.getStatement());
					if(insertStatement.hasQuestionMarks()){
						List<QuestionMark> questionMarks = insertStatement.getQuestionMarks();
						for(int i=0; i < questionMarks.size(); i++){						
							setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
						}		
					}
					// The affected row count returned by execute, stored on the returned
					// container.
					int count = execute();

					transactionStatusContainer.setCount(count);

					// The identity value is read differently per database. Oracle and PostgreSQL
					// read the maximum of the identity column after the insert; for identity
					// column "id" on table "orders", the query is "select max(id) from orders".
					// Other databases use the inherited getIdentityValueInt. Without an identity
					// column, a warning is printed and no identity is set. Any failure is wrapped
					// with the method name and then logged by the outer catch.
					try{
						if(DatabaseType.isORACLE()){
							String identityColumn = baseVO.getIdentityColumn();
							if(!TextUtil.isEmpty(identityColumn)){
								setPStmt("select max("+identityColumn+") from "+baseVO.getTableName());
								executeQuery();
								if(hasMoreResults()){
									transactionStatusContainer.setIdentityIndex(getRSValueInt(1));
								}
							}else{
								System.out.println("WARNING: "+baseVO.getTableName()+" does not have a primary key, or may have been manually set.");
							}
						}else if(DatabaseType.isPOSTGRES()){
							String identityColumn = baseVO.getIdentityColumn();
							if(!TextUtil.isEmpty(identityColumn)){
								setPStmt("select max("+identityColumn+") from "+baseVO.getTableName()+";");
								executeQuery();
								if(hasMoreResults()){
									transactionStatusContainer.setIdentityIndex(getRSValueInt(1));
								}
							}else{
								System.out.println("WARNING: "+baseVO.getTableName()+" does not have a primary key, or may have been manually set.");
							}
						}else{
							transactionStatusContainer.setIdentityIndex(getIdentityValueInt());
						}
					}catch(Exception e){
						throw new Exception(".insert BaseDAOInstance [Exception] " + e.getMessage());
					}
				}
			}catch(Exception e){
				logError(".insert() [Exception] " + e.getMessage()+ (insertStatement != null ? " SQL Statement - " + insertStatement.getStatement() : ""));
				// An Oracle tablespace-quota error also prints a hint with the grant command. The
				// exception is still rethrown unchanged.
				if(e.toString().contains("ORA-01950: no privileges on tablespace 'USERS'")){
					System.out.println("Run this command to grant user privileges: ALTER USER <user> QUOTA UNLIMITED on USERS;");
				}
				throw e;
			}
			insertableValues = null;
		}finally{
			closePartial();
		}
		return transactionStatusContainer;
	}

	/**
	 * Update matching BaseVO record in a database. If multiple records match the findBy() parameters, all records will be updated.
	 * 
	 * @param baseVO
	 * @return
	 */
	public TransactionStatusContainer update(NativeDescriptor nativeDescriptor, BaseVO baseVO, FieldDescriptor[] specificFields) throws Exception{
		StatementContainer updateStatement = null;
		TransactionStatusContainer transactionStatusContainer = new TransactionStatusContainer();
		try{
			List<FieldType> updatableValues;
			try{
				// The values to update are chosen the same way as insert chooses its values.
				// Update-from-select uses only the specified fields.
				updatableValues = baseVO.getUpdatableValues();
				if(baseVO.getFrom() != null){
					updatableValues = FieldTypeHelper.getSpecifiedValues(specificFields, baseVO.getPropertyList());
				}else{
					if(updatableValues.size() == 0 && specificFields != null && specificFields.length > 0){
						updatableValues = FieldTypeHelper.getSpecifiedValues(specificFields, baseVO.getPropertyList());
					}
					// Filtered values are merged in only when no existing update value has the
					// same database column name, compared case-insensitively. For example,
					// existing [NAME] plus filtered [name, AGE] gives [NAME, AGE].
					List<FieldType> moreUpdatableValues = FieldTypeHelper.filterFieldValues(baseVO, updatableValues, specificFields);
					if(moreUpdatableValues != null && moreUpdatableValues.size() > 0){
						// Make sure there are no duplicates in columns being updated
						boolean contains = false;
						for(FieldType field1 : moreUpdatableValues){
							contains = false;
							if(updatableValues.size() > 0){
								for(FieldType field2 : updatableValues){
									if(field2.getDbFieldName().equalsIgnoreCase(field1.getDbFieldName())){
										contains = true;
									}
								}	
							}
							if(!contains){
								updatableValues.add(field1);
							}
						}
					}
				}

				// With no native statement and nothing to set, the update fails before any SQL is
				// built.
				if(nativeDescriptor == null && (updatableValues == null || updatableValues.size() <= 0)){
					throw new Exception(".update BaseDAOInstance Exception: No fields specified for update.");
				}
				updateStatement = SqlUtil.getUpdateStatement(nativeDescriptor, baseVO, updatableValues, null);
				if(baseVO.hasPrint()){
					if(baseVO.showQuestionMarks()){
						printStatementToSystemOut(updateStatement.getStatement());
					}else{	
						printStatementToSystemOut(updateStatement.getReplacedStatement());
					}
				}
				
				if(baseVO.returnSql()){
					baseVO.setSqlString(printStatement(updateStatement.getReplacedStatement()));
				}else if(baseVO.hasRun()){
	
					setPStmt(updateStatement.getStatement());
					if(updateStatement.hasQuestionMarks()){
						List<QuestionMark> questionMarks = updateStatement.getQuestionMarks();
						for(int i=0; i < questionMarks.size(); i++){						
							setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
						}		
					}
					// The affected row count goes into the returned container. An update that sets
					// no identity leaves the identity index unset.
					int count = execute();
					transactionStatusContainer.setCount(count);
				}
			}catch(Exception e){
				logError(".update() [Exception] " + e.getMessage()+ (updateStatement != null ? " SQL Statement - " + updateStatement.getStatement() : ""));
				throw e;
			}
			updatableValues = null;
		}finally{
			closePartial();
		}
		return transactionStatusContainer;
	}

	/**
	 * Insert or update a record in a database.
	 * 
	 * @param baseVO
	 * @return
	 */
	public TransactionStatusContainer insertOrUpdate(NativeDescriptor nativeDescriptor, BaseVO baseVO, FieldDescriptor[] specificFields) throws Exception{
		// Chooses its values exactly as insert does. The identity value always comes from
		// getIdentityValueInt, for every database. If that fails, the failure is only written to
		// logWriter, so the container keeps the row count without an identity.
		StatementContainer insertOrUpdateStatement = null;
		TransactionStatusContainer transactionStatusContainer = new TransactionStatusContainer();
		try{
			List<FieldType> insertableValues;
			try{			
				insertableValues = baseVO.getInsertableValues();
				if(baseVO.getFrom() != null){
					insertableValues = FieldTypeHelper.getSpecifiedValues(specificFields, baseVO.getPropertyList());
				}else{
					if(insertableValues.size() == 0 && specificFields != null && specificFields.length > 0){
						insertableValues = FieldTypeHelper.getSpecifiedValues(specificFields, baseVO.getPropertyList());
					}
					insertableValues = FieldTypeHelper.filterFieldValues(baseVO, insertableValues, specificFields);
				}

				if(nativeDescriptor == null && (insertableValues == null || insertableValues.size() <= 0) && baseVO.getFrom() == null){
					throw new Exception(".insertOrUpdate BaseDAOInstance Exception: No fields specified for insert.");
				}
				insertOrUpdateStatement = SqlUtil.getInsertOrUpdateStatement(nativeDescriptor, baseVO, insertableValues);

				if(baseVO.hasPrint()){
					if(baseVO.showQuestionMarks()){
						printStatementToSystemOut(insertOrUpdateStatement.getStatement());
					}else{	
						printStatementToSystemOut(insertOrUpdateStatement.getReplacedStatement());
					}
				}
				
				if(baseVO.returnSql()){
					baseVO.setSqlString(printStatement(insertOrUpdateStatement.getReplacedStatement()));
				}else if(baseVO.hasRun()){
					setPStmt(insertOrUpdateStatement.getStatement());
					if(insertOrUpdateStatement.hasQuestionMarks()){
						List<QuestionMark> questionMarks = insertOrUpdateStatement.getQuestionMarks();
						for(int i=0; i < questionMarks.size(); i++){						
							setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
						}		
					}
					int count = execute();

					transactionStatusContainer.setCount(count);

					try{
						transactionStatusContainer.setIdentityIndex(getIdentityValueInt());
					}catch(Exception e){
						logWriter.println(".insertOrUpdate(BaseVO baseVO) retrieving primary key was unsuccessful. [Exception] "+e.getMessage());
					}
				}
			}catch(Exception e){
				logError(".insertOrUpdate() [Exception] " + e.getMessage()+ (insertOrUpdateStatement != null ? " SQL Statement - " + insertOrUpdateStatement.getStatement() : ""));
				throw e;
			}
			insertableValues = null;
		}finally{
			closePartial();
		}
		return transactionStatusContainer;
	}

	/**
	 * Delete matching BaseVO record in a database. If multiple records match the findBy() parameters, all records will be deleted.
	 * 
	 * @param baseVO
	 */
	public void delete(NativeDescriptor nativeDescriptor, BaseVO baseVO) throws Exception{
		StatementContainer deleteStatement = null;
		try{
			// The statement is built from the VO alone, with no field list. The row count returned
			// by execute is not kept.
			deleteStatement = SqlUtil.getDeleteStatement(nativeDescriptor, baseVO, null);
			if(baseVO.hasPrint()){
				if(baseVO.showQuestionMarks()){
					printStatementToSystemOut(deleteStatement.getStatement());
				}else{	
					printStatementToSystemOut(deleteStatement.getReplacedStatement());
				}
			}
			
			if(baseVO.returnSql()){
				baseVO.setSqlString(printStatement(deleteStatement.getReplacedStatement()));
			}else if(baseVO.hasRun()){

				setPStmt(deleteStatement.getStatement());
				if(deleteStatement.hasQuestionMarks()){
					List<QuestionMark> questionMarks = deleteStatement.getQuestionMarks();
					for(int i=0; i < questionMarks.size(); i++){						
						setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
					}		
				}
				execute();
			}
		}catch(Exception e){
			logError(".delete() [Exception] " + e.getMessage()+ (deleteStatement != null ? " SQL Statement - " + deleteStatement.getStatement() : ""));
			throw e;
		}finally{
			closePartial();
		}
	}
	
	/**
	 * Truncates matching BaseVO record in a database. 
	 * 
	 * @param baseVO
	 */
	public void truncate(NativeDescriptor nativeDescriptor, BaseVO baseVO) throws Exception{
		StatementContainer truncateStatement = null;
		try{
			// Follows the same print, return-SQL or run flow as delete, with the statement built
			// by getTruncateStatement.
			truncateStatement = SqlUtil.getTruncateStatement(nativeDescriptor, baseVO, null);
			if(baseVO.hasPrint()){
				if(baseVO.showQuestionMarks()){
					printStatementToSystemOut(truncateStatement.getStatement());
				}else{	
					printStatementToSystemOut(truncateStatement.getReplacedStatement());
				}
			}
			
			if(baseVO.returnSql()){
				baseVO.setSqlString(printStatement(truncateStatement.getReplacedStatement()));
			}else if(baseVO.hasRun()){

				setPStmt(truncateStatement.getStatement());
				if(truncateStatement.hasQuestionMarks()){
					List<QuestionMark> questionMarks = truncateStatement.getQuestionMarks();
					for(int i=0; i < questionMarks.size(); i++){						
						setPStmtValue((i+1), questionMarks.get(i).getQuestionMarkValue());
					}		
				}
				execute();
			}
		}catch(Exception e){
			logError(".delete() [Exception] " + e.getMessage()+ (truncateStatement != null ? " SQL Statement - " + truncateStatement.getStatement() : ""));
			throw e;
		}finally{
			closePartial();
		}
	}

	/**
	 * Retrieve result set values from fieldOperations
	 * 
	 * @param baseVO
	 */
	private void setAttributesFromProperties(BaseVO baseVO) throws Exception{
		// Reads each aggregate by its column label and stores it twice on the VO: under the label
		// and under the lower-cased operation name, such as "max". With two operations of the same
		// kind, the later one overwrites that shared attribute. The label is the alias if there is
		// one; otherwise it is the db field name, "_" and the operation's string form.
		String attributeName = null;
		try{
			FieldType fieldType;
			for(FieldOperationDescriptor fieldOperationDescriptor : baseVO.getFieldOperations()){
				FieldOperationType fieldOperationType = fieldOperationDescriptor.getFieldOperationType();
				if(fieldOperationType != null){
					String alias = fieldOperationDescriptor.getAlias();
					String operation = fieldOperationType.name().toLowerCase();

					// An operation with an expression is read only when it has an alias; without
					// one it is skipped. In both branches, a failed read under the first label is
					// retried under the generated field-name label.
					if(fieldOperationDescriptor.hasExpression()){
						if(!TextUtil.isEmpty(alias)){
							try{
								attributeName = (!TextUtil.isEmpty(alias)) ? alias : fieldOperationDescriptor.getFieldDescriptor().getDbFieldName()+"_"+fieldOperationType.toString();
								fieldType = getRSValueGeneric(fieldOperationDescriptor.getFieldType(), attributeName);
								baseVO.setAttribute(attributeName, fieldType);
								baseVO.setAttribute(operation, fieldType);
							}catch(Exception e){
								attributeName = fieldOperationDescriptor.getFieldDescriptor().getDbFieldName()+"_"+fieldOperationType.toString();
								fieldType = getRSValueGeneric(fieldOperationDescriptor.getFieldType(), attributeName);
								baseVO.setAttribute(attributeName, fieldType);
								baseVO.setAttribute(operation, fieldType);
							}
						}
					}else{
						try{
							attributeName = (!TextUtil.isEmpty(alias)) ? alias : fieldOperationDescriptor.getFieldDescriptor().getDbFieldName()+"_"+fieldOperationType.toString();
							fieldType = getRSValueGeneric(fieldOperationDescriptor.getFieldType(), attributeName);
							baseVO.setAttribute(attributeName, fieldType);
							baseVO.setAttribute(operation, fieldType);
						}catch(Exception e){
							attributeName = fieldOperationDescriptor.getFieldDescriptor().getDbFieldName()+"_"+fieldOperationType.toString();
							fieldType = getRSValueGeneric(fieldOperationDescriptor.getFieldType(), attributeName);
							baseVO.setAttribute(attributeName, fieldType);
							baseVO.setAttribute(operation, fieldType);
						}
					}
				}
			}
		}catch(Exception e){
			// A missing-column failure ends the loop quietly, so any later operations stay unread.
			// Any other failure is rethrown with the label being read at the time.
			if(!NO_SUCH_COLUMN_NAME.equals(e.getMessage())){
				throw new Exception("setAttributesFromProperties - " + e.getMessage()+ " - " + attributeName);
			}
		}
	}

	/**
	 * Retrieve result set values from FieldConstants, Expressions, and FieldTypes
	 * 
	 * @param baseVO
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<FieldType> getResultFromProperties(BaseVO baseVO, BaseVO mainVO, List<FieldType> specificFields, boolean keepUnreadSlots) throws Exception{
		List<FieldType> fields = baseVO.getPropertyList();
		List<FieldType> results = null;
		// Specific fields, when given, replace the whole property list as the fields to read.
		// Slots in the result list still follow the full property list.
		if(specificFields != null){
			fields = specificFields;
		}

		// The result list mirrors baseVO's property list slot for slot, and the fields read replace
		// their slots. A find keeps the VO's own slots for the rest, so they can still be set; a
		// search row leaves them null, so only what was read reaches the results. For a property
		// list of five where only positions 0 and 3 are read, a find gives [v0, p1, p2, v3, p4]
		// and a search row [v0, null, null, v3, null].
		results = new ArrayList<FieldType>();

		for(int i=0; i < baseVO.getPropertyList().size(); i++){
			results.add(keepUnreadSlots ? baseVO.getPropertyList().get(i) : null);
		}

		List<FieldOperationDescriptor> fieldOperationDescriptors = baseVO.getFieldOperations();
		// Aggregates are added after the plain fields, so they are read after them, by alias.
		if(fieldOperationDescriptors != null && fieldOperationDescriptors.size() > 0){
			// Combine fieldOperationDescriptors and fieldTypes
			fields = combineFields(fieldOperationDescriptors, fields);
		}

		String columnName = "";
		String aliasName = "";

		// Each row's columns are counted from the first again, also when the VO, or the one a
		// search copies, was read before.
		baseVO.setColumnNumber(0);
		for(FieldType fieldType : fields){
			try{
				// Before the typed read, every field also moves a column counter on by one and
				// stores that column's text as an attribute named by its number ("1", "2", ...),
				// on baseVO and on mainVO. When mainVO's count is higher, counting continues from
				// there. Any failure in this part is ignored.
				int previousColumnNumber = 0;
				if(mainVO != null){
					previousColumnNumber = mainVO.getColumnNumber();
				}
				int columnNumber = baseVO.getColumnNumber();
				if(previousColumnNumber > columnNumber){
					columnNumber = previousColumnNumber;
				}
				String columnText = null;
				try{
					// The counter is advanced before the read, so numbering stays in line with
					// field order even when the read fails.
					columnNumber++;
					columnText = getRSValueString(columnNumber);
				}catch(SQLException sqe){
					checkNoSuchColumnError(sqe);
				}catch(NullPointerException npe){

				}
				baseVO.setAttribute(columnNumber+"", columnText);
				if(mainVO != null){
					mainVO.setAttribute(columnNumber+"", columnText);
				}
				baseVO.setColumnNumber(columnNumber);
				if(mainVO != null){
					mainVO.setColumnNumber(columnNumber);
				}
			}catch(Exception ex){

			}

			// A FieldConstant is a literal in the select list, read back by its alias. A missing
			// alias is derived from the constant's value and written onto the descriptor, so later
			// rows reuse it. Its value only goes to attributes and never into the results list.
			if(fieldType instanceof FieldConstant){
				try{
					FieldConstant constantFieldDescriptor = ((FieldConstant)fieldType);
					FieldType constantFieldType = ((FieldConstant)fieldType).getFieldType();
					constantFieldType.setFieldDescriptor(constantFieldDescriptor);
					if(TextUtil.isEmpty(constantFieldDescriptor.getFieldAlias())){
						constantFieldDescriptor.setFieldAlias(FieldTypeHelper.getFieldNameFromStringValue(constantFieldDescriptor.getValue()));
					}

					if(constantFieldType instanceof TypeString){
						try{
							String nullValue = null;
							try{
								// Strings and text are read without the flag passed as false; the
								// flag's meaning is not shown here. A missing column leaves null,
								// a missing integer leaves 0 and a missing decimal leaves
								// BigDecimal.ZERO.
								nullValue = getRSValueString(constantFieldDescriptor.getFieldAlias(), false);
							}catch(SQLException sqe){
								checkNoSuchColumnError(sqe);
							}catch(NullPointerException npe){

							}
							baseVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
							if(mainVO != null){
								mainVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
							}
						}catch(SQLException sqle){
							if(!NO_SUCH_COLUMN_NAME.equals(sqle.getMessage())){
								System.out.println("Exception " + sqle.getMessage());
							}
						}
					}else if(constantFieldType instanceof TypeInteger){
						int nullValue = 0;
						try{
							nullValue = getRSValueInt(constantFieldDescriptor.getFieldAlias());
						}catch(SQLException sqe){
							checkNoSuchColumnError(sqe);
						}catch(NullPointerException npe){

						}
						baseVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						if(mainVO != null){
							mainVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						}
					}else if(constantFieldType instanceof TypeIntegerArray){
						int[] nullValue = null;
						try{
							nullValue = getRSValueIntArray(constantFieldDescriptor.getFieldAlias());
						}catch(SQLException sqe){
							checkNoSuchColumnError(sqe);
						}catch(NullPointerException npe){

						}
						baseVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						if(mainVO != null){
							mainVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						}
					}else if(constantFieldType instanceof TypeStringArray){
						String[] nullValue = null;
						try{
							nullValue = getRSValueStringArray(constantFieldDescriptor.getFieldAlias());
						}catch(SQLException sqe){
							checkNoSuchColumnError(sqe);
						}catch(NullPointerException npe){

						}
						baseVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						if(mainVO != null){
							mainVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						}
					}else if(constantFieldType instanceof TypeVector){
						TSVector[] nullValue = null;
						try{
							nullValue = getRSValueTSVector(constantFieldDescriptor.getFieldAlias());
						}catch(SQLException sqe){
							checkNoSuchColumnError(sqe);
						}catch(NullPointerException npe){

						}
						baseVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						if(mainVO != null){
							mainVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						}
					}else if(constantFieldType instanceof TypeDate){
						java.util.Date nullValue = null;
						try{
							nullValue = getRSValueDate(constantFieldDescriptor.getFieldAlias());
						}catch(SQLException sqe){
							checkNoSuchColumnError(sqe);
						}catch(NullPointerException npe){

						}
						baseVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						if(mainVO != null){
							mainVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						}
					}else if(constantFieldType instanceof TypeBigDecimal){
						BigDecimal nullValue = BigDecimal.ZERO;
						try{
							nullValue = getRSValueBigDecimal(constantFieldDescriptor.getFieldAlias());
						}catch(SQLException sqe){
							checkNoSuchColumnError(sqe);
						}catch(NullPointerException npe){

						}
						baseVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						if(mainVO != null){
							mainVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						}
					}else if(constantFieldType instanceof TypeText){
						String nullValue = null;
						try{
							nullValue = getRSValueString(constantFieldDescriptor.getFieldAlias(), false);
						}catch(SQLException sqe){
							checkNoSuchColumnError(sqe);
						}catch(NullPointerException npe){

						}
						baseVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						if(mainVO != null){
							mainVO.setAttribute(constantFieldDescriptor.getFieldAlias(), nullValue);
						}
					}else{
						throw new Exception(".getResultFromProperties BaseDAOInstance Exception: Type not handled for FieldConstant - "+constantFieldType.getClass().getName());
					}
				}catch(Exception ex){
					// Any constant failure, including an unsupported type, prints the field name
					// (or the alias when there is no name) with the stack trace, and then fails
					// the whole row.
					String fieldName = fieldType.getDbFieldName();
					if(TextUtil.isEmpty(fieldName)){
						fieldName = fieldType.getFieldAlias();
					}
					System.out.println("Error retrieving = "+fieldName);
					ex.printStackTrace();
					throw ex;
				}
			}else if(fieldType instanceof Expression){
				// An expression is read as a string only when it has an alias, and it is stored
				// only as an attribute.
				String alias = ((Expression)fieldType).getAlias();
				if(!TextUtil.isEmpty(alias)){
					String nullValue = null;
					try{
						nullValue = getRSValueString(alias, false);
					}catch(SQLException sqe){
						checkNoSuchColumnError(sqe);
					}catch(NullPointerException npe){
					}
					baseVO.setAttribute(alias, nullValue);
					if(mainVO != null){
						mainVO.setAttribute(alias, nullValue);
					}
				}
			}else if(fieldType instanceof FieldOperationDescriptor){
				try{
					// An aggregate is read only when it has an alias. The descriptor is set on the
					// operation's field type before the typed read.
					FieldOperationDescriptor fieldOperationDescriptor = ((FieldOperationDescriptor)fieldType);
					FieldType fieldOperationDescriptorFieldType = ((FieldOperationDescriptor)fieldType).getFieldType();
					fieldOperationDescriptorFieldType.setFieldDescriptor(fieldOperationDescriptor);

					if(!TextUtil.isEmpty(fieldOperationDescriptor.getAlias())){
						if(fieldOperationDescriptorFieldType instanceof TypeString){
							try{
								String nullValue = null;
								try{
									nullValue = getRSValueString(fieldOperationDescriptor.getAlias());
								}catch(SQLException sqe){
									checkNoSuchColumnError(sqe);
								}catch(NullPointerException npe){
								}
								baseVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
								if(mainVO != null){
									mainVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
								}
							}catch(Exception e){
								// Read failures for aggregates are printed, unless they are a
								// missing column, and then swallowed. Only an unsupported type
								// fails the row.
								if(!e.getMessage().equals(NO_SUCH_COLUMN_NAME)){
									System.out.println("Exception in getResultFromProperties --" + e.getMessage());
								}
							}
						}else if(fieldOperationDescriptorFieldType instanceof TypeInteger){
							try{
								int nullValue = 0;
								try{
									nullValue = getRSValueInt(fieldOperationDescriptor.getAlias());
								}catch(SQLException sqe){
									checkNoSuchColumnError(sqe);
								}catch(NullPointerException npe){
								}
								baseVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
								if(mainVO != null){
									mainVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
								}
							}catch(Exception e){
								if(!e.getMessage().equals(NO_SUCH_COLUMN_NAME)){
									System.out.println("Exception in getResultFromProperties --" + e.getMessage());
								}
							}
						}else if(fieldOperationDescriptorFieldType instanceof TypeLong){
							try{
								long nullValue = 0L;
								try{
									nullValue = getRSValueLong(fieldOperationDescriptor.getAlias());
								}catch(SQLException sqe){
									checkNoSuchColumnError(sqe);
								}catch(NullPointerException npe){
								}
								baseVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
								if(mainVO != null){
									mainVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
								}
							}catch(Exception e){
								if(!e.getMessage().equals(NO_SUCH_COLUMN_NAME)){
									System.out.println("Exception in getResultFromProperties --" + e.getMessage());
								}
							}
						}else if(fieldOperationDescriptorFieldType instanceof TypeDate){
							try{
								// On SQLite, dates come back as text and are parsed with the
								// field's DateFormat, or the default format when none is set.
								if(DatabaseType.isSQLITE()){
									String dateValue = "";
									try{
										dateValue = getRSValueString(fieldOperationDescriptor.getAlias());
									}catch(SQLException sqe){
										checkNoSuchColumnError(sqe);
									}catch(NullPointerException npe){
									}
									DateFormat dateFormat = null;
									if(fieldOperationDescriptorFieldType instanceof TypeDate){
										dateFormat = ((TypeDate)fieldOperationDescriptorFieldType).getDateFormat();
									}
									if(dateFormat == null){
										dateFormat = DateFormats.getDefaultDateFormat();
									}
									java.util.Date dateValueFormatted = dateValue == null ? null : dateFormat.parse(dateValue);
									baseVO.setAttribute(fieldOperationDescriptor.getAlias(), dateValueFormatted);
									if(mainVO != null){
										mainVO.setAttribute(fieldOperationDescriptor.getAlias(), dateValueFormatted);
									}
								}else{
									java.util.Date nullValue = null;
									try{
										nullValue = getRSValueDate(fieldOperationDescriptor.getAlias());
									}catch(SQLException sqe){
										checkNoSuchColumnError(sqe);
									}catch(NullPointerException npe){
									}
									baseVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
									if(mainVO != null){
										mainVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
									}	
								}
							}catch(Exception e){
								if(!e.getMessage().equals(NO_SUCH_COLUMN_NAME)){
									System.out.println("Exception in getResultFromProperties --" + e.getMessage());
								}
							}
						}else if(fieldOperationDescriptorFieldType instanceof TypeDouble){
							try{
								double nullValue = 0;
								try{
									nullValue = getRSValueDouble(fieldOperationDescriptor.getAlias());
								}catch(SQLException sqe){
									checkNoSuchColumnError(sqe);
								}catch(NullPointerException npe){
								}
								baseVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
								if(mainVO != null){
									mainVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
								}
							}catch(Exception e){
								if(!e.getMessage().equals(NO_SUCH_COLUMN_NAME)){
									System.out.println("Exception in getResultFromProperties --" + e.getMessage());
								}
							}
						}else if(fieldOperationDescriptorFieldType instanceof TypeBigDecimal){
							try{
								BigDecimal nullValue = BigDecimal.ZERO;
								try{
									nullValue = getRSValueBigDecimal(fieldOperationDescriptor.getAlias());
								}catch(SQLException sqe){
									checkNoSuchColumnError(sqe);
								}catch(NullPointerException npe){
								}
								baseVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
								if(mainVO != null){
									mainVO.setAttribute(fieldOperationDescriptor.getAlias(), nullValue);
								}
							}catch(Exception e){
								if(!e.getMessage().equals(NO_SUCH_COLUMN_NAME)){
									System.out.println("Exception in getResultFromProperties --" + e.getMessage());
								}
							}
						}else{
							throw new Exception(".getResultFromProperties BaseDAOInstance Exception: Type not handled for FieldOperationDescriptor - "+fieldOperationDescriptorFieldType.getClass().getName());
						}
					}
				}catch(Exception ex){
					System.out.println("Error retrieving = "+fieldType.getDbFieldName());
					ex.printStackTrace();
					throw ex;
				}
			}else if(fieldType instanceof FieldType){
				try{
					// A plain field is read by its alias if its descriptor has one, and by its
					// column name otherwise. A new typed FieldType keeps the descriptor and the
					// nullable flag and replaces the slot at the descriptor position. The value is
					// also stored on baseVO under the descriptor key and the alias, and on mainVO
					// under the key.
					columnName = fieldType.getDbFieldName();
					aliasName = (fieldType.getFieldDescriptor().hasFieldAlias()) ? fieldType.getFieldDescriptor().getFieldAlias() : columnName;
					int position = fieldType.getFieldDescriptor().getPosition();
					if(fieldType instanceof TypeString){
						String returnValue = null;
						try{
							// String and short reads hand a failure to checkNoSuchColumnError,
							// which rethrows the original SQLException. The numeric, date and
							// binary branches below wrap it in a new Exception that names the
							// alias.
							returnValue = getRSValueString(aliasName);
						}catch(SQLException sqe){
							checkNoSuchColumnError(sqe);
						}catch(NullPointerException npe){
						}
						FieldType newType = new TypeString(returnValue, columnName).setFieldDescriptor(((TypeString)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeShort){
						Short returnValue = (short)0;
						try{
							// Shorts are read as text and parsed; a NULL leaves 0.
							returnValue = Short.parseShort(getRSValueString(aliasName));
						}catch(SQLException sqe){
							checkNoSuchColumnError(sqe);
						}catch(NullPointerException | NumberFormatException npe){
						}
						FieldType newType = new TypeShort(returnValue, columnName).setFieldDescriptor(((TypeShort)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeInteger){
						// A missing column leaves the primitive default (0, 0L, 0.0 or false) in
						// the new value, so it cannot be told apart from a stored zero.
						int returnValue = 0;
						try{
							returnValue = getRSValueInt(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeInteger(Integer.valueOf(returnValue), columnName).setFieldDescriptor(((TypeInteger)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeIntegerArray){
						int[] returnValue = null;
						try{
							returnValue = getRSValueIntArray(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeIntegerArray(returnValue, columnName).setFieldDescriptor(((TypeIntegerArray)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeStringArray){
						String[] returnValue = null;
						try{
							returnValue = getRSValueStringArray(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeStringArray(returnValue, columnName).setFieldDescriptor(((TypeStringArray)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeVector){
						TSVector[] returnValue = null;
						try{
							returnValue = getRSValueTSVector(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeVector(returnValue, columnName).setFieldDescriptor(((TypeVector)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeDouble){
						double returnValue = 0;
						try{
							returnValue = getRSValueDouble(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeDouble(returnValue, columnName).setFieldDescriptor(((TypeDouble)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeFloat){
						float returnValue = 0;
						try{
							returnValue = getRSValueFloat(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeFloat(Float.valueOf(returnValue), columnName).setFieldDescriptor(((TypeFloat)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeLong){
						long returnValue = 0;
						try{
							returnValue = getRSValueLong(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeLong(Long.valueOf(returnValue), columnName).setFieldDescriptor(((TypeLong)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeDate){
						// This SQLite test compares the connection's database type with SQLITE
						// directly. A null text value gives a null date rather than a parse.
						if(talvilin.core.constants.DatabaseType.SQLITE.equals(DatabaseConnection.getDatabaseType())){
							String dateValue = null;
							try{
								dateValue = getRSValueString(aliasName);
							}catch(NullPointerException npe){
							}catch(SQLException sqe){
								if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
									throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
								}
							}
							DateFormat dateFormat = ((TypeDate)fieldType).getDateFormat();
							if(dateFormat == null){
								dateFormat = DateFormats.getDefaultDateFormat();
							}
							java.util.Date dateValueFormatted = dateValue == null ? null : dateFormat.parse(dateValue);
							FieldType newType = new TypeDate(dateValueFormatted, columnName).setFieldDescriptor(((TypeDate)fieldType).getFieldDescriptor());
							if(fieldType.isNullable()){
								newType.setNullable();
							}
							results.set(position, newType);
							baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), dateValueFormatted);
							baseVO.setAttribute(aliasName, dateValueFormatted);
							if(mainVO != null){
								mainVO.setAttribute(fieldType.getKey(), dateValueFormatted);
							}
						}else{
							java.util.Date returnValue = null;
							try{
								returnValue = getRSValueDate(aliasName);
							}catch(NullPointerException npe){
							}catch(SQLException sqe){
								if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
									throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
								}
							}
							FieldType newType = new TypeDate(returnValue, columnName).setFieldDescriptor(((TypeDate)fieldType).getFieldDescriptor());
							if(fieldType.isNullable()){
								newType.setNullable();
							}
							results.set(position, newType);
							baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
							baseVO.setAttribute(aliasName, returnValue);
							if(mainVO != null){
								mainVO.setAttribute(fieldType.getKey(), returnValue);
							}
						}
					}else if(fieldType instanceof TypeBoolean){
						boolean returnValue = false;
						try{
							returnValue = getRSValueBoolean(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						// The new boolean keeps the template's true and false string forms, which
						// the boolean type carries along with its value.
						String trueValue = ((TypeBoolean)fieldType).getTrueStringValue();
						String falseValue = ((TypeBoolean)fieldType).getFalseStringValue();
						FieldType newType = new TypeBoolean(Boolean.valueOf(returnValue), columnName, trueValue, falseValue).setFieldDescriptor(((TypeBoolean)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeBlob){
						SerialBlob returnValue = null;
						try{
							// The blob bytes are wrapped in a SerialBlob. A missing column leaves
							// the value null.
							returnValue = new SerialBlob(getRSValueBlob(aliasName));
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeBlob(returnValue, columnName).setFieldDescriptor(((TypeBlob)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeBigDecimal){
						BigDecimal returnValue = BigDecimal.ZERO;
						try{
							returnValue = getRSValueBigDecimal(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeBigDecimal(returnValue, columnName).setFieldDescriptor(((TypeBigDecimal)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeText){
						String returnValue = null;
						try{
							returnValue = getRSValueText(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeText(returnValue, columnName).setFieldDescriptor(((TypeText)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else if(fieldType instanceof TypeByteArray){
						byte[] returnValue = null;
						try{
							returnValue = getRSValueBlob(aliasName);
						}catch(NullPointerException npe){
						}catch(SQLException sqe){
							if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
								throw new Exception(" getResultFromProperties Exception " + sqe.getMessage()+ " - " + aliasName);
							}
						}
						FieldType newType = new TypeByteArray(returnValue, columnName).setFieldDescriptor(((TypeByteArray)fieldType).getFieldDescriptor());
						if(fieldType.isNullable()){
							newType.setNullable();
						}
						results.set(position, newType);
						baseVO.setAttribute(fieldType.getFieldDescriptor().getKey(), returnValue);
						baseVO.setAttribute(aliasName, returnValue);
						if(mainVO != null){
							mainVO.setAttribute(fieldType.getKey(), returnValue);
						}
					}else{
						throw new Exception(".getResultFromProperties BaseDAOInstance Exception: Type not handled in BaseDAOInstance - "+fieldType.getClass().getName());
					}
					// the value read keeps the property's key flag
					results.get(position).setPrimaryKey(fieldType.isPrimaryKey());
				}catch(Exception ex){
					// Any failure of a plain field prints the column name and stack trace, then
					// rethrows. In findBaseVO this ends the find; in search only that descriptor's
					// row is lost.
					System.out.println("Error retrieving = "+fieldType.getDbFieldName());
					ex.printStackTrace();
					throw ex;
				}
			}else{
				// Anything that is not a FieldType subtype handled above fails the read with its
				// class name.
				throw new Exception(".getResultFromProperties BaseDAOInstance Exception: Type not handled in BaseDAOInstance - "+fieldType.getClass().getName());
			}
			fieldType = null;
		}
		// A slot that was not read keeps either the VO's own property or null, as set when the
		// list was filled.
		return results;
	}

	/**
	 * Combine fields and fieldOperationDescriptors into a single list. 
	 * 
	 * @param fieldOperationDescriptors
	 * @param fields
	 * @return
	 */
	private List<FieldType> combineFields(List<FieldOperationDescriptor> fieldOperationDescriptors, List<FieldType> fields) {
		// A new list, so the caller's field list is not changed. Operations come after the fields
		// in the combined list.
		List<FieldType> combinedFields = new ArrayList<FieldType>(fields);
		combinedFields.addAll(fieldOperationDescriptors);
		return combinedFields;
	}

	/**
	 * Retrieve results from QueryFunction into FieldType (GenericValueObject) and store in OutputContainer
	 * 
	 * @param outputContainer
	 * @param resultTypes
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public OutputContainer putResultIntoOutputContainer(OutputContainer outputContainer, List<FieldType> resultTypes) throws Exception{
		// Columns are read by position: result type i reads column i+1, and the type only picks
		// the getter. For example, [TypeString, TypeInteger] reads column 1 as text and column 2
		// as an int into new, unnamed FieldType values. i lives outside the loop so the wrapped
		// error can report the failing index.
		int i = 0;
		try{
			for(i=0; i < resultTypes.size(); i++){
				FieldType fieldType = resultTypes.get(i);
				if(fieldType instanceof TypeString){
					String value = null;
					try{
						value = getRSValueString(i+1);
					}catch(SQLException sqe){
						checkNoSuchColumnError(sqe);
					}catch(NullPointerException npe){	
					}
					outputContainer.addColumn(new TypeString().setValue(value));
				}else if(fieldType instanceof TypeInteger){
					int value = 0;
					try{
						value = getRSValueInt(i+1);
					}catch(SQLException sqe){
						checkNoSuchColumnError(sqe);
					}catch(NullPointerException npe){	
					}
					outputContainer.addColumn(new TypeInteger().setValue(value));
				}else if(fieldType instanceof TypeDouble){
					double value = 0;
					try{
						value = getRSValueDouble(i+1);
					}catch(SQLException sqe){
						checkNoSuchColumnError(sqe);
					}catch(NullPointerException npe){	
					}
					outputContainer.addColumn(new TypeDouble().setValue(value));
				}else if(fieldType instanceof TypeFloat){
					float value = 0;
					try{
						value = getRSValueFloat(i+1);
					}catch(SQLException sqe){
						checkNoSuchColumnError(sqe);
					}catch(NullPointerException npe){	
					}
					outputContainer.addColumn(new TypeFloat().setValue(value));
				}else if(fieldType instanceof TypeLong){
					long value = 0;
					try{
						value = getRSValueLong(i+1);
					}catch(SQLException sqe){
						checkNoSuchColumnError(sqe);
					}catch(NullPointerException npe){	
					}
					outputContainer.addColumn(new TypeLong().setValue(value));
				}else if(fieldType instanceof TypeDate){
					java.util.Date value = null;
					try{
						value = getRSValueDate(i+1);
					}catch(SQLException sqe){
						checkNoSuchColumnError(sqe);
					}catch(NullPointerException npe){	
					}
					outputContainer.addColumn(new TypeDate().setValue(value));
				}else if(fieldType instanceof TypeBigDecimal){
					BigDecimal value = BigDecimal.ZERO;
					try{
						value = getRSValueBigDecimal(i+1);
					}catch(SQLException sqe){
						checkNoSuchColumnError(sqe);
					}catch(NullPointerException npe){	
					}
					outputContainer.addColumn(new TypeBigDecimal().setValue(value));
				}else if(fieldType instanceof TypeText){
					// Text, boolean and byte-array columns are read without tolerating a missing
					// column. A boolean is parsed from the column's text by TextUtil.booleanValue.
					outputContainer.addColumn(new TypeText().setValue(getRSValueString(i+1)));
				}else if(fieldType instanceof TypeBoolean){
					outputContainer.addColumn(new TypeBoolean().setValue(TextUtil.booleanValue(getRSValueString(i+1))));
				}else if(fieldType instanceof TypeByteArray){
					outputContainer.addColumn(new TypeByteArray().setValue(getRSValueBytes(i+1)));
				}else{
					throw new Exception(".putResultIntoOutputContainer BaseDAOInstance Exception: Type not handled in BaseDAOInstance - "+fieldType.getClass().getName());
				}
			}
		}catch(Exception e){
			// Every failure, including a rethrown missing-column error, becomes a plain Exception
			// with the index. The SQLException type does not reach the caller.
			throw new Exception(".putResultIntoOutputContainer BaseDAOInstance Exception: Exception in setting outputContainer ("+i+") "+e.getMessage());
		}
		return outputContainer;
	}

	/**
	 * Retrieve results from QueryFunction into FieldType (GenericValueObject) and store in OutputMappingContainer
	 * 
	 * @param outputMappingContainer
	 * @param resultTypes
	 * @return
	 * @throws Exception
	 */
	public OutputMappingContainer putResultIntoOutputContainer(OutputMappingContainer outputMappingContainer, List<FieldAndSetterMethodContainer> resultTypes) throws Exception{
		FieldAndSetterMethodContainer fieldAndSetterMethodContainer;
		for(int i=0; i < resultTypes.size(); i++){
			// A new FieldAndSetterMethodContainer is built from each template for every row, so
			// the template list can be used again for the next row; only its field is replaced.
			// TypeText and TypeByteArray are not handled here and fail with their class name.
			fieldAndSetterMethodContainer = new FieldAndSetterMethodContainer(resultTypes.get(i));
			if(fieldAndSetterMethodContainer.getField() instanceof TypeString){
				String value = null;
				try{
					value = getRSValueString(i+1);
				}catch(SQLException sqe){
					checkNoSuchColumnError(sqe);
				}catch(NullPointerException npe){
				}
				fieldAndSetterMethodContainer.setField(new TypeString().setValue(value));
			}else if(fieldAndSetterMethodContainer.getField() instanceof TypeInteger){
				int value = 0;
				try{
					value = getRSValueInt(i+1);
				}catch(SQLException sqe){
					checkNoSuchColumnError(sqe);
				}catch(NullPointerException npe){
				}
				fieldAndSetterMethodContainer.setField(new TypeInteger().setValue(value));
			}else if(fieldAndSetterMethodContainer.getField() instanceof TypeDouble){
				double value = 0;
				try{
					value = getRSValueDouble(i+1);
				}catch(SQLException sqe){
					checkNoSuchColumnError(sqe);
				}catch(NullPointerException npe){
				}
				fieldAndSetterMethodContainer.setField(new TypeDouble().setValue(value));
			}else if(fieldAndSetterMethodContainer.getField() instanceof TypeFloat){
				float value = 0;
				try{
					value = getRSValueFloat(i+1);
				}catch(SQLException sqe){
					checkNoSuchColumnError(sqe);
				}catch(NullPointerException npe){
				}
				fieldAndSetterMethodContainer.setField(new TypeFloat().setValue(value));
			}else if(fieldAndSetterMethodContainer.getField() instanceof TypeLong){
				long value = 0;
				try{
					value = getRSValueLong(i+1);
				}catch(SQLException sqe){
					checkNoSuchColumnError(sqe);
				}catch(NullPointerException npe){
				}
				fieldAndSetterMethodContainer.setField(new TypeLong().setValue(value));
			}else if(fieldAndSetterMethodContainer.getField() instanceof TypeDate){
				java.util.Date value = null;
				try{
					value = getRSValueDate(i+1);
				}catch(SQLException sqe){
					checkNoSuchColumnError(sqe);
				}catch(NullPointerException npe){
				}
				fieldAndSetterMethodContainer.setField(new TypeDate().setValue(value));
			}else if(fieldAndSetterMethodContainer.getField() instanceof TypeBigDecimal){
				BigDecimal value = BigDecimal.ZERO;
				try{
					value = getRSValueBigDecimal(i+1);
				}catch(SQLException sqe){
					checkNoSuchColumnError(sqe);
				}catch(NullPointerException npe){
				}
				fieldAndSetterMethodContainer.setField(new TypeBigDecimal().setValue(value));
			}else if(fieldAndSetterMethodContainer.getField() instanceof TypeBoolean){
				fieldAndSetterMethodContainer.setField(new TypeBoolean().setValue(TextUtil.booleanValue(getRSValueString(i+1))));
			}else{
				throw new Exception(".putResultIntoOutputContainer BaseDAOInstance Exception: Type not handled in BaseDAOInstance - "+fieldAndSetterMethodContainer.getField().getClass().getName());
			}

			outputMappingContainer.addField(fieldAndSetterMethodContainer);
			fieldAndSetterMethodContainer = null;

		}
		return outputMappingContainer;
	}	

	/**
	 * Remove fields that contain field operations from SELECT statement (e.g. Select MAX(field1)) because this field would be retrieved in wrong result type list.
	 * 
	 * @param fieldOperationDescriptors
	 * @param fields
	 * @return
	 */
	private static List<FieldType> removeFieldsWithFieldOperations(List<FieldOperationDescriptor> fieldOperationDescriptors, List<FieldType> fields){
		// Drops any field whose db name exactly matches (case-sensitive) a field operation's
		// field; operations without a field descriptor remove nothing. For fields [id, price, qty]
		// with MAX on price, the result is [id, qty]. A null or empty operation list gives an
		// empty list, not the input; findBaseVO calls this only with a non-empty list.
		List<FieldType> filteredFields = new ArrayList<FieldType>();
		if(fieldOperationDescriptors != null && fieldOperationDescriptors.size() > 0){
			boolean addField;
			for(FieldType field : fields){
				addField = true;
				for(FieldOperationDescriptor fieldOperationDescriptor : fieldOperationDescriptors){
					if(fieldOperationDescriptor.getFieldDescriptor() != null && fieldOperationDescriptor.getFieldDescriptor().getDbFieldName().equals(field.getDbFieldName())){
						addField = false;
						break;
					}
				}
				if(addField){
					filteredFields.add(field);
				}
			}
			return filteredFields;
		}else{
			return filteredFields;
		}
	}

	/**
	 * Print statement to System.out.println
	 * @param statement
	 */
	private static void printStatementToSystemOut(String statement){
		// Trims the text and adds a semicolon, the same form printStatement returns, so printed
		// and returned SQL look alike.
		System.out.println(statement.trim() + ";");
	}

	/**
	 * Print statement
	 * @param statement
	 */
	private String printStatement(String statement){
		// Used to build the SQL string that returnSql hands back to callers.
		return statement.trim() + ";";
	}

	/**
	 * Print ErrorMessage
	 * @param errorMessage
	 */
	private void logError(String errorMessage){
		// When TestingContainer suppresses output, nothing is written at all. Otherwise the
		// message goes to both System.out and logWriter.
		if(TestingContainer.suppressSystemOut()){
			return;
		}
		System.out.println(errorMessage);
		logWriter.println(errorMessage);
	}

	/**
	 * Validate if table has foreign keys or join descriptors defined
	 *  
	 * @param searchDispatcherParameters
	 */
	private static void checkForeignKeysAndJoins(SearchDispatcherParameters searchDispatcherParameters){
		// Only a search over more than one table is checked. A table counts as linked when its
		// name or alias matches either side of some foreign key, or failing that of some join. A
		// key or join is considered only when both of its sides carry an alias.
		if(searchDispatcherParameters.getSearchDescriptors().size() > 1){
			// Check that all tables are referenced in foreign keys or joins
			for(SearchDescriptor searchDescriptor : searchDispatcherParameters.getSearchDescriptors()){
				// Compare TableEntity with table name in ForeignKeys
				boolean found = false;
				String tableName = searchDescriptor.getTableName();
				String tableAlias = searchDescriptor.getTableAlias();
				String compareTableName1;
				String compareTableName2;
				String compareAliasName1;
				String compareAliasName2;

				if(searchDispatcherParameters.getForeignKeyDescriptors() != null && searchDispatcherParameters.getForeignKeyDescriptors().size() > 0){

					for(ForeignKeyDescriptor foreignKeyDescriptor : searchDispatcherParameters.getForeignKeyDescriptors()){
						compareTableName1 = foreignKeyDescriptor.getTableAndFieldDescriptor1().getTableName();
						compareTableName2 = foreignKeyDescriptor.getTableAndFieldDescriptor2().getTableName();
						compareAliasName1 = foreignKeyDescriptor.getTableAndFieldDescriptor1().getTableAlias();
						compareAliasName2 = foreignKeyDescriptor.getTableAndFieldDescriptor2().getTableAlias();

						// The table name and the table alias are each compared against all four
						// names on the key, so a table matched on either side, by name or by
						// alias, counts as referenced.
						if(compareAliasName1 != null && compareAliasName2 != null && (compareTableName1.equals(tableName) || compareTableName2.equals(tableName) || compareAliasName1.equals(tableName) || compareAliasName2.equals(tableName) 
								|| compareTableName1.equals(tableAlias) || compareTableName2.equals(tableAlias) || compareAliasName1.equals(tableAlias) || compareAliasName2.equals(tableAlias))){
							found = true;						
						}
					}
				}

				// Compare TableEntity with table name in Join - but only if not already found in ForeignKeys
				boolean hasCrossJoin = false;
				if(!found){
					if(searchDispatcherParameters.getJoinDescriptors() != null && searchDispatcherParameters.getJoinDescriptors().size() > 0){
						for(JoinDescriptor joinDescriptor : searchDispatcherParameters.getJoinDescriptors()){
							compareTableName1 = joinDescriptor.getTableAndFieldDescriptor1().getTableName();
							compareTableName2 = joinDescriptor.getTableAndFieldDescriptor2().getTableName();
							compareAliasName1 = joinDescriptor.getTableAndFieldDescriptor1().getTableAlias();
							compareAliasName2 = joinDescriptor.getTableAndFieldDescriptor2().getTableAlias();

							// A cross join anywhere among the joins suppresses the warning,
							// whether or not it involves this table.
							if(joinDescriptor.getJoinType() == JoinType.CROSS_JOIN){
								hasCrossJoin = true;
							}

							if(compareAliasName1 != null && compareAliasName2 != null && (compareTableName1.equals(tableName) || compareTableName2.equals(tableName) || compareAliasName1.equals(tableName) || compareAliasName2.equals(tableName) 
									|| compareTableName1.equals(tableAlias) || compareTableName2.equals(tableAlias) || compareAliasName1.equals(tableAlias) || compareAliasName2.equals(tableAlias))){
								found = true;						
							}
						}
					}
				}

				// Alert if not found - but only if not a CROSS JOIN
				// Does not take into account GROUPED (where table 1 and 2 are joined, table 2 and 3 are joined, etc.)
				if(!found && !hasCrossJoin){
					System.out.println("WARNING: The "+searchDescriptor.getTableName()+" table may not have been referenced with a foreign key or join.");
				}			
			}
		}
	}
	
	/**
	 * Check error thrown of type SQLException if allowed.
	 * @param sqe
	 * @throws Exception
	 */
	private void checkNoSuchColumnError(SQLException sqe) throws Exception{
		// Rethrows the same SQLException unless its message is exactly the missing-column text.
		// This lets callers keep the default value for a column that is missing from the result.
		if(!NO_SUCH_COLUMN_NAME.equals(sqe.getMessage())){
			throw sqe;
		}
	}
}
