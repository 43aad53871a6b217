package talvilin.core.dataaccess.base;

/**
 * Gives DAO objects.
 */
public class DAOFactory {

	private static DAOFactory theFactory = null;

	private DAOFactory() {
		
	}

	/**
	 * Lazily creates the single factory on first call, then reuses it.
	 */
	public static DAOFactory getFactory() {
		if (theFactory == null)
			theFactory = new DAOFactory();
		return theFactory;
	}

	/**
	 * Get a new Base DAO object.
	 * 
	 * @return a new BaseDAOInstance
	 */
	public BaseDAOInstance getBaseDAOInstance() {
		return (new BaseDAOInstance());
	}
}
