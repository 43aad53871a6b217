package talvilin.core.util;

import talvilin.core.dataaccess.base.descriptor.container.QuestionMarkContainer;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dispatcher.parameters.StoredProcedureDispatcherParameters;

/**
 * Utility for pre-processing Stored Procedure request parameters
 */
public class StoredProcedureDispatcherUtil {
	/**
	 * Get stored-procedure execute statement with question-mark placeholders to append parameters to for {@code PreparedStatement}.
	 * It constructs: execute procedure procedureName(?,?,..)
	 * @param dispatcherParameters
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getStoredProcedureStatement(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception{
		// A native descriptor's statement is returned as is, with no placeholders added and no
		// QuestionMarkContainer attached.
		if(dispatcherParameters.goNative())
			return new StatementContainer(dispatcherParameters.getNativeDescriptor().getStatement());
		
		// One placeholder per input parameter. No parameters gives "()", e.g. "execute procedure
		// p()".
		String questionMarks = StoredProcedureDispatcherUtil.getQuestionMarks(dispatcherParameters);

		String procedureName = dispatcherParameters.getStoredProcedureDescriptor().getStoredProcedureName();
		// The QuestionMarkContainer carries the same dispatcher parameters, so values bind to the
		// placeholders in input-parameter order.
		return new StatementContainer("execute procedure " + procedureName + "(" + questionMarks + ")" ,new QuestionMarkContainer(dispatcherParameters));
	}

	/**
	 * Get stored-procedure execute statement with question-mark placeholders to append parameters to for {@code PreparedStatement}.
	 * It constructs: execute function functionName(?,?,..)
	 * @param dispatcherParameters
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getStoredFunctionStatement(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception{
		if(dispatcherParameters.goNative())
			return new StatementContainer(dispatcherParameters.getNativeDescriptor().getStatement());
		
		String questionMarks = StoredProcedureDispatcherUtil.getQuestionMarks(dispatcherParameters);
		
		String procedureName = dispatcherParameters.getStoredProcedureDescriptor().getStoredProcedureName();
		return new StatementContainer("execute function " + procedureName + "(" + questionMarks + ")",new QuestionMarkContainer(dispatcherParameters));
	}

	/**
	 * Get stored-procedure call statement with question-mark placeholders to append parameters to for {@code CallableStatement}.
	 * @param dispatcherParameters
	 * @return
	 * @throws Exception
	 */
	public static String getCallableStoredProcedureStatement(StoredProcedureDispatcherParameters dispatcherParameters) throws Exception{
		// Unlike the execute variants, only the raw string is returned, so binding is left to the
		// caller.
		if(dispatcherParameters.goNative())
			return dispatcherParameters.getNativeDescriptor().getStatement();
		
		String questionMarks = StoredProcedureDispatcherUtil.getQuestionMarks(dispatcherParameters);

		String procedureName = dispatcherParameters.getStoredProcedureDescriptor().getStoredProcedureName();
		// For two input parameters this yields "call procName(?,?)".
		return "call " + procedureName + "(" + questionMarks + ")";
	}

	/**
	 * Get question-marks for stored-procedure/function statements for prepared statements.
	 * @param dispatcherParameters
	 * @return
	 */
	private static String getQuestionMarks(StoredProcedureDispatcherParameters dispatcherParameters){
		StringBuilder questionMarks = new StringBuilder();
		int numberOfParameters = dispatcherParameters.getStoredProcedureDescriptor().getInputParameters().getParameters().size();
		for(int index = 0 ; index < numberOfParameters ; index++){
			// A comma goes only before the second and later marks, so three parameters give
			// "?,?,?" with no trailing comma.
			if(!TextUtil.isEmpty(questionMarks.toString())){
				questionMarks.append(",");
			}
			questionMarks.append("?");
		}
		return questionMarks.toString();
	}
}
