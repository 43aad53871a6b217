/*
 * Builds a StoredProcedureInfo for a named procedure by walking the JDBC procedure-column metadata
 * row by row. Each row's type code goes through MetaDataUtil.getDataType. IN rows are paired in
 * order with the caller's values to fill InputParameters, and return and result rows add an empty
 * typed holder to OutputContainer. The connection is either the caller's, which is left open, or
 * one opened from ConnectionProperties and closed before returning. Every exception inside is
 * caught and printed, so the caller gets whatever was built before the failure rather than an
 * error.
 */
package talvilin.core.dataaccess.base.helper;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.descriptor.storedprocedure.StoredProcedureInfo;
import talvilin.core.dataaccess.connection.ConnectionProperties;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dataaccess.types.TypeArrayList;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeBlob;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeByteArray;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeFloat;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dataaccess.types.TypeText;
import talvilin.core.dispatcher.parameters.InputParameters;
import talvilin.core.dispatcher.worker.OutputContainer;

/**
 * <pre>
 * Helper class for reading stored procedure meta data.
 * </pre>
 */
public class StoredProcedureHelper {
	// constants for meta data
	private static final int PARAMETER = DatabaseMetaData.procedureColumnIn;
	/**
	 * Only these two column kinds feed OutputContainer, and only procedureColumnIn feeds inputs;
	 * rows of any other kind, such as INOUT or OUT columns, are read but add nothing.
	 */
	private static final int OUTPUT = DatabaseMetaData.procedureColumnReturn;
	private static final int RESULT = DatabaseMetaData.procedureColumnResult;

	/**
	 * Passed as the typeName argument, so the array and tsvector distinctions in
	 * MetaDataUtil.getDataType are decided by this constant, not by the column's own type name.
	 */
	private final static String NOT_APPLICABLE = "";

	/**
	 * Get input and output meta data for stored procedure
	 * @param storedProcedureName Stored procedure name to query database
	 * @param conn Connection to database
	 * @param connectionProperties Connection properties
	 * @param parameters Values to set to given stored procedure
	 * @return StoredProcedureInfo with InputParameters and OutputContainer
	 * @throws Exception
	 */
	public static StoredProcedureInfo getProcedureInfo(String storedProcedureName, Connection conn, ConnectionProperties connectionProperties, Object... parameters) throws Exception {
		// Created before the try so they are still returned when reading stops part way.
		InputParameters inputParameters = new InputParameters();
		OutputContainer outputContainer = new OutputContainer();

		ResultSet rs;
		DatabaseMetaData metaData;

		// True while the connection belongs to the caller; it is set false only when this method
		// opens one itself, which tells the finally block to close it.
		boolean setUseConnection = true;
		try {
			if (conn == null && connectionProperties == null) {
				// This throw lands in the catch below, so a missing connection is only printed and
				// an empty StoredProcedureInfo is returned.
				throw new Exception("Connection is not set, Call .setUseConnection before calling .setResultContainer");
			}
			if (conn == null) {// Case for non transactional usages
				conn = DatabaseConnection.getConnection(connectionProperties);
				setUseConnection = false;
			}

			metaData = conn.getMetaData();
			// Null catalog and schema leave the search unnarrowed by them, and the name is a JDBC
			// pattern, so "_" and "%" in it act as wildcards and may match columns of more than
			// one procedure.
			rs = metaData.getProcedureColumns(null, null, storedProcedureName, null);

			String columnName;
			short columnReturn;
			int columnDataType;
			int i = 0; // index for parameters
			int k = 0; // index for array
			while (rs.next()) {
				// Indices 4, 5 and 6 are COLUMN_NAME, COLUMN_TYPE and DATA_TYPE in the result
				// defined for getProcedureColumns.
				columnName = rs.getString(4);
				columnReturn = rs.getShort(5);
				columnDataType = rs.getInt(6);
				// An unmapped code throws and ends the whole read, leaving later columns out of
				// both containers.
				String metaDataType = MetaDataUtil.getDataType(DatabaseType.INFORMIX, NOT_APPLICABLE, columnDataType);

				if (columnReturn == PARAMETER) {
					// IN columns past the values given add no input parameter; the read goes on to
					// the output columns.
					if (parameters != null && i < parameters.length) {
					// An Object[] value feeds one element to each IN column: i stays put while k
					// advances, so {new Object[]{5, "x"}} gives the first IN column 5 and the
					// second "x". Elements are matched by Java class, not by the column's metadata
					// type.
					if (parameters[i] instanceof Object[]) {
						if(((Object[])parameters[i])[k] instanceof Integer) {
							inputParameters.addParameter(new TypeInteger(columnName).setValue((Integer)((Object[])parameters[i])[k]));
						} else if(((Object[])parameters[i])[k] instanceof String) {
							inputParameters.addParameter(new TypeString(columnName).setValue((String)((Object[])parameters[i])[k]));
						} else if(((Object[])parameters[i])[k] instanceof Date) {
							inputParameters.addParameter(new TypeDate(columnName).setValue((Date)((Object[])parameters[i])[k]));
						} else if(((Object[])parameters[i])[k] instanceof Boolean) {
							inputParameters.addParameter(new TypeBoolean(columnName).setValue((Boolean)((Object[])parameters[i])[k]));
						} else if(((Object[])parameters[i])[k] instanceof BigDecimal) {
							inputParameters.addParameter(new TypeBigDecimal(columnName).setValue((BigDecimal)((Object[])parameters[i])[k]));
						} else if(((Object[])parameters[i])[k] instanceof Float) {
							inputParameters.addParameter(new TypeFloat(columnName).setValue((Float)((Object[])parameters[i])[k]));
						} else if(((Object[])parameters[i])[k] instanceof Blob) {
							inputParameters.addParameter(new TypeBlob(columnName).setValue((Blob)((Object[])parameters[i])[k]));
						} else if(((Object[])parameters[i])[k] instanceof Long) {
							inputParameters.addParameter(new TypeLong(columnName).setValue((Long)((Object[])parameters[i])[k]));
						} else if(((Object[])parameters[i])[k] instanceof byte[]) {
							inputParameters.addParameter(new TypeByteArray(columnName).setValue((byte[])((Object[])parameters[i])[k]));
						} else if(((Object[])parameters[i])[k] instanceof Double) {
							inputParameters.addParameter(new TypeDouble(columnName).setValue((Double)((Object[])parameters[i])[k]));
						} else if(((Object[])parameters[i])[k] instanceof ArrayList) {
							inputParameters.addParameter(new TypeArrayList(columnName).setValue(((Object[])parameters[i])[k]));
						} else {
							// A null element takes its holder type from the metadata: Date, String
							// and int columns get matching null holders, decimal gets a null
							// TypeDouble, and any other type throws.
							if(((Object[])parameters[i])[k] != null) {
								throw new Exception("Type not handled in StoredProcedureHelper.getProcedureInfo 2 - " + parameters[i].getClass().toString() + " or parameter " + (i+1) + " type does not match required type for the stored proc parameter.");
							}
							if ("Date".equalsIgnoreCase(metaDataType)) {
								inputParameters.addParameter(new TypeDate(columnName).setAsNull());
							} else if ("String".equalsIgnoreCase(metaDataType)) {
								inputParameters.addParameter(new TypeString(columnName).setAsNull());
							} else if ("int".equalsIgnoreCase(metaDataType)) {
								inputParameters.addParameter(new TypeInteger(columnName).setAsNull());
							} else if ("decimal".equalsIgnoreCase(metaDataType)) {
								inputParameters.addParameter(new TypeDouble(columnName).setAsNull());
							} else {
								throw new Exception("Type not handled in StoredProcedureHelper.getProcedureInfo 1 - " + metaDataType + " or parameter " + (i+1) + " type does not match required type for the stored proc parameter.");
							}
						}
					} else {
						// A scalar is accepted only when the metadata type and the Java class
						// agree; an int column given a Long, for example, falls to the final
						// throw.
						if ("int".equals(metaDataType) && parameters[i] instanceof Integer) {
							inputParameters.addParameter(new TypeInteger(columnName).setValue((Integer) parameters[i]));
						} else if ("String".equals(metaDataType) && parameters[i] instanceof String) {
							inputParameters.addParameter(new TypeString(columnName).setValue((String) parameters[i]));
						} else if ("Date".equals(metaDataType) && parameters[i] instanceof Date) {
							inputParameters.addParameter(new TypeDate(columnName).setValue((Date) parameters[i]));
						} else if ("boolean".equals(metaDataType) && parameters[i] instanceof Boolean) {
							inputParameters.addParameter(new TypeBoolean(columnName).setValue((Boolean) parameters[i]));
						} else if("decimal".equals(metaDataType) && (parameters[i] instanceof BigDecimal || parameters[i] instanceof Double)) {
							if(parameters[i] instanceof BigDecimal) {
								inputParameters.addParameter(new TypeBigDecimal(columnName).setValue((BigDecimal) parameters[i]));
							}
							else if(parameters[i] instanceof Double) {
								inputParameters.addParameter(new TypeDouble(columnName).setValue((Double) parameters[i]));
							}
						} else if ("float".equals(metaDataType) && parameters[i] instanceof Float) {
							inputParameters.addParameter(new TypeFloat(columnName).setValue((Float) parameters[i]));
						} else if ("text".equals(metaDataType) && parameters[i] instanceof String) {
							inputParameters.addParameter(new TypeText(columnName).setValue((String) parameters[i]));
						} else if ("blob".equals(metaDataType) && parameters[i] instanceof Blob) {
							inputParameters.addParameter(new TypeBlob(columnName).setValue((Blob) parameters[i]));
						} else if ("long".equals(metaDataType) && parameters[i] instanceof Long) {
							inputParameters.addParameter(new TypeLong(columnName).setValue((Long) parameters[i]));
						} else if ("byte[]".equals(metaDataType) && parameters[i] instanceof byte[]) {
							inputParameters.addParameter(new TypeByteArray(columnName).setValue((byte[]) parameters[i]));
						} else if(parameters[i] == null) {
							inputParameters.addParameter(new TypeString(columnName).setAsNull());
						} else if("double".equals(metaDataType) && parameters[i] instanceof Double) {
							inputParameters.addParameter(new TypeDouble(columnName).setValue((Double) parameters[i]));
						} else {
							throw new Exception("Type not handled in StoredProcedureHelper.getProcedureInfo 2 - " + parameters[i].getClass().toString() + " or parameter " + (i+1) + " type does not match required type for the stored proc parameter.");
						}
					}
					// Only a scalar moves i on, so once an array is reached it supplies every
					// following IN column; k counts every IN column handled, so element k is
					// matched to the k-th IN column.
					if (!(parameters[i] instanceof Object[])) {//check for array type for input parameter
						i++;
					}
					k++;
					}
				} else if (columnReturn == OUTPUT || columnReturn == RESULT) {
					// Output holders carry no name and are added in metadata order, so result
					// positions follow the order in which the driver returns the rows.
					if ("int".equals(metaDataType)) {
						outputContainer.addResultType(new TypeInteger());
					} else if ("String".equals(metaDataType)) {
						outputContainer.addResultType(new TypeString());
					} else if ("Date".equals(metaDataType)) {
						outputContainer.addResultType(new TypeDate());
					} else if ("boolean".equals(metaDataType)) {
						outputContainer.addResultType(new TypeBoolean());
					} else if ("decimal".equals(metaDataType)) {
						// Decimal outputs use TypeBigDecimal, whereas a null decimal input above
						// uses TypeDouble.
						outputContainer.addResultType(new TypeBigDecimal());
					} else if ("float".equals(metaDataType)) {
						outputContainer.addResultType(new TypeFloat());
					} else if ("text".equals(metaDataType)) {
						outputContainer.addResultType(new TypeText());
					} else if ("blob".equals(metaDataType)) {
						outputContainer.addResultType(new TypeBlob());
					} else if ("long".equals(metaDataType)) {
						outputContainer.addResultType(new TypeLong());
					} else if ("byte[]".equals(metaDataType)) {
						outputContainer.addResultType(new TypeByteArray());
					} else if("double".equals(metaDataType)) {
						outputContainer.addResultType(new TypeDouble());
					} else {
						throw new Exception("Type not handled in StoredProcedureHelper.getProcedureInfo 3 - " + metaDataType);
					}
				}
			}
		} catch (Exception e) {
			// Only the message is printed; a failure on the third IN column, for example, leaves
			// the first two parameters in the returned info.
			System.out.println("Exception in getProcedureInfo - " + e.getMessage());
		} finally {
			// Closes only a connection this method opened; setting conn to null affects just the
			// local variable.
			if (!setUseConnection && conn != null) {
				conn.close();
				conn = null;
			}
		}

		// Always a new object, never null, even after a caught exception.
		return new StoredProcedureInfo(inputParameters, outputContainer);
	}
}
