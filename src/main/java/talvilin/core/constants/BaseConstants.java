package talvilin.core.constants;

public interface BaseConstants {

	// DatabaseAccess Related Constants.
	public static final int RUN				=		1;
	public static final int PRINT			=		2;
	/**
	 * RUN (1) and PRINT (2) occupy separate bits, so their sum 3 equals their bitwise OR.
	 */
	public static final int RUNANDPRINT		=		RUN+PRINT;
	
	public static final String UPDATE_COUNT = "update_count";
	public static final String INSERT_COUNT = "insert_count";
	
	enum SET_AS {
		ZERO, EMPTY, NULL;
	}
	
	public static final int SET_BY_SYSTEM 				= 1;			/* Value set by system */
	public static final int SET_BY_USER					= 2;			/* Value set by user */
	
}
