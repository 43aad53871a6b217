/*
 * Collects everything one search needs. That is a list of search descriptors built from business
 * objects, plus optional foreign-key, join, union and multi-outer descriptors, a search wrap, a
 * native statement and a result container. The connection properties, base value object, source,
 * dirty-read and own-connection answers are derived from the search descriptors, several of them
 * from the first descriptor only. Most lists stay null until a getter or add method creates them,
 * so the has methods test both null and size. Several methods loop over the search descriptor list
 * directly, so it must be set, or created through getSearchDescriptors, before they are called.
 */
package talvilin.core.dispatcher.parameters;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.ForeignKeyDescriptor;
import talvilin.core.dataaccess.base.descriptor.JoinDescriptor;
import talvilin.core.dataaccess.base.descriptor.MultiOuterDescriptor;
import talvilin.core.dataaccess.base.descriptor.NativeDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchWrapDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableDescriptor;
import talvilin.core.dataaccess.base.descriptor.UnionDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dataaccess.base.descriptor.test.TestingContainer;
import talvilin.core.dataaccess.connection.ConnectionProperties;
import talvilin.core.util.TextUtil;

public class SearchDispatcherParameters extends TestingContainer {

	private static final long serialVersionUID = -6685671399757652113L;
	
	private List<SearchDescriptor> searchDescriptors = null;
	
	private SearchWrapDescriptor searchWrapDescriptor = null;
	
	private List<ForeignKeyDescriptor> foreignKeyDescriptors = null;
	
	private List<JoinDescriptor> joinDescriptors = null;
	
	private List<UnionDescriptor> unionDescriptors = null;
	
	/**
	 * Any object - can be a list or map
	 */
	private Object resultContainer = null;
	
	/**
	 * Starts as an empty list rather than null, unlike the descriptor lists. The setter can
	 * replace it with the caller's list, which is then shared by reference.
	 */
	private List<Object> resultContainerResults = new ArrayList<Object>();
	
	/**
	 * Uses native query
	 */
	private NativeDescriptor nativeDescriptor = null;
	
	/**
	 * Create multi-outer join
	 */
	private List<MultiOuterDescriptor> multiOuterDescriptors = null;
	
	/**
	 * This object's own dirty-read flag. isolationDirtyRead() also ORs in what leading descriptors
	 * request, so leaving this false does not by itself make the answer false.
	 */
	private boolean isolationDirtyRead = false;
	
	private boolean allowDuplicateQuestionMarks = false;
	
	private boolean reuseResultContainer = false;
	
	public SearchDispatcherParameters() {
		
	}
	
	/**
	 * A lazily created empty list counts as none, so calling getForeignKeyDescriptors alone leaves
	 * this false.
	 */
	public boolean hasForeignKeyDescriptors() {
		if (this.foreignKeyDescriptors!=null && this.foreignKeyDescriptors.size()>0)
			return true;
		else
			return false;
	}
	
	/**
	 * Creates and keeps an empty list on first call, so callers can add to the returned list
	 * directly. Those additions are then seen by hasForeignKeyDescriptors and hasSearchJoins.
	 */
	public List<ForeignKeyDescriptor> getForeignKeyDescriptors() {
		if (this.foreignKeyDescriptors==null)
			this.foreignKeyDescriptors = new ArrayList<ForeignKeyDescriptor>();
		
		return this.foreignKeyDescriptors;
	}
	
	public List<ForeignKeyDescriptor> getForeignKeyDescriptorsFromMetadata() {
		if (this.foreignKeyDescriptors==null)
			this.foreignKeyDescriptors = new ArrayList<ForeignKeyDescriptor>();
	
		
		for (SearchDescriptor searchDescriptor : this.searchDescriptors) {
			FieldDescriptor[] fields = searchDescriptor.getBaseVO().getAllFields();
			System.out.println(fields[0].hasFieldAlias());
		}
		
		return this.foreignKeyDescriptors;
	}
	
	/**
	 * The given list is stored by reference, so later changes on either side are shared. Passing
	 * null brings back lazy creation on the next get or add.
	 */
	public void setForeignKeyDescriptors(List<ForeignKeyDescriptor> foreignKeyDescriptors) {
		this.foreignKeyDescriptors = foreignKeyDescriptors;
	}
	
	public void addForeignKeyDescriptor(ForeignKeyDescriptor foreignKeyDescriptor) {
		if (this.foreignKeyDescriptors==null)
			this.foreignKeyDescriptors = new ArrayList<ForeignKeyDescriptor>();
		this.foreignKeyDescriptors.add(foreignKeyDescriptor);
	}
	
	/**
	 * True if a join descriptor exists
	 */
	public boolean hasJoinDescriptors() {
		if (this.joinDescriptors!=null && this.joinDescriptors.size()>0)
			return true;
		else
			return false;
	}
	
	/**
	 * @return boolean - true if atleast one sort descriptor found
	 */
	public boolean hasCustomSortDescriptors() {
		// Stops at the first descriptor whose value object has a custom order by. It reads the
		// list field directly, so search descriptors must exist beforehand.
		boolean hasCustomSortDescriptors = false;
		for (SearchDescriptor searchDescriptor : this.searchDescriptors) {
			if (searchDescriptor.getBaseVO().getCustomOrderBy()!=null) {
				hasCustomSortDescriptors = true;
				break;
			}
		}
		return hasCustomSortDescriptors;
	}
	
	/**
	 * Like the foreign-key getter, creates the list on first use. That also makes
	 * hasJoinDesscriptor return true even while the list is empty.
	 */
	public List<JoinDescriptor> getJoinDescriptors() {
		if (this.joinDescriptors==null)
			this.joinDescriptors = new ArrayList<JoinDescriptor>();
		
		return joinDescriptors;
	}
	
	public void setJoinDescriptors(List<JoinDescriptor> joinDescriptors) {
		this.joinDescriptors = joinDescriptors;
	}
	
	public void addJoinDescriptor(JoinDescriptor joinDescriptor) {
		if (this.joinDescriptors==null)
			this.joinDescriptors = new ArrayList<JoinDescriptor>();
		this.joinDescriptors.add(joinDescriptor);
	}

	/**
	 * Lazily creates the list. getConnectionProperties and getBaseVO go through here, so on an
	 * empty list they fail at get(0) rather than on a null list.
	 */
	public List<SearchDescriptor> getSearchDescriptors() {
		if (this.searchDescriptors==null)
			this.searchDescriptors = new ArrayList<SearchDescriptor>();
		return searchDescriptors;
	}
	
	public SearchWrapDescriptor getSearchWrapDescriptor() {
		return this.searchWrapDescriptor;
	}
	
	public void setSearchWrapDescriptor(SearchWrapDescriptor searchWrapDescriptor) {
		this.searchWrapDescriptor = searchWrapDescriptor;
	}
	
	/**
	 * Replaces any existing wrap. When no fields are passed, the varargs array is empty, not null.
	 */
	public void addSearchWrapDescriptor(String before, String after, FieldDescriptor... specifiedFields) {
		this.searchWrapDescriptor = new SearchWrapDescriptor(before, after, specifiedFields);
	}
	
	public boolean hasSearchWrap() {
		if (this.searchWrapDescriptor!=null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Adds one descriptor per business object not already present by table name and alias. The
	 * list grows inside the loop, so two objects with the same table and alias in one array yield
	 * a single descriptor. The list must already exist.
	 */
	public void addSearchDescriptors(BaseBO[] baseBOs) {
		for (BaseBO baseBO : baseBOs) {
			if (doesntHaveSearchDescriptor(baseBO)) {
				this.searchDescriptors.add(new SearchDescriptor(baseBO));
			}
		}
	}
	
	/**
	 * True if no search descriptor matches the table name and alias of the given business object.
	 */
	private boolean doesntHaveSearchDescriptor(BaseBO baseBO) {
		boolean hasDescriptor = false;
		for (SearchDescriptor searchDescriptor : this.searchDescriptors) {
			// Both name and alias must match. The same table under a different alias counts as
			// new; for example, one table seen with aliases o1 and o2 gets two descriptors.
			if (searchDescriptor.getTableName().equals(baseBO.getBaseVO().getTableDescriptor().getTableName()) && searchDescriptor.getTableAlias().equals(baseBO.getBaseVO().getTableDescriptor().getTableAlias())) {
				hasDescriptor = true;
				break;
			}
		}
		return !hasDescriptor;
	}
	
	public boolean doesntHaveSearchDescriptor(String tableName) {
		// An empty name returns false, meaning it is treated as already present, so a caller
		// guarding an add with this check adds nothing.
		if (TextUtil.isEmpty(tableName)) {
			return false;
		}
		
		boolean hasDescriptor = false;
		for (SearchDescriptor searchDescriptor : this.searchDescriptors) {
			// Matches on table name only and ignores the alias, unlike the private business-object
			// overload.
			if (searchDescriptor.getTableName().equals(tableName)) {
				hasDescriptor = true;
				break;
			}
		}
		return !hasDescriptor;
	}
	
	public void setSearchDescriptors(List<SearchDescriptor> searchDescriptors) {
		this.searchDescriptors = searchDescriptors;
	}
	
	/**
	 * Discards any existing descriptors and builds a fresh list, one per object in array order,
	 * without the duplicate check of addSearchDescriptors.
	 */
	public void setSearchDescriptors(BaseBO[] baseBOs) {
		this.searchDescriptors = new ArrayList<SearchDescriptor>();
		for (BaseBO baseBO : baseBOs) {
			this.searchDescriptors.add(new SearchDescriptor(baseBO));
		}
	}
	
	public List<UnionDescriptor> getUnionDescriptors() {
		if (this.unionDescriptors==null)
			this.unionDescriptors = new ArrayList<UnionDescriptor>();
		
		return unionDescriptors;
	}

	public void setUnionDescriptors(List<UnionDescriptor> unionDescriptors) {
		this.unionDescriptors = unionDescriptors;
	}

	public void addUnionDescriptor(UnionDescriptor unionDescriptor) {
		if (this.unionDescriptors==null)
			this.unionDescriptors = new ArrayList<UnionDescriptor>();
		this.unionDescriptors.add(unionDescriptor);
	}
	
	/**
	 * Only foreign-key and join descriptors count here; union and multi-outer descriptors do not
	 * make this true.
	 */
	public boolean hasSearchJoins() {
		if (
				(this.foreignKeyDescriptors!=null && this.foreignKeyDescriptors.size()>0) ||
				(this.joinDescriptors!=null && this.joinDescriptors.size()>0) 
				) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Taken from the first search descriptor only, so at least one must be present.
	 */
	public ConnectionProperties getConnectionProperties() {
		return this.getSearchDescriptors().get(0).getBO().getBaseVO().getConnectionProperties();
	}
	
	public BaseVO getBaseVO() {
		return this.getSearchDescriptors().get(0).getBO().getBaseVO();
	}
	
	public Object getResultContainer() {
		return resultContainer;
	}
	
	public void setResultContainer(Object resultContainer) {
		this.resultContainer = resultContainer;
	}
	
	public List<Object> getResultContainerResults() {
		return resultContainerResults;
	}

	public void setResultContainerResults(List<Object> resultContainerResults) {
		this.resultContainerResults = resultContainerResults;
	}

	/** Multi-Outer Descriptors **/
	
	public List<MultiOuterDescriptor> getMultiOuterDescriptors() {
		// Unlike the other list getters, this returns null until a multi-outer descriptor is
		// added.
		return multiOuterDescriptors;
	}

	public boolean hasMultiOuterDescriptors() {
		if (this.multiOuterDescriptors!=null && this.multiOuterDescriptors.size()>0)
			return true;
		else
			return false;
	}
	
	/**
	 * Each call adds a single descriptor that groups all the given objects. Arrays.asList gives a
	 * fixed-size list backed by the array, so later writes to the array show through.
	 */
	public SearchDispatcherParameters addMultiOuterDescriptor(BaseBO[] baseBOs) {
		if (this.multiOuterDescriptors==null)
			this.multiOuterDescriptors = new ArrayList<MultiOuterDescriptor>();
		
		multiOuterDescriptors.add(new MultiOuterDescriptor().setBaseBOs(Arrays.asList(baseBOs)));
		return this;
	}
	
	public SearchDispatcherParameters addMultiOuterDescriptor(TableDescriptor[] tableDescriptors) {
		if (this.multiOuterDescriptors==null)
			this.multiOuterDescriptors = new ArrayList<MultiOuterDescriptor>();
		
		multiOuterDescriptors.add(new MultiOuterDescriptor().setTableDescriptors(Arrays.asList(tableDescriptors)));
		return this;
	}
	
	public SearchDispatcherParameters addMultiOuterDescriptor(MultiOuterDescriptor multiOuterDescriptor) {
		if (this.multiOuterDescriptors==null)
			this.multiOuterDescriptors = new ArrayList<MultiOuterDescriptor>();
		
		multiOuterDescriptors.add(multiOuterDescriptor);
		return this;
	}

	public NativeDescriptor getNativeDescriptor() {
		return this.nativeDescriptor;
	}

	public void setNativeDescriptor(NativeDescriptor nativeDescriptor) {
		this.nativeDescriptor = nativeDescriptor;
	}
	
	/**
	 * Reuses an existing descriptor and only swaps its statement, so its other state is kept. The
	 * first call makes goNative return true.
	 */
	public void setNativeDescriptor(String statement) {
		if (this.nativeDescriptor==null)
			this.nativeDescriptor = new NativeDescriptor(statement);
		else
			this.nativeDescriptor.setStatement(statement);
	}
	
	/**
	 * True whenever a native descriptor exists, whatever its statement holds.
	 */
	public boolean goNative() {
		if (this.nativeDescriptor!=null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Call only when goNative() is true. A new container is built on each call from the
	 * descriptor's statement and question mark container.
	 */
	public StatementContainer getNativeStatementContainer() throws Exception {
			return new StatementContainer(this.nativeDescriptor.getStatement(), this.nativeDescriptor.getQuestionMarkContainer());
	}
	
	/**
	 * @return the first non-empty source of the search descriptors' value objects
	 */
	public String getSource() {
		// Stays empty when there are no descriptors. The loop keeps the last value read, so if no
		// source is non-empty, the last descriptor's value is returned. Exceptions are printed,
		// and whatever was read so far is returned.
		String source = "";
		try {
			if (this.searchDescriptors!=null && this.searchDescriptors.size()>0) {
				for (SearchDescriptor searchDescriptor : this.searchDescriptors) {
					source = searchDescriptor.getBaseVO().getSource();
					if (!TextUtil.isEmpty(source))
						break;
				}
			}
		} catch (Exception e) {
			System.out.println(new StringBuilder(".getSource SearchDispatcherParameters Exception: ").append(e.getMessage()).toString());
		}
		
		return source;
	}

	public boolean hasResultContainer() {
		if (this.resultContainer!=null)
			return true;
		else
			return false;
	}

	/**
	 * True for any non-null list, even an empty one, unlike hasJoinDescriptors.
	 */
	public boolean hasJoinDesscriptor() {
		if (this.joinDescriptors!=null)
			return true;
		else
			return false;
	}
	
	/**
	 * Dirty read applies when set here or when a leading Informix descriptor requests it.
	 */
	public boolean isolationDirtyRead() {
		// The loop stops at the first descriptor whose database type is not Informix, so only a
		// leading run of Informix descriptors is checked. Example: [Informix without dirty read,
		// Informix with it] gives true. [other type, Informix with it] gives false unless this
		// object's own flag is set.
		boolean hasIsolationDirtyReadOnADescriptor = false;
		for (SearchDescriptor searchDescriptor : this.searchDescriptors) {
			if (!DatabaseType.INFORMIX.equals(searchDescriptor.getBaseVO().getDatabaseType())) {
				break;
			} else {
				if (searchDescriptor.getBaseVO().isolationDirtyRead()) {
					hasIsolationDirtyReadOnADescriptor = true;
					break;
				}
			}
		}
		if (hasIsolationDirtyReadOnADescriptor || this.isolationDirtyRead) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setIsolationDirtyRead(boolean isolationDirtyRead) {
		this.isolationDirtyRead = isolationDirtyRead;
	}

	public boolean reuseResultContainer() {
		return reuseResultContainer;
	}

	public void setReuseResultContainer(boolean reuseResultContainer) {
		this.reuseResultContainer = reuseResultContainer;
	}

	public boolean allowDuplicateQuestionMarks() {
		return allowDuplicateQuestionMarks;
	}

	public void setAllowDuplicateQuestionMarks(boolean allowDuplicateQuestionMarks) {
		this.allowDuplicateQuestionMarks = allowDuplicateQuestionMarks;
	}
	
	/**
	 * Runs the same scan as getUseConnection. It returns true when any descriptor's value object
	 * uses its own connection; a null or empty list gives false.
	 */
	public boolean hasUseConnection() {
		boolean hasUseConnection = false;
		if (this.searchDescriptors!=null && this.searchDescriptors.size()>0) {
			for (SearchDescriptor searchDescriptor : this.searchDescriptors) {
				if (searchDescriptor.getBaseVO().useConnection()) {
					hasUseConnection = true;
					break;
				}
			}
		}
		
		return hasUseConnection;
	}
	
	/**
	 * @return the connection of the first descriptor that uses its own connection, or null
	 */
	public Connection getUseConnection() {
		if (this.searchDescriptors!=null && this.searchDescriptors.size()>0) {
			for (SearchDescriptor searchDescriptor : this.searchDescriptors) {
				if (searchDescriptor.getBaseVO().useConnection()) {
					// The first match wins; later descriptors with their own connection are
					// ignored.
					return searchDescriptor.getBaseVO().getConnection();
				}
			}
		}
		return null;
	}

	/**
	 * @return boolean - true if specified fields are found in searchwrap descriptor.
	 */
	public boolean hasSearchWrapFields() {
		if (this.searchWrapDescriptor!=null && this.searchWrapDescriptor.hasSpecifiedFields()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Copies the multi-outer descriptors of the given business object's search parameters.
	 */
	public void copySearchDispatcherParameters(BaseBO baseBO) {
		// Copies only the multi-outer descriptors, appending them after any already here. The same
		// descriptor objects end up in both parameter sets rather than duplicates. The given
		// object's search dispatcher must be present.
		if (baseBO.getSearchDispatcher().getSearchDispatcherParameters().hasMultiOuterDescriptors()) {
			for (MultiOuterDescriptor multiOuterDescriptor : baseBO.getSearchDispatcher().getSearchDispatcherParameters().getMultiOuterDescriptors()) {
				this.addMultiOuterDescriptor(multiOuterDescriptor);
			}
		}
	}
	
}
