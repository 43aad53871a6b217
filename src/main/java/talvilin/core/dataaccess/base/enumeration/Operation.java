/*
 * Maps each statement kind to the SQL words that open it. FIND gives the same "select" as SELECT,
 * so a find by key is built as a select.
 */
package talvilin.core.dataaccess.base.enumeration;

/**
 * The statement kind. The text starts a statement built by SqlBuilder.
 */
public enum Operation {
	SELECT, FIND, INSERT, UPDATE, DELETE, TRUNCATE;

	@Override
	public String toString() {
		String operation = "";
		switch (this) {
		case SELECT:
		case FIND:
			operation = "select";
			break;
		case INSERT:
			operation = "insert into";
			break;
		case UPDATE:
			operation = "update";
			break;
		case DELETE:
			operation = "delete from";
			break;
		case TRUNCATE:
			operation = "truncate table";
			break;
		default:
			break;
		}
		return operation;
	}
}
