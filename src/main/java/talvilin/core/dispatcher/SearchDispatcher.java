package talvilin.core.dispatcher;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;

/**
 * <b>Description</b>: SearchDispatcher
 * Dispatcher class for database coding simplification
 * <br>e.g.
 * <pre>
 * new SearchDispatcher(searchDescriptor,
 * 						insertView,
 * 						updateSP,
 * 						removePermission,
 * 						// many optional requirements,
 * 						);
 * </pre>
 */
public class SearchDispatcher extends BaseSearchDispatcher {
	/**
	 * Fixed so serialized instances stay readable after this class is changed.
	 */
	private static final long serialVersionUID = -7917077139130544254L;

	/**
	 * @param searchDescriptors {@link SearchDescriptor}
	 */
	public SearchDispatcher(SearchDescriptor... searchDescriptors) {
		// A call with no arguments matches both varargs constructors and does not compile. Pass at
		// least one descriptor or BO.
		super(searchDescriptors);
	}
	
	/**
	 * This can only support search operation where you have defined some table, view or stored procedure OR
	 * Define {@link FrameworkVO} for custom fields those are instantly maintained by user
	 * @param baseBOs {@link BaseBO}[] Array of objects for table, view, stored procedure to search on.
	 */
	public SearchDispatcher(BaseBO... baseBOs) {
		// Hands the BOs to the base class to search on.
		super(baseBOs);
	}
}
