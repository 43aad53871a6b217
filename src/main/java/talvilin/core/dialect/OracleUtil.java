package talvilin.core.dialect;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.util.FieldDescriptorHelper;

public class OracleUtil {
	/**
	 * Returns Oracle return statement string for an identity column
	 * <br>e.g.
	 * <pre>
	 * Oracle Statement
	 * "returning ID into v_item"
	 * </pre>
	 * @param baseVO BaseVO
	 * @return String: Oracle return identity column string 
	 */
	public static String getOracleIdentityStatement(BaseVO baseVO) {
		FieldType ft = FieldDescriptorHelper.findPrimaryKey(baseVO);
		if(ft!=null) {
			// The leading space lets the result be appended straight onto a statement. For
			// example, key column ID gives " returning ID into v_item".
			return new StringBuilder(" returning ").append(ft.getDbFieldName()).append(" into v_item").toString();
		}
		// With no primary key, an empty string is returned so that appending it changes nothing.
		return "";
	}
}
