package talvilin.core.dispatcher;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.BaseFacade;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.FieldOperationDescriptor;
import talvilin.core.dataaccess.base.descriptor.ForeignKeyDescriptor;
import talvilin.core.dataaccess.base.descriptor.JoinDescriptor;
import talvilin.core.dataaccess.base.descriptor.JoinFindDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableAndFieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableDescriptor;
import talvilin.core.dataaccess.base.descriptor.UnionDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.AliasMapContainer;
import talvilin.core.dataaccess.base.descriptor.test.TestingContainer;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.base.enumeration.FieldOperationType;
import talvilin.core.dataaccess.base.enumeration.JoinType;
import talvilin.core.dataaccess.base.helper.AliasHelper;
import talvilin.core.dataaccess.base.helper.FieldTypeHelper;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;
import talvilin.core.util.ReflectionUtil;
import talvilin.core.util.TextUtil;

/**
 * Search dispatcher will search data using baseBO or a list of search descriptors.
 */
public class BaseSearchDispatcher implements Serializable {

	private static final long serialVersionUID = 720632733662399718L;
	
	private SearchDispatcherParameters searchDispatcherParameters = null;
	
	public BaseSearchDispatcher(SearchDescriptor... searchDescriptors) {
		this.getSearchDispatcherParameters().setSearchDescriptors(new ArrayList<SearchDescriptor>(Arrays.asList(searchDescriptors)));
	}

	public BaseSearchDispatcher(BaseBO... baseBOs) {
		this.getSearchDispatcherParameters().setSearchDescriptors(baseBOs);
	}

	private void preSearchCleanup(FieldDescriptor... fieldDescriptors) throws Exception {
		
		// The database type is taken from the first search descriptor, so at least one descriptor
		// must exist before any search or SQL build. An empty list fails here on get(0).
		DatabaseConnection.setDatabaseType(this.getSearchDispatcherParameters().getSearchDescriptors().get(0).getBaseVO().getDatabaseType());
		
		// In native mode, tables that the fields refer to but that have no search descriptor yet
		// get one built for them. The new descriptors are collected first and appended after the
		// loop, because adding to the list while a for-each walks it would throw
		// ConcurrentModificationException.
		if (this.getSearchDispatcherParameters().goNative()) {
			List<SearchDescriptor> missingSearchDescriptors = new ArrayList<SearchDescriptor>();
			missingSearchDescriptors = this.getMissingSearchDescriptors(fieldDescriptors, missingSearchDescriptors);
			for (SearchDescriptor searchDescriptor : this.getSearchDispatcherParameters().getSearchDescriptors()) {
				missingSearchDescriptors = this.getMissingSearchDescriptors(searchDescriptor.getBaseVO().getFields(), missingSearchDescriptors);
			}
			if (missingSearchDescriptors.size()>0) {
				for (SearchDescriptor missingSearchDescriptor : missingSearchDescriptors) {
					this.getSearchDispatcherParameters().getSearchDescriptors().add(missingSearchDescriptor);
				}
			}
			missingSearchDescriptors = null;
		}
		
		for (SearchDescriptor searchDescriptor : this.getSearchDispatcherParameters().getSearchDescriptors()) {
			FieldDescriptor[] fields = searchDescriptor.getBaseVO().getFields();
			fieldDescriptors = FieldTypeHelper.combineFields(searchDescriptor.getBaseVO(),fields, fieldDescriptors);
		}
		
		// This only applies with more than one descriptor. A field operation whose field belongs
		// to another table is also registered on the descriptor whose base table has that name.
		if (this.getSearchDispatcherParameters().getSearchDescriptors().size()>1){
			for (SearchDescriptor searchDescriptor : this.getSearchDispatcherParameters().getSearchDescriptors()) {
				if (searchDescriptor.getBaseVO().hasFieldOperations()) {
					for (FieldOperationDescriptor fieldOperationDescriptor : searchDescriptor.getBaseVO().getFieldOperations()) {
						if (fieldOperationDescriptor.getFieldDescriptor()!=null) {
							String operationTableName = fieldOperationDescriptor.getFieldDescriptor().getTableDescriptor().getTableName();
							String baseTableName = searchDescriptor.getBaseVO().getTableName();
							// Operations are skipped when either table name is empty or when the
							// operation already targets the descriptor's own table.
							if (!TextUtil.isEmpty(operationTableName) 
									&& !TextUtil.isEmpty(baseTableName)
									&& !operationTableName.equals(baseTableName)
									){
								String fieldOperationTableName = fieldOperationDescriptor.getFieldDescriptor().getTableDescriptor().getTableName();
								for (int i = 0; i<this.getSearchDispatcherParameters().getSearchDescriptors().size(); i++) {
									String searchDescriptorBaseTableName = this.getSearchDispatcherParameters().getSearchDescriptors().get(i).getBaseVO().getTableName();
									if (!TextUtil.isEmpty(searchDescriptorBaseTableName) && fieldOperationTableName.equals(searchDescriptorBaseTableName)) {
										this.getSearchDispatcherParameters().getSearchDescriptors().get(i).getBaseVO().addFieldOperation(fieldOperationDescriptor); // Add to its own BaseVO
										// Only the first descriptor with a matching table name
										// receives the operation.
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * An aggregate field (max(), min(), avg(), sum(), count()) becomes a field operation of the
	 * descriptor of its table, in case of using multi baseBO; a field already registered there is
	 * not added again, so building the same search twice selects it once.
	 */
	private void addFieldOperations(FieldDescriptor... fieldDescriptors) {
		if (fieldDescriptors!=null) {
			for (FieldDescriptor fieldDescriptor : fieldDescriptors) {
				for (int descriptorIndex = 0;descriptorIndex<this.getSearchDispatcherParameters().getSearchDescriptors().size();descriptorIndex++) {
					if (this.getSearchDispatcherParameters().getSearchDescriptors().get(descriptorIndex).getBaseVO().getTableDescriptor().getTableName().equals(fieldDescriptor.getTableName())
							&& !hasFieldOperation(this.getSearchDispatcherParameters().getSearchDescriptors().get(descriptorIndex).getBaseVO(), fieldDescriptor)) {
						if (fieldDescriptor.hasExpressions() && fieldDescriptor.getExp()==Exp.MAX) {
							this.getSearchDispatcherParameters().getSearchDescriptors().get(descriptorIndex).getBaseVO().addFieldOperation(FieldOperationType.MAX.toString(), fieldDescriptor,null);
						}else if (fieldDescriptor.hasExpressions() && fieldDescriptor.getExp()==Exp.MIN) {
							this.getSearchDispatcherParameters().getSearchDescriptors().get(descriptorIndex).getBaseVO().addFieldOperation(FieldOperationType.MIN.toString(), fieldDescriptor,null);
						}else if (fieldDescriptor.hasExpressions() && fieldDescriptor.getExp()==Exp.AVG) {
							this.getSearchDispatcherParameters().getSearchDescriptors().get(descriptorIndex).getBaseVO().addFieldOperation(FieldOperationType.AVG.toString(), fieldDescriptor,null);
						}else if (fieldDescriptor.hasExpressions() && fieldDescriptor.getExp()==Exp.SUM) {
							this.getSearchDispatcherParameters().getSearchDescriptors().get(descriptorIndex).getBaseVO().addFieldOperation(FieldOperationType.SUM.toString(), fieldDescriptor,null);
						}else if (fieldDescriptor.hasExpressions() && fieldDescriptor.getExp()==Exp.COUNT) {
							this.getSearchDispatcherParameters().getSearchDescriptors().get(descriptorIndex).getBaseVO().addFieldOperation(FieldOperationType.COUNT.toString(), fieldDescriptor,null);
						}
					}
				}
			}
		}
	}

	private static boolean hasFieldOperation(BaseVO baseVO, FieldDescriptor fieldDescriptor) {
		if (baseVO.hasFieldOperations()) {
			for (FieldOperationDescriptor fieldOperationDescriptor : baseVO.getFieldOperations()) {
				if (fieldOperationDescriptor.getFieldDescriptor() == fieldDescriptor) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * To retrieve SQL protocol from search dispatcher will build the string query
	 * @param fieldDescriptors
	 * @return
	 * @throws Exception
	 */
	public String getSql(FieldDescriptor... fieldDescriptors) throws Exception {
		// Cleanup runs before the statement is built so that added descriptors and relocated field
		// operations are part of the SQL.
		this.preSearchCleanup(fieldDescriptors);
		this.addFieldOperations(fieldDescriptors);
		return BaseFacade.getSql(this.getSearchDispatcherParameters().getNativeDescriptor(),this.getSearchDispatcherParameters(), fieldDescriptors);
	}
	
	/**
	 * Search records based on baseBO objects and their filters
	 * @param fieldDescriptors
	 * @return boBaseSearchDispatcher
	 * @throws Exception
	 */
	public BaseSearchDispatcher search(FieldDescriptor... fieldDescriptors) throws Exception {
		// Cleanup must run before the aggregate fields are registered and the query executes.
		this.preSearchCleanup(fieldDescriptors);
		this.addFieldOperations(fieldDescriptors);
		
		// A search starts with empty results, so searching again does not add to the last run.
		for (SearchDescriptor searchDescriptor : this.getSearchDispatcherParameters().getSearchDescriptors()) {
			searchDescriptor.setResults(new ArrayList()).setRawResults(new ArrayList());
		}
		this.getSearchDispatcherParameters().setResultContainerResults(new ArrayList<Object>());
		// This fills the raw results of each search descriptor that are read below.
		BaseFacade.search(this.getSearchDispatcherParameters().getNativeDescriptor(),this.getSearchDispatcherParameters(), fieldDescriptors);
		
		// Setup all the container
		Object resultContainer = this.getSearchDispatcherParameters().getResultContainer();
		int searchDescriptorIndex = 0;
		int recordIndex = 0;
		// The alias map is built only when a result container is set, since only the container
		// mapping uses it.
		List<AliasMapContainer> aliasMapContainerList = (resultContainer!=null) ? AliasHelper.combineContainers(this.getSearchDispatcherParameters().getSearchDescriptors()):null;
		
		for (SearchDescriptor searchDescriptor : this.getSearchDispatcherParameters().getSearchDescriptors()) {
			Object boObject = searchDescriptor.getBO();

			List<BaseVO> rawResults = searchDescriptor.getRawResults();
			// recordIndex restarts at 0 for each descriptor, so the n-th row of every descriptor
			// maps to the n-th result container. For example, if descriptor 0 returns 3 rows,
			// containers 0 to 2 are created, and row 1 of descriptor 1 is merged into container 1.
			if (rawResults.size()>0) {
				recordIndex = 0;
				for (BaseVO rawResult : rawResults) {
					// Each row gets a fresh BO built from the descriptor's template. Its
					// attributes and property list are then set from the raw VO of that row.
					Object newInstance = ReflectionUtil.getNewInstance(boObject,true);
					
					((BaseBO) newInstance).getBaseVO().setAttributes(rawResult.getAttributes());
					((BaseBO) newInstance).getBaseVO().setPropertyList(rawResult.getPropertyList());
					searchDescriptor.getResults().add((BaseBO) newInstance);
					// Rows from later descriptors are also appended to the first descriptor's
					// results. getResults and getColumnResults read index 0 and therefore see
					// every row.
					if (searchDescriptorIndex>0) { // Also add results of the other searches to the first search descriptor
						this.getSearchDispatcherParameters().getSearchDescriptors().get(0).addResults(newInstance);
					}
					
					if (resultContainer!=null) {
						// A separate BO wrapping the raw VO is handed to the container mapping,
						// apart from the instance stored in the results.
						BaseBO newRaw = (BaseBO) ReflectionUtil.getNewInstance(boObject,true);
						newRaw.setBaseVO(rawResult);
						this.addToResultContainer(recordIndex++, resultContainer, searchDescriptorIndex, aliasMapContainerList, newRaw, fieldDescriptors, this.getSearchDispatcherParameters());
						newRaw = null;
					}
				}
			}
			// The index advances even when a descriptor returned no rows, so it always equals the
			// descriptor's position in the list.
			searchDescriptorIndex++;
		}
		
		return this;
	}
	
	/** Whether a descriptor for the table is already in the list. */
	private static boolean isCollected(String tableName, List<SearchDescriptor> missingSearchDescriptors) {
		for (SearchDescriptor missingSearchDescriptor : missingSearchDescriptors) {
			if (missingSearchDescriptor.getTableName().equals(tableName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * To add the missing search descriptors using fieldDescriptors list
	 * @param fieldDescriptors
	 * @param missingSearchDescriptors
	 * @return
	 * @throws Exception
	 */
	private List<SearchDescriptor> getMissingSearchDescriptors(FieldDescriptor[] fieldDescriptors, List<SearchDescriptor> missingSearchDescriptors) throws Exception {
		// The list passed in is appended to and returned. A null or empty field array returns it
		// unchanged.
		try {
			if (fieldDescriptors!=null && fieldDescriptors.length>0) {
			
				for (FieldDescriptor fieldDescriptor : fieldDescriptors) {
					TableDescriptor tableDescriptor = fieldDescriptor.getTableDescriptor();
					// A descriptor is created only when the table has a non-empty name, is not yet
					// searched or collected, and names a class.
					if ( tableDescriptor != null && !TextUtil.isEmpty(tableDescriptor.getTableName()) && this.getSearchDispatcherParameters().doesntHaveSearchDescriptor(tableDescriptor.getTableName())
							&& !isCollected(tableDescriptor.getTableName(), missingSearchDescriptors)) {
						
						String defaultSource = this.getSearchDispatcherParameters().getSource();
						if (!TextUtil.isEmpty(tableDescriptor.getClassName())) {
							// The named class must have a public constructor taking a single
							// String. The dispatcher's source is passed to it, and getConstructor
							// throws NoSuchMethodException otherwise.
							Constructor constructor = Class.forName(tableDescriptor.getClassName()).getConstructor(String.class);
							BaseBO boClass = (BaseBO) constructor.newInstance(defaultSource);
							missingSearchDescriptors.add(new SearchDescriptor(boClass));
						}
					}
				}
				
				return missingSearchDescriptors;
			}else{
				return missingSearchDescriptors;
			}
		}catch (Exception e) {
			// The message is printed and the exception rethrown, so callers still see the failure.
			System.out.println(".addMissingSearchDescriptors BaseSearchDispatcher Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * To add results back into collection of container results
	 * @param recordIndex
	 * @param resultContainer
	 * @param searchDescriptorSequence
	 * @param aliasMapContainerList
	 * @param newInstance
	 * @param fieldDescriptors
	 * @param searchDispatcherParameters
	 * @throws Exception
	 */
	private void addToResultContainer(int recordIndex, 
										Object resultContainer, int searchDescriptorSequence, 
										List<AliasMapContainer> aliasMapContainerList,
										BaseBO newInstance, FieldDescriptor[] fieldDescriptors,
										SearchDispatcherParameters searchDispatcherParameters
										) throws Exception{
		try {
			Object container = null;
			// With reuse on, every row fills the same object. For the first descriptor, that same
			// reference is appended once per row.
			if (searchDispatcherParameters.reuseResultContainer()) {
				container = resultContainer; // single instance
			}else{ // New instance each loop
				// The first descriptor creates one container per row and appends it. Later
				// descriptors fetch the container at the same recordIndex and fill it further. A
				// later descriptor therefore must not return more rows than the first, or
				// get(recordIndex) throws IndexOutOfBoundsException.
				if (searchDescriptorSequence==0) {
					// Create new instance or else it might replace existing value
					boolean checkSource = ReflectionUtil.checkSource(resultContainer);
					container = ReflectionUtil.getNewInstance(resultContainer,checkSource);
				}else{
					container = this.getSearchDispatcherParameters().getResultContainerResults().get(recordIndex);
				}
			}
			
			// Set result back into resultContainer object
			ReflectionUtil.setVariableValues(container, newInstance, aliasMapContainerList, fieldDescriptors);
			ReflectionUtil.setFromAttributes(container, newInstance, aliasMapContainerList, fieldDescriptors);
			// Appending only for sequence 0 and replacing by index afterwards keeps exactly one
			// container entry per row of the first descriptor.
			if (searchDescriptorSequence==0) {
				this.getSearchDispatcherParameters().getResultContainerResults().add(container);
			}else{
				this.getSearchDispatcherParameters().getResultContainerResults().set(recordIndex, container); // Based on same index
			}
		} catch (Exception e) {
			System.out.println(".addToResultContainer BaseSearchDispatcher Exception: "+e.getMessage());
			throw e;
		}
	}

	/**
	 * The field is created lazily. The constructors reach it through this getter, which is why it
	 * is never null after construction unless it is replaced with null.
	 */
	public SearchDispatcherParameters getSearchDispatcherParameters() {
		if (searchDispatcherParameters == null) {
			searchDispatcherParameters = new SearchDispatcherParameters();
		}
		return searchDispatcherParameters;
	}

	public BaseSearchDispatcher setSearchDispatcherParameters(SearchDispatcherParameters searchDispatcherParameters) {
		this.searchDispatcherParameters = searchDispatcherParameters;
		return this;
	}

	/**
	 * Get the foreign keys from search dispatcher parameters
	 * @return
	 */
	public List<ForeignKeyDescriptor> getForeignKeyDescriptors() {
		// The field is read directly here. It is set whenever the object was built through a
		// constructor.
		return searchDispatcherParameters.getForeignKeyDescriptors();
	}

	/**
	 * Set foreign keys into search dispatcher parameters
	 * @param foreignKeyDescriptors
	 * @return
	 */
	public BaseSearchDispatcher setForeignKey(List<ForeignKeyDescriptor> foreignKeyDescriptors) {
		this.getSearchDispatcherParameters().setForeignKeyDescriptors(foreignKeyDescriptors);
		return this;
	}

	/**
	 * Add foreign keys into search dispatcher parameters
	 * @param foreignKeyDescriptors
	 * @return
	 */
	public BaseSearchDispatcher addForeignKey(ForeignKeyDescriptor... foreignKeyDescriptors) {
		for (int i = 0; i<foreignKeyDescriptors.length;i++) {
			this.getSearchDispatcherParameters().addForeignKeyDescriptor(foreignKeyDescriptors[i]);
		}
		return this;
	}
	
	/**
	 * Add the foreign keys
	 * @param fieldDescriptor1
	 * @param fieldDescriptor2
	 * @return
	 */
	public BaseSearchDispatcher addForeignKey(FieldDescriptor fieldDescriptor1, FieldDescriptor fieldDescriptor2) {
		this.getSearchDispatcherParameters().addForeignKeyDescriptor(new ForeignKeyDescriptor(fieldDescriptor1, fieldDescriptor2));
		return this;
	}
	
	/**
	 * Add the foreign keys
	 * @param tableAndFieldDescriptor1
	 * @param tableAndFieldDescriptor2
	 * @return
	 */
	public BaseSearchDispatcher addForeignKey(TableAndFieldDescriptor tableAndFieldDescriptor1, TableAndFieldDescriptor tableAndFieldDescriptor2) {
		this.getSearchDispatcherParameters().addForeignKeyDescriptor(new ForeignKeyDescriptor(tableAndFieldDescriptor1, tableAndFieldDescriptor2));
		return this;
	}
	
	
	/**
	 * Get the join descriptor list
	 * @return
	 */
	public List<JoinDescriptor> getJoinDescriptors() {
		return searchDispatcherParameters.getJoinDescriptors();
	}

	/**
	 * Set join descriptor list
	 * @param joinDescriptors
	 * @return
	 */
	public BaseSearchDispatcher setJoin(List<JoinDescriptor> joinDescriptors) {
		this.getSearchDispatcherParameters().setJoinDescriptors(joinDescriptors);
		return this;
	}

	/**
	 * Add into join descriptor list
	 * @param joinDescriptors
	 * @return
	 */
	public BaseSearchDispatcher addJoin(JoinDescriptor... joinDescriptors) {
		for (int i = 0; i<joinDescriptors.length;i++) {
			this.getSearchDispatcherParameters().addJoinDescriptor(joinDescriptors[i]);
		}
		return this;
	}
	
	/**
	 * To add SQL join on the given table name
	 * @param joinType
	 * @param tableName
	 * @param fieldDescriptor1
	 * @param fieldDescriptor2
	 * @return
	 */
	public BaseSearchDispatcher addJoin(JoinType joinType, String tableName, FieldDescriptor fieldDescriptor1, FieldDescriptor fieldDescriptor2) {
		this.getSearchDispatcherParameters().addJoinDescriptor(new JoinDescriptor(joinType, tableName, new TableAndFieldDescriptor(fieldDescriptor1), new TableAndFieldDescriptor(fieldDescriptor2)));
		return this;
	}
	
	/**
	 * To add SQL join on the table of the baseBO, with an optional expression
	 * @param joinType
	 * @param baseBO
	 * @param sourceFieldDescriptor
	 * @param outerFieldDescriptor
	 * @param expressions
	 * @return
	 */
	public BaseSearchDispatcher addJoin(JoinType joinType, BaseBO baseBO, FieldDescriptor sourceFieldDescriptor, FieldDescriptor outerFieldDescriptor, Expression... expressions) {
		// A table alias is appended in SQL form. For example, table orders with alias o becomes
		// "orders as o".
		String tableName = baseBO.getBaseVO().getTableDescriptor().getTableName();
		if (baseBO.getBaseVO().getTableDescriptor().hasTableAlias()) {
			tableName += " as "+baseBO.getBaseVO().getTableDescriptor().getTableAlias();
		}
		// Only the first of the given expressions is used; any others are ignored. With none, the
		// join has no expression.
		this.getSearchDispatcherParameters().addJoinDescriptor(new JoinDescriptor(joinType, tableName, new TableAndFieldDescriptor(sourceFieldDescriptor), new TableAndFieldDescriptor(outerFieldDescriptor), ((expressions!=null && expressions.length>0)?expressions[0]:null)));
		return this;
	}
	
	/**
	 * Add joins with an expression and comparison fields
	 * @param joinType
	 * @param expression
	 * @param baseBO
	 * @param sourceFieldDescriptor
	 * @param outerFieldDescriptor
	 * @return
	 */
	public BaseSearchDispatcher addJoin(JoinType joinType, Expression expression, BaseBO baseBO, FieldDescriptor sourceFieldDescriptor, FieldDescriptor outerFieldDescriptor) {
		String tableName = baseBO.getBaseVO().getTableDescriptor().getTableName();
		if (baseBO.getBaseVO().getTableDescriptor().hasTableAlias()) {
			tableName += " as "+baseBO.getBaseVO().getTableDescriptor().getTableAlias();
		}
		this.getSearchDispatcherParameters().addJoinDescriptor(new JoinDescriptor(joinType, expression, tableName, new TableAndFieldDescriptor(sourceFieldDescriptor), new TableAndFieldDescriptor(outerFieldDescriptor)));
		return this;
	}
	
	/**
	 * Add custom joins that does not have any comparison fields
	 * @param joinType
	 * @param baseBO
	 * @param expressions
	 * @return
	 */
	public BaseSearchDispatcher addJoin(JoinType joinType, BaseBO baseBO, Expression... expressions) {
		String tableName = baseBO.getBaseVO().getTableDescriptor().getTableName();
		if (baseBO.getBaseVO().getTableDescriptor().hasTableAlias()) {
			tableName += " as "+baseBO.getBaseVO().getTableDescriptor().getTableAlias();
		}
		// Joins without comparison fields carry table-and-field descriptors built from null.
		this.getSearchDispatcherParameters().addJoinDescriptor(new JoinDescriptor(joinType, ((expressions!=null && expressions.length>0)?expressions[0]:null), tableName, new TableAndFieldDescriptor(null), new TableAndFieldDescriptor(null)));
		return this;
	}
	
	/**
	 * Add the join based on lookup table only
	 * @param joinType
	 * @param baseBO
	 */
	public BaseSearchDispatcher addJoin(JoinType joinType, BaseBO baseBO) {
		String tableName = baseBO.getBaseVO().getTableDescriptor().getTableName();
		if (baseBO.getBaseVO().getTableDescriptor().hasTableAlias()) {
			tableName += " as "+baseBO.getBaseVO().getTableDescriptor().getTableAlias();
		}
		// This join has neither expression nor comparison fields, only the table.
		this.getSearchDispatcherParameters().addJoinDescriptor(new JoinDescriptor(joinType, null, tableName, new TableAndFieldDescriptor(null), new TableAndFieldDescriptor(null)));
		return this;
	}
	
	/**
	 * To add SQL join on the table of the baseBO, with join find descriptors
	 * @param joinType
	 * @param baseBO
	 * @param sourceFieldDescriptor
	 * @param outerFieldDescriptor
	 * @param joinFindDescriptor
	 * @return
	 */
	public BaseSearchDispatcher addJoin(JoinType joinType, BaseBO baseBO, FieldDescriptor sourceFieldDescriptor, FieldDescriptor outerFieldDescriptor, JoinFindDescriptor... joinFindDescriptor) {
		String tableName = baseBO.getBaseVO().getTableDescriptor().getTableName();
		if (baseBO.getBaseVO().getTableDescriptor().hasTableAlias()) {
			tableName += " as "+baseBO.getBaseVO().getTableDescriptor().getTableAlias();
		}
		this.getSearchDispatcherParameters().addJoinDescriptor(new JoinDescriptor(joinType, tableName, new TableAndFieldDescriptor(sourceFieldDescriptor), new TableAndFieldDescriptor(outerFieldDescriptor), joinFindDescriptor));
		return this;
	}
	
	/**
	 * To add SQL join on the given table name, with join find descriptors
	 * @param joinType
	 * @param tableName
	 * @param fieldDescriptor1
	 * @param fieldDescriptor2
	 * @param joinFindDescriptor
	 * @return
	 */
	public BaseSearchDispatcher addJoin(JoinType joinType, String tableName, FieldDescriptor fieldDescriptor1, FieldDescriptor fieldDescriptor2, JoinFindDescriptor... joinFindDescriptor) {
		this.getSearchDispatcherParameters().addJoinDescriptor(new JoinDescriptor(joinType, tableName, new TableAndFieldDescriptor(fieldDescriptor1), new TableAndFieldDescriptor(fieldDescriptor2), joinFindDescriptor));
		return this;
	}

	/**
	 * Set the connection into the baseVO's dispatcher parameters so the query can reuse the connection.
	 * @param connection
	 * @return
	 * @throws Exception
	 */
	public BaseSearchDispatcher setUseConnection(Connection connection) throws Exception {
		searchDispatcherParameters.getBaseVO().setConnection(connection);
		return this;
	}

	public List<UnionDescriptor> getUnionDescriptors() {
		return searchDispatcherParameters.getUnionDescriptors();
	}

	public BaseSearchDispatcher setUnionDescriptors(List<UnionDescriptor> unionDescriptors) {
		this.getSearchDispatcherParameters().setUnionDescriptors(unionDescriptors);
		return this;
	}
	
	public BaseSearchDispatcher addUnionDescriptors(UnionDescriptor... unionDescriptors) {
		for (int i = 0; i<unionDescriptors.length;i++) {
			this.getSearchDispatcherParameters().addUnionDescriptor(unionDescriptors[i]);
		}
		return this;
	}
	
	/**
	 * Override the output return of the field values.
	 * @param value
	 * @return
	 */
	public BaseSearchDispatcher toString(int value) {
		// The requested value may be replaced according to the system descriptor of the first
		// descriptor's BO.
		value = TestingContainer.getToStringOverride(value, this.getSearchDispatcherParameters().getSearchDescriptors().get(0).getBO().getBaseVO().getSystemDescriptor());
		this.getSearchDispatcherParameters().setToString(value);		
		return this;
	}
	
	public BaseSearchDispatcher setDistinct() {
		// Distinct, unique and limit are set only on the first descriptor's VO.
		this.getSearchDispatcherParameters().getSearchDescriptors().get(0).getBO().getBaseVO().setDistinct();
		return this;
	}
	
	public BaseSearchDispatcher setUnique() {
		this.getSearchDispatcherParameters().getSearchDescriptors().get(0).getBO().getBaseVO().setUnique();
		return this;
	}
	
	public BaseSearchDispatcher setLimit(int limit) {
		this.getSearchDispatcherParameters().getSearchDescriptors().get(0).getBO().getBaseVO().setLimit(limit);
		return this;
	}
	
	/**
	 * Set the object used as template for each result in the result list
	 * @param object
	 * @return
	 */
	public BaseSearchDispatcher setResultContainer(Object object) {
		this.getSearchDispatcherParameters().setResultContainer(object);
		return this;
	}
	
	public boolean hasResultContainer() {
		if (this.getSearchDispatcherParameters().getResultContainer()!=null) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Process a native SQL statement
	 * @param statement
	 * @return
	 */
	public BaseSearchDispatcher goNaked(String statement) {
		this.getSearchDispatcherParameters().setNativeDescriptor(statement);
		return this;
	}
	
	/**
	 * Process a native SQL statement from a .properties file.
	 * @param propertiesFilename
	 * @param propertyName
	 * @return
	 */
	public BaseSearchDispatcher goNative(String propertiesFilename, String propertyName) {
		this.getSearchDispatcherParameters().setNativeDescriptor(PropertyFileHelper.getProperty(propertiesFilename, propertyName));
		return this;
	}
	
	/**
	 * To apply the question marks values into SQL statement
	 * @param values
	 * @return
	 */
	public BaseSearchDispatcher setQuestionMarks(Object... values) throws Exception {
		this.getSearchDispatcherParameters().getNativeDescriptor().setQuestionMarks(values);
		return this;
	}
	
	/**
	 * To wrap the search values with the before and after strings
	 * @param before
	 * @param after
	 * @param specifiedFields
	 * @return
	 */
	public BaseSearchDispatcher addSearchWrapDescriptor(String before, String after, FieldDescriptor... specifiedFields) {
		this.getSearchDispatcherParameters().addSearchWrapDescriptor(before, after, specifiedFields);
		return this;
	}
	
	/**
	 * To mark the particular table as outer join
	 * @param baseBOs
	 * @return
	 */
	public BaseSearchDispatcher setOuter(BaseBO... baseBOs) {
		this.getSearchDispatcherParameters().addMultiOuterDescriptor(baseBOs);
		return this;
	}
	
	/**
	 * Get all the results, if resultContainer was used, it will return the resultContainer collection. 
	 * Otherwise it will return the default search descriptor.
	 * @return list
	 * @throws Exception
	 */
	public List getResults() throws Exception {
		// When a result container is set, the mapped containers are returned. Otherwise the first
		// descriptor's BOs are returned, which also hold the rows of later descriptors.
		if (this.hasResultContainer()) {
			return this.getSearchDispatcherParameters().getResultContainerResults();
		}else{
			return this.getSearchDispatcherParameters().getSearchDescriptors().get(0).getResults();
		}
	}
	
	/**
	 * Get the first in the list of results. 
	 * If there are no results, it will return the resultContainer.
	 * @return object
	 * @throws Exception
	 */
	public Object getFirstNonNullResult() throws Exception {
		// With no results, the template container is returned, which is null when none was set.
		return ( this.getResults()==null || this.getResults().size()==0 ) ? ( this.getSearchDispatcherParameters().getResultContainer() ) : ( this.getResults().get(0) );
	}

	/**
	 * To get a column values only in a list, based on field descriptor
	 * @param columnObject
	 * @return list
	 * @throws Exception
	 */
	public List getColumnResults(FieldDescriptor columnObject) throws Exception {
		// Values come from the first descriptor's results, so rows merged from later descriptors
		// are read with the same field descriptor. An empty or null result list gives an empty
		// list.
		List<BaseBO> results = this.getSearchDispatcherParameters().getSearchDescriptors().get(0).getResults();
		List columnResults = new ArrayList();
		if (results!=null && results.size()>0) {
			for ( BaseBO baseBO : results ) {
				columnResults.add(baseBO.getBaseVO().get(columnObject));
			}
			
			return columnResults;
		}else{
			return columnResults;
		}
	}
	
	/**
	 * Get the results of the default search descriptor.
	 * @return
	 * @throws Exception
	 */
	public List getColumnResults() throws Exception {
		return this.getSearchDispatcherParameters().getSearchDescriptors().get(0).getResults();
	}
	
	public BaseSearchDispatcher setIsolationDirtyRead(boolean isolationDirtyRead) {
		this.getSearchDispatcherParameters().setIsolationDirtyRead(isolationDirtyRead);
		return this;
	}
	
	/**
	 * Bypass the check for duplicate question marks in SQL
	 * @param allowDuplicateQuestionMarks
	 * @return
	 */
	public BaseSearchDispatcher setAllowDuplicateQuestionMarks(boolean allowDuplicateQuestionMarks) {
		this.getSearchDispatcherParameters().setAllowDuplicateQuestionMarks(allowDuplicateQuestionMarks);
		return this;
	}
	
	/**
	 * True will indicate a return null result.
	 * @return
	 */
	public boolean returnNull() {
		// Only the first descriptor's VO decides this.
		return this.getSearchDispatcherParameters().getSearchDescriptors().get(0).getBaseVO().returnNull();
	}
	
	/**
	 * If have more than one search descriptor, its cross table search.
	 * @return
	 */
	public boolean isComplexSearch() {
		// More than one descriptor means the search spans several tables, including descriptors
		// added during native-mode cleanup.
		if (this.getSearchDispatcherParameters().getSearchDescriptors().size()>1) {
			return true;
		}else{
			return false;
		}
	}
}
