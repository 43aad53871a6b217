/*
 * Gives subclasses one reusable JDBC working set: a connection handed in through setCon, one
 * prepared statement, one callable statement and one result set, all held in fields that every
 * helper shares. A caller prepares SQL with setPStmt or setCallablePStmt, binds parameters by
 * position with the matching setValue method, runs the statement through one of the execute
 * methods, then loops over hasMoreResults and reads columns with the getRSValue getters. The
 * execute methods retry after an Informix row-lock error, sleeping between tries. retryCount is
 * shared by every execute method and only goes back to zero in closePartial, which also releases
 * the result set and prepared statement. The identity-query text and the way blobs are read and
 * bound both depend on the DatabaseType in use.
 */
package talvilin.core.dataaccess.base;

import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dataaccess.exception.BlobNotFoundException;
import talvilin.core.dataaccess.exception.RowLockedException;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TSVector;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeBlob;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeFloat;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.types.TypeShort;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dataaccess.types.TypeText;
import talvilin.core.util.TSVectorUtil;
import talvilin.core.util.TextUtil;

/**
 * Represents the base DAO class.<br>
 * Log output goes through the logWriter field.
 * 
 */
public abstract class BaseDAO
{
	/**
	 * Sentinel id used when no identity row is found; getIdentityValueIntNoClose returns the int
	 * form when the identity query gives no row.
	 */
	public static final long INVALID_ID = -1;
	public static final int INVALID_ID_INT = -1;

    // we use this logWriter to replace calls to System.out
    private PrintWriter logWriter= new PrintWriter(System.out, true);

	/**
	 * Set only through setCon. Every execute method does nothing while it is null, and setPStmt
	 * and setCallablePStmt throw while it is null.
	 */
	private Connection con = null;
    /**
     * Counts row-lock retries for all execute methods together; it is not reset by a successful
     * execute, only by closePartial.
     */
    protected int retryCount = 0;
    /**
     * Replaced on each setPStmt call and read by execute, executeQuery and executeFunction;
     * closePartial closes it and sets it to null.
     */
    private PreparedStatement pStmt;
    private CallableStatement pCallableStmt;
    /**
     * Filled by executeQuery, executeFunction and executeCallableQuery. Every getRSValue getter
     * reads whichever result set is current here.
     */
    private ResultSet rs;

    /**
     * Retries are allowed while retryCount is 0 through 100, so one fresh count permits at most
     * 101 retries.
     */
    protected static final int maxRetryCount = 100;
    /**
     * With 101 retries at 500 ms each, a statement can sleep about 50.5 seconds in all before its
     * lock error is rethrown.
     */
    protected static final int retrySleepMillis = 500;   // .5 seconds

    /**
     * Maps the current DatabaseType to the query that reads the last generated key. The Oracle
     * branch and any unlisted type both throw instead of returning SQL.
     */
    private static String getIdentitySqlStatement() throws Exception {
    	if (DatabaseType.isORACLE()){
    		throw new Exception("Oracle does not support identity statement -- Use: returning into ");
    	} else if (DatabaseType.isSQLITE()){
    		return "select last_insert_rowid()";
    	} else if (DatabaseType.isINFORMIX()){
    		return "select first 1 dbinfo('sqlca.sqlerrd1') from systables where tabid=1";
    	} else if (DatabaseType.isSQL_SERVER()){
    		return "select scope_identity()";
    	} else if (DatabaseType.isPOSTGRES()){
    		return " <POSTGRES DOES NOT HAVE AN IDENTITY QUERY> ";
    	} else if (DatabaseType.isMYSQL()){
    		return "select last_insert_id()";
    	} else {
    		throw new Exception("Type not handled in getIdentitySqlStatement() " + DatabaseConnection.getDatabaseType());
    	}
    }

    /**
     * when you want to close everything
     * @throws Exception
     */
    public void close()	throws Exception {
    	// The Connection itself is not closed here; the DAO only drops its reference, so setCon
    	// must be called again before the next statement.
    	try {
        	closePartial();
	    	con = null;
    	} catch (SQLException e){
    		logWriter.println("Exception encoutered in BaseDAO.close() "+e.getMessage());
    		throw e;
    	}
    }

    /**
     * when you want to close only the rs and pstmt, but not the connection
     * @throws Exception
     */
    public void closePartial() throws Exception {
        try {
    		// Each close sits in its own try, so a failing result-set close is only logged and the
    		// statement is still closed.
    		if (rs != null){ rs.close(); rs = null; }
        } catch (Throwable donotCare){
        	logWriter.println("Error closing resultSet:"+donotCare.getMessage());
        }
		try {
			if (pStmt != null){ pStmt.close(); pStmt = null; }
    	} catch (Throwable donotCare){
    		logWriter.println("Error closing preparedStatement: "+donotCare.getMessage());
		}
    	// Resetting here gives the next statement a fresh retry budget of maxRetryCount.
    	retryCount = 0;
    }

    /***************************** Execute start ************************************************/

    private static final int INFORMIX_COULDNOTPOSITION_ERROR = -243;

    /**
     * isRowLockedException reports a row lock only when this code is in the exception chained
     * behind the could-not-position error.
     */
    private static final int INFORMIX_ROWLOCKED_ERROR = -107;

    /**
     * Returns executeUpdate's row count, or 0 without running anything when either the connection
     * or the prepared statement is unset.
     */
    protected int execute() throws Exception {
    	int retVal = 0;
    	if (con != null && pStmt != null){
	        try {
	        	retVal = pStmt.executeUpdate();
	        } catch (SQLException e){
		        // Example: a first lock error logs try #0, sleeps 500 ms and retries; a lock error
		        // on try #101 fails the check and is rethrown.
		        if (isRowLockedException(e) && retryCount <= maxRetryCount){
		            logWriter.println("!!!!!!!!!!*****************execute(): row locked error, retrying time #"+retryCount++);
		            Thread.sleep(retrySleepMillis);
		            // The recursive call returns its own count, so the value that reaches the
		            // caller is the one from the try that succeeded.
		            retVal = execute();   // retry it
		        } else {
		        	logWriter.println("!!! Exception in BaseDAO>>execute() !!! "+e.getMessage());
		        	throw e;
		        }
	        }
    	}
    	return retVal;
    }

    /**
     * Runs the prepared statement as a query and leaves its result in rs for hasMoreResults and
     * the getters. Any non-lock SQLException is logged and rethrown.
     */
    protected void executeQuery() throws Exception {
    	if (con != null && pStmt != null){
	        try {
	        	rs = pStmt.executeQuery();
	        } catch (SQLException e){
		        // Same lock-retry rule as execute; each retry recurses once, so the call depth
		        // grows with retryCount.
		        if (isRowLockedException(e) && retryCount <= maxRetryCount){
		            logWriter.println("!!!!!!!!!!*****************executeQuery(): row locked error, retrying time #"+retryCount++);
		            Thread.sleep(retrySleepMillis);
		            executeQuery();   // retry it
		        } else {
		        	logWriter.println("!!! Exception in BaseDAO>>executeQuery() !!!"+e.getMessage());
		        	throw e;
		        }
	        }
    	}
    }

    /**
     * Behaves the same as executeQuery, including the shared retry count, and also stores its
     * result in rs.
     */
    protected void executeFunction() throws Exception {
    	if (con != null && pStmt != null){
	        try {
	        	rs = pStmt.executeQuery();
	        } catch (SQLException e){
		        if (isRowLockedException(e) && retryCount <= maxRetryCount){
		            logWriter.println("!!!!!!!!!!*****************executeFunction(): row locked error, retrying time #"+retryCount++);
		            Thread.sleep(retrySleepMillis);
		            executeFunction();   // retry it
		        } else {
		        	logWriter.println("!!! Exception in BaseDAO>>executeFunction() !!!"+e.getMessage());
		        	throw e;
		        }
	        }
    	}
    }

    /**
     * Runs the statement from setCallablePStmt instead of pStmt; it does nothing unless both the
     * connection and the callable statement are set.
     */
    protected void executeCallableQuery() throws Exception {
    	if (con != null && pCallableStmt != null){
	        try {
	        	rs = pCallableStmt.executeQuery();
	        } catch (SQLException e){
		        if (isRowLockedException(e) && retryCount <= maxRetryCount){
		            logWriter.println("!!!!!!!!!!*****************executeCallableQuery(): row locked error, retrying time #"+retryCount++);
		            Thread.sleep(retrySleepMillis);
		            executeCallableQuery();   // retry it
		        } else {
		        	logWriter.println("!!! Exception in BaseDAO>>executeCallableQuery() !!!"+e.getMessage());
		        	throw e;
		        }
	        }
    	}
    }
    /**************************** Execute end ***************************************************/

    /*
      Errors about a missing column are tolerated by the getters below.
    */
    private boolean ignoreMessage(Exception e)
    {
    	boolean ignore = false;
    	// Checked case-sensitively by contains and case-insensitively against the whole message. A
    	// true result makes the name-based getters return their default instead of throwing.
    	if (e.getMessage().contains("No such column")
    					|| "No such column name".equalsIgnoreCase(e.getMessage())) {
    		ignore = true;
    	}
    	return ignore;
    }

    /************************* ResultSet methods start here ********************************************/

    protected boolean getRSValueBoolean(final String columnName) throws Exception {
    	try {
	    	return TextUtil.booleanValue(rs.getString(columnName));
	    } catch (SQLException e){
	    	if (ignoreMessage(e) == false) {
	        	logWriter.println("Exception in geting RSValueBoolean(String) "+e.getMessage()+", columnName: "+columnName);
		        throw e;
	    	}
	    	// A tolerated missing column reads as false.
	    	return false;   // default
	    }
    }

    /**
     * A SQL NULL reads as BigDecimal.ZERO, but a tolerated missing column gives null, so callers
     * can tell these two cases apart.
     */
    protected BigDecimal getRSValueBigDecimal(final String columnName) throws Exception {
    	try {
	    	BigDecimal big = rs.getBigDecimal(columnName);
	    	if (big != null) return big;
	    	return BigDecimal.ZERO;
	    } catch (SQLException e){
	    	if (ignoreMessage(e) == false) {
		    	logWriter.println("Exception in getting getRSValueBigDecimal "+e.getMessage()+", columnName: "+columnName);
		    	throw e;
	    	}
	    	return null;   // default
	    }
    }

    /**
     * By position there is no missing-column tolerance: every SQLException is logged and rethrown.
     * NULL still becomes ZERO.
     */
    protected BigDecimal getRSValueBigDecimal(final int columnNumber) throws Exception {
    	try {
	    	BigDecimal big = rs.getBigDecimal(columnNumber);
	    	if (big != null) return big;
	    	return BigDecimal.ZERO;
	    } catch (SQLException e){
	        logWriter.println("Exception in getting getRSValueBigDecimal "+e.getMessage()+", columnNumber: "+columnNumber);
	        throw e;
	    }
    }

    /**
     * JDBC's getDouble gives 0 for SQL NULL, so NULL and a tolerated missing column both read as
     * 0.
     */
    protected double getRSValueDouble(final String columnName) throws Exception {
    	try {
	    	return rs.getDouble(columnName);
	    } catch (SQLException e){
	    	if (ignoreMessage(e) == false) {
		        logWriter.println("Exception in getting RSValueDouble "+e.getMessage()+", columnName: "+columnName);
		        throw e;
	    	}
	    	return (double)0;   // default
	    }
    }

    /**
     * Unlike the numeric getters, a NULL column comes back as null here, as does a tolerated
     * missing column.
     */
    protected Date getRSValueDate(final String columnName) throws Exception {
    	try {
	    	return rs.getDate(columnName);
	    } catch (SQLException e){
	    	if (ignoreMessage(e) == false) {
	    		logWriter.println("Exception getting RSValueDate(String) "+e.getMessage()+", columnName: "+columnName);
		        throw e;
	    	}
	    	return null;   // default
	    }
    }

    /**
     * The position-based date getter still passes through ignoreMessage, unlike the other
     * position-based getters.
     */
    protected Date getRSValueDate(final int columnNumber) throws Exception {
    	try {
	    	return rs.getDate(columnNumber);
	    } catch (SQLException e){
	    	if (ignoreMessage(e) == false) {
	    		logWriter.println("Exception getting RSValueDate("+columnNumber+") "+e.getMessage());
		        throw e;
	    	}
	    	return null;   // default
	    }
    }

    /**
     * As with getDouble, SQL NULL already reads as 0 from the driver, so it matches the
     * missing-column default.
     */
    protected float getRSValueFloat(final String columnName) throws Exception {
    	try {
	    	return rs.getFloat(columnName);
	    } catch (SQLException e){
	    	if (ignoreMessage(e) == false) {
		        logWriter.println("Exception in getting RSValueFloat "+e.getMessage()+
		                           e.getMessage()+", columnName: "+columnName);
		        throw e;
	    	}
	    	return (float)0.0;   // default
	    }
    }

    /**
     * SQL NULL and a tolerated missing column both give 0, so a stored zero cannot be told apart
     * from an absent value.
     */
    protected int getRSValueInt(final String columnName) throws Exception {
    	try {
	    	return rs.getInt(columnName);
	    } catch (SQLException e){
	    	if (ignoreMessage(e) == false) {
		        logWriter.println("Exception in getting RSValueInt "+e.getMessage()+
		                           e.getMessage()+", columnName: "+columnName);
		        throw e;
	    	}
	    	return 0;   // default
	    }
    }
    
    protected int[] getRSValueIntArray (final String columnName)  throws Exception {
    	try {
    		// The column must be a non-NULL array whose elements are integers or their decimal
    		// text. A NumberFormatException from parseInt is not a SQLException, so it propagates
    		// without the log line.
    		Array array = rs.getArray(columnName);
    		// getArray's Java array is cast to Object[], so the driver must return an array of
    		// objects rather than primitives.
    		Object[] objectArray = (Object[])array.getArray();
    		// The result has the same length as the SQL array; an empty array gives an empty
    		// int[].
    		int[] intArray = new int[objectArray.length];
    		for (int i = 0; i < objectArray.length; i++){
    			// Each element goes through its text form, so Integer 7 and the string "7" both
    			// become 7.
    			intArray[i] = Integer.parseInt(String.valueOf(objectArray[i]));
    		}
    		return intArray;
    	} catch (SQLException e){
	        logWriter.println("Exception in getting RSValueIntArray "+e.getMessage());
	        throw e;
    	}
    }
    
    /**
     * Missing columns are not tolerated here; each SQLException is logged and rethrown.
     */
    protected String[] getRSValueStringArray (final String columnName)  throws Exception {
    	try {
    		Array array = rs.getArray(columnName);
    		Object[] objectArray = (Object[])array.getArray();
    		String[] stringArray = new String[objectArray.length];
    		for (int i = 0; i < objectArray.length; i++){
    			// Each element must already be a String or null, or the cast throws
    			// ClassCastException, which is not caught.
    			stringArray[i] = (String)objectArray[i];
    		}
    		return stringArray;
    	} catch (SQLException e){
	        logWriter.println("Exception in getting RSValueStringArray "+e.getMessage());
	        throw e;
    	}
    }
    
    
    /**
     * Reads the column as text and hands it to TSVectorUtil.getVectors for parsing.
     */
    protected TSVector[] getRSValueTSVector (final String columnName) throws Exception{
    	try {
    		String tsVector = rs.getString(columnName);
    		return TSVectorUtil.getVectors(tsVector);
    	} catch(SQLException e){
    		logWriter.println("Exception in getting RSValueTSVector "+e.getMessage());
    		throw e;
    	}
    }

    /**
     * Same defaults as getRSValueInt: SQL NULL and a tolerated missing column both give 0.
     */
    protected long getRSValueLong(final String columnName) throws Exception {
    	try {
	    	return rs.getLong(columnName);
	    } catch (SQLException e){
	    	if (ignoreMessage(e) == false) {
	    		logWriter.println("Exception in getting RSValueLong "+e.getMessage()+
                           e.getMessage()+", columnName: "+columnName);
	    		throw e;
	    	}
	    	return 0;   // default
	    }
    }
    
    /**
     * Reads the column with getShort and widens the value to long on return, so callers get a
     * long.
     */
    protected long getRSValueShort(final String columnName) throws Exception {
    	try {
	    	return rs.getShort(columnName);
	    } catch (SQLException e){
	    	if (ignoreMessage(e) == false) {
	    		logWriter.println("Exception in getting getRSValueShort "+e.getMessage()+
                           e.getMessage()+", columnName: "+columnName);
	    		throw e;
	    	}
	    	return 0;   // default
	    }
    }

    /**
     * Position-based, so there is no missing-column tolerance; any failure is logged and rethrown.
     */
    protected long getRSValueLong(final int columnNumber) throws Exception{
    	try {
	    	return rs.getLong(columnNumber);
	    } catch (SQLException e){
	        logWriter.println("Exception in getting RSValueLong "+e.getMessage()+
	                           e.getMessage()+", columnNumber: "+columnNumber);
	        throw e;
	    }
    }

    /**
     * Used by getIdentityValueIntNoClose to read the first column of the identity query.
     */
    protected int getRSValueInt(final int columnNumber) throws Exception{
    	try {
	    	return rs.getInt(columnNumber);
	    } catch (SQLException e){
	        logWriter.println("Exception in getting RSValueInt "+e.getMessage()+
	                           e.getMessage()+", columnNumber: "+columnNumber);
	        throw e;
	    }
    }

    protected double getRSValueDouble(final int columnNumber) throws Exception
    {
    	try {
	    	return rs.getDouble(columnNumber);
	    } catch (SQLException e){
	        logWriter.println("Exception in getting getRSValueDouble "+e.getMessage()+
	                           e.getMessage()+", columnNumber: "+columnNumber);
	        throw e;
	    }
    }

    protected float getRSValueFloat(final int columnNumber) throws Exception
    {
    	try {
	    	return rs.getFloat(columnNumber);
	    } catch (SQLException e){
	        logWriter.println("Exception in getting RSValueFloat "+e.getMessage()+
	                           e.getMessage()+", columnNumber: "+columnNumber);
	        throw e;
	    }
    }

    /**
     * Shortcut for the two-argument form below; trims the value and tolerates a missing column.
     */
    protected String getRSValueString(final String columnName) throws Exception {
    	return getRSValueString(columnName, true);
    }

    /**
     * Example: a CHAR(6) column holding "ab" padded with spaces comes back as "ab"; NULL stays
     * null.
     */
    protected String getRSValueString(String columnName, boolean writeToLog) throws Exception {
    	try {
	    	String s = rs.getString(columnName);
    		// trim padded values
	    	if (s != null)
	    	{
	    		s = s.trim();
	    	}
	    	return s;
	    } catch (SQLException e){
	    	if (ignoreMessage(e) == false) {
		        logWriter.println("Exception in getting RSValueString "+e.getMessage()+", columnName: "+columnName);
		        throw e;
	    	}
	    	return null;   // default
	    }
    }

    /**
     * Every SQLException is rethrown; only the log line is skipped when the error code is -79703.
     */
    protected String getRSValueString(final int columnNumber) throws Exception {
    	try {
	    	String s = rs.getString(columnNumber);
    		// trim padded values
	    	if (s != null)
	    	{
	    		s = s.trim();
	    	}
	    	return s;
	    } catch (SQLException e){
	    	// Error code -79703 is rethrown without a log line.
	    	if (e.getErrorCode() != -79703) {
	    		logWriter.println("Exception in getting RSValueString "+e.getMessage()+e.getMessage()+", columnNumber: "+columnNumber);
	    	}
	    	throw e;
	    }
    }    

    /**
     * Same trimming as getRSValueString, with one extra error-code check before the missing-column
     * rule.
     */
    protected String getRSValueText(final String columnName) throws Exception {
    	try {
	    	String s = rs.getString(columnName);
    		// trim padded values
	    	if (s != null)
	    	{
	    		s = s.trim();
	    	}
	    	return s;
	    } catch (SQLException e){
	    	// Error code -79701 becomes BlobNotFoundException and is thrown before the
	    	// missing-column check, so it is never tolerated.
	    	if (e.getErrorCode() == -79701) {
	    		throw new BlobNotFoundException();
	    	}
	    	if (ignoreMessage(e) == false) {
		        logWriter.println("Exception getting getRSValueText(String) "+e.getMessage()+e.getMessage()+", columnName: "+columnName);
		        throw e;
	    	}
	    	return null;   // default
	    }
    }

    /**
     * Returns the driver's raw bytes with no NULL substitution and no missing-column tolerance.
     */
    protected byte[] getRSValueBytes(final int columnNumber) throws Exception {
    	try {
	    	return rs.getBytes(columnNumber);
	    } catch (SQLException e){
	        logWriter.println("Exception in getting getRSValueBytes "+e.getMessage()+", columnNumber: "+columnNumber);
	        throw e;
	    }
    }

    /**
     * For other databases the value is copied out of a JDBC Blob into a new array.
     */
    protected byte[] getRSValueBlob(final String columnName) throws Exception {
    	try {
    		// PostgreSQL keeps bytes in bytea columns and SQLite in blob columns; their drivers read them only as bytes.
    		if (DatabaseType.isPOSTGRES() || DatabaseType.isSQLITE()){
    			return rs.getBytes(columnName);
    		}
    		Blob blob = rs.getBlob(columnName);
    		InputStream ip = blob.getBinaryStream();
    		// The whole blob is read into one array sized from blob.length() cast to int; a stream
    		// may hand it over in parts.
    		byte[] bytes = new byte[(int)blob.length()];
    		// readNBytes keeps reading until the array is full or the stream ends, so partial
    		// deliveries still fill the whole buffer.
    		ip.readNBytes(bytes, 0, bytes.length);
    		ip.close();
    		return bytes;
	    } catch (SQLException e){
	    	// The same error-code mapping as getRSValueText, checked before the missing-column
	    	// rule.
	    	if (e.getErrorCode() == -79701) {
	    		throw new BlobNotFoundException();
	    	}
	    	if (ignoreMessage(e) == false) {
		        logWriter.println("Exception getting getRSValueBlob(String) "+e.getMessage()+", columnName: "+columnName);
		        throw e;
	    	}
	    	return null;   // default
	    }
    }

    /*********************END ResultSet methods *****************************/


    /*
     * If hasMoreResults hits a locked row we will throw
     * talvilin RowLockedException runtime. the user can try to catch it if needs to.
     */
    protected boolean hasMoreResults() throws Exception {
    	// With no result set this returns false, so a loop over it simply does not run.
    	boolean retVal = false;
    	try {
    		// Each true result moves the cursor one row, and the getters then read that row.
    		if (rs != null){
    			retVal = rs.next();
    		} 
    		return retVal;
    	} catch (SQLException e){
	       	// A lock error here is not retried. It is thrown at once as RowLockedException, unlike
	       	// the retry loop in the execute methods.
	       	if (isRowLockedException(e) == true) {
                   // talvilin runtime exception
	       		throw new RowLockedException();
	       	}
	    	// Error code -79701 is mapped to BlobNotFoundException, as in the blob and text
	    	// getters.
	    	if (e.getErrorCode() == -79701) {
		       	    // talvilin runtime exception
               throw new BlobNotFoundException();    	    	
	       	}
	       	logWriter.println("Exception in hasMoreResults "+e.getMessage());
            throw e;
	    }
    }

    /************************** Setters start here **********************************/
    
    public void setCon(Connection newCon)
    {
    	// The DAO only stores this reference; close() drops it without closing the connection.
    	con = newCon;
    }

    /**
     * Prepares the SQL on the stored connection and returns the statement, which is also kept in
     * pStmt for the later bind and execute calls.
     */
    protected PreparedStatement setPStmt(String sql) throws Exception
    {
    	try {
    		// Thrown inside the try so the missing connection is logged along with the SQL text
    		// before it propagates.
    		if (con == null){
    			throw new Exception("BaseDAO.setPStmt Exception: Connection not set in DAO!!");
    		}
			// Assigning a new statement replaces pStmt, so any statement prepared earlier is no
			// longer reachable through the DAO.
			pStmt = con.prepareStatement(sql);
    	} catch (Exception e) {
    		logWriter.println("Exception in setting PreparedStatement sql (" +sql+") " + e.getMessage());
    		throw e;
    	}
    	return pStmt;
    }

    /**
     * Callable statements are kept apart from pStmt, so a DAO can hold both at once; only
     * executeCallableQuery uses this one.
     */
    protected CallableStatement setCallablePStmt(String sql) throws Exception
    {
    	try {
    		if (con == null){
    			throw new Exception("BaseDAO.setCallablePStmt Exception: Connection not set in DAO!!");
    		}
			pCallableStmt = con.prepareCall(sql);
    	} catch (Exception e) {
    		logWriter.println("Exception in setting CallableStatement sql (" +sql+") " + e.getMessage());
    		throw e;
    	}
    	return pCallableStmt;
    }

    /**
     * Adopts a callable statement created elsewhere, so executeCallableQuery and
     * setCallablePStmtValue can work on it.
     */
    protected CallableStatement setCallablePStmt(java.sql.CallableStatement callableStatement) throws Exception
    {
    	try {
			pCallableStmt = callableStatement;
    	} catch(Exception e) {
    		logWriter.println("Exception in setting CallableStatement(java.sql.CallableStatement callableStatement) " + e.getMessage());
    		throw e;
    	}
    	return pCallableStmt;
    }

    /**
     * Binds one parameter at a 1-based JDBC position, choosing the setter from the runtime type of
     * o.
     */
    protected void setPStmtValue(int pos, Object o) throws Exception {
    	try {
     		if (pStmt == null){
    			throw new Exception("BaseDAO.setPStmtValue Exception: Prepared Statement is null");
    		}
    		// Null is bound with setObject and no SQL type, so the driver must infer one.
    		if (o == null) {
    			pStmt.setObject(pos, o);
    		} else if (o instanceof String) {
    			pStmt.setString(pos,
    					(String) o);
    		} else if (o instanceof TypeString){
    			pStmt.setString(pos,			
    					((TypeString)o).getValue());
    		} else if (o instanceof Short) {
    			pStmt.setShort(pos,
    					((Short) o).shortValue());
    		} else if (o instanceof TypeShort){
    			pStmt.setShort(pos,			
    					((TypeShort)o).getValue().shortValue());
    		} else if (o instanceof Integer) {
    			pStmt.setInt(pos,
    					((Integer) o).intValue());
    		} else if (o instanceof TypeInteger){
    			pStmt.setInt(pos,			
    					((TypeInteger)o).getValue().intValue());
    		} else if (o instanceof Double) {
    			pStmt.setDouble(pos,
    					((Double) o).doubleValue());
    		} else if (o instanceof TypeDouble){
    			pStmt.setDouble(pos,			
    					((TypeDouble)o).getValue().doubleValue());
    		} else if (o instanceof Float) {
    			pStmt.setFloat(pos,
    					((Float) o).floatValue());
    		} else if (o instanceof TypeFloat){
    			pStmt.setFloat(pos,			
    					((TypeFloat)o).getValue().floatValue());
    		} else if (o instanceof Long) {
    			pStmt.setLong(pos,
    					((Long) o).longValue());
    		} else if (o instanceof TypeLong){
    			pStmt.setLong(pos,			
    						((TypeLong)o).getValue().longValue());
    		} else if (o instanceof Date) {
    			// java.sql.Date and Time are tested before java.util.Date because both extend it;
    			// in the other order they would be bound as timestamps.
    			pStmt.setDate(pos,
    					(Date) o);
    		} else if (o instanceof TypeDate){
    			pStmt.setDate(pos,	
    					new java.sql.Date(((TypeDate)o).getValue().getTime()));
    		} else if (o instanceof Time) {
    			pStmt.setTime(pos,
    					(Time) o);
    		} else if (o instanceof java.util.Date) {
    			// Any other java.util.Date, including a java.sql.Timestamp, is rebuilt from its
    			// millisecond time and bound as a Timestamp.
    			pStmt.setTimestamp(pos,
    					new Timestamp(((java.util.Date) o).getTime()));
    		} else if (o instanceof Blob && (DatabaseType.isPOSTGRES() || DatabaseType.isSQLITE())) {
    			// bytea and SQLite blob columns take the blob's bytes, as getRSValueBlob reads them
    			pStmt.setBytes(pos,
    					((Blob) o).getBytes(1, (int)((Blob) o).length()));
    		} else if (o instanceof Blob) {
    			// Databases other than PostgreSQL and SQLite get the Blob object itself.
    			pStmt.setBlob(pos,
    					(Blob) o);
    		} else if (o instanceof TypeBlob){
    			pStmt.setBlob(pos,			
    					((TypeBlob)o).getValue());
    		} else if (o instanceof TypeBigDecimal){
    			pStmt.setBigDecimal(pos,			
    					 ((TypeBigDecimal)o).getValue());
    		} else {
    			pStmt.setObject(pos, o);
    		}
    	} catch (java.sql.SQLException e){
    		logWriter.println( "!!!Exception encountered in BaseDAO>>setPStmtValue( "+
							pos + ", "+ o + " )" +
    						e.getMessage());
    		throw e;
    	}

    }

    /**
     * Mirrors setPStmtValue for the callable statement, with the same branch order, but with no
     * PostgreSQL or SQLite byte branch for blobs.
     */
    protected void setCallablePStmtValue(int pos, Object o) throws Exception {
    	try {
     		if (pCallableStmt == null){
    			throw new Exception("BaseDAO.setCallablePStmtValue Exception: Prepared Statement is null");
    		}
     		// A missing statement throws a plain Exception, which the SQLException catch below
     		// does not log.
     		if (o == null) {
    			pCallableStmt.setObject(pos, o);
    		} else if (o instanceof String){
    			pCallableStmt.setString(pos, (String)o);
    		} else if (o instanceof TypeString){
    			pCallableStmt.setString(pos, ((TypeString)o).getValue());
    		} else if (o instanceof Short){
    			pCallableStmt.setShort(pos, ((Short)o).shortValue());
    		} else if (o instanceof TypeShort){
    			pCallableStmt.setShort(pos, ((TypeShort)o).getValue().shortValue());
    		} else if (o instanceof Integer){
    			pCallableStmt.setInt(pos, ((Integer)o).intValue());
    		} else if (o instanceof TypeInteger){
    			pCallableStmt.setInt(pos, ((TypeInteger)o).getValue().intValue());
    		} else if (o instanceof Double){
    			pCallableStmt.setDouble(pos, ((Double)o).doubleValue());
    		} else if (o instanceof TypeDouble){
    			pCallableStmt.setDouble(pos, ((TypeDouble)o).getValue().doubleValue());
    		} else if (o instanceof Float){
    			pCallableStmt.setFloat(pos, ((Float)o).floatValue());
    		} else if (o instanceof TypeFloat){
    			pCallableStmt.setFloat(pos, ((TypeFloat)o).getValue().floatValue());
    		} else if (o instanceof Long){
    			pCallableStmt.setLong(pos, ((Long)o).longValue());
    		} else if (o instanceof TypeLong){
    			pCallableStmt.setLong(pos, ((TypeLong)o).getValue().longValue());
    		} else if (o instanceof Date){
    			pCallableStmt.setDate(pos, (Date)o);
    		} else if (o instanceof TypeDate){
    			pCallableStmt.setDate(pos, new Date(((TypeDate)o).getValue().getTime()));
    		} else if (o instanceof Time){
    			pCallableStmt.setTime(pos, (Time)o);
    		} else if (o instanceof java.util.Date){
    			// The order here matters as in setPStmtValue: the java.sql.Date and Time branches
    			// above must come before this general date branch.
    			pCallableStmt.setTimestamp(pos, new Timestamp(((java.util.Date)o).getTime()));
    		} else if (o instanceof Blob) {
        		pCallableStmt.setBlob(pos, (Blob)o);
    		} else if (o instanceof TypeBlob) { 
    			pCallableStmt.setBlob(pos, ((TypeBlob)o).getValue());
    		} else if (o instanceof TypeBigDecimal) { 
    			pCallableStmt.setBigDecimal(pos, ((TypeBigDecimal)o).getValue());
    		} else {
    			pCallableStmt.setObject(pos, o);
    		}
    	} catch (java.sql.SQLException e){
    		logWriter.println( "!!!Exception encountered in BaseDAO>>setCallablePStmtValue( "+
    						pos + ", "+ o + " )" +
    						e.getMessage());
    		throw e;
    	}

    }
    /*********************** Setters end here **************************************/

    /**
     * @return the default object representation.
     */
    @Override
    public String toString(){
    	return super.toString();
    }

  	/**
  	 * Reads the identity and then calls close(), so the DAO must get a new connection through
  	 * setCon before any further statement.
  	 */
  	public int getIdentityValueInt()throws Exception {
    	try{
    		return getIdentityValueIntNoClose();
     	}finally{
    		close();
    	}
	 }

    /*
     * This method is used for informix, sqlserver,postgres, mysql together with getIdentitySqlStatement()
     * but not always used by oracle which has support for a returning into statement
     */
    public int getIdentityValueIntNoClose()throws Exception
    {
    	// Stays INVALID_ID_INT when the identity query returns no row.
    	int retVal = INVALID_ID_INT;
    	try {
			// Runs on the same connection as the preceding insert; scope_identity and
			// last_insert_id report values for that session only.
			setPStmt(getIdentitySqlStatement());
			executeQuery();
			// The first row's first column is taken as the generated key; with no row retVal stays
			// -1.
			if (hasMoreResults()){
				retVal = getRSValueInt(1);
			}

    	} catch (SQLException exception){
    		logWriter.println(" SQL Exception code " + exception.getErrorCode() + exception.getMessage());
 			throw exception;
    	} catch (Exception e){
    		logWriter.println("Exception in getIdentityValueIntNoClose"+e.getMessage());
 			throw e;
    	} finally{
    		// Runs whether or not the query worked, so the identity statement and its result set
    		// never outlive this call.
    		closePartial();
    	}
		return retVal;
    }

    /**
     * True only when the error code is -243 and the next exception in the chain is a SQLException
     * with code -107; every other error gives false.
     */
    protected boolean isRowLockedException(SQLException e)
    {
    	boolean retVal = false;
   		if (e.getErrorCode() == INFORMIX_COULDNOTPOSITION_ERROR)
  		{
   			// We have to check the next exception...
   			Exception nextException = e.getNextException();
   			// The instanceof test also rejects null, so a -243 error with no chained exception
   			// gives false.
   			if (nextException != null && nextException instanceof SQLException && ((SQLException)nextException).getErrorCode() == INFORMIX_ROWLOCKED_ERROR ) {
   				retVal = true;
   			}
   		}
    	return retVal;
    }

    /**
     * When you want your method to take in any primitive(TypeX) object and get the value
     * on the object in correspondence with that primitive object
     * @param field
     * @param columnName
     */
	public FieldType getRSValueGeneric(final FieldType field, final String columnName) throws Exception
	{
		// Only the runtime type of field is used to pick a getter; its own value is never read,
		// and a new wrapper is always returned.
		FieldType returnValue = null;

		// Each branch creates the matching wrapper and fills it from the name-based getter, so it
		// follows that getter's defaults for NULL and missing columns.
		if (field instanceof TypeBlob){
			returnValue = new TypeBlob();
			returnValue.setValue(getRSValueBlob(columnName));
		} else if (field instanceof TypeBoolean){
			returnValue = new TypeBoolean();
			returnValue.setValue(getRSValueBoolean(columnName));
		} else if (field instanceof TypeBigDecimal){
			returnValue = new TypeBigDecimal();
			returnValue.setValue(getRSValueBigDecimal(columnName));
		}  else if (field instanceof TypeDate){
			returnValue = new TypeDate();
			returnValue.setValue(getRSValueDate(columnName));
		}  else if (field instanceof TypeDouble){
			returnValue = new TypeDouble();
			returnValue.setValue(getRSValueDouble(columnName));
		}  else if (field instanceof TypeFloat){
			returnValue = new TypeFloat();
			returnValue.setValue(getRSValueFloat(columnName));
		} else if (field instanceof TypeInteger){
			returnValue = new TypeInteger();
			returnValue.setValue(getRSValueInt(columnName));
		} else if (field instanceof TypeInteger){
			returnValue = new TypeInteger();
			returnValue.setValue(getRSValueInt(columnName));
		} else if (field instanceof TypeLong){
			returnValue = new TypeLong();
			returnValue.setValue(getRSValueLong(columnName));
		} else if (field instanceof TypeShort){
			returnValue = new TypeShort();
			returnValue.setValue(getRSValueShort(columnName));
		} else if (field instanceof TypeText){
			// TypeText is tested before TypeString, so a TypeText field is always handled by this
			// branch.
			returnValue = new TypeText();
			returnValue.setValue(getRSValueString(columnName));
		} else if (field instanceof TypeString){
			returnValue = new TypeString();
			returnValue.setValue(getRSValueString(columnName));
		} else {
			// Any wrapper type without a branch above ends up here and throws, with its class name
			// in the message.
			throw new Exception(".getRSValueGeneric BaseDAO Exception: Type not handled - " + field.getClass().getName());
		}

		return returnValue;
	}

}
