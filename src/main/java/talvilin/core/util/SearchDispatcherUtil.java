/*
 * Builds an SQL select statement, with the question-mark parameters to bind, from search
 * dispatcher parameters that describe one or more tables. getSearchDispatcherStatement first
 * returns any native statement unchanged, then fills in foreign keys from field metadata when
 * neither foreign keys nor joins are given. It then loops over the search descriptors, calling
 * getForeignKeySearchSQL or getJoinSearchSQL to write fields, tables and where text into one
 * shared SqlBuilder and one shared question-mark container. After the loop it appends foreign-key
 * conditions or join clauses and merges the two mark containers. Limit, offset and distinct sit in
 * shared builder buffers, so the first descriptor that sets one of them wins. With neither foreign
 * keys nor joins, the statement is built by SqlUtil.getFindAllStatement from the first descriptor
 * alone.
 */
package talvilin.core.util;

import java.util.ArrayList;
import java.util.List;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.FindDescriptor;
import talvilin.core.dataaccess.base.descriptor.ForeignKeyDescriptor;
import talvilin.core.dataaccess.base.descriptor.JoinDescriptor;
import talvilin.core.dataaccess.base.descriptor.MultiOuterDescriptor;
import talvilin.core.dataaccess.base.descriptor.NativeDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchWrapDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereCustomDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereSelectDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.AliasMapContainer;
import talvilin.core.dataaccess.base.descriptor.container.QuestionMarkContainer;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dataaccess.base.helper.AliasHelper;
import talvilin.core.dataaccess.base.helper.FieldTypeHelper;
import talvilin.core.dataaccess.base.helper.ForeignKeyHelper;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;
import talvilin.core.dispatcher.worker.SqlBuilder;
import talvilin.core.exception.NotSupportedException;

/**
 * Search dispatcher utility
 *
 */
public class SearchDispatcherUtil {

	/**
	 * <font color="red"><b><i>getSearchDispatcherStatement</i></b></font>
	 * 
	 * Returns a search statement built from search dispatcher parameters
	 * 
	 * @param nativeDescriptor
	 * @param dispatcherParameters
	 * @param aliases
	 * @param specificFields
	 */
	public static StatementContainer getSearchDispatcherStatement(NativeDescriptor nativeDescriptor, SearchDispatcherParameters dispatcherParameters, List<AliasMapContainer> aliases, FieldDescriptor ... specificFields) throws Exception {

		// A native descriptor takes precedence over the parameters entirely; its statement and
		// marks are returned as they are, and the parameters are never read.
		if(nativeDescriptor!=null) {
			return new StatementContainer(nativeDescriptor.getStatement(), nativeDescriptor.getQuestionMarkContainer()); 
		}

		// Native parameters also return before the metadata lookup, so no foreign keys are derived
		// and nothing is built.
		if (dispatcherParameters.goNative())
			return dispatcherParameters.getNativeStatementContainer();
		
		// if no foreign key descriptors, try finding in meta data
		if( !dispatcherParameters.hasForeignKeyDescriptors() && !dispatcherParameters.hasJoinDescriptors() ) {
			// getForeignKeysFromMetadata returns null rather than an empty list when no key
			// matches, so the parameters may be given null here.
			dispatcherParameters.setForeignKeyDescriptors( getForeignKeysFromMetadata(dispatcherParameters) );
		}
		
		// Set to true inside the loop only when a descriptor has neither foreign keys nor joins;
		// it then selects the getFindAllStatement path after the loop.
		boolean simpleSearch = false;
		// Every build starts with a fresh container, so building the same search again does not
		// bind the marks of the last build.
		QuestionMarkContainer questionMarkContainer = new QuestionMarkContainer();
		// The same duplicate-mark setting is applied to all three containers built here, including
		// the combined one.
		questionMarkContainer.setAllowDuplicates(dispatcherParameters.allowDuplicateQuestionMarks());

		// The dialect comes from the current connection's database type, not from any descriptor's
		// own type.
		SqlBuilder sqlBuilder = new SqlBuilder(DatabaseConnection.getDatabaseType());
		
		sqlBuilder.getOperation().append("select");

		// Passed to every getTableNickname call together with the default nickname "t1", "t2", and
		// so on by position.
		int numberOfSearchDescriptors = dispatcherParameters.getSearchDescriptors().size();
		
		// Aliases are derived from the parameters only when the caller passed none; a
		// caller-supplied list is used as given.
		if(aliases==null)
			aliases = AliasHelper.getContainers(dispatcherParameters);
		
		boolean addOrderBy = false;
		// Each branch below sets addOrderBy to true, so the order-by block at the end of the loop
		// runs for every descriptor.
		for (int i=0; i< dispatcherParameters.getSearchDescriptors().size() ; i++) {
			
			if( dispatcherParameters.hasForeignKeyDescriptors() ) {
				getForeignKeySearchSQL(i, sqlBuilder, dispatcherParameters, specificFields, aliases, questionMarkContainer);
				addOrderBy = true;
			}
			else if( dispatcherParameters.hasJoinDescriptors() ) {
				getJoinSearchSQL(i, sqlBuilder, dispatcherParameters, specificFields, aliases, questionMarkContainer);
				addOrderBy = true;
			} 
			else {
				// Nothing is written to the builder for this descriptor's fields or tables; the
				// final statement for this case comes from getFindAllStatement instead.
				simpleSearch = true;
				addOrderBy = true;
			}
			
			SearchDescriptor searchDescriptor = dispatcherParameters.getSearchDescriptors().get(i);
			SqlUtil.addInto(searchDescriptor.getBaseVO(), sqlBuilder);
			
			// For example, the second descriptor (i = 1) gets the default nickname "t2".
			String tableNickname = SqlUtil.getTableNickname(searchDescriptor.getBaseVO(), "t"+(i+1), numberOfSearchDescriptors);
			// Every descriptor's added-table conditions are built against descriptor 0, the main
			// table.
			SearchDescriptor mainSearchDescriptor = dispatcherParameters.getSearchDescriptors().get(0);
			SqlUtil.addWhereFromAddedTables(tableNickname, searchDescriptor, mainSearchDescriptor, questionMarkContainer, aliases, sqlBuilder);
			
			SqlUtil.getGroupByFromGroupByDescriptors(tableNickname, searchDescriptor.getBaseVO(), sqlBuilder);
			SqlUtil.getGroupByFromGroupByOrdinalDescriptors(searchDescriptor.getBaseVO(), sqlBuilder);
			SqlUtil.getGroupByFromGroupByCustomDescriptors(searchDescriptor.getBaseVO(), sqlBuilder);
			SqlUtil.getHavingDescriptor(searchDescriptor.getBaseVO(), sqlBuilder);
			
			if( addOrderBy ) {
				SqlUtil.getOrderByFromSortDescriptors(dispatcherParameters, searchDescriptor.getBaseVO(), sqlBuilder);
				SqlUtil.getOrderByFromSortOrdinalDescriptors(searchDescriptor.getBaseVO(), sqlBuilder);
				SqlUtil.getOrderByFromSortCustomDescriptors(searchDescriptor.getBaseVO(), sqlBuilder);
			}
		}

		// Join clauses record their marks in this separate container so they can be merged with
		// the field and where marks after the loop.
		QuestionMarkContainer foreignKeyQuestionMarks = new QuestionMarkContainer(); 
		foreignKeyQuestionMarks.setAllowDuplicates(dispatcherParameters.allowDuplicateQuestionMarks());
		// The foreign-key and join cases exclude each other; on the foreign-key path this
		// container gets no marks, because getSQLFromForeignKeyDescriptors is not given one.
		if( dispatcherParameters.hasForeignKeyDescriptors() ) {
			getSQLFromForeignKeyDescriptors(dispatcherParameters, sqlBuilder);
		} 
		else if( dispatcherParameters.hasJoinDescriptors() ) {
			getSQLFromJoinDescriptors(dispatcherParameters, sqlBuilder, aliases, foreignKeyQuestionMarks);
		}

		// The join marks are passed first and the loop's marks second; the join text and the where
		// text come from different builder buffers, so the two sets are kept apart until here.
		QuestionMarkContainer combinedQuestionMarkContainer = QuestionMarkContainer.combine(foreignKeyQuestionMarks, questionMarkContainer);
		combinedQuestionMarkContainer.setAllowDuplicates(dispatcherParameters.allowDuplicateQuestionMarks());
		// The parameters keep the marks of the last build.
		if(dispatcherParameters.getQuestionMarkContainer()!=null)
			dispatcherParameters.setQuestionMarkContainer(combinedQuestionMarkContainer);

		if (simpleSearch) {

			// Only the first descriptor is used on this path; the where and order-by text written
			// to the builder in the loop does not reach the returned statement.
			SearchDescriptor searchDescriptor = dispatcherParameters.getSearchDescriptors().get(0);
			List<FieldType> fields = FieldTypeHelper.retrieveSpecificFields(searchDescriptor.getBaseVO(), specificFields);
			String tableNickname = SqlUtil.getTableNickname(searchDescriptor.getBaseVO(), "t1", numberOfSearchDescriptors);
			
			// Find descriptors on other tables are copied into the base VO's find-by list, so
			// getFindAllStatement treats them as ordinary conditions.
			if( searchDescriptor.getFindByOtherTables() != null ) {
				List<FindDescriptor> findByOtherTables = searchDescriptor.getFindByOtherTables();
				for(FindDescriptor findbyOtherTableDescriptor : findByOtherTables ) {
					searchDescriptor.getBaseVO().addFindBy( findbyOtherTableDescriptor );
				}
			}
			
			// The merged marks are passed in, so this statement's own marks are added to the same
			// container that is returned.
			StatementContainer statementContainer = SqlUtil.getFindAllStatement(null, tableNickname, searchDescriptor.getBaseVO(), fields, combinedQuestionMarkContainer, aliases, true);
			if( dispatcherParameters.hasSearchWrap() ) {
				statementContainer.setStatement( wrapSearchStatement( statementContainer.getStatement(), dispatcherParameters.getSearchWrapDescriptor() ) );
			}
			return statementContainer;

		} 
		
		// The builder's buffers are assembled into the final text only here, after the foreign-key
		// or join text has been appended.
		String statement = sqlBuilder.getSql();
		if( dispatcherParameters.hasSearchWrap() ) {
			statement = wrapSearchStatement( statement, dispatcherParameters.getSearchWrapDescriptor() );
		}
		return new StatementContainer(statement, combinedQuestionMarkContainer);		
		
	}
	
	/**
	 * Wraps the search statement
	 * @param statement
	 * @param searchWrapDescriptor
	 */
	private static String wrapSearchStatement(String statement, SearchWrapDescriptor searchWrapDescriptor) {
		// Concatenates before, statement and after with no separators; for example, before "select
		// count(*) from (" and after ") x" wrap "select ... from orders t1" into a count query.
		return new StringBuilder().append(searchWrapDescriptor.getBefore()).append(statement).append(searchWrapDescriptor.getAfter()).toString();
	}

	/**
	 * Generates where clause from Foreign key relationships 
	 * @param dispatcherParameters
	 * @param sqlBuilder
	 * @throws Exception
	 */
	private static void getSQLFromForeignKeyDescriptors(SearchDispatcherParameters dispatcherParameters, SqlBuilder sqlBuilder) throws Exception {

		// This runs after the descriptor loop, so each condition is joined with " and " to the
		// find-by and where text that loop already wrote.
		for(ForeignKeyDescriptor foreignKeyDescriptor : dispatcherParameters.getForeignKeyDescriptors()) {

			if (!TextUtil.isEmpty(sqlBuilder.getWhere().toString())) {
				sqlBuilder.getWhere().append(" and ");
			}

			sqlBuilder.getWhere().append(SqlUtil.getWhereFromForeignKeyDescriptor(foreignKeyDescriptor, dispatcherParameters.getSearchDescriptors()));
		}
	}
	
	/**
	 * retrieves foreign key descriptors from database metadata based on fkTables in search descriptors
	 * @param dispatcherParameters
	 * @throws Exception
	 */
	private static List<ForeignKeyDescriptor> getForeignKeysFromMetadata(SearchDispatcherParameters dispatcherParameters) throws Exception {
		// Collects the table name of every search descriptor; only keys that point to one of these
		// tables are kept.
		List<ForeignKeyDescriptor> foreignKeyDescriptors = new ArrayList<ForeignKeyDescriptor>();
		List<String> fkTables = new ArrayList<String>();
		for(SearchDescriptor searchDescriptor : dispatcherParameters.getSearchDescriptors()) {
			fkTables.add(searchDescriptor.getTableName());
		}

		// Descriptor 0 is the primary table; keys whose foreign-key table is the primary table are
		// skipped.
		String primaryTableName = dispatcherParameters.getSearchDescriptors().get(0).getTableName();
		for(SearchDescriptor searchDescriptor : dispatcherParameters.getSearchDescriptors()) {

			List<FieldType> fields = searchDescriptor.getBaseVO().getPropertyList();
			for( FieldType fieldType : fields ) {
				// Null entries in the property list are skipped.
				if( fieldType != null && fieldType.hasForeignKeys() ) {
					for( ForeignKeyDescriptor fk : (List<ForeignKeyDescriptor>) fieldType.getForeignKeyDescriptors() ) {
						// The table-name check here ignores case, while fixTableAlias compares
						// names with case-sensitive equals.
						if( fkTables.contains( fk.getFkTableName() ) && !fk.getFkTableName().equalsIgnoreCase(primaryTableName) ) {

							// fixTableAlias changes fk in place and returns the same object, so
							// the field's own key descriptor also carries the new aliases.
							fk = fixTableAlias(fk, dispatcherParameters);
							
							boolean addFk = true;
							// A key whose two sides resolve to the same alias is dropped.
							if( fk.getTableAndFieldDescriptor1().getTableAlias().equals(fk.getTableAndFieldDescriptor2().getTableAlias()) ) { // TODO i dont think ::table.field = ::table.field will ever happen
								addFk = false;
							}
							
							// Duplicates are detected with ForeignKeyHelper.contains; the size
							// check skips the call while the list is still empty.
							if(foreignKeyDescriptors.size()>0 && ForeignKeyHelper.contains(foreignKeyDescriptors, fk)) {
								addFk = false;
							}
							
							if(addFk)
								foreignKeyDescriptors.add(fk);
						}
					}
				}
			}
		}

		// An empty result is turned into null, so callers see null rather than an empty list.
		if(foreignKeyDescriptors.size()==0)
			foreignKeyDescriptors = null;
		
		return foreignKeyDescriptors;
	}
	
	/**
	 * Fix fk tableAlias if the foreign key does not have correct tableAlias set.
	 * @param fk
	 * @param dispatcherParameters
	 */
	private static ForeignKeyDescriptor fixTableAlias(ForeignKeyDescriptor fk, SearchDispatcherParameters dispatcherParameters) {

		// Each descriptor's default alias is "t" plus its position plus one, replaced by its table
		// descriptor's alias when that is non-empty. For example, orders (no alias) at position 0
		// and customer (alias "c") set an orders-to-customer key to fk alias "t1" and pk alias
		// "c". If the same table appears twice, the later descriptor's alias wins.
		for( int i=0; i<dispatcherParameters.getSearchDescriptors().size(); i++ ) {
			SearchDescriptor searchDescriptor = dispatcherParameters.getSearchDescriptors().get(i);
			String tableName = searchDescriptor.getBaseVO().getTableDescriptor().getTableName();
			String tableAlias = "t"+(i+1);
			if( searchDescriptor.getBaseVO().getTableDescriptor()!=null && !TextUtil.isEmpty(searchDescriptor.getBaseVO().getTableDescriptor().getTableAlias()) ) {
				tableAlias = searchDescriptor.getBaseVO().getTableDescriptor().getTableAlias();
			}
			
			// The foreign-key side and the primary-key side are checked separately, so a key from
			// a table to itself gets both aliases from the matching descriptors.
			if(tableName.equals(fk.getFkTableName())) {
				fk.setFkTableAlias(tableAlias);
			}
			if(tableName.equals(fk.getPkTableName())) {
				fk.setPkTableAlias(tableAlias);
			}
		}
		return fk;
	}
	
	/**
	 * Generates join clauses from JoinDescriptors
	 * @param dispatcherParameters
	 * @param sqlBuilder
	 * @throws Exception
	 */
	private static void getSQLFromJoinDescriptors(SearchDispatcherParameters dispatcherParameters, SqlBuilder sqlBuilder, List<AliasMapContainer> aliases, QuestionMarkContainer questionMarkContainer) throws Exception {

		// Each join clause is appended to the joins buffer as returned, with no separator added
		// here; its marks go into the container passed in.
		for( JoinDescriptor joinDescriptor : dispatcherParameters.getJoinDescriptors() ) {
			sqlBuilder.getJoins().append(SqlUtil.getWhereFromJoinDescriptor(joinDescriptor, dispatcherParameters.getSearchDescriptors(), aliases, questionMarkContainer));
		}
	}

	/**
	 * Generates search statement loop by table using FK descriptors
	 * @param index
	 * @param sqlBuilder
	 * @param searchDispatcherParameters
	 * @param specificFields
	 * @param aliases
	 * @param questionMarkContainer
	 * @throws Exception
	 */
	private static void getForeignKeySearchSQL(int index, SqlBuilder sqlBuilder, SearchDispatcherParameters searchDispatcherParameters, FieldDescriptor[] specificFields, List<AliasMapContainer> aliases, QuestionMarkContainer questionMarkContainer) throws Exception {
		SearchDescriptor searchDescriptor = searchDispatcherParameters.getSearchDescriptors().get(index);
		int numberOfSearchDescriptors = searchDispatcherParameters.getSearchDescriptors().size();
		String tableNickname = SqlUtil.getTableNickname(searchDescriptor.getBaseVO(), "t"+(index+1), numberOfSearchDescriptors);
		// The nickname is stored on the descriptor so that later code given the descriptor list,
		// such as the foreign-key where builder, can read it.
		searchDescriptor.setTableNickname(tableNickname);
		
		// The limit buffer is filled once; the first descriptor with a positive limit wins. For
		// example, t1 with limit 0 and t2 with limit 10 give t2's limit, and a later t3 limit of 5
		// is ignored.
		if( searchDescriptor.getBaseVO().getLimit()>0 && TextUtil.isEmpty(sqlBuilder.getLimit().toString()) ) {
			sqlBuilder.getLimit().append(SqlDialectDifferencesUtil.getLimitSql()+searchDescriptor.getBaseVO().getLimit());
		}
		if( searchDescriptor.getBaseVO().getOffset()>0 && TextUtil.isEmpty(sqlBuilder.getOffset().toString()) ) {
			sqlBuilder.getOffset().append(SqlDialectDifferencesUtil.getOffsetSql()+searchDescriptor.getBaseVO().getOffset());
		}
		
		// Distinct is checked before unique and both use the same buffer, so a descriptor with
		// both flags set gets only "distinct".
		if ( searchDescriptor.getBaseVO().getDistinct() && TextUtil.isEmpty(sqlBuilder.getDistinct().toString()) ) {
			sqlBuilder.getDistinct().append("distinct");
		}
		
		// On SQLite, unique throws instead of being written; other databases get the keyword, once,
		// in the buffer distinct shares, and not after distinct.
		if ( searchDescriptor.getBaseVO().getUnique() && TextUtil.isEmpty(sqlBuilder.getDistinct().toString()) ) {
			if(DatabaseType.isSQLITE(searchDescriptor.getBaseVO().getDatabaseType())) {
				throw new NotSupportedException("UNIQUE not supported by SQLite...  use DISTINCT instead");
			}
			else {
				sqlBuilder.getDistinct().append("unique");	
			}
		}		
		
		// For descriptors after the first, fields listed on the main descriptor whose table name
		// matches this descriptor's table (ignoring case) are added to this descriptor's VO before
		// its fields are read.
		if (index > 0) {
			FieldDescriptor[] fields = searchDispatcherParameters.getSearchDescriptors().get(0).getBaseVO().getFields();
			if(fields!=null) {
				for(FieldDescriptor field : fields) {
					if(field.getTableName().equalsIgnoreCase(searchDescriptor.getBaseVO().getTableDescriptor().getTableName())) {
						searchDescriptor.getBaseVO().addFields(field);
					}
				}
			}
		}			
		
		// FIELDS
		List<FieldType> fields = FieldTypeHelper.retrieveSpecificFields(searchDescriptor.getBaseVO(), specificFields);
		// getFields also gets the builder and the container, so field text can add marks.
		String includedFields = SqlUtil.getFields(searchDescriptor.getBaseVO(), tableNickname, fields, sqlBuilder, questionMarkContainer);
		if (!TextUtil.isEmpty(includedFields)) {
			sqlBuilder.addFields(includedFields, fields);
		} else {
			// A descriptor that contributes no field text is recorded on the builder instead of
			// adding an empty field list.
			sqlBuilder.setNoFields();
		}

		// TABLES
		if (!TextUtil.isEmpty(sqlBuilder.getTables().toString())) {
			// Tables are listed with commas, and the foreign-key conditions in the where clause
			// relate them.
			sqlBuilder.getTables().append(",");
		}

		// first doing linked server description and table name
		String tableName = new StringBuilder()
		.append(searchDescriptor.getLinkedServerDescription())
		.append(searchDescriptor.getTableName())
		.append(" ")
		.append(tableNickname)
		.toString();

		// The outer flag wraps the single table, giving "outer(orders t1)"; on SQLite it throws
		// instead.
		if(searchDescriptor.getBaseVO().getOuter()) {
			if( DatabaseType.SQLITE.equals(searchDescriptor.getBaseVO().getDatabaseType()) ) {
				throw new NotSupportedException("RIGHT and FULL OUTER JOIN are not currently supported by SQLite.");
			} else {
				tableName = new StringBuilder().append("outer(").append(tableName).append(")").toString();
			}
		}

		// A table subquery replaces the whole table text, including any outer wrapping added just
		// above.
		if ( searchDescriptor.getBO().getBaseVO().getTableSubquery()!=null ) {
			tableName = searchDescriptor.getBO().getBaseVO().getTableSubquery().as(tableNickname).getTableSubqueryStatement();
		}
		
		// Multi-outer groups are written in two passes around the table text: the first pass opens
		// "outer(" for each group whose first table matches this descriptor, and the second closes
		// ")" for each group whose last table matches. A group of a, b and c therefore yields
		// "outer(a t1,b t2,c t3)" across three descriptor calls.
		List<MultiOuterDescriptor> multiOuterDescriptors = searchDispatcherParameters.getMultiOuterDescriptors();
		
		if(multiOuterDescriptors!=null) {
			for(MultiOuterDescriptor multiOuterDescriptor : multiOuterDescriptors ) {
				if( multiOuterDescriptor != null ) {
					if( DatabaseType.SQLITE.equals(searchDescriptor.getBaseVO().getDatabaseType()) ) {
						throw new NotSupportedException("RIGHT and FULL OUTER JOIN are not currently supported by SQLite.");
					} else {
						// When a group has neither business objects nor table descriptors, both
						// values stay empty and become the placeholders below.
						String outerTableName = ""; String outerTableAlias = "";
						
						if(multiOuterDescriptor.getBaseBOs()!=null) {
							outerTableAlias = multiOuterDescriptor.getBaseBOs().get(0).getBaseVO().getTableDescriptor().getTableAlias();
							outerTableName = multiOuterDescriptor.getBaseBOs().get(0).getBaseVO().getTableDescriptor().getTableName();
						}
						else if(multiOuterDescriptor.getTableDescriptors()!=null){
							outerTableAlias = multiOuterDescriptor.getTableDescriptors().get(0).getTableAlias();
							outerTableName = multiOuterDescriptor.getTableDescriptors().get(0).getTableName();
						}
						
						// Whether an alias exists is decided before the placeholders are
						// substituted. The outer and compare placeholders differ, so two missing
						// values never match each other.
						boolean outerTableHasAlias = !TextUtil.isEmpty(outerTableAlias);
						outerTableName = TextUtil.isEmpty(outerTableName) ? "EMPTY_OUTER_NAME" : outerTableName;
						outerTableAlias = TextUtil.isEmpty(outerTableAlias) ? "EMPTY_OUTER_ALIAS" : outerTableAlias;
						
						String compareTableName = TextUtil.isEmpty(searchDescriptor.getTableName()) ? "EMPTY_COMPARE_NAME" : searchDescriptor.getTableName();
						String compareTableAlias = TextUtil.isEmpty(searchDescriptor.getTableAlias()) ? "EMPTY_COMPARE_ALIAS" : searchDescriptor.getTableAlias();										
						boolean compareTableHasAlias = !TextUtil.isEmpty(searchDescriptor.getTableAlias());
						
						// check for identical, using table aliases
						if( outerTableHasAlias && compareTableHasAlias && outerTableAlias.equalsIgnoreCase(compareTableAlias) ) {
							sqlBuilder.getTables().append("outer(");
						} 
						// both have aliases but they differ
						else if( outerTableHasAlias && compareTableHasAlias ) {
							continue;
						} 
						// check for identical, table names only
						else if( outerTableName.equalsIgnoreCase(compareTableName) || outerTableName.equalsIgnoreCase(compareTableAlias) || outerTableAlias.equalsIgnoreCase(compareTableName) || outerTableAlias.equalsIgnoreCase(compareTableAlias) ) {
							sqlBuilder.getTables().append("outer(");
						}							
					}
				}
			}
		}
		
		// The table text goes between the opening pass and the closing pass, so the parentheses
		// surround it.
		sqlBuilder.getTables().append(tableName);
		
		if(multiOuterDescriptors!=null) {
			for(MultiOuterDescriptor multiOuterDescriptor : multiOuterDescriptors ) {
				if( multiOuterDescriptor != null ) {
					String outerTableName = ""; String outerTableAlias = "";
					
					if(multiOuterDescriptor.getBaseBOs()!=null) {
						// The closing pass reads the last entry of the group, where the opening
						// pass read the first.
						outerTableAlias = multiOuterDescriptor.getBaseBOs().get( multiOuterDescriptor.getBaseBOs().size() -1 ).getBaseVO().getTableDescriptor().getTableAlias();
						outerTableName = multiOuterDescriptor.getBaseBOs().get( multiOuterDescriptor.getBaseBOs().size() -1 ).getBaseVO().getTableDescriptor().getTableName();
					}
					else if(multiOuterDescriptor.getTableDescriptors()!=null){
						outerTableAlias = multiOuterDescriptor.getTableDescriptors().get(multiOuterDescriptor.getTableDescriptors().size() -1).getTableAlias();
						outerTableName = multiOuterDescriptor.getTableDescriptors().get(multiOuterDescriptor.getTableDescriptors().size() -1).getTableName();
					}
					
					boolean outerTableHasAlias = !TextUtil.isEmpty(outerTableAlias);
					outerTableName = TextUtil.isEmpty(outerTableName) ? "EMPTY_OUTER_NAME" : outerTableName;
					outerTableAlias = TextUtil.isEmpty(outerTableAlias) ? "EMPTY_OUTER_ALIAS" : outerTableAlias;
					
					String compareTableName = TextUtil.isEmpty(searchDescriptor.getTableName()) ? "EMPTY_COMPARE_NAME" : searchDescriptor.getTableName();
					String compareTableAlias = TextUtil.isEmpty(searchDescriptor.getTableAlias()) ? "EMPTY_COMPARE_ALIAS" : searchDescriptor.getTableAlias();										
					boolean compareTableHasAlias = !TextUtil.isEmpty(searchDescriptor.getTableAlias());
					
					// check for identical, using table aliases
					if( outerTableHasAlias && compareTableHasAlias && outerTableAlias.equalsIgnoreCase(compareTableAlias) ) {
						sqlBuilder.getTables().append(")");
					} 
					// both have aliases but they differ
					else if( outerTableHasAlias && compareTableHasAlias ) {
						continue;
					} 
					// check for identical, table names only
					else if( outerTableName.equalsIgnoreCase(compareTableName) || outerTableName.equalsIgnoreCase(compareTableAlias) || outerTableAlias.equalsIgnoreCase(compareTableName) || outerTableAlias.equalsIgnoreCase(compareTableAlias) ) {
						sqlBuilder.getTables().append(")");
					}							
				}
			}
		}

		// WHERE CLAUSE
		List<FindDescriptor> findBy = searchDescriptor.getFindBy();
		// Find-by conditions are joined to any existing where text with " and "; when where is
		// still empty, nothing is put before them.
		if (findBy != null && findBy.size() > 0) {
			if (!TextUtil.isEmpty(sqlBuilder.getWhere().toString())) {
				sqlBuilder.getWhere().append(" and ");
			}

			sqlBuilder.getWhere().append(SqlUtil.getWhereFromFindDescriptors(tableNickname, searchDescriptor.getBaseVO(),questionMarkContainer, aliases, false));
		}

		// Where descriptors are added after the find-by conditions, using the same " and "
		// joining.
		addWhereDescriptors(tableNickname, searchDescriptor, sqlBuilder, aliases, questionMarkContainer);

		// "SORT BY" (order by) Descriptors
		SqlUtil.getOrderByFromSortDescriptors(searchDispatcherParameters, searchDescriptor.getBaseVO(), sqlBuilder); 
		
	}
	
	/**
	 * Adds the descriptor's where descriptors (sub-selects and custom conditions) to the where
	 * clause. Foreign key and join searches both use it.
	 */
	private static void addWhereDescriptors(String tableNickname, SearchDescriptor searchDescriptor, SqlBuilder sqlBuilder, List<AliasMapContainer> aliases, QuestionMarkContainer questionMarkContainer) throws Exception {
		// "WHERE" Descriptors
		List<WhereDescriptor> whereDescriptors = searchDescriptor.getBaseVO().getWhereDescriptors();
		// Each entry gets " and " in front when the where buffer already holds text, and a single
		// space otherwise.
		if (whereDescriptors != null && whereDescriptors.size() > 0) {
			for (int j = 0; j < whereDescriptors.size(); j++) {

				String and = !TextUtil.isEmpty(sqlBuilder.getWhere().toString()) ? " and " : " ";
				if (whereDescriptors.get(j) instanceof WhereSelectDescriptor) { // check the instance of "WhereDescriptor" (child) to generate "WHERE" or 'SELECT' clause
					WhereSelectDescriptor whereSelectDescriptor = (WhereSelectDescriptor) whereDescriptors.get(j);
					sqlBuilder.getWhere().append(and + SqlUtil.getSqlFromWhereSelectDescriptor(tableNickname, whereSelectDescriptor, aliases, questionMarkContainer));
					
				} else {
					// Every entry that is not a WhereSelectDescriptor is cast to
					// WhereCustomDescriptor, so any other subtype in the list throws
					// ClassCastException.
					WhereCustomDescriptor whereCustomDescriptor = (WhereCustomDescriptor) whereDescriptors.get(j);
					sqlBuilder.getWhere().append(and + SqlUtil.getSqlFromWhereCustomDescriptor(whereCustomDescriptor, questionMarkContainer));
				}
			}
		}
	}
	
	/**
	 * Generates search statement using JoinDescriptors
	 * @param index
	 * @param sqlBuilder
	 * @param searchDispatcherParameters
	 * @param specificFields
	 * @param aliases
	 * @param questionMarkContainer
	 * @throws Exception
	 */
	private static void getJoinSearchSQL(int index, SqlBuilder sqlBuilder, SearchDispatcherParameters searchDispatcherParameters, FieldDescriptor[] specificFields, List<AliasMapContainer> aliases, QuestionMarkContainer questionMarkContainer) throws Exception {
		SearchDescriptor searchDescriptor = searchDispatcherParameters.getSearchDescriptors().get(index);
		int numberOfSearchDescriptors = searchDispatcherParameters.getSearchDescriptors().size();
		// Nickname, limit, offset, distinct and unique follow the same rules as the foreign-key
		// path: first come wins in the shared buffers.
		String tableNickname = SqlUtil.getTableNickname(searchDescriptor.getBaseVO(), "t"+(index+1), numberOfSearchDescriptors);
		searchDescriptor.setTableNickname(tableNickname);
		
		if( searchDescriptor.getBaseVO().getLimit()>0 && TextUtil.isEmpty(sqlBuilder.getLimit().toString()) ) {
			sqlBuilder.getLimit().append(SqlDialectDifferencesUtil.getLimitSql()+searchDescriptor.getBaseVO().getLimit());
		}
		if( searchDescriptor.getBaseVO().getOffset()>0 && TextUtil.isEmpty(sqlBuilder.getOffset().toString()) ) {
			sqlBuilder.getOffset().append(SqlDialectDifferencesUtil.getOffsetSql()+searchDescriptor.getBaseVO().getOffset());
		}		
		
		if ( searchDescriptor.getBaseVO().getDistinct() && TextUtil.isEmpty(sqlBuilder.getDistinct().toString()) ) {
			sqlBuilder.getDistinct().append("distinct");
		}
		
		if ( searchDescriptor.getBaseVO().getUnique() && TextUtil.isEmpty(sqlBuilder.getDistinct().toString()) ) {
			if(DatabaseType.SQLITE.equals(searchDescriptor.getBaseVO().getDatabaseType())) {
				throw new NotSupportedException("UNIQUE not supported by SQLite...  use DISTINCT instead");
			}
			else {
				sqlBuilder.getDistinct().append("unique");	
			}
		}		
		
		// FIELDS
		List<FieldType> fields = FieldTypeHelper.retrieveSpecificFields(searchDescriptor.getBaseVO(), specificFields);
		String includedFields = SqlUtil.getFields(searchDescriptor.getBaseVO(), tableNickname, fields, sqlBuilder, questionMarkContainer);
		if (!TextUtil.isEmpty(includedFields)) {
			// Unlike the foreign-key path, an empty field list is not recorded with setNoFields,
			// and the field type list is not passed on.
			sqlBuilder.addFields(includedFields);
		}

		// TABLES
		if(TextUtil.isEmpty(sqlBuilder.getTables().toString()) || !JoinUtil.isJoined(searchDispatcherParameters, searchDescriptor)) {
			sqlBuilder.addTable( new StringBuilder().append(searchDescriptor.getLinkedServerDescription()).append(searchDescriptor.getTableName()).toString(), tableNickname );
		}

		// WHERE CLAUSE
		List<FindDescriptor> findBy = searchDescriptor.getFindBy();
		if (findBy != null && findBy.size() > 0) {
			if (!TextUtil.isEmpty(sqlBuilder.getWhere().toString())) {
				sqlBuilder.getWhere().append(" and ");
			}

			// Find-by and where text are handled as in the foreign-key path, joined with " and "
			// into the shared where buffer.
			sqlBuilder.getWhere().append(SqlUtil.getWhereFromFindDescriptors(tableNickname, searchDescriptor.getBaseVO(),questionMarkContainer, aliases, false));
		}

		addWhereDescriptors(tableNickname, searchDescriptor, sqlBuilder, aliases, questionMarkContainer);

		// "SORT BY" (order by) Descriptors
		SqlUtil.getOrderByFromSortDescriptors(searchDispatcherParameters, searchDescriptor.getBaseVO(), sqlBuilder); 
		
	}

}
