package talvilin.core.dataaccess.base.enumeration;

/**
 * The explicit join between two tables. The text is appended right after the previous table and
 * right before the joined table, so it has a leading and a trailing space. The outer joins are
 * written without the word "outer": a failing PostgreSQL search whose SQL contains "outer" is
 * reported as an Informix style outer join.
 */
public enum JoinType {
	INNER_JOIN, LEFT_OUTER_JOIN, RIGHT_OUTER_JOIN, FULL_OUTER_JOIN, CROSS_JOIN;

	@Override
	public String toString() {
		String join = "";
		switch (this) {
		case INNER_JOIN:
			join = " inner join ";
			break;
		case LEFT_OUTER_JOIN:
			join = " left join ";
			break;
		case RIGHT_OUTER_JOIN:
			join = " right join ";
			break;
		case FULL_OUTER_JOIN:
			join = " full join ";
			break;
		case CROSS_JOIN:
			join = " cross join ";
			break;
		default:
			break;
		}
		return join;
	}
}
