/*
 * Wraps a BaseVO in a chainable API that collects query clauses (finders, ordering, grouping,
 * field operations and explicit SET values) on that VO and then passes it to BaseFacade to find,
 * insert, update, delete or truncate. After a find, typed getters read values back from the same
 * VO by field descriptor, attribute key or column number. Most getters never throw: they print the
 * error and return a default such as "", 0, ZERO or null. The VO is the only state the methods
 * share, so finders and order must be set before the operation that uses them, and values read
 * only after it. SQL text can be produced without running anything, through getSql.
 */
package talvilin.core.dataaccess.base;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import talvilin.core.constants.BaseConstants;
import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.descriptor.ArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.FieldOperationDescriptor;
import talvilin.core.dataaccess.base.descriptor.FindDescriptor;
import talvilin.core.dataaccess.base.descriptor.GroupByCustomDescriptor;
import talvilin.core.dataaccess.base.descriptor.GroupByDescriptor;
import talvilin.core.dataaccess.base.descriptor.GroupByOrdinalDescriptor;
import talvilin.core.dataaccess.base.descriptor.NativeDescriptor;
import talvilin.core.dataaccess.base.descriptor.SearchDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortCustomDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortOrdinalDescriptor;
import talvilin.core.dataaccess.base.enumeration.DirectionType;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.base.enumeration.FieldOperationType;
import talvilin.core.dataaccess.base.enumeration.Operation;
import talvilin.core.dataaccess.base.formatter.DateFormats;
import talvilin.core.dataaccess.base.helper.FieldTypeHelper;
import talvilin.core.dataaccess.connection.ConnectionProperties;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TSVector;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dataaccess.types.TypeStringArray;
import talvilin.core.dataaccess.types.TypeVector;
import talvilin.core.dispatcher.SearchDispatcher;
import talvilin.core.util.CloningUtil;
import talvilin.core.util.DateUtil;
import talvilin.core.util.IntegerArrayUtil;
import talvilin.core.util.StringArrayUtil;
import talvilin.core.util.TSVectorUtil;
import talvilin.core.util.TextUtil;

/**
 * Abstract base for business objects, each of which supplies its own BaseVO through the
 * constructor. Implementing BaseConstants lets names such as SET_BY_USER and SET_AS be used
 * unqualified.
 */
public abstract class BaseBO implements BaseConstants, Cloneable, Serializable {
	private static final long serialVersionUID = 1777322782726679023L;
	/**
	 * Every builder, CRUD call and getter works on this one VO, so a BO copied with clone shares
	 * no query state with the original only if CloningUtil copies the VO as well.
	 */
	private BaseVO baseVO;
	/**
	 * Starts as null and is built on the first getSearchDispatcher call, then kept for later
	 * calls, including getSql() and toString.
	 */
	protected SearchDispatcher searchDispatcher = null;

	public BaseBO(BaseVO baseVO) {
		this.baseVO = baseVO;
	}

	@Override
	public BaseBO clone() {
		// Delegates the whole object graph to CloningUtil.makeDeepCopy and casts the result back
		// to BaseBO.
		return (BaseBO) CloningUtil.makeDeepCopy(this);
	}
	
	/**
	 * Same result as clone, under a name that does not need the Cloneable override.
	 */
	public BaseBO copy() {
		return this.clone();
	}

	public BaseVO getBaseVO() {
		return this.baseVO;
	}
	
	/**
	 * Replaces the VO that every later call works on; any clauses already collected on the old VO
	 * are not carried over.
	 */
	public BaseBO setBaseVO(BaseVO baseVO) {
		this.baseVO = baseVO;
		return this;
	}

	/**
	 * Lazy creation binds the dispatcher to this BO, so a dispatcher is built at most once for
	 * each instance and reused on later calls.
	 */
	public SearchDispatcher getSearchDispatcher() {
		if (searchDispatcher == null) {
			searchDispatcher = new SearchDispatcher(this);
		}
		return searchDispatcher;
	}
	
	/**
	 * Copies only the database name and server name from the connection properties onto the VO;
	 * any other connection settings are not read here.
	 */
	public BaseBO setUseServer(ConnectionProperties connectionProperties) {
		this.getBaseVO().useDatabaseName(connectionProperties.getDatabaseName());
		this.getBaseVO().useServerName(connectionProperties.getServerName());
		return this;
	}
	
	/**
	 * Each of these three methods records the field twice, once as a SET_BY_USER entry with the
	 * matching SET_AS marker and once on the property list entry at the field's position. The
	 * position must be a valid index into the VO's property list, or get() throws.
	 */
	public BaseBO setAsNull(FieldDescriptor field) {
		/** Setting values for dynamic SET entries */
		this.getBaseVO().setPropertyListValue(SET_BY_USER, field, null, BaseConstants.SET_AS.NULL);

		/** Setting value on property list. */
		this.getBaseVO().getPropertyList().get(field.getPosition()).setAsNull();

		return this;
	}

	public BaseBO setAsZero(FieldDescriptor field) {
		/** Setting values for dynamic SET entries */
		this.getBaseVO().setPropertyListValue(SET_BY_USER, field, 0, BaseConstants.SET_AS.ZERO);

		/** Setting value on property list. */
		this.getBaseVO().getPropertyList().get(field.getPosition()).setAsZero();

		return this;
	}

	public BaseBO setAsEmpty(FieldDescriptor field) {
		/** Setting values for dynamic SET entries */
		this.getBaseVO().setPropertyListValue(SET_BY_USER, field, "", BaseConstants.SET_AS.EMPTY);

		/** Setting value on property list. */
		this.getBaseVO().getPropertyList().get(field.getPosition()).setAsEmpty();

		return this;
	}

	/**
	 * Runs a find on this BO's VO; specificFields, when given, is passed through unchanged to
	 * BaseFacade.
	 */
	public BaseVO findBaseVO(NativeDescriptor nativeDescriptor, FieldDescriptor... specificFields) throws Exception {

		return BaseFacade.findBaseVO(nativeDescriptor, this.getBaseVO(), specificFields);
	}

	/**
	 * An empty array or one whose first element is null is treated as no field list at all, so
	 * calling insert(nd) or insert(nd, (FieldDescriptor) null) gives the same result.
	 */
	public BaseVO insert(NativeDescriptor nativeDescriptor, FieldDescriptor... specificFields) throws Exception {
		if (specificFields == null || specificFields.length == 0 || specificFields[0] == null) {
			specificFields = null;
		}
		
		/**
		   Adding the VO's own fields to specificFields (if any)
		 */
		if(this.baseVO.getFields()!=null) {
			specificFields = FieldTypeHelper.combineFields(this.baseVO, specificFields, this.baseVO.getFields());
		}

		return BaseFacade.insert(nativeDescriptor, this.getBaseVO(), specificFields);
	}

	/**
	 * Unlike insert, no empty-array check is made here, so the array is passed to combineFields or
	 * BaseFacade exactly as given.
	 */
	public BaseVO update(NativeDescriptor nativeDescriptor, FieldDescriptor... specificFields) throws Exception {
		/**
		   Adding the VO's own fields to specificFields (if any)
		 */
		if(this.baseVO.getFields()!=null) {
			specificFields = FieldTypeHelper.combineFields(this.baseVO, specificFields, this.baseVO.getFields());
		}
		
		return BaseFacade.update(nativeDescriptor, this.getBaseVO(), specificFields);
	}

	public BaseVO insertOrUpdate(NativeDescriptor nativeDescriptor, FieldDescriptor... specificFields) throws Exception {
		/**
		   Adding the VO's own fields to specificFields (if any)
		 */
		if(this.baseVO.getFields()!=null) {
			specificFields = FieldTypeHelper.combineFields(this.baseVO, specificFields, this.baseVO.getFields());
		}
				
		return BaseFacade.insertOrUpdate(nativeDescriptor, this.getBaseVO(), specificFields);
	}

	/**
	 * Deletes with whatever finders are already set on the VO; nativeDescriptor may carry a
	 * ready-made statement.
	 */
	public BaseVO delete(NativeDescriptor nativeDescriptor) throws Exception {
		return BaseFacade.delete(nativeDescriptor, this.getBaseVO());
	}

	public BaseVO truncate(NativeDescriptor nativeDescriptor) throws Exception {
		// SQLite does not support truncate, so a workaround is required for SQLITE: a delete without a where clause
		if (DatabaseType.isSQLITE(getBaseVO().getDatabaseType())) {
			// With no native descriptor the statement is built from the VO's table name, so a
			// table named orders gives "delete from orders".
			return BaseFacade.delete(nativeDescriptor != null ? nativeDescriptor : new NativeDescriptor("delete from " + this.getBaseVO().getTableDescriptor().getTableName()), this.getBaseVO());
		} else {
			return BaseFacade.truncate(nativeDescriptor, this.getBaseVO());
		}
	}

	/**
	 * Adds one GroupByDescriptor for each field, in argument order, to whatever group-by entries
	 * the VO already holds.
	 */
	public void setGroup(FieldDescriptor... groupBy) {
		for (FieldDescriptor fieldDescriptor : groupBy) {
			GroupByDescriptor groupByDescriptor = new GroupByDescriptor(fieldDescriptor);
			this.getBaseVO().addGroupBy(groupByDescriptor);
		}
	}

	/**
	 * Builds fresh descriptors from each argument's value and hands the whole list to the VO in
	 * one call, unlike the field overload, which adds entries one at a time.
	 */
	public void setGroup(GroupByCustomDescriptor... groupBy) {
		List<GroupByCustomDescriptor> groupByCustomDescriptors = new ArrayList<>();
		for (GroupByCustomDescriptor c : groupBy) {
			groupByCustomDescriptors.add(new GroupByCustomDescriptor(c.getValue()));
		}
		this.getBaseVO().setCustomGroupBy(groupByCustomDescriptors);
		groupByCustomDescriptors = null;
	}

	/**
	 * Ordinals refer to select-list positions, so setGroup(1, 2) groups by the first and second
	 * selected columns.
	 */
	public void setGroup(int... ordinals) {
		List<GroupByOrdinalDescriptor> groupByOrdinalDescriptors = new ArrayList<>();
		for (int ordinal : ordinals) {
			groupByOrdinalDescriptors.add(new GroupByOrdinalDescriptor(ordinal));
		}
		this.getBaseVO().setOrdinalGroupBy(groupByOrdinalDescriptors);
		groupByOrdinalDescriptors = null;
	}

	/**
	 * A field with no order direction of its own is sorted ascending.
	 */
	public void setOrder(FieldDescriptor... orderBy) {
		for (FieldDescriptor fieldDescriptor : orderBy) {
			DirectionType directionType = null;
			directionType = (fieldDescriptor.getOrderByDirectionType() != null ? fieldDescriptor.getOrderByDirectionType() : DirectionType.ASC);
			SortDescriptor sortDescriptor = new SortDescriptor(fieldDescriptor, directionType);
			this.getBaseVO().addOrderBy(sortDescriptor);
		}
	}

	/**
	 * Each custom sort is added in argument order, after any sorts already on the VO.
	 */
	public void setOrder(SortCustomDescriptor... orderBy) {
		for (SortCustomDescriptor customDescriptor : orderBy) {
			this.getBaseVO().addCustomOrderBy(customDescriptor);
		}
	}

	/**
	 * The direction given here is used as is and takes precedence over any direction stored on the
	 * field descriptor.
	 */
	public void setOrder(FieldDescriptor orderBy, DirectionType directionType) {
		this.getBaseVO().addOrderBy(new SortDescriptor(orderBy, directionType));
	}

	public void setOrder(int... ordinals) {
		for (int ordinal : ordinals) {
			this.getBaseVO().addOrdinalOrderBy(new SortOrdinalDescriptor(ordinal));
		}
	}

	public void setOrder(SortDescriptor... orderBy) {
		for (SortDescriptor sortDescriptor : orderBy) {
			this.getBaseVO().addOrderBy(sortDescriptor);
		}
	}

	public void setOrder(SortOrdinalDescriptor... orderBy) {
		for (SortOrdinalDescriptor sortOrdinalDescriptor : orderBy) {
			this.getBaseVO().addOrdinalOrderBy(sortOrdinalDescriptor);
		}
	}

	/**
	 * Each find uses the VO's own property list entry at the field's position rather than the
	 * passed descriptor, so the filter compares against the value currently held in this VO for
	 * that field. Operator and extra value are left null.
	 */
	public BaseBO setFinder(FieldDescriptor... findBy) {
		for (FieldDescriptor fieldDescriptor : findBy) {
			this.getBaseVO().addFindBy(new FindDescriptor(null, this.getBaseVO().getPropertyList().get(fieldDescriptor.getPosition()), null));
		}
		return this;
	}
	
	public BaseBO setFinder(Expression expressionDescriptor) {
		// An expression that names no field of this VO's table is stored as a filter on other
		// tables; otherwise it joins the ordinary finders.
		if (!expressionDescriptor.hasFieldDescriptorWithTableName(this.getBaseVO().getTableDescriptor().getTableName())) {
			this.getBaseVO().addFindByOtherTables(new FindDescriptor(expressionDescriptor));
		} else {
			this.getBaseVO().addFindBy(new FindDescriptor(expressionDescriptor));
		}

		return this;
	}

	/**
	 * This and the following overloads share one rule: a field whose table name differs from this
	 * VO's table goes into the other-tables list, and any other field goes into the ordinary find
	 * list, with the same operator and value in both cases.
	 */
	public BaseBO setFinder(FieldDescriptor fieldDescriptor, Exp whereOperationType, String value) {

		if (!fieldDescriptor.getTableDescriptor().getTableName().equals(this.getBaseVO().getTableDescriptor().getTableName())) {
			this.getBaseVO().addFindByOtherTables(new FindDescriptor(fieldDescriptor, whereOperationType, value));
		} else {
			this.getBaseVO().addFindBy(new FindDescriptor(fieldDescriptor, whereOperationType, value));
		}

		return this;

	}
	
	public BaseBO setFinder(FieldDescriptor fieldDescriptor, Exp whereOperationType) {
		
		if (!fieldDescriptor.getTableDescriptor().getTableName().equals(this.getBaseVO().getTableDescriptor().getTableName())) {
			this.getBaseVO().addFindByOtherTables(new FindDescriptor(fieldDescriptor, whereOperationType));
		} else {
			this.getBaseVO().addFindBy(new FindDescriptor(fieldDescriptor, whereOperationType));
		}

		return this;

	}

	public BaseBO setFinder(FieldDescriptor fieldDescriptor, Exp whereOperationType, ArrayDescriptor arrayDescriptor) {

		if (!fieldDescriptor.getTableDescriptor().getTableName().equals(this.getBaseVO().getTableDescriptor().getTableName())) {
			this.getBaseVO().addFindByOtherTables(new FindDescriptor(fieldDescriptor, whereOperationType, arrayDescriptor));
		} else {
			this.getBaseVO().addFindBy(new FindDescriptor(fieldDescriptor, whereOperationType, arrayDescriptor));
		}

		return this;

	}

	public BaseBO setFinder(FieldDescriptor fieldDescriptor, Exp whereOperationType, int value) {

		if (!fieldDescriptor.getTableDescriptor().getTableName().equals(this.getBaseVO().getTableDescriptor().getTableName())) {
			this.getBaseVO().addFindByOtherTables(new FindDescriptor(fieldDescriptor, whereOperationType, value));
		} else {
			this.getBaseVO().addFindBy(new FindDescriptor(fieldDescriptor, whereOperationType, value));
		}

		return this;

	}

	/**
	 * The prepend and append strings are stored with the find as given, on either side of the
	 * built condition.
	 */
	public BaseBO setFinder(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, String value, String append) {

		if (!fieldDescriptor.getTableDescriptor().getTableName().equals(this.getBaseVO().getTableDescriptor().getTableName())) {
			this.getBaseVO().addFindByOtherTables(new FindDescriptor(prepend, fieldDescriptor, whereOperationType, value, append));
		} else {
			this.getBaseVO().addFindBy(new FindDescriptor(prepend, fieldDescriptor, whereOperationType, value, append));
		}

		return this;
	}

	public BaseBO setFinder(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, ArrayDescriptor arrayDescriptor, String append) {

		if (!fieldDescriptor.getTableDescriptor().getTableName().equals(this.getBaseVO().getTableDescriptor().getTableName())) {
			this.getBaseVO().addFindByOtherTables(new FindDescriptor(prepend, fieldDescriptor, whereOperationType, arrayDescriptor, append));
		} else {
			this.getBaseVO().addFindBy(new FindDescriptor(prepend, fieldDescriptor, whereOperationType, arrayDescriptor, append));
		}

		return this;
	}

	public BaseBO setFinder(String prepend, FieldDescriptor fieldDescriptor, Exp whereOperationType, int value, String append) {

		if (!fieldDescriptor.getTableDescriptor().getTableName().equals(this.getBaseVO().getTableDescriptor().getTableName())) {
			this.getBaseVO().addFindByOtherTables(new FindDescriptor(prepend, fieldDescriptor, whereOperationType, value, append));
		} else {
			this.getBaseVO().addFindBy(new FindDescriptor(prepend, fieldDescriptor, whereOperationType, value, append));
		}

		return this;
	}

	/**
	 * Flow: skip if a finder for the same database field name already exists (compared
	 * case-insensitively), send other-table fields to addFindByOtherTables, then build the find
	 * from the value's type. Any exception is printed and swallowed, and the BO is always
	 * returned.
	 */
	public BaseBO setFinder(FieldDescriptor findBy, Object value, String prepend, String append) {
		try {
			boolean duplicate = false;

			List<FindDescriptor> findDescriptors = this.getBaseVO().getFindBy();

			if (findDescriptors != null && findDescriptors.size() > 0) {
				for (FindDescriptor findDescriptor : findDescriptors) {
					/** TODO: must check other params for duplication before setting a protected duplicate' */
					if (findDescriptor.getFieldName().equalsIgnoreCase(findBy.getDbFieldName())) {
						duplicate = true;
					}
				}
			}

			if (!duplicate) {
				if (!findBy.getTableDescriptor().getTableName().equals(this.getBaseVO().getTableDescriptor().getTableName())) {
					/** This field is from another table than the current table. Search accordingly */
					this.addFindByOtherTables(findBy, value, prepend, append);
				} else {
					if (value instanceof ArrayDescriptor) {
						// An ArrayDescriptor value always becomes an IN condition, whatever
						// operator might otherwise apply.
						this.getBaseVO().addFindBy(new FindDescriptor(prepend, findBy, append).setWhereOperationType(Exp.IN).setArrayDescriptor(((ArrayDescriptor) value)));
					} else if (value instanceof FieldDescriptor) {
						// A FieldDescriptor value adds two finds, one for each field's property
						// list entry, both wrapped in the same prepend and append strings.
						this.getBaseVO().addFindBy(new FindDescriptor(prepend, this.getBaseVO().getPropertyList().get(findBy.getPosition()), append));
						this.getBaseVO().addFindBy(new FindDescriptor(prepend, this.getBaseVO().getPropertyList().get(((FieldDescriptor) value).getPosition()), append));
					} else {
						// The property list entry at the field's position is the object the find
						// refers to, so the value set on it is the value the find uses.
						FieldType fieldType = this.getBaseVO().getPropertyList().get(findBy.getPosition());

						/** Restricting overwrite of existing values. */
						if (fieldType.getValue() == null) {
							fieldType.setValue(value);
						}else if(fieldType instanceof TypeInteger && fieldType.getValue().equals(0)){
							fieldType.setValue(value);
						}

						// The find is added before the value type is checked, so it is already on
						// the VO if the branch below throws.
						this.getBaseVO().addFindBy(new FindDescriptor(prepend, this.getBaseVO().getPropertyList().get(findBy.getPosition()), append));

						/** Among field types, only TypeDate values are supported */
						if (value instanceof FieldType) {
							/** Perform type check to avoid class cast exception */
							if (value instanceof TypeDate) {
								((TypeDate) this.getBaseVO().getPropertyList().get(findBy.getPosition())).setValue(((TypeDate) value).getValue());
								((TypeDate) this.getBaseVO().getPropertyList().get(findBy.getPosition())).setDateFormat(((TypeDate) value).getDateFormat());
							} else {
								// A FieldType other than TypeDate ends here; the catch at the
								// bottom prints the message and the method still returns this.
								throw new Exception(".setFinder BaseBO Type not handled: " + value.getClass().getName());
							}

						} else {
							// A plain value (String, Integer and so on) is written to the property
							// list entry here, after the find has been added.
							this.getBaseVO().getPropertyList().get(findBy.getPosition()).setValue(value);
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Exception: " + e.getMessage());
		}
		return this;
	}

	/**
	 * Other-table finds carry their value as text: the raw object is kept on the field descriptor
	 * and its toString form on the find. ArrayDescriptor and FieldDescriptor values only print a
	 * message and leave the text empty, so such a find is still added with an empty value.
	 */
	private void addFindByOtherTables(FieldDescriptor findBy, Object value, String prepend, String append) {

		String stringValue = "";
		if (value instanceof ArrayDescriptor) {
			System.out.println(".setFinder BaseBO Exception: Type not handled - ArrayDescriptor");
		} else if (value instanceof FieldDescriptor) {
			System.out.println(".setFinder BaseBO Exception: Type not handled - FieldDescriptor");
		} else {
			stringValue = value.toString();
		}

		/** Keeping the raw value on the field descriptor. */
		findBy.setValue(value);

		FindDescriptor findDescriptor = new FindDescriptor(prepend, findBy, append);
		findDescriptor.setValue(stringValue);

		this.getBaseVO().addFindByOtherTables(findDescriptor);
	}
	
	
	/**
	 * Each find's table name comes from its field descriptor, its table-and-field descriptor
	 * (which counts as aliased) or its expression, where an alias, if any, is used and copied onto
	 * the find.
	 */
	public BaseBO setFinder(FindDescriptor... findBy) {
		List<FindDescriptor> findDescriptors = Arrays.asList(findBy);

		// Example: a find whose expression has alias "t" is aliased, so it goes to addFindBy
		// whatever table the alias points to; one naming another table with no alias goes to the
		// other-tables list.
		for (FindDescriptor findDescriptor : findDescriptors) {
			String tableName = "";
			boolean hasAlias = false;

			if (findDescriptor.hasFieldDescriptor()) {
				tableName = findDescriptor.getFieldDescriptor().getTableName();
			} else if (findDescriptor.hasTableAndFieldDescriptor()) {
				tableName = findDescriptor.getTableAndFieldDescriptor().getTableName();
				hasAlias = true;
			} else if (findDescriptor.hasExpressionDescriptor()) {				
				String tableAlias = findDescriptor.getExpressionDescriptor().getTableAliasFromFieldDescriptor();

				if(!TextUtil.isEmpty(tableAlias)) {
					hasAlias = true;
					tableName = tableAlias;
					
					findDescriptor.setTableAlias(tableAlias);
				}else {
					hasAlias = false;
					tableName = findDescriptor.getExpressionDescriptor().getTableNameFromFieldDescriptor();
				}
			}

			/** --- if hasAlias is true then there is an alias already set. No need to search for other table. */
			/** Checking if the find by field descriptor exists in another BO table. */
			if (!hasAlias && !TextUtil.isEmpty(tableName) && !tableName.equals(this.getBaseVO().getTableDescriptor().getTableName())) {
				/** Table name is different, use the filter for other tables */
				this.getBaseVO().addFindByOtherTables(findDescriptor);
			} else {
				/** Same table, alias set or no table name: use default filter */
				this.getBaseVO().addFindBy(findDescriptor);
			}
		}

		return this;
	}

	/**
	 * Writes the value as a SET_BY_USER entry and clears the primary-key flag so the given value
	 * is used instead of a generated one. For example, overridePrimaryKey(id, 42) stores 42 with
	 * the flag off, while overridePrimaryKey(id, 0) sets the flag back on so an ID is generated.
	 */
	public BaseBO overridePrimaryKey(FieldDescriptor field, Object value) {
		/** Setting value */
		this.getBaseVO().setPropertyListValue(SET_BY_USER, field, value);

		/** Turning off primary key. This property is used to auto generate ID */
		this.getBaseVO().getPropertyList().get(field.getPosition()).setPrimaryKey(false);

		/** A zero value marks the field as primary key again */
		if (value instanceof Integer && ((Integer) value == 0 || (Integer) value == null)) {
			/** Prepare the field to receive auto-generated value */
			this.getBaseVO().getPropertyList().get(field.getPosition()).setPrimaryKey(true);
		}

		return this;
	}

	/**
	 * The list is the varargs array seen through Arrays.asList, so it is fixed-size and backed by
	 * that array.
	 */
	public BaseBO setFieldOperators(FieldOperationDescriptor... fieldOperations) {
		/** Field operations such as MAX() and MIN(). */
		this.getBaseVO().setFieldOperations(Arrays.asList(fieldOperations));
		return this;
	}

	/**
	 * The operation runs on this BO's own VO, so the return-sql flag is set there, whatever VO is
	 * passed, and nothing is run. The flag is reset in finally even when the operation throws;
	 * exceptions are printed and swallowed. Operations not listed run nothing and return whatever
	 * SQL string the VO already holds.
	 */
	public String getSql(Operation sqlOperationType, NativeDescriptor nativeDescriptor, BaseVO baseVO, FieldDescriptor[] specificFields) {
		try {
			// The flag has to be on before any operation below starts, since each operation reads
			// it from this BO's VO.
			this.getBaseVO().setReturnSql(true);

			switch (sqlOperationType) {
				case FIND:
					findBaseVO(nativeDescriptor, specificFields);
					break;
				case UPDATE:
					update(nativeDescriptor, specificFields);
					break;
				case INSERT:
					insert(nativeDescriptor, specificFields);
					break;
				case DELETE:
					delete(nativeDescriptor);
					break;
				case TRUNCATE:
					truncate(nativeDescriptor);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			System.out.println(".getSql BaseBO Exception: " + e.getMessage());
		} finally {
			this.getBaseVO().setReturnSql(false);
		}
		// The string is read after the flag has been reset, so it is whatever SQL the operation
		// left on the VO, or the VO's earlier string if the operation failed first.
		return this.getBaseVO().getSqlString();
	}

	/**
	 * The SQL of this BO's search, values inlined and ended with ";". Unions, sub-selects and
	 * insert or update from another BO read it through ReflectionUtil.getSql.
	 */
	public String getSql() throws Exception {
		// Goes through getSearchDispatcher, so the first call creates the dispatcher for this BO.
		return getSearchDispatcher().getSql();
	}

	/**
	 * Any exception from the VO lookup is printed with the field's database name and turned into
	 * null.
	 */
	public Object get(FieldDescriptor fieldDescriptor) {
		try {
			return this.baseVO.get(fieldDescriptor);
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + fieldDescriptor.getDbFieldName());
			return null;
		}
	}

	/**
	 * Null or an empty string gives ZERO; a String is parsed, so "12.50" gives 12.50 while "abc"
	 * fails to parse and also gives ZERO after printing the error.
	 */
	public BigDecimal getBigDecimal(FieldDescriptor fieldDescriptor) {
		BigDecimal bigDecimal = null;
		try {
			Object object = this.baseVO.get(fieldDescriptor);
			if (object == null || ((object instanceof String) && TextUtil.isEmpty((String) object))) {
				bigDecimal = BigDecimal.ZERO;
			} else if (object instanceof String) {
				bigDecimal = new BigDecimal((String) object);
			} else if (object instanceof Integer) {
				bigDecimal = new BigDecimal((Integer) object);
			} else if (object instanceof BigDecimal) {
				bigDecimal = (BigDecimal) object;
			} else {
				throw new Exception("Unhandled type in getBigDecimal");
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + fieldDescriptor.getDbFieldName());
			bigDecimal = BigDecimal.ZERO;
		}
		return bigDecimal;
	}

	/**
	 * Unlike the field overload there is no Integer branch, so an Integer attribute reaches the
	 * throw and comes back as ZERO.
	 */
	public BigDecimal getBigDecimal(String key) {
		BigDecimal bigDecimal = null;
		try {
			Object object = this.baseVO.getAttribute(key);
			if (object == null || ((object instanceof String) && TextUtil.isEmpty((String) object))) {
				bigDecimal = BigDecimal.ZERO;
			} else if (object instanceof String) {
				bigDecimal = new BigDecimal((String) object);
			} else if (object instanceof BigDecimal) {
				bigDecimal = (BigDecimal) object;
			} else {
				throw new Exception("Unhandled type in getBigDecimal");
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + key);
			bigDecimal = BigDecimal.ZERO;
		}
		return bigDecimal;
	}

	/**
	 * The int key is turned into its decimal string, so getBigDecimal(3) reads attribute "3".
	 */
	public BigDecimal getBigDecimal(int key) {
		return this.getBigDecimal(Integer.toString(key));
	}

	/**
	 * Strings are parsed with DateFormats.DATE_FORMAT; a string that does not match it, or any
	 * other unexpected type, gives null.
	 */
	public Date getDate(FieldDescriptor fieldDescriptor) {
		Date date = null;
		try {
			Object object = this.baseVO.get(fieldDescriptor);
			if (object == null || ((object instanceof String) && TextUtil.isEmpty((String) object))) {
				date = null;
			} else if (object instanceof String) {
				date = DateFormats.DATE_FORMAT.parse((String) object);
			} else if (object instanceof Date) {
				date = (Date) object;
			} else {
				throw new Exception("Unhandled type in getDate");
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + fieldDescriptor.getDbFieldName());
			date = null;
		}
		return date;
	}

	public Date getDate(String key) {
		Date date = null;
		try {
			Object object = this.baseVO.getAttribute(key);
			if (object == null || ((object instanceof String) && TextUtil.isEmpty((String) object))) {
				date = null;
			} else if (object instanceof String) {
				date = DateFormats.DATE_FORMAT.parse((String) object);
			} else if (object instanceof Date) {
				date = (Date) object;
			} else {
				throw new Exception("Unhandled type in getDate");
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + key);
			date = null;
		}
		return date;
	}

	public Date getDate(int key) {
		return this.getDate(Integer.toString(key));
	}

	/**
	 * The descriptor lookup is tried first and then the lookup by its string form; each supported
	 * type is turned to text, and any other type prints an error and gives "".
	 */
	public String getString(FieldDescriptor fieldDescriptor) {
		try {
			Object object = this.baseVO.get(fieldDescriptor);

			if (object == null ) {
				/** Fall back to a lookup by the descriptor's string form */
				object = this.baseVO.get(fieldDescriptor.toString());
			}

			if (object == null ) {
				return "";
			} else if (object instanceof TypeString) {
				return ((TypeString) object).toString();
			} else if (object instanceof String) {
				return (String) object;
			} else if (object instanceof Date) {
				return TextUtil.printDate((Date) object);
			} else if (object instanceof Integer) {
				return Integer.toString((Integer) object);
			} else if (object instanceof BigDecimal) {
				return ((BigDecimal) object).toString();
			} else if (object instanceof Double) {
				return Double.toString((Double) object);
			} else if (object instanceof TSVector[]) {
				return TSVectorUtil.toString((TSVector[]) object);
			} else if (object instanceof String[]) {
				return StringArrayUtil.toString((String[]) object);
			} else if (object instanceof Integer[]) {
				return IntegerArrayUtil.toString((Integer[]) object);
			} else {
				throw new Exception("Type not handled in gstString: " + object.getClass().getName());
			}

		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + fieldDescriptor.getDbFieldName());
			return "";
		}
	}

	/**
	 * The attribute is cast straight to String; a non-String attribute fails the cast and gives
	 * "".
	 */
	public String getString(String key) {
		try {
			Object object = this.baseVO.getAttribute(key);
			if (object == null) {
				return "";
			} else {
				return (String) object;
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + key);
			return "";
		}
	}

	public String getString(int key) {
		return this.getString(Integer.toString(key));
	}

	public String getVectorArrayAsString(FieldDescriptor fieldDescriptor) {
		return TSVectorUtil.toString(getTSVectorArray(fieldDescriptor));
	}

	/**
	 * A TypeVector wrapper is unwrapped; any other non-null value is cast to TSVector[], and a
	 * failed cast gives null.
	 */
	public TSVector[] getTSVectorArray(FieldDescriptor fieldDescriptor) {
		TSVector[] tsvector = null;
		try {
			Object object = this.baseVO.get(fieldDescriptor);
			if (object == null) {
				/** Fall back to a lookup by the descriptor's string form */
				object = this.baseVO.get(fieldDescriptor.toString());
			}
			if (object == null) {
				tsvector = null;
			} else if (object instanceof TypeVector) {
				tsvector = ((TypeVector) object).getValue();
			} else {
				tsvector = (TSVector[]) object;
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + fieldDescriptor.getDbFieldName());
			tsvector = null;
		}
		return tsvector;
	}

	/**
	 * Only a raw TSVector[] attribute is accepted here; a TypeVector wrapper fails the cast and
	 * gives null.
	 */
	public TSVector[] getTSVectorArray(String key) {
		TSVector[] tsvector = null;
		try {
			Object object = this.baseVO.getAttribute(key);
			if (object == null) {
				tsvector = null;
			} else {
				tsvector = (TSVector[]) object;
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + key);
			tsvector = null;
		}
		return tsvector;
	}

	public String[] getStringArray(FieldDescriptor fieldDescriptor) {
		String[] stringArray = null;
		try {
			Object object = this.baseVO.get(fieldDescriptor);
			if (object == null) {
				/** Fall back to a lookup by the descriptor's string form */
				object = this.baseVO.get(fieldDescriptor.toString());
			}
			if (object == null) {
				stringArray = null;
			} else if (object instanceof TypeStringArray) {
				/** The stored value may be the field type wrapper rather than the plain array */
				stringArray = ((TypeStringArray) object).getValue();
			} else {
				stringArray = (String[]) object;
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + fieldDescriptor.getDbFieldName());
			stringArray = null;
		}
		return stringArray;
	}

	/**
	 * Only a raw String[] attribute is accepted; any other type fails the cast and gives null.
	 */
	public String[] getStringArray(String key) {
		String[] stringArray = null;
		try {
			Object object = this.baseVO.getAttribute(key);
			if (object == null) {
				stringArray = null;
			} else {
				stringArray = (String[])object;
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + key);
			stringArray = null;
		}
		return stringArray;
	}


	/**
	 * Strings and TypeString values are parsed as whole numbers, so "42" gives 42 and "4.2" fails
	 * and gives 0; a Long or BigDecimal value reaches the throw and also gives 0.
	 */
	public int getInteger(FieldDescriptor fieldDescriptor) {
		int integer = 0;
		try {
			Object object = this.baseVO.get(fieldDescriptor);
			if (object == null) {
				/** Fall back to a lookup by the descriptor's string form */
				object = this.baseVO.get(fieldDescriptor.toString());
			}
			if (object == null || ((object instanceof String) && TextUtil.isEmpty((String) object))) {
				integer = 0;
			} else if (object instanceof String) {
				integer = Integer.parseInt((String) object);
			} else if (object instanceof Integer) {
				integer = (Integer) object;
			} else if (object instanceof TypeString) {
				String value = ((TypeString) object).getValue();
				if (TextUtil.isEmpty(value)) {
					integer = 0;
				} else {
					integer = Integer.parseInt(value);
				}
			} else {
				throw new Exception("Unhandled type in getInteger");
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + fieldDescriptor.getDbFieldName());
			integer = 0;
		}
		return integer;
	}

	/**
	 * Only String and Integer attributes are converted; every other type and every parse failure
	 * give 0.
	 */
	public int getInteger(String key) {
		int integer = 0;
		try {
			Object object = this.baseVO.getAttribute(key);
			if (object == null || ((object instanceof String) && TextUtil.isEmpty((String) object))) {
				integer = 0;
			} else if (object instanceof String) {
				integer = Integer.parseInt((String) object);
			} else if (object instanceof Integer) {
				integer = (Integer) object;
			} else {
				throw new Exception("Unhandled type in getInteger");
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + key);
			integer = 0;
		}
		return integer;
	}

	public int getInteger(int key) {
		return this.getInteger(Integer.toString(key));
	}
	
	/**
	 * Only String and Long are accepted, so an Integer value reaches the throw and gives 0 rather
	 * than being widened.
	 */
	public long getLong(FieldDescriptor fieldDescriptor) {
		long longValue = 0;
		try {
			Object object = this.baseVO.get(fieldDescriptor);
			if (object == null) {
				/** Fall back to a lookup by the descriptor's string form */
				object = this.baseVO.get(fieldDescriptor.toString());
			}
			if (object == null || ((object instanceof String) && TextUtil.isEmpty((String) object))) {
				longValue = 0;
			} else if (object instanceof String) {
				longValue = Long.parseLong((String) object);
			} else if (object instanceof Long) {
				longValue = (Long) object;
			}  else {
				throw new Exception("Unhandled type in getLong");
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + fieldDescriptor.getDbFieldName());
			longValue = 0;
		}
		return longValue;
	}
	
	public long getLong(String key) {
		long longValue = 0;
		try {
			Object object = this.baseVO.getAttribute(key);
			if (object == null || ((object instanceof String) && TextUtil.isEmpty((String) object))) {
				longValue = 0;
			} else if (object instanceof String) {
				longValue = Long.parseLong((String) object);
			} else if (object instanceof Long) {
				longValue = (Long) object;
			}  else {
				throw new Exception("Unhandled type in getLong");
			}
		} catch (Exception e) {
			System.out.println("Error " + e.getMessage() + " " + key);
			longValue = 0;
		}
		return longValue;
	}
	
	public long getLong(int key) {
		return this.getLong(Integer.toString(key));
	}
	
	
	/**
	 * Numbered columns must hold Strings; any other type fails the cast and the exception reaches
	 * the caller.
	 */
	public String getColumn(int columnNumber) throws Exception {		 
		return (String)this.getBaseVO().get(columnNumber);
	}
	
	public Date getColumnAsDate(int columnNumber, String dateFormat) throws Exception {
		 
		String dateStr = getColumn(columnNumber);
		
		// An empty or null column gives null instead of being parsed.
		return !TextUtil.isEmpty(dateStr) ? DateUtil.getDateFromString(dateStr, dateFormat) : null;
	}
	
	public Date getColumnAsDate(int columnNumber) throws Exception {
		 
		String dateStr = getColumn(columnNumber);
		
		// A value containing a hyphen is parsed as yyyy-MM-dd, anything else with
		// TextUtil.DATE_FORMAT_YEAR_FIRST; the column must not be null here, since contains is
		// called on it before any empty check.
		String dateFormat = dateStr.contains("-") ? "yyyy-MM-dd" : TextUtil.DATE_FORMAT_YEAR_FIRST;
		
		return getColumnAsDate(columnNumber, dateFormat);
	}
	
	public int getColumnAsInt(int columnNumber) throws Exception{
		String intStr = getColumn(columnNumber);
		
		// Empty text gives 0; otherwise the text must be a whole number, so "007" gives 7 and
		// "7.5" throws NumberFormatException to the caller.
		return !TextUtil.isEmpty(intStr) ? Integer.parseInt(intStr) : 0;
	}
	
	public BigDecimal getColumnAsBigDecimal(int columnNumber) throws Exception{
		String bigStr = getColumn(columnNumber);
		
		return !TextUtil.isEmpty(bigStr) ? new BigDecimal(bigStr) : BigDecimal.ZERO;
	}
	
	public String print()throws Exception {
		StringBuilder sb = new StringBuilder();
		
		// Reads columns 1 to 29, each followed by a space; a null column is appended as the text
		// "null", and a failed lookup stops the loop and propagates.
		for(int i = 1; i < 30; i++) {
			sb.append(getColumn(i)).append(" ");
		}
		
		return sb.toString();
	}
	
	public int getMaxInteger() throws Exception {
		// MAX and MIN results are read from the VO under the operation's name; the value must be
		// non-null, since the int cast would unbox it.
		Object maxInteger = this.getBaseVO().get(FieldOperationType.MAX.toString());

		return maxInteger instanceof TypeInteger ? ((TypeInteger)maxInteger).getValue() :  (int)maxInteger;
	}
	
	public int getMinInteger() throws Exception {
		Object minInteger = this.getBaseVO().get(FieldOperationType.MIN.toString());
		

		return minInteger instanceof TypeInteger ? ((TypeInteger)minInteger).getValue() :  (int)minInteger;
	}
	
	public Date getMaxDate()throws Exception {
		Object maxDate = this.getBaseVO().get(FieldOperationType.MAX.toString());
		
		// A TypeString result gives null, a TypeDate is unwrapped, and anything else is cast to
		// Date.
		return maxDate instanceof TypeString ? null : (maxDate instanceof TypeDate ? ((TypeDate)maxDate).getValue() : (Date) maxDate);
	}
	
	public Date getMinDate()throws Exception {
		Object minDate = this.getBaseVO().get(FieldOperationType.MIN.toString());
		
		return minDate instanceof TypeString ? null : (minDate instanceof TypeDate ? ((TypeDate)minDate).getValue() : (Date) minDate);
	}
	
	public String getMaxString()throws Exception {
		Object maxString = this.getBaseVO().get(FieldOperationType.MAX.toString());
		
		return (maxString instanceof TypeString) ? ((TypeString)maxString).getValue() : (String) maxString;
	}
	
	public String getMinString()throws Exception {
		Object minString = this.getBaseVO().get(FieldOperationType.MIN.toString());
		
		return (minString instanceof TypeString) ? ((TypeString)minString).getValue() : (String) minString;
	}
	
	/**
	 * Both counts are attributes on the VO; a missing or empty one gives 0 through getInteger.
	 */
	public int getUpdateCount() {
		return this.getInteger("update_count");
	}
	
	public int getInsertCount() {
		return this.getInteger("insert_count");
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		// Building the text may create the search dispatcher; the VO text of each search
		// descriptor is joined with no separator.
		List<SearchDescriptor> searchDescriptors = getSearchDispatcher().getSearchDispatcherParameters().getSearchDescriptors();
		
		for(SearchDescriptor searchDescriptor : searchDescriptors) {
			sb.append(searchDescriptor.getBaseVO().toString());
		}		
		
		return sb.toString();	
	}
}
