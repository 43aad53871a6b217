/*
 * Turns BaseVO descriptors into SQL text plus an ordered QuestionMarkContainer of bind values, for
 * select, insert, update, merge, delete, truncate and update-statistics statements. Select
 * builders split the statement across a SqlBuilder's parts (fields, table, where, group by,
 * having, order by) and fill each part through the public helpers here, while the other builders
 * concatenate into a StringBuilder. Every helper that writes a '?' adds its mark to the container
 * at the same moment, so marks stay in the order their placeholders appear only as long as text
 * and marks are produced in that order. A non-null NativeDescriptor makes each statement builder
 * return that descriptor's statement instead. Where text comes from find descriptors, then where
 * descriptors, with primary keys or deletable values as fallbacks.
 */
package talvilin.core.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.ArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.base.descriptor.FieldConstant;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.FieldOperationDescriptor;
import talvilin.core.dataaccess.base.descriptor.FindDescriptor;
import talvilin.core.dataaccess.base.descriptor.ForeignKeyDescriptor;
import talvilin.core.dataaccess.base.descriptor.GroupByCustomDescriptor;
import talvilin.core.dataaccess.base.descriptor.GroupByDescriptor;
import talvilin.core.dataaccess.base.descriptor.GroupByOrdinalDescriptor;
import talvilin.core.dataaccess.base.descriptor.HavingDescriptor;
import talvilin.core.dataaccess.base.descriptor.IntegerArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.JoinDescriptor;
import talvilin.core.dataaccess.base.descriptor.JoinFindDescriptor;
import talvilin.core.dataaccess.base.descriptor.NativeDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortCustomDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortOrdinalDescriptor;
import talvilin.core.dataaccess.base.descriptor.StringArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.StringLiteral;
import talvilin.core.dataaccess.base.descriptor.TableAndFieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereCustomDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereDescriptor;
import talvilin.core.dataaccess.base.descriptor.WhereSelectDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.AliasMapContainer;
import talvilin.core.dataaccess.base.descriptor.container.QuestionMark;
import talvilin.core.dataaccess.base.descriptor.container.QuestionMarkContainer;
import talvilin.core.dataaccess.base.descriptor.container.StatementContainer;
import talvilin.core.dataaccess.base.descriptor.transaction.TruncateDescriptor;
import talvilin.core.dataaccess.base.descriptor.transaction.UpdateStatisticsDescriptor;
import talvilin.core.dataaccess.base.enumeration.ConditionalType;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.base.enumeration.FieldOperationType;
import talvilin.core.dataaccess.base.enumeration.JoinType;
import talvilin.core.dataaccess.base.formatter.FormatUtil;
import talvilin.core.dataaccess.base.helper.AliasHelper;
import talvilin.core.dataaccess.base.helper.FieldTypeHelper;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dispatcher.parameters.SearchDispatcherParameters;
import talvilin.core.dispatcher.worker.SqlBuilder;
import talvilin.core.exception.NotSupportedException;

/**
 * 
 * <pre>
 * SqlUtil
 * Purpose: Provides sql utility helper methods.
 * 
 * </pre>
 *
 */

public class SqlUtil {
	
	
	/**
	 * @param nativeDescriptor
	 * @param tableNickname
	 * @param baseVO
	 * @param fields
	 * @param aliases
	 * @param passedQuestionMarkContainer
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getFindStatement(
			NativeDescriptor nativeDescriptor,
			String tableNickname,
			BaseVO baseVO,
			List<FieldType> fields,
			List<AliasMapContainer> aliases,
			QuestionMarkContainer passedQuestionMarkContainer
	)throws Exception{
		// The builder is created per call for the connection's database type; the select is
		// assembled piece by piece into its operation, distinct, fields, table, where, group by,
		// having and order by parts and read back with getSql().
		SqlBuilder sqlBuilder = new SqlBuilder(DatabaseConnection.getDatabaseType());
		
		try{
			//Check if native sql statement specified
			if(nativeDescriptor!=null){
				// A native descriptor wins over everything else: its statement and question marks
				// are returned as they are, and baseVO, fields and aliases are not looked at.
				return new StatementContainer(
						nativeDescriptor.getStatement(), 
						nativeDescriptor.getQuestionMarkContainer()
				);
			}
			
			// Reusing a caller's container lets this select's marks follow marks the caller has
			// already added, which is how a nested select keeps its bind values in text order;
			// with null a fresh container is used.
			QuestionMarkContainer questionMarkContainer = (passedQuestionMarkContainer==null ? new QuestionMarkContainer() : passedQuestionMarkContainer);
			
			if(baseVO!=null){
				
				sqlBuilder.getOperation().append("select");
				
				// Distinct and unique both write to the same part; unique is rejected with
				// NotSupportedException when the VO reports DatabaseType.SQLITE, before any field
				// or where text is built.
				sqlBuilder.getDistinct().append((baseVO.getDistinct() ? "distinct" : ""));
				if(baseVO.getUnique()){
					if(DatabaseType.SQLITE.equals(baseVO.getDatabaseType())){
						throw new NotSupportedException("UNIQUE not supported by SQLite...  use DISTINCT instead");
					}else{
						sqlBuilder.getDistinct().append("unique");
					}
				}
				// Fields are built before the where clause because getFields can add marks of its
				// own (string or number values inside expressions), and those placeholders come
				// earlier in the statement text than any where placeholder.
				sqlBuilder.addFields(getFields(baseVO, tableNickname, fields, sqlBuilder, questionMarkContainer));				
				sqlBuilder.addTable(baseVO.getTableDescriptor().getTableName(), TextUtil.prependSpace(tableNickname));

				// getWhereClause writes straight into the builder's where part and adds its marks
				// to the same container, after the field marks.
				getWhereClause(tableNickname, baseVO, questionMarkContainer, aliases, sqlBuilder);
				
				// Group by text is taken from three lists in turn, column descriptors, ordinals,
				// then custom strings, each handed to addGroupBy even when empty; having and the
				// three order-by sources follow in the same way.
				getGroupByFromGroupByDescriptors(tableNickname, baseVO, sqlBuilder);
				getGroupByFromGroupByOrdinalDescriptors(baseVO, sqlBuilder);
				getGroupByFromGroupByCustomDescriptors(baseVO, sqlBuilder);
				getHavingDescriptor(baseVO, sqlBuilder);
				getOrderByFromSortDescriptors(tableNickname, baseVO, sqlBuilder);
				getOrderByFromSortOrdinalDescriptors(baseVO, sqlBuilder);
				getOrderByFromSortCustomDescriptors(baseVO, sqlBuilder);
				
			}
			
			// The returned container is the caller's own object when one was passed, so its marks
			// now include everything this select added.
			return new StatementContainer(sqlBuilder.getSql(), questionMarkContainer);
			
		}catch(Exception e){
			throw e;
		}finally{
			sqlBuilder = null;
		}
	}
	
	
	/**
	 * getWhereClause
	 * @param tableNickname
	 * @param baseVO
	 * @param questionMarkContainer
	 * @param aliases
	 * @param sqlBuilder
	 * @throws Exception
	 */
	public static void getWhereClause(
			String tableNickname,
			BaseVO baseVO,
			QuestionMarkContainer questionMarkContainer,
			List<AliasMapContainer> aliases,						
			SqlBuilder sqlBuilder
	)throws Exception{
		
		// Set once find descriptors have written text; it decides whether a where descriptor is
		// led by " where " or by a conditional, and whether the primary-key fallback runs at all.
		boolean whereAdded = false;
		
		//Find by method 1 - Foreign key or Find descriptor(s) specified in model
		if(baseVO.getFindBy()!=null && baseVO.getFindBy().size()>0){
			// Find descriptor text is written with appendWhere false, so no " where " keyword is
			// added here; descriptors after the first are joined by their own conditional type or
			// AND.
			sqlBuilder.getWhere().append(getWhereFromFindDescriptors(tableNickname, baseVO, questionMarkContainer, aliases, false));
			whereAdded = true;
		}
		
		//Find by method 2 - Where descriptors
		if(baseVO.getWhereDescriptors()!=null && baseVO.getWhereDescriptors().size()>0){
			for(WhereDescriptor whereDescriptor : baseVO.getWhereDescriptors()){
				
				// A where descriptor without a conditional type is joined with
				// ConditionalType.AND's text; the very first one, when no find text exists, gets "
				// where " instead.
				String conditional = (whereDescriptor.getConditionalType()!=null ? whereDescriptor.getConditionalType().toString() : ConditionalType.AND.toString());
				String andOrWhere = (whereAdded ? conditional : " where ");
				
				// A where descriptor is treated as a sub-select when it is a WhereSelectDescriptor
				// and is otherwise cast to WhereCustomDescriptor, so any other subtype fails with
				// ClassCastException.
				if(whereDescriptor instanceof WhereSelectDescriptor){
					WhereSelectDescriptor whereSelectDescriptor = (WhereSelectDescriptor)whereDescriptor;
					sqlBuilder.getWhere().append(
							andOrWhere+
							getSqlFromWhereSelectDescriptor(
									tableNickname, 
									whereSelectDescriptor, 
									aliases, 
									questionMarkContainer)
					);
					
				}else{
					
					WhereCustomDescriptor whereCustomDescriptor = (WhereCustomDescriptor)whereDescriptor;
					// Custom where text is appended exactly as the descriptor holds it;
					// getSqlFromWhereCustomDescriptor adds no marks.
					sqlBuilder.getWhere().append(andOrWhere+getSqlFromWhereCustomDescriptor(whereCustomDescriptor, questionMarkContainer));
				}
			}
			// Any non-empty where-descriptor list counts as a where, which also suppresses the
			// primary-key lookup below.
			whereAdded = true;
			
		}
			
		
		//Find by method 3 - Primary keys
		if(!whereAdded){
			
			//Find by Primary Key
			sqlBuilder.getWhere().append(getWhereFromPrimaryKeys(tableNickname, baseVO, questionMarkContainer));
				
		}
	
	}
	
	
	
	
	
	/**
	 * Generates a find all statement with limit, offset, etc
	 * @param nativeDescriptor
	 * @param tableNickname
	 * @param baseVO
	 * @param fields
	 * @param passedQuestionMarkContainer
	 * @param aliases
	 * @param includeAll
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getFindAllStatement(
			NativeDescriptor nativeDescriptor, 
			String tableNickname, 
			BaseVO baseVO,
			List<FieldType> fields,
			QuestionMarkContainer passedQuestionMarkContainer,
			List<AliasMapContainer> aliases,
			boolean includeAll
	)throws Exception{
		
		// Built fresh for this call; unlike getFindStatement this variant also writes offset,
		// limit, fetch and into, and checks aliases on the finished statement.
		SqlBuilder sqlBuilder = new SqlBuilder(DatabaseConnection.getDatabaseType());
		
		try{
			//Check if native sql statement specified
			if(nativeDescriptor!=null){
				return new StatementContainer(
						nativeDescriptor.getStatement(), 
						nativeDescriptor.getQuestionMarkContainer()
				);
			}

			QuestionMarkContainer questionMarkContainer = (passedQuestionMarkContainer==null ? new QuestionMarkContainer() : passedQuestionMarkContainer);
			// A null or empty nickname becomes "", so addTable never receives null here, though
			// getFields and the where helpers still get the original tableNickname.
			String nickname = (TextUtil.isEmpty(tableNickname) ? "" : tableNickname);
			
			if(baseVO!=null){
				
				sqlBuilder.getOperation().append("select");
					
				// Offset, limit and fetch are each written only for a value above zero, with
				// keyword prefixes from SqlDialectDifferencesUtil; a limit of 25 becomes
				// getLimitSql() followed by "25", and a fetch of 5 becomes "fetch next 5 rows only
				// ".
				if(baseVO.getOffset()>0){
					sqlBuilder.getOffset().append(SqlDialectDifferencesUtil.getOffsetSql()+baseVO.getOffset());
				}
				if(baseVO.getLimit()>0){
					sqlBuilder.getLimit().append(SqlDialectDifferencesUtil.getLimitSql()+baseVO.getLimit());
				}
				if(baseVO.getFetch()>0){
					sqlBuilder.getFetch().append("fetch next "+baseVO.getFetch()+" rows only ");
				}
							
				sqlBuilder.getDistinct().append((baseVO.getDistinct() ? "distinct" : ""));
				
				if(baseVO.getUnique()){
					if(DatabaseType.SQLITE.equals(baseVO.getDatabaseType())){
						throw new NotSupportedException("UNIQUE not supported by SQLite...  use DISTINCT instead");
					}else{
						sqlBuilder.getDistinct().append("unique");
					}
				}
				// A space is added after the field list, which getFindStatement does not do; the
				// marks getFields adds come before any where marks.
				sqlBuilder.addFields(getFields(baseVO, tableNickname, fields, sqlBuilder, questionMarkContainer)+" ");
				
				if(baseVO.getInto()!=null){
					// The into target is written from getInto().toString(), whereas addInto at the
					// end of this class resolves the target's table name through its BaseVO.
					sqlBuilder.setInto(baseVO.getInto().toString());
				}

				// The linked-server text is glued directly in front of the table name, so any
				// separator must already be part of what getLinkedServer() returns.
				sqlBuilder.addTable(
						baseVO.getLinkedServer()+baseVO.getTableDescriptor().getTableName(), 
						nickname
				);

				// Find descriptors are always asked for here, and an empty list gives "", so with
				// no find or where descriptors the select has no where text at all; this method
				// has no primary-key fallback.
				sqlBuilder.getWhere().append(getWhereFromFindDescriptors(tableNickname, baseVO, questionMarkContainer, aliases, false));
				
				List<WhereDescriptor> whereDescriptors = baseVO.getWhereDescriptors();
				if(whereDescriptors!=null && whereDescriptors.size()>0){
					for(WhereDescriptor whereDescriptor : whereDescriptors){
						
						String andOrWhere = (whereDescriptor.getConditionalType()!=null ? whereDescriptor.getConditionalType().toString() : ConditionalType.AND.toString());
						// No connector is written before a where descriptor while the where part
						// is still empty, and no " where " keyword is written either, unlike
						// getWhereClause.
						String and = (TextUtil.isEmpty(sqlBuilder.getWhere().toString()) ? "" : andOrWhere);

						if(whereDescriptor instanceof WhereSelectDescriptor){
							WhereSelectDescriptor whereSelectDescriptor = (WhereSelectDescriptor)whereDescriptor;
							sqlBuilder.getWhere().append(
									and+
									getSqlFromWhereSelectDescriptor(
											tableNickname, 
											whereSelectDescriptor, 
											aliases, 
											questionMarkContainer
									)
							);
							
						}else{
							
							WhereCustomDescriptor whereCustomDescriptor = (WhereCustomDescriptor)whereDescriptor;
							sqlBuilder.getWhere().append(
									and+
									getSqlFromWhereCustomDescriptor(whereCustomDescriptor, questionMarkContainer)
							);
						}
					}
				}
				
				// With includeAll false only select, fields, table and where are built;
				// getSqlFromWhereSelectDescriptor always passes true, so sub-selects keep their
				// grouping and ordering.
				if(includeAll){
					
					//Group by, having and order by
					getGroupByFromGroupByDescriptors(tableNickname, baseVO, sqlBuilder);
					getGroupByFromGroupByOrdinalDescriptors(baseVO, sqlBuilder);
					getGroupByFromGroupByCustomDescriptors(baseVO, sqlBuilder);
					getHavingDescriptor(baseVO, sqlBuilder);
					
					getOrderByFromSortDescriptors(tableNickname, baseVO, sqlBuilder);
					getOrderByFromSortOrdinalDescriptors(baseVO, sqlBuilder);
					getOrderByFromSortCustomDescriptors(baseVO, sqlBuilder);
				}
			}
			
			StatementContainer searchStatement = new StatementContainer(sqlBuilder.getSql(), questionMarkContainer);
			// The finished statement is passed to AliasHelper.checkAliases together with the alias
			// list, and the StatementContainer it returns is what the caller gets.
			searchStatement = AliasHelper.checkAliases(searchStatement, aliases);
			return searchStatement;
		}catch(Exception e){
			throw e;
		}finally{
			sqlBuilder = null;
		}
	}
	


	/**
	 * Returns sub-select criteria for a where clause.
	 * @param tableNickname
	 * @param whereSelectDescriptor
	 * @param aliases
	 * @param questionMarkContainer
	 * @return
	 * @throws Exception
	 */
	public static String getSqlFromWhereSelectDescriptor(
			String tableNickname,
			WhereSelectDescriptor whereSelectDescriptor,
			List<AliasMapContainer> aliases,
			QuestionMarkContainer questionMarkContainer
	)throws Exception{
		
		// The where operation's text, trimmed, is placed between the outer column and the
		// parenthesised sub-select, giving column, operation, then "(" select ") ".
		String inOrEquals = whereSelectDescriptor.getWhereOperationType().toString().trim();
		
		String dbFieldName = whereSelectDescriptor.getTableAndFieldDescriptor().getFieldDescriptor().getDbFieldName();
		String nickName = TextUtil.appendPeriod(tableNickname);
		// The outer column is qualified by the outer table's nickname through appendPeriod; the
		// sub-select itself is built with an empty nickname.
		String tableNicknameAndFieldName = nickName+dbFieldName;

		// One of two sub-select sources is used: a BO object, which takes precedence, or search
		// dispatcher parameters; a descriptor with neither throws.
		if(whereSelectDescriptor.getBoObject()!=null){
			
			BaseVO whereSelectBaseVO = whereSelectDescriptor.getBoObject().getBaseVO();
			List<FieldType> wherefields = new ArrayList<FieldType>();
			// When the sub-select VO has field operations, its select list comes from
			// FieldTypeHelper.retrieveSpecificFields; otherwise it selects the one sub-select
			// property at the outer descriptor's field position.
			if(whereSelectBaseVO.getFieldOperations()!=null){
				wherefields = FieldTypeHelper.retrieveSpecificFields(whereSelectBaseVO, whereSelectBaseVO.getFields());
			}else{
				int position = whereSelectDescriptor.getTableAndFieldDescriptor().getFieldDescriptor().getPosition();
				wherefields.add(whereSelectBaseVO.getPropertyList().get(position));
			}
			
			// The sub-select shares the outer container, so its marks are added right now, which
			// is also where its placeholders fall in the outer text; includeAll true keeps its
			// group by, having and order by.
			return tableNicknameAndFieldName+" "+inOrEquals+" ("+getFindAllStatement(
					null,
					"", 
					whereSelectBaseVO, 
					wherefields, 
					questionMarkContainer,
					aliases,
					true
			).getStatement()+") ";
			
		}else if(whereSelectDescriptor.getSearchDispatcherParameters()!=null){
			
			// The search dispatcher statement is built with its own container, so its marks are
			// appended afterwards as a block; they land after marks already present, matching the
			// point in the text where the sub-select is placed.
			StatementContainer searchStatement = SearchDispatcherUtil.getSearchDispatcherStatement(null, whereSelectDescriptor.getSearchDispatcherParameters(), aliases, null);
			if(searchStatement.hasQuestionMarks()){
				questionMarkContainer.add(searchStatement.getQuestionMarks());
			}
			return tableNicknameAndFieldName+" "+inOrEquals+" ("+searchStatement.getStatement()+") ";
			
			
		}else{
			throw new Exception(".getSqlFromWhereSelectDescriptor SqlUtil Exception: Invalid SelectWhereDescriptor");
		}
		
	}
	
	
	
	
	/**
	 * Returns custom String based select criteria for a where clause.
	 * @param whereCustomDescriptor
	 * @param questionMarkContainer
	 * @return
	 * @throws Exception
	 */
	public static String getSqlFromWhereCustomDescriptor(
			WhereCustomDescriptor whereCustomDescriptor,						
			QuestionMarkContainer questionMarkContainer
	)throws Exception{
		
		//TODO: Question marks not appended
		return whereCustomDescriptor.getValue();
		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Returns the where portion of a select, update or delete statement.
	 * @param tableNickname
	 * @param baseVO
	 * @param questionMarkContainer
	 * @param aliases
	 * @param appendWhere
	 * @return
	 * @throws Exception
	 */
	public static String getWhereFromFindDescriptors(
			String tableNickname,
			BaseVO baseVO,
			QuestionMarkContainer questionMarkContainer,
			List<AliasMapContainer> aliases,						
			boolean appendWhere
	)throws Exception{
		// Convenience form that reads the find list from the VO and passes the alias list on to
		// expression rendering.
		return getWhereFromFindDescriptors(tableNickname, baseVO,
				baseVO.getFindBy(), questionMarkContainer, aliases, appendWhere);
	}
	
	
	
	/**
	 * @param tableNickname
	 * @param baseVO
	 * @param questionMarkContainer
	 * @param appendWhere
	 * @return
	 * @throws Exception
	 */
	public static String getWhereFromFindDescriptors(
			String tableNickname,
			BaseVO baseVO,
			QuestionMarkContainer questionMarkContainer,
			boolean appendWhere
	)throws Exception{
		// Same as the form above but with no alias list, which makes getExpression fall back to
		// plain table names for fields of other tables.
		return getWhereFromFindDescriptors(tableNickname, baseVO,
				baseVO.getFindBy(), questionMarkContainer, null, appendWhere);
	}
	
	
	
	
	
	/**
	 * @param tableNickname
	 * @param baseVO
	 * @param findBy
	 * @param questionMarkContainer
	 * @param aliases
	 * @param appendWhere
	 * @return
	 * @throws Exception
	 */
	public static String getWhereFromFindDescriptors(
			String tableNickname, 
			BaseVO baseVO, 
			List<? extends FindDescriptor> findBy, 
			QuestionMarkContainer questionMarkContainer,
			List<AliasMapContainer> aliases,						
			boolean appendWhere
	)throws Exception{
		
		// Each find descriptor contributes one condition; the builder is checked for emptiness
		// before each one to decide whether a connector is needed.
		StringBuilder sb = new StringBuilder();
		
		if(findBy!=null && findBy.size()>0){
			
			for(FindDescriptor findDescriptor : findBy){
				
				if(!TextUtil.isEmpty(sb.toString())){
					
					// The connector in front of a condition belongs to that later condition: for
					// descriptors A and B where B carries OR, the text is A, then OR's text, then
					// B; a descriptor with no conditional type gets AND's.
					ConditionalType conditionalType = getConditionalTypeFromFindDescriptor(findDescriptor);
					if(conditionalType!=null){
						sb.append(conditionalType.toString());
					}else{
						sb.append(ConditionalType.AND.toString());
					}
				}
				
				// Expression descriptors are rendered token by token by getExpression with the
				// alias list; plain descriptors go through getWhere, which takes no aliases.
				if(findDescriptor.isExpression()){
					
					sb.append(getExpression(tableNickname, baseVO, findDescriptor.getExpressionDescriptor(), questionMarkContainer, aliases));
					
				}else{
					
					sb.append(getWhere(tableNickname, baseVO, findDescriptor, questionMarkContainer));

				}
				
			}
		}

		// Empty output stays "" even when appendWhere is true, so callers can test the result for
		// emptiness and never receive a lone " where ".
		if(TextUtil.isEmpty(sb.toString())){
			return "";
		}else{
			if(appendWhere){
				return new StringBuilder(" where ").append(sb.toString()).toString();
			}else{
				return sb.toString();
			}
		}
		
	}
	
	
	
	
	
	
	/**
	 * Picks the connector for a find descriptor: an expression's own conditional type; for an
	 * array descriptor its conditional type, falling back to the descriptor's; otherwise the
	 * descriptor's. A null result tells the caller to use AND.
	 */
	private static ConditionalType getConditionalTypeFromFindDescriptor(FindDescriptor findDescriptor) throws Exception{
		ConditionalType conditionalType = null;
		
		try{
			
			if(findDescriptor.isExpression()){
				conditionalType = findDescriptor.getExpressionDescriptor().getConditionalType();
			}else{
				if(findDescriptor.hasArray()){
					conditionalType = findDescriptor.getArrayDescriptor().getConditionalType();
					if(conditionalType==null){
						conditionalType = findDescriptor.getConditionalType();
					}
				}else{
					conditionalType = findDescriptor.getConditionalType();
				}
			}
			
			
			return conditionalType;
		}catch(Exception e){
			// The failure is printed to standard output before being rethrown unchanged.
			System.out.println(".getConditionalTypeFromFindDescriptor SqlUtil Exception: "+e.getMessage());
			throw e;
		}
		
	}
	
	
	
	
	
	
	/**
	 * @param tableNickname
	 * @param baseVO
	 * @param expressionDescriptor
	 * @param questionMarkContainer
	 * @param aliases
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static String getExpression(
			String tableNickname,
			BaseVO baseVO,
			Expression expressionDescriptor,
			QuestionMarkContainer questionMarkContainer,			
			List<AliasMapContainer> aliases
	)throws Exception{
		
		// Each expression variable is turned into text in list order, with value variables
		// becoming '?' marks added to the container at the same moment, so the marks follow the
		// placeholders left to right.
		StringBuilder sb = new StringBuilder();
		
		List<Object> expressionVariables = expressionDescriptor.getExpressionVariables();
		
		for(Object obj : expressionVariables){
			
			if(obj==null){
				// A null variable is written as the literal null and binds nothing.
				sb.append("null");
				continue;
				
			}else if(obj instanceof ArrayList){
				
				// A list is turned into an array descriptor according to its first element, so an
				// empty list fails on get(0), and a list starting with another type stays a list
				// and ends up at the unhandled-type exception.
				if(((ArrayList<?>)obj).get(0) instanceof Integer){
					obj = new IntegerArrayDescriptor((ArrayList<Integer>)obj);
				}else if(((ArrayList<?>)obj).get(0) instanceof String){
					obj = new StringArrayDescriptor((ArrayList<String>)obj);
				}
				
			}else if(obj instanceof String[]){
				// Plain String and Integer arrays are wrapped the same way, so all array inputs
				// share the ArrayDescriptor branch below.
				obj = new StringArrayDescriptor((String[])obj);
			}else if(obj instanceof Integer[]){
				obj = new IntegerArrayDescriptor((Integer[])obj);
			}
			
			
			
			// Operator and function tokens are written through their toString, which supplies any
			// spacing they need.
			if(obj instanceof Exp){
				
				sb.append(((Exp)obj).toString());
			
			}else if(obj instanceof FieldOperationType){
				
				sb.append(((FieldOperationType)obj).toString());
				
			}else if(obj instanceof TableAndFieldDescriptor){
				
				// A table-and-field variable is qualified only when it carries a table name or
				// alias. The caller's nickname is used for the VO's own table; for another table
				// the variable's alias or name is used when there is an alias list, and its table
				// name without one, so with VO table orders and a customer field the text is
				// customer.id.
				if(!TextUtil.isEmpty(((TableAndFieldDescriptor)obj).getTableNameOrAlias())){
					
					String nickname = tableNickname;
					
					if(baseVO!=null && !baseVO.getTableDescriptor().getTableName().equals(((TableAndFieldDescriptor)obj).getTableName())){
						String tableName = ((TableAndFieldDescriptor)obj).getTableName();
						if(aliases!=null){
							nickname = ((TableAndFieldDescriptor)obj).getTableNameOrAlias();
							if(TextUtil.isEmpty(nickname)){
								nickname = tableName;
							}
						}else{
							nickname = tableName;
						}
					}
					
					// If that still leaves no qualifier, the variable's own table name or alias is
					// used; the period is written directly rather than through appendPeriod.
					if(TextUtil.isEmpty(nickname)){
						nickname = ((TableAndFieldDescriptor)obj).getTableNameOrAlias();
					}
					
					sb.append(nickname+"."+((TableAndFieldDescriptor)obj).getFieldDescriptor().getDbFieldName());
					
				}else{
				
					// Without any table name or alias the column name is written bare.
					sb.append(((TableAndFieldDescriptor)obj).getFieldDescriptor().getDbFieldName());
					
				}
				
			}else if(obj instanceof FieldDescriptor){
				
				// The qualifier for a FieldDescriptor starts from the caller's nickname; the
				// field's table alias overrides it, and for a field of a table other than the VO's
				// the alias list or, failing that, the table name is used.
				String nickname = TextUtil.appendPeriod(tableNickname);
				
				String tableAlias = ((FieldDescriptor)obj).getTableAlias(); 
				if(!TextUtil.isEmpty(tableAlias)){
					nickname = TextUtil.appendPeriod(tableAlias);
					
				}else{

					tableAlias = ((FieldDescriptor)obj).getTableName();
					
					if(baseVO!=null && !baseVO.getTableDescriptor().getTableName().equals(tableAlias)){
						String tableName = ((FieldDescriptor)obj).getTableName();
						if(aliases!=null){
							nickname = AliasHelper.getTableAlias(tableName, aliases);
							if(TextUtil.isEmpty(nickname)){
								nickname = tableName;
							}
						}else{
							nickname = tableName;
						}
					}
				}
				
				// A negative position writes "*" and nothing else; no expression or substring is
				// applied to it.
				if(((FieldDescriptor)obj).getPosition()<0){
					sb.append("*");
				}else{
					// Outside Informix a substring is the whole column expression, as in Exp.wrap.
					String fieldName = ((FieldDescriptor)obj).hasSubstringDescriptor() && !DatabaseType.isINFORMIX()
							? ((FieldDescriptor)obj).getSubstringDescriptor().setTableAlias(nickname).toString()
							: TextUtil.appendPeriod(nickname)+((FieldDescriptor)obj).getDbFieldName()+((FieldDescriptor)obj).getSubstring();
					// Only UPPER and LOWER produce text in this branch, each wrapping the column
					// and leaving a trailing space.
					if(((FieldDescriptor)obj).hasExpressions()){
						
						if(((FieldDescriptor)obj).getExp()==Exp.UPPER){
							sb.append("upper(").append(fieldName).append(") ");
						}else if(((FieldDescriptor)obj).getExp()==Exp.LOWER){
							sb.append("lower(").append(fieldName).append(") ");
						}
						
						//Two-variable expression led by a field: append the equals sign
						if(expressionVariables.size()==2 && expressionVariables.get(0) instanceof FieldDescriptor){
							// For example the variables [an UPPER field name, "bob"] give
							// upper(t.name) = ? with one string mark; with three or more variables
							// the caller supplies its own operator tokens.
							sb.append("= ");							
						}
						
					}else{
						sb.append(fieldName);
					}
				}
				
			}else if(obj instanceof String){
				
				// A string is bound as a TypeString, with its quoted form kept as the mark's
				// display text; the '?' is written only if the container accepts the mark, and
				// with no container the value leaves no text at all.
				FieldType fieldValue = new TypeString((String)obj, "");
				QuestionMark questionMark = new QuestionMark(
						null,
						fieldValue,
						TextUtil.wrapInSingleQuotes((String)obj)
				);
				
				if(questionMarkContainer!=null){
					if(questionMarkContainer.add(questionMark)){
						sb.append("?");
					}
				}
				
			}else if(obj instanceof StringLiteral){
				
				// A string literal is inserted into the SQL unbound; when a nickname is given,
				// TableNameHelper rewrites the field names inside it against the VO.
				String stringLiteral = ((StringLiteral)obj).getValue();
				if(!TextUtil.isEmpty(tableNickname)){
					stringLiteral = TableNameHelper.searchAndReplaceFieldNamaes(tableNickname, baseVO, stringLiteral);
				}
				sb.append(stringLiteral);
				
			}else if(obj instanceof Integer){
				
				// An Integer is bound with no field type, the Integer itself being the mark's
				// value.
				QuestionMark questionMark = new QuestionMark(
						null,
						null,
						obj
				);
				
				if(questionMarkContainer!=null){
					if(questionMarkContainer.add(questionMark)){
						sb.append("?");
					}
				}
				
				
			}else if(obj instanceof BigInteger){
				
				// A BigInteger is bound by its decimal string, again with no field type.
				QuestionMark questionMark = new QuestionMark(
						null,
						null,
						((BigInteger)obj).toString()
				);
				
				if(questionMarkContainer!=null){
					if(questionMarkContainer.add(questionMark)){
						sb.append("?");
					}
				}

				
			}else if(obj instanceof Double){
				
				QuestionMark questionMark = new QuestionMark(
						null,
						new TypeDouble((Double)obj),
						Double.toString((Double)obj)
				);
				
				// Unlike the other value types, a Double that cannot be bound, because there is no
				// container or the container refuses the mark, is written into the SQL as its
				// number text instead of being dropped.
				if(questionMarkContainer!=null && questionMarkContainer.add(questionMark)){
					sb.append("?");
				}else{
					sb.append(obj);
				}

				
			}else if(obj instanceof Date || obj instanceof TypeDate){
				
				TypeDate fieldValue = null;

				// A java.util.Date is wrapped in a TypeDate; both kinds get their display text
				// from FormatUtil.getSqlDate and bind the TypeDate.
				if(obj instanceof Date){
					fieldValue = new TypeDate((Date)obj);
				}else if(obj instanceof TypeDate){
					fieldValue = ((TypeDate)obj);
				}
				
				String stringValue = FormatUtil.getSqlDate(fieldValue);
				
				QuestionMark questionMark = new QuestionMark(
						null,
						fieldValue,
						stringValue
				);
				
				if(questionMarkContainer!=null){
					
					if(questionMarkContainer.add(questionMark)){
						
						sb.append("?");
						
					}
				}
				
				
				
				
			}else{
				
				  // Each array value becomes its own mark; "(" is written before the first
				  // accepted value, "," between values and ")" once the loop has run at least
				  // once, so the values "a" and "b" give (?,?) and an empty array writes nothing.
				  if(obj instanceof ArrayDescriptor){
					  if(obj instanceof StringArrayDescriptor){
						  boolean first = true;
						  for(String stringValue : ((StringArrayDescriptor)obj).getValues()){
								
							  FieldType fieldValue = new TypeString(stringValue, "");
								
								QuestionMark questionMark = new QuestionMark(
										null,
										fieldValue,
										TextUtil.wrapInSingleQuotes(stringValue)
								);
								
								if(questionMarkContainer!=null){
									
									if(questionMarkContainer.add(questionMark)){
										
										if(first){
											sb.append("(");
										}else if(!first){
											sb.append(",");
										}
										
										sb.append("?");

										
									}
								}
								
								first = false;
						  }
						  
						  if(!first){
							  sb.append(")");
						  }
						  
						
						 
						  
					  }else if(obj instanceof IntegerArrayDescriptor){
						  
						  boolean first = true;
						  // Integer arrays follow the same pattern, binding each value as a
						  // TypeInteger with its decimal text for display.
						  for(int intValue : ((IntegerArrayDescriptor)obj).getValues()){
								
							  FieldType fieldValue = new TypeInteger(intValue, "");
								
								QuestionMark questionMark = new QuestionMark(
										null,
										fieldValue,
										Integer.toString(intValue)
								);
								
								if(questionMarkContainer!=null){
									
									if(questionMarkContainer.add(questionMark)){
										
										if(first){
											sb.append("(");
										}else if(!first){
											sb.append(",");
										}
										
										sb.append("?");

										
									}
								}
								
								first = false;
						  }
						  
						  if(!first){
							  sb.append(")");
						  }

					  }
					  
					  
				  }else{
					  // Any variable type not handled above stops the build with the class name in
					  // the message.
					  throw new Exception(".getExpression SqlUtil Exception: Type not handled in expression generator: "+obj.getClass().getName());
				  }
			}
			
		}
		
		// An alias names the whole expression, so it is written once after the last token.
		String alias = (TextUtil.isEmpty(expressionDescriptor.getAlias()) ? "" : " as "+expressionDescriptor.getAlias() );
		
		return sb.toString()+alias;
		
	}
	

	
	
	
	/**
	 * @param foreignKeyDescriptor
	 * @param searchDescriptors
	 * @return
	 * @throws Exception
	 */
	public static String getWhereFromForeignKeyDescriptor(
			ForeignKeyDescriptor foreignKeyDescriptor,
			List<SearchDescriptor> searchDescriptors
	)throws Exception{
			
			// Both sides resolve through getTableAndFieldName against the search descriptors and
			// are joined by "=" with no spaces, for example o.cust_id=c.id.
			String foreignKey1 = getTableAndFieldName(foreignKeyDescriptor.getTableAndFieldDescriptor1(), searchDescriptors); 
			String foreignKey2 = getTableAndFieldName(foreignKeyDescriptor.getTableAndFieldDescriptor2(), searchDescriptors);
			
			return foreignKey1+"="+foreignKey2;
		
	}
	
	
	
	/**
	 * @param joinDescriptor
	 * @param searchDescriptors
	 * @param aliases
	 * @param questionMarkContainer
	 * @return
	 * @throws Exception
	 */
	public static String getWhereFromJoinDescriptor(
			JoinDescriptor joinDescriptor,
			List<SearchDescriptor> searchDescriptors,
			List<AliasMapContainer> aliases,
			QuestionMarkContainer questionMarkContainer
	)throws Exception{
		//inner, left outer, right outer, full outer
		String join1 = getTableAndFieldName(joinDescriptor.getTableAndFieldDescriptor1(), searchDescriptors);
		// The two sides of the on clause are resolved the same way as foreign keys, against the
		// search descriptors' property lists.
		String join2 = getTableAndFieldName(joinDescriptor.getTableAndFieldDescriptor2(), searchDescriptors);
		
		// The joined table's VO is looked up by table name among the search descriptors; it
		// supplies the nickname for extra join conditions, and with no match those conditions get
		// an empty nickname and no VO.
		String tableNickname = "";
		//**** Handle join finds
		BaseVO baseVO = getBaseVO(joinDescriptor, searchDescriptors);

		if(baseVO!=null){
			
			// Nickname precedence: the VO's table alias, then a mapping in the alias list, then
			// the bare table name; without an alias list the table name is kept.
			tableNickname = baseVO.getTableDescriptor().getTableName();
			
			if(baseVO.getTableDescriptor().hasTableAlias()){
				tableNickname = baseVO.getTableDescriptor().getTableAlias();
			}else{
				if(aliases!=null){
					tableNickname = AliasHelper.getTableAlias(baseVO.getTableDescriptor().getTableName(), aliases);
					if(TextUtil.isEmpty(tableNickname)){
						tableNickname = baseVO.getTableDescriptor().getTableName();
					}
				}
			}
		}
		
		StringBuilder whereSB = new StringBuilder();
		
		// Extra join conditions come from join find descriptors when there are any, and only
		// otherwise from the join's expression; both render with the joined table's nickname.
		if(joinDescriptor.getJoinFindDescriptors()!=null && joinDescriptor.getJoinFindDescriptors().size()>0){
			
			List<JoinFindDescriptor> findBy = joinDescriptor.getJoinFindDescriptors();
			boolean appendWhere = false;
			
			whereSB.append(getWhereFromFindDescriptors(tableNickname, baseVO, findBy, questionMarkContainer, aliases, appendWhere));
			
		}else if(joinDescriptor.hasExpression()){
			
			whereSB.append(getExpression(tableNickname, baseVO, joinDescriptor.getExpression(), questionMarkContainer, aliases));
		}

		// The extra conditions are led by the expression's conditional type whenever the join has
		// an expression, even when the text came from find descriptors, and by AND's text
		// otherwise.
		String andOr = (joinDescriptor.getExpression()!=null ? joinDescriptor.getExpression().getConditionalType().toString() : ConditionalType.AND.toString());
		String where = (!TextUtil.isEmpty(whereSB.toString()) ? andOr+whereSB.toString() : "");
		
		//**** Handle alias
		String tableName = joinDescriptor.getTableName();
		// The nickname is appended to the joined table name unless that name already contains " as
		// ", so "customer" with nickname c becomes "customer c".
		if(!TextUtil.isEmpty(tableName) && !tableName.contains(" as ")){
			tableName = tableName+" "+tableNickname;
		}		

		//**** Join expression takes the place of the table name
		if(joinDescriptor.hasJoinExpression()){
			// A join expression replaces the table text and is followed by the nickname, or by the
			// table name when there is no nickname.
			tableName = joinDescriptor.getJoinExpression().toString()+" "+(TextUtil.isEmpty(tableNickname) ? tableName : tableNickname);
		}
		
		//Cross joins have no on field=field
		if(joinDescriptor.getJoinType()==JoinType.CROSS_JOIN){
			// Cross joins get no on clause; every other join type gives its keyword text, the
			// table, " on ", the two sides joined by "=", then any extra conditions, for example
			// join text then "customer c on o.cust_id=c.id".
			return joinDescriptor.getJoinType().toString()+tableName+where;
		}else{
			return joinDescriptor.getJoinType().toString()+tableName+" on "+join1+"="+join2+where;	
		}
		
	}
	
	
	
	
	
	/**
	 * @param tableAndFieldDescriptor
	 * @param searchDescriptors
	 * @return
	 */
	public static String getTableAndFieldName(TableAndFieldDescriptor tableAndFieldDescriptor, List<SearchDescriptor> searchDescriptors){
		String fieldName = "";
		
		// A constant is written as its value text, not qualified by any table.
		if(tableAndFieldDescriptor.getFieldDescriptor() instanceof FieldConstant){
			//Non database field, constant
			return tableAndFieldDescriptor.getFieldDescriptor().getValueAsString();
		}else if(tableAndFieldDescriptor.getFieldDescriptor() instanceof TableAndFieldDescriptor){
			//Sub-select statement field name
			return ((TableAndFieldDescriptor)tableAndFieldDescriptor.getFieldDescriptor()).getTableAlias()+"."+((TableAndFieldDescriptor)tableAndFieldDescriptor.getFieldDescriptor()).getColumnName();
		
		}else{
			//Database field
			boolean found = false;
			
			// A database field is resolved by finding a search descriptor for the same table,
			// compared without case, that has a property at the same position with the same setter
			// method name.
			for(SearchDescriptor searchDescriptor : searchDescriptors){
				List<FieldType> properties = searchDescriptor.getPropertyList();
				
				for(FieldType fieldType : properties){
					
					if(
							searchDescriptor.getBaseVO().getTableDescriptor().getTableName().equalsIgnoreCase(tableAndFieldDescriptor.getTableName())
							&& 
							(
									(fieldType.getFieldDescriptor().getPosition()==tableAndFieldDescriptor.getFieldDescriptor().getPosition()
									&&
									fieldType.getFieldDescriptor().getSetterMethod().equals(tableAndFieldDescriptor.getFieldDescriptor().getSetterMethod()))
							 )
					){
						// A match is only taken when the descriptor has no table alias of its own;
						// a descriptor with an alias always falls through to the
						// table-name-or-alias form below.
						String tableAlias = tableAndFieldDescriptor.getTableAlias();
						
						if(TextUtil.isEmpty(tableAlias)){
							if(searchDescriptor.getBaseVO().getTableDescriptor()!=null && !TextUtil.isEmpty(searchDescriptor.getBaseVO().getTableDescriptor().getTableAlias())){
								tableAlias = searchDescriptor.getBaseVO().getTableDescriptor().getTableAlias();
							}

							// Qualifier precedence for a match: the VO's table alias, then the
							// search descriptor's nickname, then the descriptor's table name or
							// alias, giving for example c.cust_id.
							String nickName = (!TextUtil.isEmpty(tableAlias) ? tableAlias : searchDescriptor.getTableNickname());
							if(TextUtil.isEmpty(nickName)){
								nickName = tableAndFieldDescriptor.getTableNameOrAlias();
							}
							fieldName = TextUtil.appendPeriod(nickName)+fieldType.getDbFieldName();
							found = true;
							break;
						}
					}
				}
			
			}
			
			// With no match the qualifier is the descriptor's table name or alias and the column
			// its db field name, joined by a period.
			if(!found){
				if(tableAndFieldDescriptor!=null && tableAndFieldDescriptor.getFieldDescriptor()!=null){
					fieldName = tableAndFieldDescriptor.getTableNameOrAlias()+"."+ tableAndFieldDescriptor.getFieldDescriptor().getDbFieldName();
				}
			}
		}
		
		return fieldName;
	}
	
	
	
	
	/**
	 * getBaseVO - Finds the base vo of the joined table
	 * @param joinDescriptor
	 * @param searchDescriptors
	 * @return
	 */
	public static BaseVO getBaseVO(JoinDescriptor joinDescriptor, List<SearchDescriptor> searchDescriptors){
	
		BaseVO baseVO = null;

		String tableName = joinDescriptor.getTableName();
		
		
		// A name written as "customer as c" is reduced to its first word, customer, before
		// comparing with the VO table names.
		if(tableName.contains(" as ")){
			String[] splitter = tableName.split(" ");
			tableName = splitter[0];
		}
		
		boolean found = false;
		
		//Loop thru search descriptors to retrieve the basevo object
		for(SearchDescriptor searchDescriptor : searchDescriptors){
			
			// The first search descriptor whose VO table name matches, ignoring case, supplies the
			// VO; with none the result is null.
			if(searchDescriptor.getBaseVO().getTableDescriptor().getTableName().equalsIgnoreCase(tableName)){
				baseVO = searchDescriptor.getBaseVO();
				found = true;
				break;
			}
			
			if(found){
				break;
			}
		}
		

		return baseVO;
	}
	
	
	
	
	/**
	 * @param tableNickname
	 * @param baseVO
	 * @param questionMarkContainer
	 * @return
	 * @throws Exception
	 */
	public static String getWhereFromPrimaryKeys(
			String tableNickname,
			BaseVO baseVO,
			QuestionMarkContainer questionMarkContainer
	)throws Exception{
		// Builds " where key=?" text from the VO's primary-key properties and adds one mark per
		// key, named by the db field name and holding the property itself.
		StringBuilder sb = new StringBuilder();
			
		String nickName = TextUtil.appendPeriod(tableNickname);
		
		List<FieldType> primaryKeys = new ArrayList<FieldType>();
		List<FieldType> properties = baseVO.getPropertyList();
		// Held false, so a VO with no primary key or with an unset key yields empty text instead
		// of an exception, and the caller's statement then has no key condition.
		boolean throwException = false;
		
		for (int i = 0; i < properties.size(); i++){
			FieldType property = properties.get(i);
			if (property != null && property.isPrimaryKey()){
				primaryKeys.add(property);
			}
			property = null;
		}
		
		if(primaryKeys.size()==0){
				
			//Allow for not having a primary key
			if(throwException){
				throw new Exception(".getWhereFromPrimaryKeys SqlUtil Exception: Primary key or Find Descriptors required for find.");
			}
			
		}else if(primaryKeys.size()==1){
			
			boolean primaryKeyIsMissing = false;
			
			// A single key counts as unset when it is an integer equal to 0 or a string that is
			// empty; any other key type throws. A negative integer key is used as it is.
			if(primaryKeys.get(0) instanceof TypeInteger){
				if(primaryKeys.get(0)==null || ((TypeInteger)primaryKeys.get(0)).getValue()==0){
					primaryKeyIsMissing = true;
				}
				
			}else if(primaryKeys.get(0) instanceof TypeString){
				if(TextUtil.isEmpty(((TypeString)primaryKeys.get(0)).getValue())){
					primaryKeyIsMissing = true;
				}
			}else{
				throw new Exception(".getWhereFromPrimaryKeys SqlUtil Exception: Type not handled - "+primaryKeys.get(0).getClass().getName());
			}
			
			if(primaryKeyIsMissing){
				
				//Allow for not having a primary key
				if(throwException){
					throw new Exception(".getWhereFromPrimaryKeys SqlUtil Exception: Primary key or Find Descriptors required for find method.");
				}
				
			}else{
				// With nickname t and key id holding 7 this writes " where t.id=?" and binds the
				// property, whose display text is its value as a string.
				sb.append(" where ").append(nickName).append(primaryKeys.get(0).getDbFieldName()).append("=?");
				questionMarkContainer.addQuestionMark(primaryKeys.get(0).getDbFieldName(), primaryKeys.get(0), primaryKeys.get(0).getValueAsString());
			}
			
		}else{

			// A composite key is written only when every key is set according to
			// primaryKeysAreSet; if any one is unset no where text is produced at all.
			if(primaryKeysAreSet(primaryKeys)){
			
				sb.append(" where ");
				
				boolean first = true;
				for (FieldType pk : primaryKeys){
					if (pk != null){
						// Keys are joined by AND's text in property order, for example
						// t.order_id=? then AND then t.line_no=?, with the marks added in the same
						// order.
						if (!first){
							sb.append(ConditionalType.AND.toString());
						}	
						sb.append(nickName).append(pk.getDbFieldName()).append("=?");
						
						questionMarkContainer.addQuestionMark(pk.getDbFieldName(), pk, pk.getValueAsString());
						first = false;
					}
				}
			}
		}
				
		//cleanup
		properties = null;
		primaryKeys = null;
		
		return sb.toString();
	}
	
	
	
	/**
	 * primaryKeysAreSet
	 * @param primaryKeys
	 * @return
	 * @throws Exception
	 */
	private static boolean primaryKeysAreSet(List<FieldType> primaryKeys) throws Exception{
		
		// Starts true, so a null or empty list counts as set; the loop stops at the first unset
		// key.
		boolean keysSet = true;
		
		if(primaryKeys!=null && primaryKeys.size()>0){
			
			for(Object key : primaryKeys){
				if(key instanceof TypeInteger){
					// Integer keys must be positive here, stricter than the single-key test in
					// getWhereFromPrimaryKeys, which only rejects 0.
					if(((TypeInteger)key).getValue()<=0){
						keysSet = false;
						break;
					}
				}else if(key instanceof TypeDate){
					if(((TypeDate)key).getValue()==null){
						keysSet = false;
						break;
					}
				}else if(key instanceof TypeString){
					// A string key is unset when its value is null or TypeString.reallyIsNull
					// reports it; any key type other than integer, date or string throws.
					if(((TypeString)key).getValue()==null || TypeString.reallyIsNull((TypeString)key)){
						keysSet = false;
						break;
					}
				}else{
					throw new Exception(".primaryKeysAreSet SqlUtil Exception: Type not handled: "+key.getClass().getName());
				}
			}
			
			
		}
		
		return keysSet;
	}
	
	
	
	
	
	/**
	 * Writes group-by columns from GroupByDescriptor entries into the builder's group-by part.
	 */
	public static void getGroupByFromGroupByDescriptors(
			String tableNickname,
			BaseVO baseVO,
			SqlBuilder sqlBuilder
	)throws Exception{
		
		StringBuilder sb = new StringBuilder();
		
		List<GroupByDescriptor> groupBy = baseVO.getGroupBy();
		if(groupBy!=null && groupBy.size()>0){
			for(GroupByDescriptor g : groupBy){
				String nickName = "";
				
				// Columns are qualified only when the select uses a nickname, and then by the
				// grouped field's own table alias or, failing that, its table name, not by
				// tableNickname itself; without a nickname the bare field names are used.
				if(!TextUtil.isEmpty(tableNickname)){
					nickName = TextUtil.appendPeriod(g.getFieldDescriptor().getTableDescriptor().getTableAlias());
					if(TextUtil.isEmpty(nickName)){
						nickName = TextUtil.appendPeriod(g.getFieldDescriptor().getTableDescriptor().getTableName());
					}
					
					if(!TextUtil.isEmpty(sb.toString())){
						sb.append(", ");
					}
				}
				
				// Together with the separator above this keeps exactly one ", " between columns
				// whether or not qualification is on, for example o.status, o.region.
				if(!TextUtil.isEmpty(sb.toString()) && !sb.toString().endsWith(", ")){
					sb.append(", ");
				}
				
				sb.append(nickName).append(g.getFieldName());
				
			}
		}
		
		if(sqlBuilder!=null){
			// The text is handed to addGroupBy even when empty, so combining the three group-by
			// sources is left to the builder.
			sqlBuilder.addGroupBy(sb.toString());
		}
	
	}
	
	
	
	
	
	
	
	
	public static void getGroupByFromGroupByOrdinalDescriptors(
			BaseVO baseVO,
			SqlBuilder sqlBuilder
	)throws Exception{
	
		StringBuilder sb = new StringBuilder();
		
		List<GroupByOrdinalDescriptor> groupBy = baseVO.getOrdinalGroupBy();
		if(groupBy!=null && groupBy.size()>0){
			for(GroupByOrdinalDescriptor s : groupBy){
				
				if(!TextUtil.isEmpty(sb.toString())){
					sb.append(", ");
				}
			
				// Ordinals are written as numbers separated by ", ", for example 1, 3, naming
				// select-list columns by position.
				sb.append(s.getOrdinal());
			}
			
		}
		
		if(sqlBuilder!=null){
			sqlBuilder.addGroupBy(sb.toString());
		}
		
	}
	




	public static void getGroupByFromGroupByCustomDescriptors(
			BaseVO baseVO,
			SqlBuilder sqlBuilder
	)throws Exception{
		
		StringBuilder sb = new StringBuilder();
		
		List<GroupByCustomDescriptor> groupBy = baseVO.getCustomGroupBy();
		if(groupBy!=null && groupBy.size()>0){
			for(GroupByCustomDescriptor c : groupBy){
				
				if(!TextUtil.isEmpty(sb.toString())){
					sb.append(", ");
				}
			
				// Custom group-by entries are written verbatim and joined by ", ".
				sb.append(c.getValue());
			}
			
		}
		
		if(sqlBuilder!=null){
			sqlBuilder.addGroupBy(sb.toString());		
		}
		
	}
	
	
	
	
	
	
	
	
	public static void getHavingDescriptor(
			BaseVO baseVO,
			SqlBuilder sqlBuilder
	)throws Exception{
	
		StringBuilder sb = new StringBuilder();
		
		HavingDescriptor having = baseVO.getHavingDescriptor();
		if(having!=null){
			// Only one having descriptor exists; its text is written verbatim with a trailing
			// space and no marks.
			sb.append(having.getValue()).append(" ");
		}
		
			
		if(sqlBuilder!=null){
			sqlBuilder.addHaving(sb.toString());					
		}
		
	}
	
	
	
	
	
	
	
	
	/**
	 * getOrderByFromSortDescriptors
	 * @param tableNickname
	 * @param baseVO
	 * @param sqlBuilder
	 * @throws Exception
	 */
	public static void getOrderByFromSortDescriptors(
			String tableNickname,
			BaseVO baseVO,
			SqlBuilder sqlBuilder
	) throws Exception{
		
		StringBuilder sb = new StringBuilder();
		// Every sort column is qualified with the same nickname, unlike the group-by helper, which
		// uses each field's own table.
		String nickName = TextUtil.appendPeriod(tableNickname);
		
		List<SortDescriptor> orderBy = baseVO.getOrderBy();
		if(orderBy!=null && orderBy.size()>0){
						
			boolean first = true;
			for(SortDescriptor s : orderBy){
				if(!first){
					sb.append(", ");
				}
				
				// A positive ordinal takes precedence over the column name, so a descriptor with
				// ordinal 2 writes 2 even if it also names a column.
				String field = (s.getOrdinal()>0? Integer.toString(s.getOrdinal()) : nickName+s.getOrderBy());
				
				// UPPER and LOWER wrap the column before the direction is added, so [name with
				// UPPER and a direction, ordinal 2] gives upper(t.name), a space, the direction
				// text, then ", 2"; another Exp value writes no column for that entry.
				if(s.getExp()!=null){
					if(s.getExp()==Exp.UPPER){
						sb.append("upper(").append(field).append(")");
						
						if(s.getDirection()!=null){
							sb.append(" ").append(s.getDirection());
						}						
					}else if(s.getExp()==Exp.LOWER){
						sb.append("lower(").append(field).append(")");
						
						if(s.getDirection()!=null){
							sb.append(" ").append(s.getDirection());
						}						
					}
				}else{
					sb.append(field);
					
					if(s.getDirection()!=null){
						sb.append(" ").append(s.getDirection());
					}
				}
				
				first = false;
			}
			
		}
		
		if(sqlBuilder!=null){
			sqlBuilder.addOrderBy(sb.toString());
		}
		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getOrderByFromSortDescriptors
	 * @param searchDispatcherParameters
	 * @param baseVO
	 * @param sqlBuilder
	 * @throws Exception
	 */
	public static void getOrderByFromSortDescriptors(
			SearchDispatcherParameters searchDispatcherParameters,
			BaseVO baseVO,
			SqlBuilder sqlBuilder
	)throws Exception{
		
		// Builds the order by for a multi-table search, where each sort column's nickname depends
		// on the table its field belongs to.
		StringBuilder sb = new StringBuilder();
	
		
		List<SortDescriptor> orderBy = baseVO.getOrderBy();
		if(orderBy!=null && orderBy.size()>0){
			
			for(SortDescriptor sortDescriptor : orderBy){
				
				
				// Sort descriptors without a field descriptor are skipped, so ordinal-only entries
				// are not written by this overload.
				if(sortDescriptor.getFieldDescriptor()!=null){
					if(!TextUtil.isEmpty(sb.toString())){
						sb.append(", ");
					}
					
					// The field's own table alias is preferred; otherwise TableNameHelper finds
					// the nickname the search gave that field's table.
					String tableNickname = sortDescriptor.getFieldDescriptor().getTableAlias();
					if(TextUtil.isEmpty(tableNickname)){
						tableNickname = TableNameHelper.getTableNickname(sortDescriptor.getFieldDescriptor(), searchDispatcherParameters);
					}
					
					String nickName = TextUtil.appendPeriod(tableNickname);
					String field = nickName+sortDescriptor.getOrderBy();
					
					if(sortDescriptor.getExp()!=null){
						if(sortDescriptor.getExp()==Exp.UPPER){
							// With UPPER or LOWER the direction follows ") " directly, while the
							// plain form adds a single space before the direction.
							sb.append("upper(").append(field).append(") ");
							
							if(sortDescriptor.getDirection()!=null){
								sb.append(sortDescriptor.getDirection());
							}						
						}else if(sortDescriptor.getExp()==Exp.LOWER){
							sb.append("lower(").append(field+") ");
							
							if(sortDescriptor.getDirection()!=null){
								sb.append(sortDescriptor.getDirection());
							}						
						}
					}else{
						sb.append(field);
						
						if(sortDescriptor.getDirection()!=null){
							sb.append(" ").append(sortDescriptor.getDirection());
						}
					}					
					
				}
			}
			
		}
		
		if(sqlBuilder!=null){
			sqlBuilder.addOrderBy(sb.toString());
		}
		
	}

	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	public static void getOrderByFromSortOrdinalDescriptors(
			BaseVO baseVO,
			SqlBuilder sqlBuilder
	)throws Exception{
	
		StringBuilder sb = new StringBuilder();
		
		List<SortOrdinalDescriptor> orderBy = baseVO.getOrdinalOrderBy();
		if(orderBy!=null && orderBy.size()>0){
			for(SortOrdinalDescriptor s : orderBy){
								
				if(!TextUtil.isEmpty(sb.toString())){
					sb.append(", ");
				}
				
				// Ordinals are written with their direction after a space, and entries are joined
				// by ", ".
				sb.append(s.getOrdinal());
				
				if(s.getDirection()!=null){
					sb.append(" ").append(s.getDirection());
				}
			}
		}
		
		if(sqlBuilder!=null){
			sqlBuilder.addOrderBy(sb.toString());
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	public static void getOrderByFromSortCustomDescriptors(
			BaseVO baseVO,
			SqlBuilder sqlBuilder
	)throws Exception{
		
		StringBuilder sb = new StringBuilder();
		
		List<SortCustomDescriptor> orderBy = baseVO.getCustomOrderBy();
		if(orderBy!=null && orderBy.size()>0){
			for(SortCustomDescriptor s : orderBy){
				
				if(!TextUtil.isEmpty(sb.toString())){
					sb.append(", ");
				}
			
				// Custom order-by entries are written verbatim and joined by ", ".
				sb.append(s.getValue());
			}
		}
		
		if(sqlBuilder!=null){
			sqlBuilder.addOrderBy(sb.toString());						
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getWhereFromArrayDescriptor
	 * @param findDescriptor
	 * @param questionMarkContainer
	 * @return
	 * @throws Exception
	 */
	public static String getWhereFromArrayDescriptor(
			FindDescriptor findDescriptor,
			QuestionMarkContainer questionMarkContainer
	)throws Exception{

		// Builds the parenthesised placeholder list for an array find: one '?' per value, each
		// value added as a mark named by the find descriptor's field name.
		StringBuilder where = new StringBuilder();
		
		try{
			
			if(findDescriptor.getArrayDescriptor() instanceof StringArrayDescriptor){
				StringArrayDescriptor stringArrayDescriptor = (StringArrayDescriptor)findDescriptor.getArrayDescriptor();
				// String values bind as TypeString with quoted display text; the result of add is
				// not checked, so a '?' is written for every value.
				for(String value : stringArrayDescriptor.getValues()){
					
					TypeString fieldValue = new TypeString(value,  findDescriptor.getFieldName());
					
					QuestionMark questionMark = new QuestionMark(
							findDescriptor.getFieldName(),
							fieldValue,
							"'"+value+"'"
					);
					
					questionMarkContainer.add(questionMark);
					
					if(!TextUtil.isEmpty(where.toString())){
						where.append(","); 
					}
					
					where.append("?");
				}
			}else if(findDescriptor.getArrayDescriptor() instanceof IntegerArrayDescriptor){
				IntegerArrayDescriptor integerArrayDescriptor = (IntegerArrayDescriptor)findDescriptor.getArrayDescriptor();
				// Integer values bind as TypeInteger with their decimal text for display; [3, 7]
				// gives (?,?) with marks 3 and 7.
				for(int value : integerArrayDescriptor.getValues()){
					
					TypeInteger fieldValue = new TypeInteger(value,  findDescriptor.getFieldName());
					
					QuestionMark questionMark = new QuestionMark(
							findDescriptor.getFieldName(),
							fieldValue,
							value+""
					);
					
					questionMarkContainer.add(questionMark);
					
					if(!TextUtil.isEmpty(where.toString())){
						where.append(","); 
					}
					
					where.append("?");
				}
				
			}
			
			
			
		}catch(Exception e){
			
			System.out.println(".getWhereFromArrayDescriptor SqlUtil Exception: "+e.getMessage());
			throw e;
			
		}
	
		
		// An empty array yields "", otherwise the list is wrapped in Exp's left and right
		// parenthesis text.
		return (TextUtil.isEmpty(where.toString()) ? "" : ""+(Exp.LEFT_PARENTHESIS.toString())+where.toString()+(Exp.RIGHT_PARENTHESIS.toString())+"");
		
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Returns the where clause given the tableName.fieldName = field and value.
	 * 
	 * e.g.
	 * 		select *
	 * 		from tablename
	 * 		where fieldname = 'value'
	 * 
	 * @param tableNickname
	 * @param baseVO
	 * @param findDescriptor
	 * @param questionMarkContainer
	 * @return
	 * @throws Exception
	 */
	public static String getWhere(
			String tableNickname,
			BaseVO baseVO,
			FindDescriptor findDescriptor,
			QuestionMarkContainer questionMarkContainer
	)throws Exception{
		
		// Builds one condition of the form prepend, qualified field, comparator, placeholder,
		// append, and adds its mark.
		String where = "";
		
		String nickName = TextUtil.appendPeriod(tableNickname);
		
		// A custom search string replaces comparator and value: the text is prepend, nickname,
		// field name, a space, the custom search, then append, and no mark is added.
		if(!TextUtil.isEmpty(findDescriptor.getCustomSearch())){

			where = findDescriptor.getPrepend()+nickName+findDescriptor.getFieldName()+" "+findDescriptor.getCustomSearch()+findDescriptor.getAppend();
			
		}else{
			
			boolean includeField = true;
			String stringValue = findDescriptor.getValue();
			// A joined table without a BO has no properties to match.
			List<FieldType> propertyList = baseVO != null ? baseVO.getPropertyList() : new ArrayList<FieldType>();
			FieldType fieldType = null;
			FieldType rawValue = null;
			
			boolean isNull = false;
			
			if(!findDescriptor.hasArray()){
				// Array finders skip this search; otherwise the first VO property whose db field
				// name equals the find field name becomes rawValue.
				search: for(int i = 0; i < propertyList.size(); i++){
					fieldType = propertyList.get(i);
					
					if(fieldType!=null){
						if(findDescriptor.getFieldName().equals(fieldType.getDbFieldName())){
							rawValue = fieldType;
							break search;
						}
					}
				}
				
				//Only a matching property is prepared
				if(rawValue!=null){
					
					// The finder's value is copied into the VO property only when the property
					// looks unset: a string that is empty or '', a BigDecimal reading "0", or an
					// integer reading "null". An integer property reading "null" with finder value
					// "42" becomes 42; an empty finder value sets 0.
					if(stringValue!=null){
						if(fieldType instanceof TypeString && ((TextUtil.isEmpty(rawValue.getValueAsString())) || ("''".equals(rawValue.getValueAsString())))){
							rawValue.setValue(stringValue);
						}
							
						if((fieldType instanceof TypeBigDecimal) && (rawValue.getValueAsString().equals("0"))){ 
							rawValue.setValue(stringValue);
						}
							
						if((fieldType instanceof TypeInteger) && (rawValue.getValueAsString().equals("null"))){ 
							rawValue.setValue((TextUtil.isEmpty(stringValue) ? 0 : Integer.parseInt(stringValue)));
						}
		
					}
					
					// An as-null finder clears the property to null and sets isNull, so no mark
					// and no '?' are written; the comparator and append text must complete the
					// condition on their own.
					if(findDescriptor.asNull()){
						
						stringValue = "";						
						rawValue.setAsNull();
						isNull = true;
		
					}else{
						// An empty or "0" finder value is replaced by the property's own formatted
						// value, with dates formatted by FormatUtil.getSqlDate, so the bound value
						// comes from the VO.
						if(TextUtil.isEmpty(stringValue) || "0".equalsIgnoreCase(stringValue)){
							
							if(fieldType instanceof TypeDate){
								stringValue = FormatUtil.getSqlDate((TypeDate)fieldType);
							}else{
								stringValue = FormatUtil.getFormattedValue(fieldType);
							}
							
							if(TextUtil.isEmpty(stringValue)){
								stringValue = "";
							}
						}
						
		
						if(!TextUtil.isEmpty(stringValue)){
		
							if(fieldType instanceof TypeString){
		
								// Only string values are quoted, and only when needsQuotes accepts
								// them; the quotes change the mark's display text, since
								// getFinderValue binds string properties as they are.
								if(needsQuotes(stringValue)){
									stringValue = "'"+stringValue+"'";
								}
							}
						}
					}
				}
				
				
			}

			
			if(includeField){
				
				// Without a where operation type the comparator is "=", written with no
				// surrounding spaces, so the result reads like t.status=?.
				String comparator = "=";
				if(findDescriptor.getWhereOperationType()!=null){
					comparator = ((findDescriptor.getWhereOperationType())).toString();
				}
				
				String questionMark = "";
				// An array finder gets its own placeholder list and marks from
				// getWhereFromArrayDescriptor instead of a single '?'.
				if(findDescriptor.hasArray()){
					questionMark = getWhereFromArrayDescriptor(findDescriptor, questionMarkContainer);
				}else{
					if(!isNull){
						// The mark is named by the nickname and field name computed before the
						// overrides below; when no property matched, rawValue is null and so is
						// the mark's field.
						questionMarkContainer.addQuestionMark(nickName+findDescriptor.getFieldName(), getFinderValue(rawValue, stringValue), stringValue);
						questionMark = "?";
					}
				}
				
				String fieldName = findDescriptor.getFieldName();
				
				// A table-and-field descriptor on the finder overrides the qualifier with its
				// table name, not its alias, or with nothing when it has none, and supplies the
				// column name.
				if(findDescriptor.hasTableAndFieldDescriptor()){
					
					if(!TextUtil.isEmpty(findDescriptor.getTableAndFieldDescriptor().getTableName())){
						nickName = TextUtil.appendPeriod(findDescriptor.getTableAndFieldDescriptor().getTableName());
					}else{
						nickName = "";						
					}
					
					fieldName = findDescriptor.getTableAndFieldDescriptor().getFieldDescriptor().getDbFieldName();
					
				}else{
					
					// A field descriptor that is itself a TableAndFieldDescriptor qualifies by its
					// alias, then by its table name, and otherwise leaves the current nickname
					// unchanged.
					if(findDescriptor.getFieldDescriptor() instanceof TableAndFieldDescriptor){
						nickName = ((TableAndFieldDescriptor)findDescriptor.getFieldDescriptor()).getTableAlias();
						if(TextUtil.isEmpty(nickName)){
							nickName = ((TableAndFieldDescriptor)findDescriptor.getFieldDescriptor()).getTableName();
						}
						if(!TextUtil.isEmpty(nickName)){
							nickName = TextUtil.appendPeriod(nickName);
						}
						fieldName = ((TableAndFieldDescriptor)findDescriptor.getFieldDescriptor()).getFieldDescriptor().getDbFieldName();
					}
				}
				
				where = findDescriptor.getPrepend()+nickName+fieldName+comparator+questionMark+findDescriptor.getAppend();
			}
		}
		
		return where;
	}
	
	
	
	
	
	
	/**
	 * @param value
	 * @return
	 */
	/**
	 * The value a finder binds: a number is bound as the finder's text says, in a copy of the
	 * property, not as the property holds it. Other types are bound as before.
	 */
	private static FieldType getFinderValue(FieldType rawValue, String stringValue){
		// Empty text binds the property itself. For numeric properties a copy is cleared and set
		// from the text, so a TypeInteger holding 7 with finder text "42" binds 42 while the
		// property keeps 7; text that does not parse as the number type throws
		// NumberFormatException.
		if(TextUtil.isEmpty(stringValue)){
			return rawValue;
		}else if(rawValue instanceof TypeInteger){
			return new TypeInteger(rawValue).clear().setValue(Integer.valueOf(stringValue));
		}else if(rawValue instanceof TypeLong){
			return new TypeLong(rawValue).clear().setValue(Long.valueOf(stringValue));
		}else if(rawValue instanceof TypeDouble){
			return new TypeDouble(rawValue).clear().setValue(Double.valueOf(stringValue));
		}else if(rawValue instanceof TypeBigDecimal){
			return new TypeBigDecimal(rawValue).clear().setValue(new BigDecimal(stringValue));
		}
		// Strings, dates and any other type are bound as the property object.
		return rawValue;
	}

	/**
	 * Decides whether a string value needs single quotes by stripping certain characters and
	 * testing whether only ASCII letters and digits remain.
	 */
	public static boolean needsQuotes(String value){
		boolean needQuotes = false;
		
		// Parentheses are removed only when the trimmed value does not start with "(", so a value
		// such as (select id from t) keeps them and is never quoted.
		String copyOfValue = value;

		//It is not a function...
		if(!copyOfValue.trim().startsWith("(")){
			
			//remove parens
			copyOfValue = copyOfValue.replaceAll("\\(", "");
			copyOfValue = copyOfValue.replaceAll("\\)", "");
		}
		
		//remove dashes for dates
		copyOfValue = copyOfValue.replaceAll("-", "");
		
		//remove underscores
		copyOfValue = copyOfValue.replaceAll("_", "");

		//remove exclamation marks
		copyOfValue = copyOfValue.replaceAll("!", "");

		//remove spaces
		copyOfValue = copyOfValue.replaceAll(" ", "");
		
		// The remaining text must be one or more ASCII letters or digits: abc_def and open-ended
		// give true, while a.b, a value with an apostrophe, or an empty result give false.
		needQuotes = copyOfValue.matches("[a-zA-Z0-9]+");
	
		
		if(!needQuotes){
			if(copyOfValue.trim().startsWith("(")){
				needQuotes = false;
			}
		}
		
		return needQuotes;
	}
	
	
	
	
	
	
	
	/**
	 * excludeField
	 * @param fieldDescriptor
	 * @param baseVO
	 * @return
	 */
	public static boolean excludeField(FieldDescriptor fieldDescriptor, BaseVO baseVO){
		// Returns true when any field operation on the VO targets a field at the same position;
		// the table of the field is not compared.
		boolean excludeFieldFromWhereClause = false;
		
		if(baseVO.getFieldOperations()!=null && baseVO.getFieldOperations().size()>0){
			for(FieldOperationDescriptor fieldOperationDescriptor : baseVO.getFieldOperations()){
				if(fieldOperationDescriptor.getFieldDescriptor().getPosition()==fieldDescriptor.getPosition()){
					excludeFieldFromWhereClause = true;
				}
			}
		}
		
		return excludeFieldFromWhereClause;
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Get the property fields specified, if no properties specified all properties will be returned
	 * @param baseVO
	 * @param tableNickname
	 * @param specificFields
	 * @param sqlBuilder
	 * @param questionMarkContainer
	 * @return
	 * @throws Exception
	 */
	public static String getFields(
			BaseVO baseVO,
			String tableNickname,
			List<FieldType> specificFields,
			SqlBuilder sqlBuilder,
			QuestionMarkContainer questionMarkContainer
	)throws Exception{
		
		// Builds the select list; the two branches cover VOs with field operations and VOs
		// without.
		StringBuilder sb = new StringBuilder();
		
		try{
			String nickName = TextUtil.appendPeriod(tableNickname);
			
			// With field operations, each requested column that an operation already covers is
			// left out, and the operations themselves are appended after the plain columns.
			if(hasFieldOperations(baseVO)){
				
				FieldType fieldObject = null;
				
				//loop through the properties in the business object
				if(specificFields!=null && specificFields.size()>0){
					for(int i = 0; i < specificFields.size(); i++){
						
						fieldObject = specificFields.get(i);
						
						if(fieldObject!=null){
							
							//Loop through the field operations to determine if the property is being operated upon
							boolean hasOperators = false;
							// A requested field is covered when a non-expression operation on the
							// VO's own table names the same table name plus db field name.
							for(FieldOperationDescriptor fieldOperationDescriptor : baseVO.getFieldOperations()){
								
								
								// Expression operations are skipped in this match, so the field
								// they use still appears as a plain column. So are operations on
								// another table's field.
								if(fieldOperationDescriptor.hasExpression() || !fieldOperationDescriptor.getFieldDescriptor().getTableDescriptor().getTableName().equals(baseVO.getTableName())){
									continue;
								}
								
								int position = fieldOperationDescriptor.getFieldDescriptor().getPosition();
								
								// Position ALL_FIELDS uses a new TypeDouble rather than a property. Its
								// table and field names are what get compared.
								FieldType fieldType = (position==FieldConstant.ALL_FIELDS ? new TypeDouble() : baseVO.getPropertyList().get(position));
								if(fieldType!=null){
									String tableAndFieldName = fieldType.getTableName()+fieldType.getDbFieldName();
									String specifiedFieldName = fieldObject.getTableName()+fieldObject.getDbFieldName();
									if(tableAndFieldName.equals(specifiedFieldName)){
										hasOperators = true;
										break;
									}
								}
							}
							
							if(!hasOperators){
								if(fieldObject instanceof FieldConstant){
									if(!TextUtil.isEmpty(((FieldConstant)fieldObject).getFieldAlias())){
										String alias = ((FieldConstant)fieldObject).getValue()+" as "+((FieldConstant)fieldObject).getFieldAlias();
										// A constant with an alias is skipped when the builder's
										// field part already contains the same "value as alias"
										// text, so a value already listed is not added again.
										if(!sqlBuilder.getFields().toString().contains(alias)){
											sb.append(alias);
										}
									}else{
										sb.append(((FieldConstant)fieldObject).getValue());
									}
								}else{
									// Plain columns are qualified with the nickname and may carry
									// an alias from getAlias, which passes any descriptor alias on
									// to the VO first.
									String tableAndFieldName = nickName+fieldObject.getDbFieldName()+getAlias(baseVO, fieldObject.getFieldDescriptor());
									if(!TextUtil.isEmpty(sb.toString()) && !sb.toString().endsWith(",")){
										sb.append(",");
									}
									sb.append(tableAndFieldName);
								}
							}
						}
						fieldObject = null;
					}
				}
				
				// Every field operation is appended, in list order, after the plain columns, each
				// preceded by a comma when anything is already written.
				for(FieldOperationDescriptor fieldOperationDescriptor : baseVO.getFieldOperations()){
					
					if(fieldOperationDescriptor instanceof Expression || fieldOperationDescriptor.hasExpression()){
						
						Expression expressionDescriptor = null;
						
						if(fieldOperationDescriptor instanceof Expression){
							expressionDescriptor = (Expression)fieldOperationDescriptor;
						}else if(fieldOperationDescriptor.hasExpression()){
							expressionDescriptor = fieldOperationDescriptor.getExpressionDescriptor();
						}
						
						if(!TextUtil.isEmpty(sb.toString())){
							sb.append(",");
						}
						
						// The expression's own alias is cleared while the expression is written,
						// because addFieldOpertationSQL appends the " as " alias. It is put back
						// afterwards, so the caller's alias names the column.
						String userAlias = expressionDescriptor.getAlias();
						expressionDescriptor.setAlias("");
						
						// Expressions render with no alias list, so fields of other tables are
						// qualified by their table names; any marks they create are added here,
						// before the statement's where marks.
						String expression = getExpression(nickName, baseVO, expressionDescriptor, questionMarkContainer, null).trim();
						expressionDescriptor.setAlias(userAlias);

						sb.append(
								addFieldOpertationSQL(
										fieldOperationDescriptor, 
										fieldOperationDescriptor.getFieldType(), 
										expression
								)
						);
						
					}else{
						
						String tableName1 = fieldOperationDescriptor.getFieldDescriptor().getTableDescriptor().getTableName();
						String tableName2 = baseVO.getTableName();
						
						// Operations on fields of another table are not written here.
						if(tableName1.equals(tableName2)){
							int position = fieldOperationDescriptor.getFieldDescriptor().getPosition();
							
							
							FieldType fieldType = (position==FieldConstant.ALL_FIELDS ? new TypeDouble() : baseVO.getPropertyList().get(position));
							if(fieldType!=null){
								
								// The ALL_FIELDS position writes "*" and binds nothing; otherwise
								// the property at that position supplies the qualified column, so
								// an operation whose text is SUM on property amount gives
								// SUM(t.amount) followed by the alias from addFieldOpertationSQL.
								String tableAndFieldName = (position==FieldConstant.ALL_FIELDS ? "*" : nickName+fieldType.getDbFieldName());
								
								tableAndFieldName = addFieldOpertationSQL(fieldOperationDescriptor, fieldType, tableAndFieldName);
								
								if(!TextUtil.isEmpty(sb.toString())){
									sb.append(",");
								}
								
								sb.append(tableAndFieldName);
								
	
								
							}
						}
					}
				}
				
			}else{
				
				boolean hasAliases = false;
				boolean hasExpressions = false;
				
				FieldType fieldObject = null;
				
				if(specificFields!=null && specificFields.size()>0){
					for(int i = 0; i < specificFields.size(); i++){
						boolean fieldAppended = false;
						fieldObject = specificFields.get(i);
						
						// A constant with an alias writes value, substring and " as " alias, or
						// only the alias when the constant has no value, unless the builder
						// already holds that text; a constant without an alias writes its value.
						if(fieldObject instanceof FieldConstant){
							if(!TextUtil.isEmpty(((FieldConstant)fieldObject).getFieldAlias())){
								
								String alias = "";
								
								if(!TextUtil.isEmpty(((FieldConstant)fieldObject).getValue())){
									alias = ((FieldConstant)fieldObject).getValue()+((FieldConstant)fieldObject).getSubstring()+" as "+((FieldConstant)fieldObject).getFieldAlias();
								}else{
									alias = ((FieldConstant)fieldObject).getFieldAlias();
								}
								if(!sqlBuilder.getFields().toString().contains(alias)){
									sb.append(alias);
									fieldAppended = true;
									hasAliases = true;
								}
							}else{
								sb.append(((FieldConstant)fieldObject).getValue());
								fieldAppended = true;
							}
							
						}else if(fieldObject instanceof Expression) {
							
							// An Expression field renders through getExpression, and an alias on
							// it sets hasAliases, which later stops the collapse to "*".
							String expression = getExpression(nickName, baseVO, (Expression)fieldObject, questionMarkContainer, null).trim();

							if(((Expression)fieldObject).hasAlias()){
								hasAliases = true;
							}

							if(!TextUtil.isEmpty(expression)){
								sb.append(expression);
								fieldAppended = true;
							}
							
						}else{
						
							String substring = fieldObject.getFieldDescriptor().getSubstring();
	
							// getAlias returns " as name" or "", and a non-empty result sets
							// hasAliases.
							String alias = getAlias(baseVO, fieldObject.getFieldDescriptor());
							
							if(!TextUtil.isEmpty(alias)){
								hasAliases = true;
							}
							
							//determine if select clause needs a substring expression (not on informix)
							String fieldName = "";
							// On databases other than the one DatabaseType.isINFORMIX() reports, a
							// substring descriptor becomes an expression that carries the table
							// nickname itself. It is aliased to the db field name unless any earlier
							// field already set hasAliases.
							if(fieldObject.getFieldDescriptor().hasSubstringDescriptor() && !DatabaseType.isINFORMIX()){
								fieldName = fieldObject.getFieldDescriptor().getSubstringDescriptor().setTableAlias(nickName).toString();
								if(!hasAliases){
									fieldName = fieldName+" as "+fieldObject.getDbFieldName();
								}
							}else{
								fieldName = nickName+fieldObject.getDbFieldName()+substring;															
							}
							
							//Upper/lower expressions
							if(fieldObject.getFieldDescriptor().hasExpressions()){
								// UPPER and LOWER wrap the column text, substring part included,
								// in the function's trimmed text and Exp's parenthesis tokens.
								if(fieldObject.getFieldDescriptor().getExp()==Exp.UPPER){
									fieldName = Exp.UPPER.toString().trim()+Exp.LEFT_PARENTHESIS.toString()+fieldName.trim()+Exp.RIGHT_PARENTHESIS.toString();
								}else if(fieldObject.getFieldDescriptor().getExp()==Exp.LOWER){
									fieldName = Exp.LOWER.toString().trim()+Exp.LEFT_PARENTHESIS.toString()+fieldName.trim()+Exp.RIGHT_PARENTHESIS.toString();
								}
							}
							
							//Result looks like tablename.fieldname as displayfieldname
							String tableAndFieldName = fieldName+alias;
							sb.append(tableAndFieldName);
							
							fieldAppended = true;
						}
						fieldObject = null;
						
						// A comma follows each written field except the one at the last index of
						// the list.
						if(fieldAppended && !sb.toString().endsWith(",")){
							if(i < specificFields.size()-1){
								sb.append(",");
							}
						}
	
					}
				}
				
				// With no aliases, and no fields given or as many fields as the VO has properties, the
				// list collapses to "nick.*". Only the counts are compared, not which fields were
				// asked for.
				if(!hasAliases && !hasExpressions){
					if(specificFields==null || specificFields.size()==baseVO.getPropertyList().size()){
						sb = new StringBuilder();
						sb.append(nickName+"*");
					}
				}
			}
			
		} catch (Exception e) {
			System.out.println(".getFields SqlUtil Exception: "+e.getMessage());
			throw e;
		}
		
		return sb.toString();
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * hasFieldOperations
	 * @param baseVO
	 * @return
	 */
	private static boolean hasFieldOperations(BaseVO baseVO){
	
		// True only for a non-null VO with a non-empty field-operation list; getFields uses it to
		// pick its branch.
		if(baseVO!=null && baseVO.getFieldOperations()!=null && baseVO.getFieldOperations().size()>0){
			return true;
		}else{
			return false;
		}
		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getAlias
	 * @param baseVO
	 * @param fieldDescriptor
	 * @return
	 */
	private static String getAlias(BaseVO baseVO, FieldDescriptor fieldDescriptor){
		
		// Returns " as name" for the field when the VO holds an alias for it, otherwise "".
		if(fieldDescriptor==null){
		   return "";
		}else{
			
			//allow for aliasing via field descriptor
			if(!TextUtil.isEmpty(fieldDescriptor.getFieldAlias())){
				// A field descriptor's own alias is first passed to setFieldAlias on the VO
				// together with the VO's table alias, before the lookup below.
				baseVO.setFieldAlias(fieldDescriptor, fieldDescriptor.getFieldAlias(), baseVO.getTableAlias());	
			}
			
			AliasMapContainer aliasMapContainer = baseVO.getFieldAlias(fieldDescriptor);
			
			String alias = "";
			if(aliasMapContainer!=null){
				alias = " as "+aliasMapContainer.getFieldAlias();
			}
			
			return alias;
		}
		
	}
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * addFieldOpertationSQL
	 * @param fieldOperationDescriptor
	 * @param fieldType
	 * @param field
	 * @return
	 * @throws Exception
	 */
	public static String addFieldOpertationSQL(
			FieldOperationDescriptor fieldOperationDescriptor, 
			FieldType fieldType, 
			String field
	)throws Exception{
	
		try{
			// Alias precedence: the operation's own alias, then its field descriptor's alias, then
			// a derived one.
			String alias = fieldOperationDescriptor.getAlias();
			
			//Fall back to the field descriptor's alias
			if(TextUtil.isEmpty(alias)){
				if(fieldOperationDescriptor.hasFieldDescriptor()){
					alias = fieldOperationDescriptor.getFieldDescriptor().getFieldAlias();
				}
			}
			
			String appendedOperation = "";
			if(fieldOperationDescriptor.hasAppendedFieldOperationDescriptor()){
				// An appended operation is written after the closing parenthesis: a space, the
				// appended operator text, a space and the appended value.
				appendedOperation = getAppendedFieldOperation(fieldOperationDescriptor);
			}
			
			FieldOperationType fieldOperationType = fieldOperationDescriptor.getFieldOperationType();
			
			// With the alias removed the result is the operation, the parenthesised field and any
			// appended operation, with no " as " part.
			if(fieldOperationDescriptor.aliasRemoved()){
				return fieldOperationType.toString()+"("+field+")"+appendedOperation;
			}
			
			if(TextUtil.isEmpty(alias)){
				// The derived alias is the db field name, "_" and the operation text, so SUM on
				// amount gives amount_SUM; with no field name, or a field named exactly like the
				// operation text, the operation text alone is used.
				if(!TextUtil.isEmpty(fieldType.getDbFieldName()) && !fieldOperationType.toString().equals(fieldType.getDbFieldName())){
					alias = fieldType.getDbFieldName()+"_"+fieldOperationType.toString();			
				}else{
					alias = fieldOperationType.toString();
				}
			}
			
			// The chosen alias is stored back on the descriptor, so later code reading the
			// descriptor sees the name this column was given.
			fieldOperationDescriptor.setAlias(alias);

			return fieldOperationType.toString()+"("+field+")"+appendedOperation+" as "+alias;

			
		}catch(Exception e){
			System.out.println(".addFieldOpertationSQL SqlUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * @param fieldOperationDescriptor
	 * @return
	 * @throws Exception
	 */
	public static String getAppendedFieldOperation(FieldOperationDescriptor fieldOperationDescriptor)throws Exception{
		
		// Returns the appended operator and value, each preceded by a space, or "" when there is
		// none.
		String operation = "";
		
		try{
			if(fieldOperationDescriptor.hasAppendedFieldOperationDescriptor()){
				FieldOperationType appendedFieldOperationType = fieldOperationDescriptor.getAppendedFieldOperationType();
				FieldType appendedFieldType = fieldOperationDescriptor.getAppendedFieldType();
				
				operation = " "+appendedFieldOperationType.toString()+" "+appendedFieldType.getValueAsString();
			}
		}catch(Exception e){
			System.out.println(".getAppendedFieldOperation SqlUtil Exception: "+e.getMessage());
			throw e;
		}
		
		return operation;
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getInsertStatement
	 * @param nativeDescriptor 
	 * @param baseVO
	 * @param insertableValues
	 * @param specificFields
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getInsertStatement(
			NativeDescriptor nativeDescriptor, 
			BaseVO baseVO,
			List<FieldType> insertableValues,
			FieldDescriptor[] specificFields	
	)throws Exception{
		
		// Produces one of three forms. With getFrom() set, it is an insert followed by another
		// BO's SQL. When the where text contains a sub-select, it is a column list followed by
		// that where text. Otherwise it is a column list with "values (?,...)". In the plain form
		// the values are prepended to the container's marks.
		try{
			
			//Check if native sql statement specified
			if(nativeDescriptor!=null){
				return new StatementContainer(
						nativeDescriptor.getStatement(), 
						nativeDescriptor.getQuestionMarkContainer()
				);
			}
			
			String tableName = baseVO.getTableDescriptor().getTableName();
			// Every insert starts with a fresh container; the values form's bind values travel
			// separately in valueMarks.
			QuestionMarkContainer questionMarkContainer = new QuestionMarkContainer(); 
			// Only the values form has a '?' per value.
			List<FieldType> valueMarks = null;
			
		    StringBuilder sb = new StringBuilder();
		    sb.append("insert into "+tableName);
		    
			// With getFrom() set, the insert lists the target columns and then the other BO's SQL
			// from ReflectionUtil.getSql; no marks are added for it here.
			if(baseVO.getFrom()!=null){
				
				if(insertableValues.size()>0){
					
					sb.append(" (");
					
					for(int i = 0; i < insertableValues.size(); i++){
						
						FieldType field = insertableValues.get(i);
						
						// Constants are written as value with optional " as alias" and without a
						// leading comma; other fields get a comma when they are not first.
						if(field instanceof FieldConstant){
							
							if(!TextUtil.isEmpty(((FieldConstant)field).getFieldAlias())){
								
								String alias = ((FieldConstant)field).getValue()+" as "+((FieldConstant)field).getFieldAlias();						
								
								sb.append(alias);
								
							}else{
								
								sb.append(((FieldConstant)field).getValue());
							}
							
						}else{
							
							if(i>0){
								sb.append(",");
							}
							
							sb.append(field.getDbFieldName());

						}
					
						field = null;
					}
					
					sb.append(")");
					
				}
				
				sb.append(" "+ReflectionUtil.getSql(baseVO.getFrom().getBoExtendedClass()));
				
			}else{
				
				if(insertableValues.size()>0){
				
					StringBuilder sbWhere = new StringBuilder();
					QuestionMarkContainer whereQuestionMarkContainer = new QuestionMarkContainer();
					
					// The where clause is built into a separate builder and container first, so
					// the code can see whether it contains a sub-select before choosing the insert
					// form.
					boolean whereAdded = getWhereClauseForUpdateAndDeleteStatements(baseVO, whereQuestionMarkContainer, null, sbWhere);
					// The check is a case-insensitive search for the word select anywhere in the
					// where text.
					boolean whereSelect = sbWhere.toString().toLowerCase().contains("select");
					
					if(whereAdded && whereSelect){
						
						// In the sub-select form the column list comes from specificFields or all
						// the VO's fields, not from insertableValues, and it must line up with the
						// columns the sub-select returns.
						FieldDescriptor[] fields = (specificFields!=null? specificFields : baseVO.getAllFields());
						
						sb.append(" (");
						for(int i = 0; i < fields.length; i++){
							
							FieldType field = fields[i];
							
							sb.append(field.getDbFieldName());
							
							if(i < fields.length-1){
								sb.append(",");
							}
							
							field = null;
						}
						sb.append(")");
						
						sb.append(sbWhere.toString());
						
						// The where marks are copied into the statement's container in their
						// original order.
						if(whereQuestionMarkContainer.getQuestionMarks()!=null && whereQuestionMarkContainer.getQuestionMarks().size()>0){
							for(QuestionMark questionMark : whereQuestionMarkContainer.getQuestionMarks()){
								questionMarkContainer.add(questionMark);
							}
						}

						
					}else{
						// In the values form the column list follows insertableValues, with one
						// '?' per value, for example insert into orders (id,name) values (?,?).
						sb.append(" (");
						for(int i = 0; i < insertableValues.size(); i++){
							
							FieldType field = insertableValues.get(i);
							
							sb.append(field.getDbFieldName());
							
							if(i < insertableValues.size()-1){
								sb.append(",");
							}
							
							field = null;
						}
						
						//Add prepared statement
						sb.append(") values ("+getPreparedStatementQuestionMarks(insertableValues.size())+")");
						valueMarks = insertableValues;
					}
					
					
					
					// A where clause without a sub-select is appended after the values list, and
					// its marks go into the container.
					if(whereAdded && !whereSelect){	
						sb.append(sbWhere.toString());
						if(whereQuestionMarkContainer.getQuestionMarks()!=null && whereQuestionMarkContainer.getQuestionMarks().size()>0){
							for(QuestionMark questionMark : whereQuestionMarkContainer.getQuestionMarks()){
								questionMarkContainer.add(questionMark);
							}
						}					
					}					
				}
			}

		    // The container holds only where marks; the insertable values are passed as the third
		    // argument.
		    return new StatementContainer(sb.toString(), questionMarkContainer, valueMarks);
		    
		} catch (Exception e) {
			throw e;
		}	
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Generates an update statement, insertable values is a list of fieldType objects
	 * containing the field descriptor and the value to update a database field.
	 * @param nativeDescriptor
	 * @param baseVO
	 * @param updatableValues
	 * @param aliases 
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getUpdateStatement(
			NativeDescriptor nativeDescriptor,
			BaseVO baseVO, 
			List<FieldType> updatableValues,
			List<AliasMapContainer> aliases
	)throws Exception{
	
		try{
			//Check if native sql statement specified
			if(nativeDescriptor!=null){
				return new StatementContainer(
						nativeDescriptor.getStatement(), 
						nativeDescriptor.getQuestionMarkContainer()
				);
			}
			
			// The statement is built as update, set list, then where clause, and the marks are
			// added in that same order.
			String tableName = baseVO.getTableDescriptor().getTableName();
			QuestionMarkContainer questionMarkContainer = new QuestionMarkContainer();
			// The container accepts duplicate marks here; the same column name can be bound both
			// in the set list and in the where conditions.
			questionMarkContainer.setAllowDuplicates(true);
			
			StringBuilder sb = new StringBuilder();
			
			if(updatableValues!=null && updatableValues.size()>0){
				
				List<FieldType> primaryKeyObjects = null;
			
				sb.append("update "+tableName+" set ");
				
				// With getFrom() set the columns are assigned from the other BO's SQL; parentheses
				// surround the column list only when there is more than one column, giving (a,b) =
				// (select ...).
				if(baseVO.getFrom()!=null){
					
					if(updatableValues.size()>1){
						sb.append("(");
					}
					
					for(int i = 0; i < updatableValues.size(); i++){
						
						FieldType field = updatableValues.get(i);
						
						if(field instanceof FieldConstant){
							
							if(!TextUtil.isEmpty(((FieldConstant)field).getFieldAlias())){
								
								String alias = ((FieldConstant)field).getValue()+" as "+((FieldConstant)field).getFieldAlias();						
								
								sb.append(alias);
								
							}else{
								
								sb.append(((FieldConstant)field).getValue());
							}
							
						}else{
							
							if(i>0){
								sb.append(",");
							}
							
							sb.append(field.getDbFieldName());

						}
						
						field = null;
					}
					
					if(updatableValues.size()>1){
						sb.append(")");
					}
					
					sb.append(" = ("+ReflectionUtil.getSql(baseVO.getFrom().getBoExtendedClass())+")");
					
				}else{
									
					for(int i = 0; i < updatableValues.size(); i++){
						
						FieldType field = updatableValues.get(i);
						
						// Primary keys are collected for the where fallback whether or not they
						// are written into the set list.
						if(field.isPrimaryKey()){
							if(primaryKeyObjects==null){
								primaryKeyObjects = new ArrayList<FieldType>(); 	
							}
							
							primaryKeyObjects.add(field);
						}
						
						// A primary key is left out of the set list unless every updatable value
						// is a key, so id(key)=5 and name="x" give set name=? with id kept for the
						// where.
						if(!field.isPrimaryKey() || (field.isPrimaryKey() && updatableValuesOnlyContainsPrimaryKeys(updatableValues))){
							
							if(field instanceof FieldConstant){
								
								// A constant's field alias serves as the column name it sets.
								sb.append(field.getFieldAlias()+"=?");
								
								if(i < updatableValues.size()-1){
									sb.append(",");
								}
								
								questionMarkContainer.add(new QuestionMark(
										field.getFieldAlias(), 
										field, 
										field.getValueAsString()
								));
								
							}else{
								
								sb.append(field.getDbFieldName()+"=?");
								
								if(i < updatableValues.size()-1){
									sb.append(",");
								}
								
								questionMarkContainer.add(new QuestionMark(
										field.getDbFieldName(), 
										field, 
										field.getValueAsString()
								));
							}
						}
						
						field = null;
					}
				}
				
				// A key left out of the end of the set list leaves its comma behind.
				String setList = removeTrailingComma(sb.toString());
				sb.setLength(0);
				sb.append(setList);
				// Find or where descriptors take precedence; the keys collected above are used
				// only when neither produced a where.
				boolean whereAdded = getWhereClauseForUpdateAndDeleteStatements(baseVO, questionMarkContainer, aliases, sb);
				
				if(!whereAdded){
					//Force primary key to be used in where if not specified and if avail
					if(primaryKeyObjects==null || primaryKeyObjects.size()<=0){
						// An update with neither a where clause nor a key among the updatable
						// values throws here.
						throw new Exception(".getUpdateStatement SqlUtil Exception: No primary keys specified");
					}else{
						
						for(FieldType primaryKeyObject : primaryKeyObjects){
							boolean isEmpty = false;

							// Integer, string and date keys are checked for emptiness; any other
							// key type throws.
							if(primaryKeyObject instanceof TypeInteger){
								isEmpty = ((TypeInteger)primaryKeyObject).getValue()==0;	
							}else if(primaryKeyObject instanceof TypeString){
								isEmpty = TextUtil.isEmpty(((TypeString)primaryKeyObject).getValue());	
							}else if(primaryKeyObject instanceof TypeDate){
								isEmpty = ((TypeDate)primaryKeyObject).getValue()==null;	
							}else{
								throw new Exception(".getUpdateStatement SqlUtil Exception: Type not handled - "+primaryKeyObject.getClass().getName());
							}
							
							if(!(primaryKeyObject==null && primaryKeyObject.getValue()==null && isEmpty)){
								// The first key condition starts with " where " and later ones
								// with AND's text; each is built by getWhere from a new
								// FindDescriptor of the key's db field name and string value, so
								// its mark follows the set marks.
								if(!sb.toString().contains(" where ")){
									sb.append(" where ");
								}else{
									sb.append(ConditionalType.AND.toString());
								}
								sb.append(getWhere("", baseVO, new FindDescriptor(primaryKeyObject.getDbFieldName(), primaryKeyObject.getValueAsString()), questionMarkContainer));
							}
						}
					}
				}
				
				primaryKeyObjects = null;
			}
			// No separate value list is passed for updates; every mark is already in the container
			// in text order.
			return new StatementContainer(sb.toString(), questionMarkContainer, null);	

		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	

	
	
	
	
	
	
	
	
	/**
	 * getInsertOrUpdateStatement
	 * @param nativeDescriptor
	 * @param baseVO
	 * @param insertableValues
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getInsertOrUpdateStatement(
			NativeDescriptor nativeDescriptor,
			BaseVO baseVO,
			List<FieldType> insertableValues
	)throws Exception{
	
		try{
			
			//Check if native sql statement specified
			if(nativeDescriptor!=null){
				return new StatementContainer(
						nativeDescriptor.getStatement(), 
						nativeDescriptor.getQuestionMarkContainer()
				);
			}

			StringBuilder sb = new StringBuilder();
			QuestionMarkContainer questionMarkContainer = new QuestionMarkContainer();
			
			String targetTableName = baseVO.getTableDescriptor().getTableName();
			// The target table's nickname is its first character, for example o for orders, and
			// the source row is always named src.
			String targetNickname = targetTableName.substring(0, 1);
			String srcNickname = "src";
			
			// The find descriptors' fields become the match keys of the merge.
			List<FieldType> whereableValues = getWhereFieldsForInsertOrUpdateStatement(baseVO);
			
			// Key fields are removed from the other values by db field name, so a column is never
			// both matched on and updated.
			insertableValues = removeWhereableValues(whereableValues, insertableValues);
			
			sb.append("merge into "+targetTableName+" as "+targetNickname+" ");
			
			// When no non-key values remain, the statement stops after "merge into table as
			// nickname" and has no marks.
			if(insertableValues.size()>0){
				
				sb.append("using (select ");
				
				boolean fieldAdded = false;
				
				for(int i = 0; i < (whereableValues!=null ? whereableValues.size() : 0); i++){
					FieldType field = whereableValues.get(i);
					
					if(field!=null){
						if(fieldAdded){
							sb.append(",");
						}
						
						// Keys come first, then the other values, each as "? as column" with a
						// mark in the same order, so the marks line up with the select list.
						sb.append("? as "+field.getDbFieldName());
						questionMarkContainer.add(new QuestionMark(field.getDbFieldName(), field, field.getValueAsString()));
						field = null;
						
						fieldAdded = true;
						
					}
				}
				
				for(int i = 0; i < (insertableValues!=null ? insertableValues.size() : 0); i++){
					FieldType field = insertableValues.get(i);
					
					if(field!=null){
						if(fieldAdded){
							sb.append(",");
						}
						
						sb.append("? as "+field.getDbFieldName());
						questionMarkContainer.add(new QuestionMark(field.getDbFieldName(), field, field.getValueAsString()));
						field = null;
						
						fieldAdded = true;
					}
				}
				
				// The single source row is selected from the sysdual table named here and called
				// src.
				sb.append(" from sysmaster:'informix'.sysdual) as "+srcNickname);
			
				fieldAdded = false;
				sb.append(" on ");
				// Keys are matched pairwise, joined by " and ", for example o.id = src.id.
				for(int i = 0; i < (whereableValues!=null ? whereableValues.size() : 0); i++){
					FieldType field = whereableValues.get(i);	
					
					if(field!=null){
						if(fieldAdded){
							sb.append(" and ");
						}
						
						sb.append(targetNickname+"."+field.getDbFieldName()+" = "+srcNickname+"."+field.getDbFieldName());
						field = null;
						fieldAdded = true;
					}
					
				}
				
				// The insert column and value lists start with the keys and then take every other
				// value, so a new row gets both.
				StringBuilder targetNotMatchedSB = new StringBuilder();
				StringBuilder srcNotMatchedSB = new StringBuilder();
				fieldAdded = false;
				for(int i = 0; i < (whereableValues!=null ? whereableValues.size() : 0); i++){
					FieldType field = whereableValues.get(i);
					if(field!=null){
						if(fieldAdded){
							targetNotMatchedSB.append(",");
							srcNotMatchedSB.append(",");
						}
						
						targetNotMatchedSB.append(targetNickname+"."+field.getDbFieldName());
						srcNotMatchedSB.append(srcNickname+"."+field.getDbFieldName());
						field = null;
						fieldAdded = true;
					}
					
				}
				
				fieldAdded = false;
				StringBuilder matchedSB = new StringBuilder();
				for(int i = 0; i < (insertableValues!=null ? insertableValues.size() : 0); i++){
					FieldType field = insertableValues.get(i);
					if(field!=null){
						if(!TextUtil.isEmpty(targetNotMatchedSB.toString())){
							targetNotMatchedSB.append(",");
							srcNotMatchedSB.append(",");
						}
						
						if(fieldAdded){
							matchedSB.append(",");
						}
						
						targetNotMatchedSB.append(targetNickname+"."+field.getDbFieldName());
						srcNotMatchedSB.append(srcNickname+"."+field.getDbFieldName());
						
						// Only non-key columns are updated on a match. The whole result reads like
						// merge into orders as o using (select ? as id,? as name from ...) as src
						// on o.id = src.id when not matched then insert (o.id,o.name) values
						// (src.id,src.name) when matched then update set o.name=src.name.
						matchedSB.append(targetNickname+"."+field.getDbFieldName()+"="+srcNickname+"."+field.getDbFieldName());
						
						
						fieldAdded = true;
					}
					
					field = null;
				}
			
				//insert
				sb.append(" when not matched then insert ("+targetNotMatchedSB.toString()+") values ("+srcNotMatchedSB.toString()+")");
				
				
				//update
				sb.append(" when matched then update set "+matchedSB.toString());
				
				
			}
			
			return new StatementContainer(sb.toString(), questionMarkContainer);
			
		}catch(Exception e){
			
			throw e;

		}
		
		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * updatableValuesOnlyContainsPrimaryKeys
	 * @param updatableValues
	 * @return
	 */
	private static boolean updatableValuesOnlyContainsPrimaryKeys(List<FieldType> updatableValues){
		// Starts true, so a null or empty list counts as all keys; getUpdateStatement only calls
		// it while looping over a non-empty list.
		boolean allUpdatableValuesArePrimaryKeys = true; 	
		
		if(updatableValues!=null && updatableValues.size()>0){
			
			for(FieldType field : updatableValues){
				if(!field.isPrimaryKey()){
					allUpdatableValuesArePrimaryKeys = false;
					break;
				}
			}
		}
		return allUpdatableValuesArePrimaryKeys;
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getDeleteStatement
	 * @param nativeDescriptor
	 * @param baseVO
	 * @param aliases 
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getDeleteStatement(
			NativeDescriptor nativeDescriptor, 
			BaseVO baseVO,
			List<AliasMapContainer> aliases
	)throws Exception{
		
		try {
			//Check if native sql statement specified
			if(nativeDescriptor!=null){
				// This builder returns the native descriptor's whole StatementContainer instead of
				// building a new one from its statement and marks.
				return nativeDescriptor.getStatementContainer();
			}
			
			QuestionMarkContainer questionMarkContainer = new QuestionMarkContainer();			
			StringBuilder sb = new StringBuilder();
			
			if(baseVO!=null){
							
				sb.append("delete from "+baseVO.getTableDescriptor().getTableName());
				
				// Find and where descriptors come first; the VO's deletable values are used only
				// when neither applies.
				boolean whereAdded = getWhereClauseForUpdateAndDeleteStatements(baseVO, questionMarkContainer, aliases, sb);
				
				if(!whereAdded){
					// If the VO has no deletable values either, the statement is "delete from
					// table" with no where clause.
					whereAdded = getWhereClauseFromProperties(baseVO, questionMarkContainer, sb);
				}
			}

			return new StatementContainer(sb.toString(), questionMarkContainer);

		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getTruncateStatement 
	 * @param nativeDescriptor
	 * @param baseVO
	 * @param aliases
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getTruncateStatement(
			NativeDescriptor nativeDescriptor, 
			BaseVO baseVO,
			List<AliasMapContainer> aliases
	)throws Exception{
		
		// Truncate empties the whole table, so it has no where clause.
		try {
			//Check if native sql statement specified
			if(nativeDescriptor!=null){
				return nativeDescriptor.getStatementContainer();
			}
			
			QuestionMarkContainer questionMarkContainer = new QuestionMarkContainer();			
			StringBuilder sb = new StringBuilder();
			
			if(baseVO!=null){
							
				// Truncate takes only the table name; with a null VO the statement text is empty.
				sb.append("truncate table "+baseVO.getTableDescriptor().getTableName());
			}
			
			return new StatementContainer(sb.toString(), questionMarkContainer);

		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getWhereClauseForUpdateAndDeleteStatements
	 * @param baseVO
	 * @param questionMarkContainer
	 * @param aliases
	 * @param sb
	 * @return
	 * @throws Exception
	 */
	private static boolean getWhereClauseForUpdateAndDeleteStatements(
			BaseVO baseVO,
			QuestionMarkContainer questionMarkContainer,
			List<AliasMapContainer> aliases,
			StringBuilder sb
	)throws Exception{
		
		try{
			// The nickname stays empty, so every column in an update or delete condition is
			// unqualified.
			boolean whereAdded = false;			
			String tableNickname = "";
			
			//Method 1 - Find descriptor
			if(baseVO.getFindBy()!=null && baseVO.getFindBy().size()>0){
			
				// Find text is written with appendWhere true, so it already begins with " where ".
				String whereAppend = getWhereFromFindDescriptors(tableNickname, baseVO, questionMarkContainer, true);
				
				if(!TextUtil.isEmpty(whereAppend)){
					
					sb.append(whereAppend);
	
					whereAdded = true;
				}
			}
			
			//Method 2 - Where Descriptors
			if(baseVO.getWhereDescriptors()!=null && baseVO.getWhereDescriptors().size()>0){
				
				List<WhereDescriptor> whereDescriptors = baseVO.getWhereDescriptors();
				if(whereDescriptors!=null && whereDescriptors.size()>0){
					for(WhereDescriptor whereDescriptor : whereDescriptors){
						
						String conditional = (whereDescriptor.getConditionalType()!=null ? whereDescriptor.getConditionalType().toString() : ConditionalType.AND.toString());
						// Whether the builder text already contains where decides between " where
						// " and the descriptor's conditional, defaulting to AND's text.
						String andOrWhere = (sb.toString().contains("where") ? conditional : " where ");
						
						if(whereDescriptor instanceof WhereSelectDescriptor){
							WhereSelectDescriptor whereSelectDescriptor = (WhereSelectDescriptor)whereDescriptor;
							sb.append(
									andOrWhere+
									getSqlFromWhereSelectDescriptor(
											tableNickname, 
											whereSelectDescriptor, 
											aliases, 
											questionMarkContainer
									)
							);
							
						}else{
							
							WhereCustomDescriptor whereCustomDescriptor = (WhereCustomDescriptor)whereDescriptor;
							sb.append(andOrWhere+getSqlFromWhereCustomDescriptor(whereCustomDescriptor, questionMarkContainer));
						}
						
					}
				}
				
				// Any non-empty where-descriptor list reports a where as added.
				whereAdded = true;
			}
			
		    return whereAdded;
		}catch(Exception e){
			System.out.println(".getWhereClauseForUpdateAndDeleteStatements SqlUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getWhereFieldsForInsertOrUpdateStatement
	 * @param baseVO
	 * @return
	 * @throws Exception
	 */
	private static List<FieldType> getWhereFieldsForInsertOrUpdateStatement(BaseVO baseVO)throws Exception{
		
		try{
			// Collects the fields the merge matches on, one per find descriptor that can be
			// resolved.
			List<FieldType> whereableValues = new ArrayList<FieldType>();
			
			if(baseVO.getFindBy()!=null && baseVO.getFindBy().size()>0){
				
				for(FindDescriptor findDescriptor : baseVO.getFindBy()){
					
					
					if(findDescriptor.isExpression()){
						
						List<Object> expressionVariables = findDescriptor.getExpressionDescriptor().getExpressionVariables();
						
						FieldType field = null;
						
						// For an expression the last FieldType among its variables is kept, and a
						// StringLiteral variable sets that field's value from its text.
						for(Object variable : expressionVariables){
							
							if(variable instanceof FieldType){
								field = (FieldType)variable;
							}else if(variable instanceof StringLiteral){
								field.setValue(((StringLiteral)variable).toString());
							}
							
						}
						
						if(field!=null){
							whereableValues.add(field);
						}						
						continue;
					}
					
					
					// A descriptor's table-and-field part, or a field descriptor that is a
					// TableAndFieldDescriptor, supplies the field directly without a VO lookup.
					if(findDescriptor.hasTableAndFieldDescriptor()){
						
						whereableValues.add(findDescriptor.getTableAndFieldDescriptor().getFieldDescriptor());

					}else if(findDescriptor.getFieldDescriptor() instanceof TableAndFieldDescriptor){
						
						whereableValues.add(((TableAndFieldDescriptor)findDescriptor.getFieldDescriptor()).getFieldDescriptor());

					}else{
						
						String dbFieldName = findDescriptor.getFieldName();		
						// Otherwise the first VO property with the same db field name is used; a
						// name with no match adds nothing.
						search: for(FieldType field : baseVO.getPropertyList()){
							if(field!=null && dbFieldName.equals(field.getDatabaseFieldDescriptor().getDbFieldName())){
								whereableValues.add(field);
							    break search;
							}
						}
						
					}
					
				}
			}
			
			return whereableValues;
			

		}catch(Exception e){
			System.out.println(".getWhereFieldsForInsertOrUpdateStatement SqlUtil Exception: "+e.getMessage());
			throw e;
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * removeWhereableValues
	 * @param whereableValues
	 * @param insertableValues
	 * @return
	 */
	private static List<FieldType> removeWhereableValues(
			List<FieldType> whereableValues, 
			List<FieldType> insertableValues
	){
		// Returns the given list itself when there are no where values; otherwise a new list in
		// the original order, so removing id from [id, name, total] gives [name, total].
		if(whereableValues==null || whereableValues.size()<=0){
			return insertableValues;
		}else{
			
			List<FieldType> uniqueValues = new ArrayList<FieldType>();
			
			for(int i = 0; i < insertableValues.size(); i++){
				
				String insertableFieldName = insertableValues.get(i).getDbFieldName();
				boolean found = false;
				
				for(int j = 0; j < whereableValues.size(); j++){
					
					 String whereableFieldName = whereableValues.get(j).getDbFieldName();
					
					 if(whereableFieldName.equals(insertableFieldName)){
						 found = true;
						 break;
					 }
				}
				
				if(!found){
					uniqueValues.add(insertableValues.get(i));
				}
				
			}
			
			return uniqueValues;
			
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getWhereClauseFromProperties
	 * @param baseVO
	 * @param questionMarkContainer
	 * @param sb
	 * @return
	 * @throws Exception
	 */
	private static boolean getWhereClauseFromProperties(BaseVO baseVO, QuestionMarkContainer questionMarkContainer, StringBuilder sb)throws Exception{
		
		try{
			boolean whereAdded = false;
			
			String tableNickname = "";
			// Each deletable value with non-empty text becomes one equality condition through
			// getWhere, each with its own mark.
			List<FieldType> deletableValues = baseVO.getDeletableValues();
			if(deletableValues!=null && deletableValues.size()>0){
				for(int i = 0; i < deletableValues.size(); i++){

					if(!TextUtil.isEmpty(deletableValues.get(i).getValueAsString())){
						
						FindDescriptor findDescriptor = new FindDescriptor(deletableValues.get(i).getDbFieldName(), deletableValues.get(i).getValueAsString());
						
						String conditional = (findDescriptor.getConditionalType()!=null ? findDescriptor.getConditionalType().toString() : ConditionalType.AND.toString());
						// The first condition gets " where " and later ones the new descriptor's
						// conditional type, or AND's text when it carries none.
						String andOrWhere = (sb.toString().contains("where") ? conditional : " where ");
						
						sb.append(andOrWhere+getWhere(tableNickname, baseVO, findDescriptor, questionMarkContainer));
					}
				}
				// Reports a where as added whenever the list is non-empty, even if every value was
				// empty and no condition was written.
				whereAdded = true;
			}
			
			return whereAdded;
		}catch(Exception e){
			System.out.println(".getWhereClauseFromProperties SqlUtil Exception: "+e.getMessage());
			throw e;

		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getTruncateStatement
	 * @param nativeDescriptor
	 * @param truncateDescriptor
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getTruncateStatement(
			NativeDescriptor nativeDescriptor, 
			TruncateDescriptor truncateDescriptor
	)throws Exception{
		
		//Check if native sql statement specified
		if(nativeDescriptor!=null){
			return new StatementContainer(
					nativeDescriptor.getStatement(), 
					nativeDescriptor.getQuestionMarkContainer()
			);
		}
		
		// The table comes from the truncate descriptor's BO rather than from a VO argument.
		BaseVO baseVO = truncateDescriptor.getTruncateTable().getBaseVO();

		boolean dropStorage = truncateDescriptor.dropStorage();

		// Example: table orders with drop storage gives "truncate table orders drop storage immediate".
		String truncateStatement = "truncate table "+baseVO.getTableDescriptor().getTableName()+(dropStorage ? " drop storage immediate" : ""); 
		
		// The statement binds nothing, so the container is built from the text alone.
		return new StatementContainer(
				truncateStatement 
		);
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getUpdateStatisticsStatement
	 * @param statisticsDescriptor
	 * @return
	 * @throws Exception
	 */
	public static StatementContainer getUpdateStatisticsStatement(UpdateStatisticsDescriptor statisticsDescriptor)throws Exception{
		
		BaseVO baseVO = statisticsDescriptor.getStatisticsTable().getBaseVO();
		
		// Statistics are updated for a single column, which must be given.
		FieldDescriptor field = statisticsDescriptor.getField();
		if(field==null){
			throw new Exception(".getUpdateStatisticsStatement SqlUtil Exception: Update Statistics field must be set.");
		}
		
		// For table orders and field status this gives update statistics for table orders(status).
		String updateStatisticsStatement = "update statistics for table "+baseVO.getTableDescriptor().getTableName()+"("+field.getDbFieldName()+")"; 
		return new StatementContainer(
				updateStatisticsStatement 
		);
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * countPrimaryKeys
	 * @param baseVO
	 * @return
	 */
	public static int countPrimaryKeys(BaseVO baseVO){
		
		// Counts the VO properties flagged as primary keys; null entries are skipped.
		int primaryKeyCount = 0;
		
		List<FieldType> properties = baseVO.getPropertyList();

		FieldType field = null;
		for (int i = 0; i < properties.size(); i++){
			
			field = properties.get(i);
			
			if(field!=null){
				if(field.isPrimaryKey()){
					primaryKeyCount++;
				}
			}
			
			field = null;
		}
		
		return primaryKeyCount;
	}
	
	

	
	
	
	
	
	
	
	
	

	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getPreparedStatementQuestionMarks
	 * @param numberOfMarks
	 * @return
	 */
	public static String getPreparedStatementQuestionMarks(int numberOfMarks){
		// Produces n placeholders joined by commas: 3 gives ?,?,? and 0 or a negative count gives
		// "".
		StringBuilder sb = new StringBuilder();
		
		for(int i = 0; i < numberOfMarks; i++){
			sb.append("?");
			if(i < numberOfMarks-1){
				sb.append(",");
			}
		}
		
		return sb.toString();
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * getTableNickname
	 * @param baseVO
	 * @param systemGeneratedNickname
	 * @param numberOfSearchDescriptors
	 * @return
	 */
	public static String getTableNickname(
			BaseVO baseVO,
			String systemGeneratedNickname,
			int numberOfSearchDescriptors
	){
		
		// The generated nickname is used only when the search spans more than one descriptor, and
		// a table alias on the VO always overrides it; one descriptor and no alias give "".
		String nickname = (numberOfSearchDescriptors > 1 ? systemGeneratedNickname : ""); 
		
		if(baseVO.getTableDescriptor()!=null){
			if(!TextUtil.isEmpty(baseVO.getTableDescriptor().getTableAlias())){
				nickname = baseVO.getTableDescriptor().getTableAlias();
			}
		}
		
		return nickname;
		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * removeTrailingComma
	 * @param string
	 * @return
	 */
	public static String removeTrailingComma(String string){
		
		// Removes a single trailing comma, so "a=?,b=?," becomes "a=?,b=?"; a string without one
		// is returned as it is.
		if(!TextUtil.isEmpty(string) && string.endsWith(",")){
			string = string.substring(0, string.length()-1);
		}
		
		return string;
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Adds to the where part the main search's conditions that target the current search
	 * descriptor's table, each joined by AND's text.
	 */
	public static void addWhereFromAddedTables(
			String tableNickname,
			SearchDescriptor searchDescriptor,
			SearchDescriptor mainSearchDescriptor,
			QuestionMarkContainer questionMarkContainer,
			List<AliasMapContainer> aliases,
			SqlBuilder sqlBuilder
	)throws Exception{
		
		if(mainSearchDescriptor.getFindByOtherTables()!=null){
			
			List<FindDescriptor> findByOtherTables = mainSearchDescriptor.getFindByOtherTables();
			
			for(FindDescriptor findbyOtherTableDescriptor : findByOtherTables){
				
				// For each condition the target table name is taken from its expression, its field
				// descriptor or its table-and-field descriptor, in that order of preference.
				String currentTableName = searchDescriptor.getBaseVO().getTableDescriptor().getTableName();
				String otherTableName = "";
				
				if(findbyOtherTableDescriptor.hasExpressionDescriptor()){
					
					otherTableName = findbyOtherTableDescriptor.getExpressionDescriptor().getTableNameFromFieldDescriptor();
					
				}else if(findbyOtherTableDescriptor.hasFieldDescriptor()){
					
					if(findbyOtherTableDescriptor.getFieldDescriptor() instanceof TableAndFieldDescriptor){
						otherTableName = ((TableAndFieldDescriptor)findbyOtherTableDescriptor.getFieldDescriptor()).getTableName();
					}else{
						otherTableName = findbyOtherTableDescriptor.getFieldDescriptor().getTableDescriptor().getTableName();
					}
					
				}else if(findbyOtherTableDescriptor.hasTableAndFieldDescriptor()){
					
					otherTableName = findbyOtherTableDescriptor.getTableAndFieldDescriptor().getTableName();
					
				}
				
				// A condition is used only when its table name equals the current search
				// descriptor's table name exactly, case included.
				if(currentTableName.equals(otherTableName)){
					if(!TextUtil.isEmpty(sqlBuilder.getWhere().toString())){
						sqlBuilder.getWhere().append(ConditionalType.AND.toString());
					}
					
					// The condition is rendered as a one-item find list with the current nickname
					// and VO, and its marks go into the shared container.
					sqlBuilder.getWhere().append(
							getWhereFromFindDescriptors(
									tableNickname,
									searchDescriptor.getBaseVO(),
									Arrays.asList(findbyOtherTableDescriptor),
									questionMarkContainer, 
									aliases,
									false
							)
					);					
				}
			}
		}
		
		return;
	}
	
	

	
	
	
	
	
	/**
	 * @param baseVO
	 * @param sqlBuilder
	 */
	public static void addInto(BaseVO baseVO, SqlBuilder sqlBuilder){
		
		if(baseVO.getInto()!=null){
			// The into target is the table name of the into BO's VO.
			sqlBuilder.setInto(((BaseBO)baseVO.getInto().getBoExtendedClass()).getBaseVO().getTableDescriptor().getTableName());
		}
		
	}
	
}
