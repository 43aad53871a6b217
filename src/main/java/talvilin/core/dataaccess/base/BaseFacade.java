package talvilin.core.dataaccess.base;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.List;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.NativeDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.SearchTransactionDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.TransactionDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.TransactionStatusContainer;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;
import talvilin.core.dispatcher.parameters.StoredProcedureDispatcherParameters;
import talvilin.core.dispatcher.parameters.TransactionDispatcherParameters;

/**
 * Static entry points that obtain a connection, run one DAO call on it, and decide commit,
 * rollback and close by who owns the connection. When the value object or descriptor supplies its
 * own connection, the caller owns the transaction and that connection stays open.
 */
public class BaseFacade {
	
	/**
	 * Shared by all methods. Failures are written here and then rethrown, except in
	 * executeTransaction, which records them instead.
	 */
	private static PrintWriter logWriter = new PrintWriter(System.out, true);

	public static BaseVO findBaseVO(NativeDescriptor nativeDescriptor, BaseVO baseVO, FieldDescriptor... specificFields) throws Exception {
		Connection conn = null;
		try {
			conn = DatabaseConnection.getConnection(baseVO);
			BaseDAOInstance baseDAOInstance = getBaseDAOInstance(conn);
			// From here baseVO refers to the returned object, so the close check in finally reads
			// that object's useConnection flag. The VO's own connection, if it has one, is used and
			// left open.
			baseVO = baseDAOInstance.findBaseVO(nativeDescriptor, baseVO, specificFields);
		} catch (Exception e) {
			logWriter.println(new StringBuilder(".findBaseVO(").append(baseVO).append(") [Exception]").append(e.getMessage()));
			throw e;
		} finally {
			try {
				if (baseVO.useConnection() == false && conn != null) {
					conn.close();
				}
			} catch (Exception ignore) {
			}
		}

		return baseVO;
	}

	public static void search(NativeDescriptor nativeDescriptor, SearchDispatcherParameters searchDispatcherParameters, FieldDescriptor... specificFields) throws Exception {
		Connection conn = null;
		try {
			// Connection precedence: the VO's own connection first, then one carried by the
			// parameters, otherwise a new one.
			if (searchDispatcherParameters.getBaseVO().useConnection()) {
				conn = searchDispatcherParameters.getBaseVO().getConnection();
			} else if (searchDispatcherParameters.hasUseConnection()) {
				conn = searchDispatcherParameters.getUseConnection();
			}
			
			while (conn == null) {
				conn = DatabaseConnection.getConnection(searchDispatcherParameters.getBaseVO());
			}

			BaseDAOInstance baseDAOInstance = getBaseDAOInstance(conn);
			baseDAOInstance.search(nativeDescriptor, searchDispatcherParameters, specificFields);
		} catch (Exception e) {
			logWriter.println(new StringBuilder(".search(SearchDispatcherParameters searchDispatcherParameters, FieldDescriptor... specificFields) [Exception] ").append(e.getMessage()));
			throw e;
		} finally {
			try {
				// A connection taken from the VO or from another descriptor belongs to the caller.
				if (!searchDispatcherParameters.hasUseConnection() && conn != null) {
					conn.close();
				}
			} catch (Exception ignore) {
			}
		}
	}

	public static String getSql(NativeDescriptor nativeDescriptor, SearchDispatcherParameters searchDispatcherParameters, FieldDescriptor... specificFields) throws Exception {
		try {
			// No connection is needed because only the SQL text is produced and nothing is
			// executed.
			BaseDAOInstance baseDAOInstance = getBaseDAOInstance(null);
			return baseDAOInstance.getSql(nativeDescriptor, searchDispatcherParameters, specificFields);
		} catch (Exception e) {
			logWriter.println(new StringBuilder(".search(SearchDispatcherParameters searchDispatcherParameters, FieldDescriptor... specificFields) [Exception] ").append(e.getMessage()));
			throw e;
		}
	}
	
	/**
	 * Calling a Stored Procedure. 
	 * 
	 * @param dispatcherParameters
	 * @throws Exception 
	 */
	public static void executeStoredProcedure(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception {
		Connection conn = null;
		Boolean originalAutoCommit = null;
		try {
			// A descriptor-supplied connection is used when flagged; this method never closes it.
			if(dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
				conn = dispatcherParameters.getStoredProcedureDescriptor().getConnection();
			} 
			
			while (conn == null) {
				conn = DatabaseConnection.getConnection(dispatcherParameters.getStoredProcedureDescriptor().getConnectionProperties());
			}
			
			// Autocommit is switched off only when the connection was opened here; a
			// descriptor-supplied connection keeps its mode.
			if (!dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
				// Conditionally worry about Auto-Committing the statement.
				originalAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
			}
			
			BaseDAOInstance baseDAOInstance = getBaseDAOInstance(conn);
			baseDAOInstance.executeStoredProcedure(dispatcherParameters);
		} catch (Exception e) {
			// A descriptor-supplied connection is never rolled back by this method.
			if (!dispatcherParameters.getStoredProcedureDescriptor().useThisConnection() && conn != null) {
				// Conditionally worry about roll-back for commiting the statement.
				conn.rollback();
			}
			logWriter.println(new StringBuilder(".executeStoredProcedure(StoredProcedureDispatcherParameters dispatcherParameters) [Exception] ").append(e.getMessage()));
			throw e;
		} finally {
			try {
				if (conn != null) {
					// Reset connection to original committing parameter.
					if(originalAutoCommit != null) {
						conn.setAutoCommit(originalAutoCommit);
					}
					if(!dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
						conn.close();
					}
				}
			} catch (Exception ignore) {
			}
		}
	}
	
	/**
	 * Calling a Stored Procedure that returns a result set. 
	 * 
	 * @param dispatcherParameters
	 * @throws Exception 
	 */
	public static void executeQueryStoredProcedure(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception {
		Connection conn = null;
		Boolean originalAutoCommit = null;
		try {
			if(dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
				conn = dispatcherParameters.getStoredProcedureDescriptor().getConnection();
			} 
			
			while (conn == null) {
				conn = DatabaseConnection.getConnection(dispatcherParameters.getStoredProcedureDescriptor().getConnectionProperties());
			}
			
			// forceAutoCommitShutoff also switches off autocommit on the descriptor's own
			// connection. Its original mode is restored in finally, but that connection is not
			// closed. This method itself issues no commit.
			if (dispatcherParameters.getStoredProcedureDescriptor().forceAutoCommitShutoff() || !dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
				// Conditionally worry about Auto-Committing the statement.
				originalAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
			}
			
			BaseDAOInstance baseDAOInstance = getBaseDAOInstance(conn);
			baseDAOInstance.executeQueryStoredProcedure(dispatcherParameters);
		} catch (Exception e) {
			// Rollback applies under the same condition used when autocommit was switched off.
			if (dispatcherParameters.getStoredProcedureDescriptor().forceAutoCommitShutoff() || !dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
				// Conditionally worry about roll-back for commiting the statement.
				if(conn != null) {
					conn.rollback();
				}
			}
			logWriter.println(new StringBuilder(".executeQueryStoredProcedure(StoredProcedureDispatcherParameters dispatcherParameters) [Exception] ").append(e.getMessage()));
			throw e;
		} finally {
			try {
				if (conn != null) {
					// Reset connection to original committing parameter.
					if(originalAutoCommit != null) {
						conn.setAutoCommit(originalAutoCommit);
					}
					if(!dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
						conn.close();
					}
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Calling a stored function. 
	 * 
	 * @param dispatcherParameters
	 * @throws Exception
	 */
	public static void executeFunction(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception {
		Connection conn = null;
		Boolean originalAutoCommit = null;
		try {
			if(dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
				conn = dispatcherParameters.getStoredProcedureDescriptor().getConnection();
			} 
			
			while (conn == null) {
				conn = DatabaseConnection.getConnection(dispatcherParameters.getStoredProcedureDescriptor().getConnectionProperties());
			}
			
			// As in executeQueryStoredProcedure, forceAutoCommitShutoff extends autocommit
			// handling and rollback to a descriptor-supplied connection.
			if (dispatcherParameters.getStoredProcedureDescriptor().forceAutoCommitShutoff() || !dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
				// Conditionally worry about Auto-Committing the statement.
				originalAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
			}
			
			BaseDAOInstance baseDAOInstance = getBaseDAOInstance(conn);
			baseDAOInstance.executeFunction(dispatcherParameters);
		} catch (Exception e) {
			if (dispatcherParameters.getStoredProcedureDescriptor().forceAutoCommitShutoff() || !dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
				// Conditionally worry about roll-back for commiting the statement.
				if(conn != null) {
					conn.rollback();
				}
			}
			logWriter.println(new StringBuilder(".executeFunction(StoredProcedureDispatcherParameters dispatcherParameters) [Exception] ").append(e.getMessage()));
			throw e;
		} finally {
			try {
				if (conn != null) {
					// Reset connection to original committing parameter.
					if(originalAutoCommit != null) {
						conn.setAutoCommit(originalAutoCommit);
					}
					if(!dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
						conn.close();
					}
				}
			} catch (Exception ignore) {
			}
		}
	}
	
	/**
	 * Calling a Stored Procedure that returns result sets. 
	 * 
	 * @param dispatcherParameters
	 * @throws Exception
	 */
	public static void callQueryStoredProcedure(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception {
		Connection conn = null;
		Boolean originalAutoCommit = null;
		try {
			if(dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
				conn = dispatcherParameters.getStoredProcedureDescriptor().getConnection();
			} 
			
			while (conn == null) {
				conn = DatabaseConnection.getConnection(dispatcherParameters.getStoredProcedureDescriptor().getConnectionProperties());
			}
			
			// Unlike executeQueryStoredProcedure and executeFunction, forceAutoCommitShutoff is
			// not consulted here.
			if (!dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
				// Conditionally worry about Auto-Committing the statement.
				originalAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
			}
			
			BaseDAOInstance baseDAOInstance = getBaseDAOInstance(conn);
			baseDAOInstance.callQueryStoredProcedure(dispatcherParameters);
		} catch (Exception e) {
			if (!dispatcherParameters.getStoredProcedureDescriptor().useThisConnection() && conn != null) {
				// Conditionally worry about roll-back for commiting the statement.
				conn.rollback();
			}
			logWriter.println(new StringBuilder(".executeQueryStoredProcedure(StoredProcedureDispatcherParameters dispatcherParameters) [Exception] ").append(e.getMessage()));
			throw e;
		} finally {
			try {
				if (conn != null) {
					// Reset connection to original committing parameter.
					if(originalAutoCommit != null) {
						conn.setAutoCommit(originalAutoCommit);
					}
					if(!dispatcherParameters.getStoredProcedureDescriptor().useThisConnection()) {
						conn.close();
					}
				}
			} catch (Exception ignore) {
			}
		}
	}
	
	/**
	 * Executes all transaction descriptors of the dispatcher parameters using the same database connection. 
	 * 
	 * A failure is recorded on the failing transaction descriptor instead of being rethrown; a
	 * failure before the first descriptor runs is thrown.
	 * 
	 * @param nativeDescriptor from vo or bo
	 * @param dispatcherParameters
	 * @param fieldDescriptors
	 * @throws Exception
	 */
	public static void executeTransaction(NativeDescriptor nativeDescriptor, TransactionDispatcherParameters dispatcherParameters, FieldDescriptor[] fieldDescriptors) throws Exception {
		TransactionDescriptor transactionDescriptor = null;
		Connection conn = null;
		Boolean originalAutoCommit = null;
		try {
			if (dispatcherParameters.getBaseVO().useConnection()) {
				conn = dispatcherParameters.getBaseVO().getConnection();
			} 
			
			while (conn == null) {
				conn = DatabaseConnection.getConnection(dispatcherParameters.getBaseVO());
			}
			
			if (!dispatcherParameters.getBaseVO().useConnection()) {
				// Conditionally worry about Auto-Committing the statement.
				originalAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
			}
			
			// All descriptors run in list order on one connection and commit together at the end.
			// A failure in any of them rolls back the ones that already ran.
			List<TransactionDescriptor> transactionDescriptors = dispatcherParameters.getTransactionDescriptors();
			for (int i = 0; i < transactionDescriptors.size(); i++) {
				transactionDescriptor = transactionDescriptors.get(i);
				if (transactionDescriptor instanceof SearchTransactionDescriptor) {
					getBaseDAOInstance(conn).executeQueryTransaction(nativeDescriptor, dispatcherParameters, (SearchTransactionDescriptor) transactionDescriptor, fieldDescriptors);
				} else {
					getBaseDAOInstance(conn).executeTransaction(nativeDescriptor, dispatcherParameters, transactionDescriptor, fieldDescriptors);
				}
			}

			// Commit only when this method opened the connection; with a caller-owned connection
			// the caller commits.
			if (!dispatcherParameters.getBaseVO().useConnection()) {
				conn.commit();
			}
		} catch (Exception e) {
			// A caller-owned connection is left for the caller to roll back or commit, as in
			// insert, update and delete.
			if (conn != null && !dispatcherParameters.getBaseVO().useConnection()) {
				conn.rollback();
			}
			// transactionDescriptor still holds the descriptor that was running when the exception
			// occurred. The message is recorded there and not rethrown, so callers learn of a
			// failure only by inspecting the descriptors. A failure before any descriptor ran, such
			// as no connection, has no descriptor to record it and is thrown.
			if (transactionDescriptor == null) {
				throw e;
			}
			transactionDescriptor.setFailure(new StringBuilder(".executeTransaction(TransactionDispatcherParameters dispatcherParameters) [Exception] ").append(e.getMessage()).toString());
			logWriter.println(new StringBuilder(".executeTransaction(TransactionDispatcherParameters dispatcherParameters) [Exception] ").append(e.getMessage()));
		} finally {
			try {
				if (conn != null) {
					// Reset connection to original committing parameter.
					if(originalAutoCommit != null) {
						conn.setAutoCommit(originalAutoCommit);
					}
					if(!dispatcherParameters.getBaseVO().useConnection()) {
						conn.close();
					}
				}
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Call this method with nativeDescriptor of the Implementing class e.g. If InsertReportBO then pass InsertReportVO.class[through your InsertReportBO native sql]. 
	 * 
	 * Make sure you pass in this method either your entity(VO) and/or specific fields(BO etc) for query execution.
	 * 
	 * @return VO["insert_count" => value count of inserted row/s]
	 * 
	 * @throws Exception
	 */
	public static BaseVO insert(NativeDescriptor nativeDescriptor, BaseVO baseVO, FieldDescriptor[] specificFields) throws Exception {
		Connection conn = null;

		Boolean originalAutoCommit = null;
		try {
			if (baseVO.useConnection()) {
				// Reuse the connection held by the value object.
				conn = baseVO.getConnection();
			} 
			
			// Repeats until getConnection yields a connection. If it throws, conn stays null, so
			// the catch skips rollback and finally skips cleanup.
			while (conn == null) {
				conn = DatabaseConnection.getConnection(baseVO);
			}
			
			// Autocommit is switched off only on a connection opened here. Otherwise
			// originalAutoCommit stays null, which tells finally not to restore anything.
			if (!baseVO.useConnection()) {
				// Conditionally worry about Auto-Committing the statement.
				originalAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
			}
			
			TransactionStatusContainer transactionStatusContainer = getBaseDAOInstance(conn).insert(nativeDescriptor, baseVO, specificFields);
			 
			// The returned VO carries the results: the generated identity goes to its identity
			// value and the row count to attribute "insert_count".
			// Only a key that was read back is written; a printed or returned statement, or a key
			// the caller set, leaves the VO's key as it is.
			if (transactionStatusContainer.getIdentityIndex() > 0) {
				baseVO.setIdentityValue(transactionStatusContainer.getIdentityIndex());
			}
			baseVO.setAttribute("insert_count", transactionStatusContainer.getCount());
			
			transactionStatusContainer = null;
			
			if (!baseVO.useConnection()) {
				// Conditionally worry about roll-back for committing the statement.
				conn.commit();
			}
		} catch (Exception e) {
			// A caller-owned connection is left for the caller to roll back or commit.
			if (conn != null && !baseVO.useConnection()) {
				conn.rollback();
			}
			logWriter.println(new StringBuilder(".insert(").append(baseVO).append(") [Exception]").append(e.getMessage()));
			throw e;
		} finally {
			try {
				// Autocommit is restored before close, and only connections opened here are
				// closed. Cleanup errors are swallowed so they never replace the exception already
				// being thrown.
				if (conn != null) {
					// Reset connection to original committing parameter.
					if(originalAutoCommit != null) {
						conn.setAutoCommit(originalAutoCommit);
					}
					if(!baseVO.useConnection()) {
						conn.close();
					}
				}
			} catch (Exception ignore) {
			}
		}

		return baseVO;
	}

	/**
	 * Call this method with nativeDescriptor of the Implementing class e.g. If UpdateReportBO then pass UpdateReportVO.class[through your UpdateReportBO native sql]. 
	 * 
	 * Make sure you pass in this method either your entity(VO) and/or specific fields(BO etc) for query execution.
	 * 
	 * @return VO["update_count" => value count of updated row/s]
	 * 
	 * @throws Exception
	 */
	public static BaseVO update(NativeDescriptor nativeDescriptor, BaseVO baseVO, FieldDescriptor[] specificFields) throws Exception {
		Connection conn = null;

		Boolean originalAutoCommit = null;
		try {
			if (baseVO.useConnection()) {
				conn = baseVO.getConnection();
			} 
			
			while (conn == null) {
				conn = DatabaseConnection.getConnection(baseVO);
			}
			
			if (!baseVO.useConnection()) {
				// Conditionally worry about Auto-Committing the statement.
				originalAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
			}
			
			TransactionStatusContainer transactionStatusContainer = getBaseDAOInstance(conn).update(nativeDescriptor, baseVO, specificFields);
			// The row count is exposed as attribute "update_count"; no identity value is set.
			baseVO.setAttribute("update_count", transactionStatusContainer.getCount());
			
			transactionStatusContainer = null;

			if (!baseVO.useConnection()) {
				// Conditionally worry about roll-back for commiting the statement.
				conn.commit();
			}
		} catch (Exception e) {
			if (conn != null && !baseVO.useConnection()) {
				conn.rollback();
			}
			logWriter.println(new StringBuilder(".update(").append(baseVO).append(") [Exception]").append(e.getMessage()));
			throw e;
		} finally {
			try {
				if (conn != null) {
					// Reset connection to original committing parameter.
					if(originalAutoCommit != null) {
						conn.setAutoCommit(originalAutoCommit);
					}
					if(!baseVO.useConnection()) {
						conn.close();
					}
				}
			} catch (Exception ignore) {
			}
		}

		return baseVO;
	}	

	/**
	 * Call this method with nativeDescriptor of the Implementing class e.g. If InsertUpdateReportBO then pass InsertUpdateReportVO.class[through your InsertUpdateReportBO native sql]. 
	 * 
	 * Make sure you pass in this method either your entity(VO) and/or specific fields(BO etc) for query execution.
	 * 
	 * @return VO["insert_count" => value count of affected row/s]
	 * 
	 * @throws Exception
	 */
	public static BaseVO insertOrUpdate(NativeDescriptor nativeDescriptor, BaseVO baseVO, FieldDescriptor[] specificFields) throws Exception {
		Connection conn = null;

		Boolean originalAutoCommit = null;
		try {
			if (baseVO.useConnection()) {
				conn = baseVO.getConnection();
			} 
			
			while (conn == null) {
				conn = DatabaseConnection.getConnection(baseVO);
			}
			
			if (!baseVO.useConnection()) {
				// Conditionally worry about Auto-Committing the statement.
				originalAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
			}
			
			TransactionStatusContainer transactionStatusContainer = getBaseDAOInstance(conn).insertOrUpdate(nativeDescriptor, baseVO, specificFields);
			// Only a key that was read back is written; a printed or returned statement, or a key
			// the caller set, leaves the VO's key as it is.
			if (transactionStatusContainer.getIdentityIndex() > 0) {
				baseVO.setIdentityValue(transactionStatusContainer.getIdentityIndex());
			}
			// The count is stored under "insert_count", as in insert, even when rows were updated
			// rather than inserted.
			baseVO.setAttribute("insert_count", transactionStatusContainer.getCount());
			
			transactionStatusContainer = null;
			
			if (!baseVO.useConnection()) {
				// Conditionally worry about roll-back for commiting the statement.
				conn.commit();
			}
		} catch (Exception e) {
			if (conn != null && !baseVO.useConnection()) {
				conn.rollback();
			}
			logWriter.println(new StringBuilder(".insertOrUpdate(").append(baseVO).append(") [Exception]").append(e.getMessage()));
			throw e;
		} finally {
			try {
				if (conn != null) {
					// Reset connection to original committing parameter.
					if(originalAutoCommit != null) {
						conn.setAutoCommit(originalAutoCommit);
					}
					if(!baseVO.useConnection()) {
						conn.close();
					}
				}
			} catch (Exception ignore) {
			}
		}

		return baseVO;
	}
	

	/**
	 * Call this method with nativeDescriptor of the Implementing class e.g. If DeleteReportBO then pass DeleteReportVO.class[through your DeleteReportBO native sql]. 
	 * 
	 * Make sure you pass in this method your entity(VO) for query execution.
	 * 
	 * @return baseVO
	 * 
	 * @throws Exception
	 */
	public static BaseVO delete(NativeDescriptor nativeDescriptor, BaseVO baseVO) throws Exception {
		Connection conn = null;

		Boolean originalAutoCommit = null;
		try {
			// Same ownership rules as insert: commit, rollback and close happen only for a
			// connection opened here.
			if (baseVO.useConnection()) {
				conn = baseVO.getConnection();
			} 
			
			while (conn == null) {
				conn = DatabaseConnection.getConnection(baseVO);
			}
			
			if (!baseVO.useConnection()) {
				// Conditionally worry about Auto-Committing the statement.
				originalAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
			}
			getBaseDAOInstance(conn).delete(nativeDescriptor, baseVO);
			

			if (!baseVO.useConnection()) {
				// Conditionally worry about roll-back for commiting the statement.
				conn.commit();
			}
		} catch (Exception e) {
			if (conn != null && !baseVO.useConnection()) {
				conn.rollback();
			}
			logWriter.println(new StringBuilder(".delete(").append(baseVO).append(") [Exception]").append(e.getMessage()));
			throw e;
		} finally {
			try {
				if (conn != null) {
					// Reset connection to original committing parameter.
					if(originalAutoCommit != null) {
						conn.setAutoCommit(originalAutoCommit);
					}
					if(!baseVO.useConnection()) {
						conn.close();
					}
				}
			} catch (Exception ignore) {
			}
		}

		return baseVO;
	}

	/**
	 * Call this method with nativeDescriptor of the Implementing class e.g. If TruncateReportBO then pass nativeDescriptor of TruncateReportVO.class[through your TruncateReportBO native sql]. 
	 * 
	 * Make sure you pass in this method your entity(VO) for query execution.
	 * 
	 * @return baseVO
	 * 
	 * @throws Exception
	 */
	public static BaseVO truncate(NativeDescriptor nativeDescriptor, BaseVO baseVO) throws Exception {
		Connection conn = null;

		Boolean originalAutoCommit = null;
		try {
			// Same ownership rules as insert: commit, rollback and close happen only for a
			// connection opened here.
			if (baseVO.useConnection()) {
				conn = baseVO.getConnection();
			} 
			
			while (conn == null) {
				conn = DatabaseConnection.getConnection(baseVO);
			}
			
			if (!baseVO.useConnection()) {
				// Conditionally worry about Auto-Committing the statement.
				originalAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
			}
			getBaseDAOInstance(conn).truncate(nativeDescriptor, baseVO);

			if (!baseVO.useConnection()) {
				// Conditionally worry about roll-back for commiting the statement.
				conn.commit();
			}
		} catch (Exception e) {
			if (conn != null && !baseVO.useConnection()) {
				conn.rollback();
			}
			logWriter.println(new StringBuilder(".truncate(").append(baseVO).append(") [Exception]").append(e.getMessage()));
			throw e;
		} finally {
			try {
				if (conn != null) {
					// Reset connection to original committing parameter.
					if(originalAutoCommit != null) {
						conn.setAutoCommit(originalAutoCommit);
					}
					if(!baseVO.useConnection()) {
						conn.close();
					}
				}
			} catch (Exception ignore) {
			}
		}

		return baseVO;
	}
	
	/**
	 * Each call returns a fresh DAO bound to conn, so in executeTransaction every descriptor gets
	 * its own DAO on the same connection.
	 */
	private static BaseDAOInstance getBaseDAOInstance(Connection conn) {
		BaseDAOInstance baseDAOInstance = DAOFactory.getFactory().getBaseDAOInstance();
		baseDAOInstance.setCon(conn);
		return baseDAOInstance;
	}
}
