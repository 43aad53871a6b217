package talvilin.core.dataaccess.base;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import talvilin.core.constants.BaseConstants;
import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.base.descriptor.FieldConstant;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.FieldOperationDescriptor;
import talvilin.core.dataaccess.base.descriptor.FindDescriptor;
import talvilin.core.dataaccess.base.descriptor.FromDescriptor;
import talvilin.core.dataaccess.base.descriptor.GroupByCustomDescriptor;
import talvilin.core.dataaccess.base.descriptor.GroupByDescriptor;
import talvilin.core.dataaccess.base.descriptor.GroupByOrdinalDescriptor;
import talvilin.core.dataaccess.base.descriptor.HavingDescriptor;
import talvilin.core.dataaccess.base.descriptor.IntoDescriptor;
import talvilin.core.dataaccess.base.descriptor.LinkedServerDescriptor;
import talvilin.core.dataaccess.base.descriptor.NativeDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortCustomDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortDescriptor;
import talvilin.core.dataaccess.base.descriptor.SortOrdinalDescriptor;
import talvilin.core.dataaccess.base.descriptor.SystemDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableAndFieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableDescriptor;
import talvilin.core.dataaccess.base.descriptor.TableSubquery;
import talvilin.core.dataaccess.base.descriptor.WhereDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.AliasMapContainer;
import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.base.enumeration.FieldOperationType;
import talvilin.core.dataaccess.connection.ConnectionProperties;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeBlob;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeByteArray;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeFloat;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeIntegerArray;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.types.TypeShort;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dataaccess.types.TypeStringArray;
import talvilin.core.dataaccess.types.TypeText;
import talvilin.core.dataaccess.types.TypeVector;
import talvilin.core.exception.NotSupportedException;
import talvilin.core.util.TextUtil;

/**
 * Holds one table row's values in propertyList plus the state for building a query on it. Each
 * property-list entry must sit at the index equal to its descriptor's position, since accessors
 * read getPropertyList().get(position).
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class BaseVO extends BaseAttributes implements Serializable {

	private List<ConnectionProperties> connectionProperties					= new ArrayList<ConnectionProperties>();
	private TableDescriptor tableDescriptor;
	private FieldDescriptor[] fields;
	private SystemDescriptor systemDescriptor;
	private List<FieldType> propertyList									= new ArrayList<FieldType>();
	private HashMap<Integer,AliasMapContainer> aliasMap;
	private List<SortDescriptor> orderBy;
	private List<SortOrdinalDescriptor> ordinalOrderBy;
	private List<SortCustomDescriptor> customOrderBy;
	private List<GroupByDescriptor> groupBy;
	private List<GroupByOrdinalDescriptor> ordinalGroupBy;
	private List<GroupByCustomDescriptor> customGroupBy;
	private List<FindDescriptor> findBy;
	private List<FindDescriptor> findByOtherTables;
	private List<FieldOperationDescriptor> fieldOperations;
	private List<WhereDescriptor> whereDescriptors;
	private HavingDescriptor havingDescriptor;
	private LinkedServerDescriptor linkedServerDescriptor;
	
	private String source;
	
	private boolean distinct;
	private boolean unique;
	private boolean outer;
	private int limit;
	private int offset;
	private int fetch;

	private Connection connection											= null;
	private boolean returnNull												= false;
	private NativeDescriptor nativeDescriptor; 
	private FromDescriptor from;
	private IntoDescriptor into;
	private boolean isolationDirtyRead										= false;
	private int columnNumber; 
	private TableSubquery tableSubquery;
	private List<FieldDescriptor> overridePrimaryKeys;

	/**
	 * copy constructor
	 * @param vo
	 */
	public BaseVO(BaseVO vo){
		// The connection list, property list, descriptors, sort lists, where list and fields array
		// are assigned by reference. Value changes made through the copy are therefore seen by the
		// source. Field operations are appended into a new list and attributes start empty.
		// Grouping, the alias map, connection, native statement and override keys start unset.
		this.setConnectionProperties(vo.getAllConnectionProperties());
		this.setPropertyList(vo.getPropertyList());
		this.setTableDescriptor(vo.getTableDescriptor());
		this.setSystemDescriptor(vo.getSystemDescriptor());
		this.setLimit(vo.getLimit());
		this.setOffset(vo.getOffset());
		this.setFetch(vo.getFetch());

		// copy over sort related info
		this.setOrderBy(vo.getOrderBy());
		this.setOrdinalOrderBy(vo.getOrdinalOrderBy());
		this.setCustomOrderBy(vo.getCustomOrderBy());
		
		this.setFindBy(vo.getFindBy());
		this.setFieldOperations(vo.getFieldOperations());
		this.setWhereDescriptors(vo.getWhereDescriptors());
		this.setHavingDescriptor(vo.getHavingDescriptor());
		this.setLinkedServerDescriptor(vo.getLinkedServerDescriptor());

		this.setSource(vo.getSource());
		this.setToString(vo.getToString());
		this.setAttributes(new HashMap<String, Object>());
		
		// includeFields may replace entries of the source's fields array in place.
		this.includeFields(vo.getFields());
		this.setFrom(vo.getFrom());
		this.setInto(vo.getInto());
		this.setIsolationDirtyRead(vo.isolationDirtyRead());
		this.setColumnNumber(vo.getColumnNumber());
		this.setTableSubquery(vo.getTableSubquery());
		
		// The flag setters can only switch on, so copying goes through these checks.
		if(vo.getDistinct()){
			setDistinct();
		}
		
		if(vo.getOuter()){
			setOuter();
		}
	}
	
	/**
	 * can be used to define the table name
	 * @param tableDescriptor
	 * @param systemDescriptor
	 * @param connectionProperties : can be null
	 */
	public BaseVO(TableDescriptor tableDescriptor, SystemDescriptor systemDescriptor, ConnectionProperties... connectionProperties) {
		// At least one ConnectionProperties must be present before getConnectionProperties or
		// getDatabaseType is used, as both read from this list.
		this.tableDescriptor = tableDescriptor;
		this.systemDescriptor = systemDescriptor;
		if(connectionProperties != null){
			for(ConnectionProperties connectionProperty : connectionProperties){
				connectionProperty.setPropertyFilename(connectionProperty.getPropertyFilename());
				this.connectionProperties.add(connectionProperty);
			}
		}
	}

	/**
	 * copies the values from the object to this object
	 * @param vo
	 */
	public void baseInitialize(BaseVO... vo) {
		// Only the first argument is read; a call with an empty array fails on index 0.
		if(vo == null){
			return;
		}
		
		this.setSource(vo[0].getSource());
		this.setAttributes(vo[0].getAttributes());
		this.setPropertyListValues(vo[0].getPropertyList());
	}
	
	/**
	 * sets field values based on position
	 */
	public void setPropertyListValues(List<FieldType> propertyList){
		// Each incoming entry replaces the slot at its own position, so this list must already be
		// that long. The entries themselves are stored, not copied.
		for(FieldType fieldType: propertyList){
			this.getPropertyList().set(fieldType.getFieldDescriptor().getPosition(), fieldType);
		}
	}
	
	/**
	 * resets all variables to be ready for next re-use
	 */
	public void reset(){
		// reset all fields
		for(FieldType ft: getPropertyList()){
			// Clearing aliases stores a null container per position, so aliasMap exists afterwards
			// and hasAliases returns true. Values are left as they are; clearPropertyList clears
			// those.
			if(ft != null){
				setFieldAlias(ft.getFieldDescriptor(), null, null);
			}
		}
		
		// reset the table alias
		if(tableDescriptor != null){
			tableDescriptor.setTableAlias(null);
		}
	}
	
	/**
	 * gets the connection properties whose source matches the source of this vo.
	 */
	public ConnectionProperties getConnectionProperties() {
		// With a single entry, or no source, the first entry is returned without comparing
		// sources. With several entries and a source, matching is case-insensitive and a miss
		// returns null after printing.
		ConnectionProperties properties = null;
		if(connectionProperties.size() > 1 && !TextUtil.isEmpty(getSource())){
			for(ConnectionProperties p: connectionProperties){
				if(getSource().equalsIgnoreCase(p.getSource())){
					properties = p;
					break;
				}
			}
		} else{
			properties = connectionProperties.get(0);
		}
		
		if(properties == null){
			System.out.println("ConnectionProperties not found for source - "+getSource());
		}
		return properties;
	}
	
	/**
	 * returns the database type
	 */
	public DatabaseType getDatabaseType(){
		return getConnectionProperties().getDatabaseType();
	}

	/**
	 * Set the value for the properties { based on FieldDescriptor }
	 */
	public BaseVO setPropertyListValue(int setBy, FieldDescriptor fieldDescriptor, Object value){
		// The cast selects the SET_AS overload. A bare null would match both it and the DateFormat
		// overload and would not compile.
		return setPropertyListValue(setBy, fieldDescriptor, value, (BaseConstants.SET_AS)null);
	}
	
	/**
	 * Set the value for the properties { based on FieldDescriptor }
	 * 
	 * @param override : EMPTY keeps empty strings as empty, ZERO keeps zero numbers as zero; otherwise nullable columns get null
	 */
	public BaseVO setPropertyListValue(int setBy, FieldDescriptor fieldDescriptor, Object value, BaseConstants.SET_AS override){
		
		// clear the previous state so the descriptor can be reused for this value
		fieldDescriptor.clear();
		
		// what value should we set this field?
		boolean allowNull = getPropertyList().get(fieldDescriptor.getPosition()).isNullable();
		
		// handle null cases
		if(value == null){
			// A null on a nullable column is stored as null and the descriptor marked null.
			if(allowNull){
				fieldDescriptor.setAsNull();
				value = null;
			} else{
				// A null on a non-nullable column becomes "" for String and Text, and Integer 0
				// for the numeric types listed, even BigDecimal, Long and Double. Other types keep
				// null with no marker.
				if((getPropertyList().get(fieldDescriptor.getPosition())) instanceof TypeString || (getPropertyList().get(fieldDescriptor.getPosition())) instanceof TypeText){
					fieldDescriptor.setAsBlankString();
					value = "";
				} else if((getPropertyList().get(fieldDescriptor.getPosition())) instanceof TypeInteger || (getPropertyList().get(fieldDescriptor.getPosition())) instanceof TypeBigDecimal || (getPropertyList().get(fieldDescriptor.getPosition())) instanceof TypeFloat || (getPropertyList().get(fieldDescriptor.getPosition())) instanceof TypeLong || (getPropertyList().get(fieldDescriptor.getPosition())) instanceof TypeDouble){
					fieldDescriptor.setAsZero();
					value = 0;
				}
			}
			
			// set fields in order they were added
			addFields(fieldDescriptor);
			
		} 
		
		// handle empty strings
		else if(value instanceof String && TextUtil.isEmpty((String) value)){
			// For an empty string the EMPTY override wins over nullability. Otherwise nullable
			// columns store null and the rest store "".
			if(override != null && override.equals(BaseConstants.SET_AS.EMPTY)){
				fieldDescriptor.setAsEmpty();
				value = "";
			}else if(allowNull){
				fieldDescriptor.setAsNull();
				value = null;
			} else{
				fieldDescriptor.setAsBlankString();
				value = "";
			}
			
			// set fields in order they were added
			addFields(fieldDescriptor);
			
		} 
		
		// handle zero ints 
		else if(value instanceof Integer && ((Integer)value == 0)){
			// Zero follows the same precedence with ZERO. For example, 0 on a nullable column
			// without override is stored as null; with ZERO it stays 0.
			if(override != null && override.equals(BaseConstants.SET_AS.ZERO)){
				fieldDescriptor.setAsZero();
				value = 0;
			}else if(allowNull){
				fieldDescriptor.setAsNull();
				value = null;
			} else{
				value = 0;
			}
			
			// set fields in order they were added
			addFields(fieldDescriptor);
			
		} 
		
		// handle zero longs
		else if(value instanceof Long && (((Long)value).longValue() == 0)){
			// A zero Long is stored as Integer 0, not Long 0.
			if(override != null && override.equals(BaseConstants.SET_AS.ZERO)){
				fieldDescriptor.setAsZero();
				value = 0;
			}else if(allowNull){
				fieldDescriptor.setAsNull();
				value = null;
			} else{
				value = 0;
			}
			
			// set fields in order they were added
			addFields(fieldDescriptor);
			
		} 
		
		// handle zero big decimals
		else if(value instanceof BigDecimal && (((BigDecimal)value).compareTo(BigDecimal.ZERO) == 0)){
			// compareTo ignores scale, so 0.00 counts as zero here even though it is not equal to
			// BigDecimal.ZERO.
			if(override != null && override.equals(BaseConstants.SET_AS.ZERO)){
				fieldDescriptor.setAsZero();
				value = BigDecimal.ZERO;
			}else if(allowNull){
				fieldDescriptor.setAsNull();
				value = (BigDecimal)null;
			} else{
				value = BigDecimal.ZERO;
			}
			
			// set fields in order they were added
			addFields(fieldDescriptor);
			
		} else if(value instanceof Expression){
			// handle expression...
			// set fields in order they were added
			addFields(fieldDescriptor);
			
		} else{
			// set fields in order they were added
			addFields(fieldDescriptor);
		}
			
		// Every branch above appends the descriptor to fields, so setting the same field twice
		// lists it twice. The slot and the attribute map both receive the normalized value.
		// The slot's null, zero and empty flags are cleared first, so they follow the new value.
		getPropertyList().get(fieldDescriptor.getPosition()).clear();
		getPropertyList().get(fieldDescriptor.getPosition()).setValue(value);
		getPropertyList().get(fieldDescriptor.getPosition()).setBy(setBy);
		setAttribute(fieldDescriptor.getKey(), value);

		return this;
	}

	/**
	 * Set the value and the date format for a date property
	 */
	public BaseVO setPropertyListValue(int setBy, FieldDescriptor fieldDescriptor, Object value, DateFormat dateFormat){
		// This overload skips null and zero handling and adds nothing to fields or attributes. The
		// slot must be a TypeDate or the cast throws ClassCastException.
		getPropertyList().get(fieldDescriptor.getPosition()).setValue(value);
		getPropertyList().get(fieldDescriptor.getPosition()).setBy(setBy);
		((TypeDate) getPropertyList().get(fieldDescriptor.getPosition())).setDateFormat(dateFormat);

		return this;
	}

	/**
	 * Get the value of the attribute in the property list { based on FieldDescriptor }
	 * @return TypeBigDecimal
	 */
	public TypeBigDecimal getTypeBigDecimal(FieldDescriptor fieldDescriptor){
		// An empty slot yields a detached zero-valued TypeBigDecimal; setting it does not change
		// this object.
		if(getPropertyList().get(fieldDescriptor.getPosition()) == null){
			return new TypeBigDecimal(BigDecimal.ZERO);
		}
		return (TypeBigDecimal)getPropertyList().get(fieldDescriptor.getPosition());
	}

	// Like the other typed getters, this casts the slot at the descriptor's position. An empty
	// slot returns null and a slot of another type throws ClassCastException.
	public TypeBlob getTypeBlob(FieldDescriptor fieldDescriptor){
		return (TypeBlob)getPropertyList().get(fieldDescriptor.getPosition());
	}

	public TypeBoolean getTypeBoolean(FieldDescriptor fieldDescriptor){
		return (TypeBoolean)getPropertyList().get(fieldDescriptor.getPosition());
	}
	
	public TypeByteArray getTypeByteArray(FieldDescriptor fieldDescriptor){
		return (TypeByteArray)getPropertyList().get(fieldDescriptor.getPosition());
	}

	public TypeIntegerArray getTypeIntegerArray(FieldDescriptor fieldDescriptor){
		return (TypeIntegerArray)getPropertyList().get(fieldDescriptor.getPosition());
	}

	public TypeStringArray getTypeStringArray(FieldDescriptor fieldDescriptor){
		return (TypeStringArray)getPropertyList().get(fieldDescriptor.getPosition());
	}

	public TypeVector getTypeVector(FieldDescriptor fieldDescriptor){
		return (TypeVector)getPropertyList().get(fieldDescriptor.getPosition());
	}
	
	public TypeDate getTypeDate(FieldDescriptor fieldDescriptor){
		return (TypeDate)getPropertyList().get(fieldDescriptor.getPosition());
	}
	/**
	 * Get the value of the attribute in the property list { based on FieldDescriptor }
	 * @return TypeInteger
	 */
	public TypeInteger getTypeInteger(FieldDescriptor fieldDescriptor){
		return (TypeInteger)getPropertyList().get(fieldDescriptor.getPosition());
	}
	
	/**
	 * @param fieldDescriptor : pass the field
	 */
	public TypeFloat getTypeFloat(FieldDescriptor fieldDescriptor){
		return (TypeFloat)getPropertyList().get(fieldDescriptor.getPosition());
	}

	public TypeLong getTypeLong(FieldDescriptor fieldDescriptor){
		return (TypeLong)getPropertyList().get(fieldDescriptor.getPosition());
	}

	public TypeString getTypeString(FieldDescriptor fieldDescriptor){
		return (TypeString)getPropertyList().get(fieldDescriptor.getPosition());
	}
	
	public TypeText getTypeText(FieldDescriptor fieldDescriptor){
		return (TypeText)getPropertyList().get(fieldDescriptor.getPosition());
	}

	/**
	 * returns the table alias
	 */
	public String getTableAlias(){
		return getTableDescriptor().getTableAlias();
	}

	/**
	 * returns boolean confirmation { true | false } is there a table alias.
	 */
	public boolean hasTableAlias(){
		if(getTableDescriptor() != null && !TextUtil.isEmpty(getTableDescriptor().getTableAlias())){
			return true;
		}
		return false;
	}

	/**
	 * returns the table name
	 */
	public String getTableName(){
		return getTableDescriptor().getTableName();
	}

	// Returns the db name of the first primary key in list order, of any type, or null.
	// getIdentityValue instead looks only at index 0.
	public String getIdentityColumn() {
		FieldType fieldType;
		Iterator<FieldType> iterator = getPropertyList().iterator();
		while(iterator.hasNext()) {
			fieldType = iterator.next();
			if(fieldType != null && fieldType.isPrimaryKey()) {
				return fieldType.getDbFieldName();
			}
		}
		return null;
	}

	/**
	 * sets the table alias
	 */
	public void setTableAlias(String tableAlias){
		getTableDescriptor().setTableAlias(tableAlias);
	}

	public TableDescriptor getTableDescriptor() {
		if(tableDescriptor == null){
			// A placeholder with empty names is created and kept, so alias and name accessors
			// never see a null descriptor.
			tableDescriptor = new TableDescriptor("", "");
		}
		return tableDescriptor;
	}

	public void setTableDescriptor(TableDescriptor tableDescriptor) {
		this.tableDescriptor = tableDescriptor;
	}

	public SystemDescriptor getSystemDescriptor() {
		return systemDescriptor;
	}

	public void setSystemDescriptor(SystemDescriptor systemDescriptor) {
		this.systemDescriptor = systemDescriptor;
	}

	/**
	 * Get a list of 'ConnectionProperties'
	 */
	public List<ConnectionProperties> getAllConnectionProperties() {
		return connectionProperties;
	}

	/**
	 * Set the 'ConnectionProperties' list
	 * @param connectionProperties
	 */
	public void setConnectionProperties(List<ConnectionProperties> connectionProperties) {
		this.connectionProperties = connectionProperties;
	}

	/**
	 * returns the list of all fields of this vo.
	 */
	public List<FieldType> getPropertyList() {
		return propertyList;
	}

	/**
	 * sets the list of all fields of this vo.
	 */
	public void setPropertyList(List<FieldType> propertyList) {
		this.propertyList = propertyList;
	}
	
	// Entries are appended in order, so the n-th added entry must have position n for position
	// lookups to work.
	public BaseAttributes addProperties(List<FieldType> fields){
		for(FieldType fieldType : fields){
			this.propertyList.add(fieldType);
		}
		return this;
	}
	
	/**
	 * clears the values of all fields
	 */
	public void clearPropertyList(){
		// Unlike reset and getAllFields, this does not skip empty slots, so every slot must be
		// filled.
		for(FieldType fieldType: propertyList){
			fieldType.clearValue();
		}
	}

	/**
	 * returns all fields that have a value.
	 * @return list containing all fields which have a value.
	 */
	public List<FieldType> getInsertableValues() throws Exception {
		// Filtered by addNonBlankObject in property-list order. That call may convert String
		// values of TypeInteger fields in place.
		List<FieldType> values = new ArrayList<FieldType>();
		FieldType field;

		if(propertyList != null && propertyList.size() > 0){
			for(Iterator<FieldType> intoFields = propertyList.iterator(); intoFields.hasNext();) {
				field = intoFields.next();
				values = addNonBlankObject(field, values);
			}
		}

		return values;
	}

	/**
	 * returns all fields that go into the update set and have a value.
	 * @return list containing the fields set by the user (SET_BY_USER) which have a value, plus any overridden primary keys.
	 */
	public List<FieldType> getUpdatableValues() throws Exception {
		List<FieldType> values = new ArrayList<FieldType>();
		FieldType field;
		if(propertyList != null && propertyList.size() > 0){
			for(Iterator<FieldType> intoFields = propertyList.iterator(); intoFields.hasNext();) {
				field = intoFields.next();
				// only fields set by the user go into the update set
				if(SET_BY_USER == field.getSetBy()){
					values = addNonBlankObject(field, values);
				}
			}
		}

		/**
		 * in case of overridePrimaryKey, lets add the primary key to the update set.. 
		 */
		if(overridePrimaryKey()){
			// Override keys are FieldDescriptors and are added as new FieldType objects carrying
			// only value and db field name.
			for(FieldDescriptor primaryKey: overridePrimaryKeys){
				values = addNonBlankObject(primaryKey, values);
			}
		}

		return values;
	}

	/**
	 * returns all fields that have a value.
	 * @return list containing all fields which have a value.
	 */
	public List<FieldType> getDeletableValues() throws Exception {
		// Same filter as getInsertableValues.
		List<FieldType> values = new ArrayList<FieldType>();
		FieldType field;

		if(propertyList != null && propertyList.size() > 0){
			for(Iterator<FieldType> intoFields = propertyList.iterator(); intoFields.hasNext();) {
				field = intoFields.next();
				values = addNonBlankObject(field, values);
			}
		}

		return values;
	}

	@SuppressWarnings("unchecked")
	private static List<FieldType> addNonBlankObject(FieldType field, List<FieldType> values) throws Exception {
		// The first matching branch decides. Most types are included on any non-null value.
		// TypeFloat needs a value above 0, and String and Text need non-empty text unless the
		// value is an Expression.
		if(field instanceof TypeBlob){
			if(((TypeBlob)field).getValue() != null){
				values.add(field);
			}
		} else if(field instanceof TypeBoolean){
			if(((TypeBoolean)field).getValue() != null){
				values.add(field);
			}
		} else if(field instanceof TypeDate){
			if(((TypeDate)field).getValue() != null){
				values.add(field);
			}
		} else if(field instanceof TypeDouble){
			if(((TypeDouble)field).getValue() != null){
				values.add(field);
			}
		} 
		
		else if(field instanceof TypeFloat){
			if(((TypeFloat)field).getValue() != null && ((TypeFloat)field).getValue() > 0){
				values.add(field);
			}
		} 
		
		else if(field instanceof TypeInteger){
			// user.start().eq(User.FIELD_ID, "1").end()
			if(field.getValue() instanceof String){
				// Parsing replaces the String in the field, so later calls see an Integer.
				// Non-numeric text throws NumberFormatException.
				field.setValue(Integer.parseInt((String)field.getValue()));
				values.add(field);
			} else if(((TypeInteger)field).getNullableValue() == null && field.isNullable()){
				// A null on a nullable column and any positive value are kept. Zero or negative
				// values are kept only on non-nullable non-key columns. For example, a key holding
				// 0 is left out, while an ordinary non-nullable column holding 0 is kept.
				values.add(field);
			} else if(((TypeInteger)field).getValue() > 0){
				values.add(field);
			} else if(!field.isNullable() && !field.isPrimaryKey()){
				values.add(field);
			}
		} else if(field instanceof TypeLong){
			if(((TypeLong)field).getValue() != null){
				values.add(field);
			}
		} else if(field instanceof TypeShort){
			if(((TypeShort)field).getValue() != null){
				values.add(field);
			}
		} else if(field instanceof TypeString){
			// ignore null in where clause
			if(field.getValue() instanceof Expression){
				values.add(field);
			} else if(!TextUtil.isEmpty(((TypeString)field).getValue())){
				values.add(field);
			}
		}
		
		else if(field instanceof TypeText){
			if(!TextUtil.isEmpty(((TypeText)field).getValue())){
				values.add(field);
			} 
		} else if(field instanceof TypeBigDecimal){
			if(((TypeBigDecimal)field).getValue() != null){
				values.add(field);
			}
		} else if(field instanceof TypeByteArray){
			if(((TypeByteArray)field).getValue() != null){
				values.add(field);
			}
		} else if(field instanceof TypeIntegerArray || field instanceof TypeStringArray || field instanceof TypeVector){
			if(field.getValue() != null){
				values.add(field);
			}
		} 
		
		else if(field instanceof FieldDescriptor){
			// Only Integer, String and Date values are accepted here, and a new typed value is
			// added rather than the descriptor.
			if(field.getValue() instanceof Integer){
				FieldType<Integer, String> primaryKey = new TypeInteger();
				primaryKey.setValue((Integer)field.getValue());
				primaryKey.setDbFieldName(field.getDbFieldName());
				values.add(primaryKey);
			} else if(field.getValue() instanceof String){
				FieldType<String, String> primaryKey = new TypeString();
				primaryKey.setValue((String)field.getValue());
				primaryKey.setDbFieldName(field.getDbFieldName());
				values.add(primaryKey);
			} else if(field.getValue() instanceof Date){
				FieldType<Date, String> primaryKey = new TypeDate();
				primaryKey.setValue((Date)field.getValue());
				primaryKey.setDbFieldName(field.getDbFieldName());
				values.add(primaryKey);
			} else{
				throw new Exception("Exception: Type not handled in BaseVO.addNonBlankObject (primaryKeys) - "+field.getClass().getName());
			}
		}
		else{
			// A FieldType subclass without a branch here makes all three value collectors throw.
			throw new Exception("Exception: Type not handled in BaseVO.addNonBlankObject - "+field.getClass().getName());
		}
		return values;
	}

	/**
	 * Get the integer primary key value of the entry { first field of the property list }
	 */
	public int getIdentityValue() throws Exception {
		FieldType field;
		// Only index 0 is examined; an empty property list throws IndexOutOfBoundsException.
		field = getPropertyList().get(0);
		if(field != null && field instanceof TypeInteger && field.isPrimaryKey()){
			return ((TypeInteger)field).getValue();
		}else{
			throw new Exception("Primary Key is not an integer type or is not defined");
		}
	}

	/**
	 * Set the integer primary key value of the entry
	 * @param identityValue
	 */
	public BaseVO setIdentityValue(int identityValue){
		// The first TypeInteger primary key in list order receives the value. With none, nothing
		// changes and no error is raised. The String and Date overloads below follow the same rule
		// for their types.
		if(propertyList != null && propertyList.size() > 0){
			int position = -1;
			FieldType field;
			for(int i=0;i<propertyList.size();i++){
				field = propertyList.get(i);
				if(field != null && field instanceof TypeInteger  && ((TypeInteger)field).isPrimaryKey()){
					position = i;
					break;
				}
			}
			if(position > -1){
				((TypeInteger)getPropertyList().get(position)).setValue(identityValue);
			}
		}
		return this;
	}
	
	/**
	 * Set the string primary key value of the entry
	 * @param identityValue : the value of the identity field
	 */
	public BaseVO setIdentityValue(String identityValue){
		if(propertyList != null && propertyList.size() > 0){
			int position = -1;
			FieldType field;
			for(int i=0;i<propertyList.size();i++){
				field = propertyList.get(i);
				if(field != null && field instanceof TypeString  && ((TypeString)field).isPrimaryKey()){
					position = i;
					break;
				}
			}
			if(position > -1){
				((TypeString)getPropertyList().get(position)).setValue(identityValue);
			}
		}
		return this;
	}
	
	/**
	 * Set the date primary key value of the entry
	 * @param identityValue
	 */
	public BaseVO setIdentityValue(Date identityValue){
		if(propertyList != null && propertyList.size() > 0){
			int position = -1;
			FieldType field;
			for(int i=0;i<propertyList.size();i++){
				field = propertyList.get(i);
				if(field != null && field instanceof TypeDate  && ((TypeDate)field).isPrimaryKey()){
					position = i;
					break;
				}
			}
			if(position > -1){
				((TypeDate)getPropertyList().get(position)).setValue(identityValue);
			}
		}
		return this;
	}

	/**
	 * gets the limit 
	 */
	public int getLimit() {
		return limit;
	}

	/**
	 * sets the limit
	 * @param limit
	 */
	public BaseVO setLimit(int limit) {
		this.limit = limit;
		return this;
	}
	
	public int getOffset() {
		return offset;
	}

	public BaseVO setOffset(int offset) {
		this.offset = offset;
		return this;
	}

	public int getFetch() {
		return fetch;
	}

	public BaseVO setFetch(int fetch) {
		this.fetch = fetch;
		return this;
	}
	
	public void setGroupBy(List<GroupByDescriptor> groupBy) {
		this.groupBy = groupBy;
	}
	
	public BaseVO addGroupBy(GroupByDescriptor orderBy) {
		if(this.groupBy == null){
			this.groupBy = new ArrayList<GroupByDescriptor>();
		}
		this.groupBy.add(orderBy);
		return this;
	}
	
	public List<GroupByDescriptor> getGroupBy() {
		return this.groupBy;
	}
	
	public void setOrdinalGroupBy(List<GroupByOrdinalDescriptor> ordinalGroupBy) {
		this.ordinalGroupBy = ordinalGroupBy;
	}
	
	public List<GroupByOrdinalDescriptor> getOrdinalGroupBy() {
		return this.ordinalGroupBy;
	}

	public void setCustomGroupBy(List<GroupByCustomDescriptor> customGroupBy) {
		this.customGroupBy = customGroupBy;
	}
	
	public List<GroupByCustomDescriptor> getCustomGroupBy() {
		return this.customGroupBy;
	}

	public List<SortDescriptor> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(List<SortDescriptor> orderBy) {
		this.orderBy = orderBy;
	}

	public BaseVO addOrderBy(SortDescriptor orderBy) {
		if(this.orderBy == null){
			this.orderBy = new ArrayList<SortDescriptor>();
		}
		this.orderBy.add(orderBy);
		return this;
	}
	
	public List<SortOrdinalDescriptor> getOrdinalOrderBy() {
		return ordinalOrderBy;
	}
	
	public void setOrdinalOrderBy(List<SortOrdinalDescriptor> ordinalOrderBy) {
		this.ordinalOrderBy = ordinalOrderBy;
	}
	
	public BaseVO addOrdinalOrderBy(SortOrdinalDescriptor ordinalOrderBy) {
		if(this.ordinalOrderBy == null){
			this.ordinalOrderBy = new ArrayList<SortOrdinalDescriptor>();
		}
		this.ordinalOrderBy.add(ordinalOrderBy);
		return this;
	}

	public List<SortCustomDescriptor> getCustomOrderBy() {
		return customOrderBy;
	}
	
	public void setCustomOrderBy(List<SortCustomDescriptor> customOrderBy) {
		this.customOrderBy = customOrderBy;
	}
	
	public BaseVO addCustomOrderBy(SortCustomDescriptor customOrderBy) {
		if(this.customOrderBy == null){
			this.customOrderBy = new ArrayList<SortCustomDescriptor>();
		}
		this.customOrderBy.add(customOrderBy);
		return this;
	}

	public List<FindDescriptor> getFindBy() {
		return findBy;
	}

	public void setFindBy(List<FindDescriptor> findBy) {
		this.findBy = findBy;
	}

	public BaseVO addFindBy(FindDescriptor findBy) {
		if(this.findBy == null){
			this.findBy = new ArrayList<FindDescriptor>();
		}
		this.findBy.add(findBy);
		return this;
	}
	
	public List<FindDescriptor> getFindByOtherTables() {
		return findByOtherTables;
	}

	public void setFindByOtherTables(List<FindDescriptor> findByOtherTables) {
		this.findByOtherTables = findByOtherTables;
	}

	public BaseVO addFindByOtherTables(FindDescriptor findByOtherTables) {
		if(this.findByOtherTables == null){
			this.findByOtherTables = new ArrayList<FindDescriptor>();
		}
		this.findByOtherTables.add(findByOtherTables);
		return this;
	}
	
	public List<WhereDescriptor> getWhereDescriptors() {
		return whereDescriptors;
	}

	public void setWhereDescriptors(List<WhereDescriptor> whereDescriptors) {
		this.whereDescriptors = whereDescriptors;
	}

	public void addWhereDescriptor(WhereDescriptor whereDescriptor){
		if(whereDescriptors == null){
			whereDescriptors = new ArrayList<WhereDescriptor>();
		}
		whereDescriptors.add(whereDescriptor);
	}

	public String getSource() {
		return source;
	}

	public BaseVO setSource(String source) {
		this.source = source;
		return this;
	}

	/**
	 * A caller's connection carries this VO's dialect, since DatabaseConnection.getConnection,
	 * which otherwise sets it, is not called for it.
	 */
	public Connection getConnection() {
		if(connection != null && !connectionProperties.isEmpty()){
			DatabaseConnection.setDatabaseType(getDatabaseType());
		}
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}
	
	public boolean useConnection(){
		if(this.connection != null){
			return true;
		}
		return false;
	}
	
	public boolean getDistinct() {
		return this.distinct;
	}
	
	public BaseVO setDistinct() {
		this.distinct = true;
		return this;
	}

	public boolean getUnique() {
		return this.unique;
	}
	
	public void setUnique() {
		this.unique = true;
	}
	
	public boolean getOuter() {
		return this.outer;
	}
	
	public BaseVO setOuter() {
		this.outer = true;
		return this;
	}
	
	/**
	 * sets the HAVING clause value
	 */
	public BaseVO setHaving(String value){
		if(havingDescriptor == null){
			havingDescriptor = new HavingDescriptor(value);
		} else{
			havingDescriptor.setValue(value);
		}
		return this;
	}

	/**
	 * @param descriptor : can be field, alias ... also includes FieldOperationDescriptor which can be used for items like MAX, MIN ... user.includeFields(FieldOperation.of(User.FIELD_ID, FieldOperationType.MAX))
	 */
	private Object getResult(Object descriptor) throws Exception{
		String name = "";
		// FieldConstant is a FieldDescriptor, so its branch must stay ahead of the FieldDescriptor
		// branch. Otherwise constants would be looked up by table and field name instead of alias.
		if(descriptor instanceof FieldOperationDescriptor){
			String alias = ((FieldOperationDescriptor)descriptor).getAlias();
			if(!TextUtil.isEmpty(alias)){
				name = alias;
			} else{
				// Without an alias the key is the db field name, an underscore and the operation's
				// toString. For example, "amount" with MAX gives "amount_MAX" when toString is the
				// constant name.
				name = ((FieldOperationDescriptor)descriptor).getFieldDescriptor().getDbFieldName()+
						"_"+((FieldOperationDescriptor)descriptor).getFieldOperationType().toString();	
			}
		} 
		// custom constant fields... provided text + alias
		else if(descriptor instanceof FieldConstant){
			// The alias is lower-cased, so the attribute has to be stored under the lower-case
			// alias to be found.
			name = ((FieldConstant)descriptor).getFieldAlias().toLowerCase();
		}
		else if(descriptor instanceof FieldDescriptor){
			// Plain fields are keyed as tableName_dbFieldName, e.g. "users_id".
			name = ((FieldDescriptor)descriptor).getTableName()+"_"+((FieldDescriptor)descriptor).getDbFieldName();
		} else if(descriptor instanceof String){
			name = (String)descriptor;
		}  
		else{
			throw new Exception(".getResult BaseVO Exception: Type not handled : "+descriptor.getClass().getName());
		}
		
		// A missing attribute falls back to the descriptor's declared type. A plain
		// FieldDescriptor has no fallback and yields null.
		Object fieldType = this.getAttribute(name);
		
		if(fieldType == null){
			fieldType = null;
			if(descriptor instanceof FieldOperationDescriptor){
				fieldType = ((FieldOperationDescriptor)descriptor).getFieldType();
			} else if(descriptor instanceof FieldConstant){
				fieldType = ((FieldConstant)descriptor).getFieldType();
			} else if(descriptor instanceof String){
				fieldType = new TypeString();
			} 
			
			/**
			 * In some cases like min/max the field type results can be null... for the sake of handling the pojo value conversion set those values as 0
			 * this would also mean that the value is zero.
			 */
			
			if(fieldType instanceof TypeBigDecimal){
				// Only BigDecimal and Double are replaced with a zero-valued object. Other
				// declared types are returned as the descriptor's own object.
				fieldType = new TypeBigDecimal().setValue(BigDecimal.ZERO);
			} else if(fieldType instanceof TypeDouble){
				fieldType = new TypeDouble().setValue((double)0);
			}
		}
		
		return fieldType;
	}
	
	// Any exception during lookup is swallowed and Integer 0 returned, so callers cannot tell a
	// failure from a zero.
	public Object get(String alias) throws Exception{
		try{
			return getResult(alias);
		}catch(Exception e){
		}
		return 0;
	}
	
	public Object get(Object descriptor) throws Exception{
		FieldType fieldType;
		// Any exception in this overload is swallowed and "" returned.
		try{
			// date needs to be handled separately
			if(descriptor instanceof FieldOperationDescriptor && ((FieldOperationDescriptor)descriptor).getFieldType() instanceof TypeDate){
				// The stored result may be a TypeDate or a bare Date. With a format on the
				// operation's type a formatted string is returned, otherwise the Date.
				Object returnValue = getResult(descriptor);
				TypeDate result = new TypeDate();
				if(returnValue instanceof TypeDate){
					result = (TypeDate)returnValue;
				} else{
					result.setValue((Date)returnValue);
				}
				DateFormat dateFormat = ((TypeDate)((FieldOperationDescriptor)descriptor).getFieldType()).getDateFormat();
				if(dateFormat != null){
					result.setDateFormat(dateFormat);
					return result.getFormattedValue();
				}
				return result.getValue();
			}
			
			Object result = null;
			if(descriptor instanceof Integer){
				// Integer descriptors are looked up by their decimal text, e.g. 2 becomes "2".
				result = getResult(Integer.toString((Integer)descriptor));
				if(result instanceof TypeString && ((TypeString)result).getValue() == null && ((Integer)descriptor) == 0){
					System.out.println("WARNING: SQL is one based not zero based. You may not be retrieving the value you intended to retrieve.");
				}
			}else{
				result = getResult(descriptor);
			}
			
			if(result instanceof FieldType){
				fieldType = (FieldType)result;
				
				Object value = fieldType.getValue(); 
				// Empty strings come back as null, so callers see one form for "no value".
				if(value instanceof String && TextUtil.isEmpty((String)value)){
					value = null;
				}
				
				return value;
			} else{
				return result;
			}
			
		}catch(Exception e){
			return "";
		}
	}

	public List<FieldOperationDescriptor> getFieldOperations() {
		return fieldOperations;
	}

	// The list is created even when the argument is null, which makes hasFieldOperations return
	// true.
	public BaseVO addFieldOperation(FieldOperationDescriptor fieldOperation) {
		if(fieldOperations == null){
			fieldOperations = new ArrayList<FieldOperationDescriptor>();
		}
		if(fieldOperation != null){
			fieldOperations.add(fieldOperation);
		}
		return this;
	}

	/**
	 * remove the first field operation whose field has the same database field name
	 * @param removeFieldOperationDescriptor
	 */
	public BaseVO removeFieldOperation(FieldOperationDescriptor removeFieldOperationDescriptor){
		// Matches on database field name only, and only the first match is removed.
		if(fieldOperations != null && fieldOperations.size() > 0){
			FieldOperationDescriptor fieldOperationDescriptor = null;
			for(int i=0;i<fieldOperations.size();i++){
				fieldOperationDescriptor = fieldOperations.get(i);
				if(removeFieldOperationDescriptor.getFieldDescriptor().getDbFieldName().equals(fieldOperationDescriptor.getFieldDescriptor().getDbFieldName())){
					fieldOperations.remove(i);
					break;
				}
				fieldOperationDescriptor = null;
			}
		}
		
		return this;
	}
	
	public void setFieldOperations(List<FieldOperationDescriptor> fieldOperations) {
		// Appends to the existing list rather than replacing it; addFieldOperation relies on this
		// to accumulate operations.
		if(this.fieldOperations == null){
			this.fieldOperations = new ArrayList<FieldOperationDescriptor>();
		}
		
		if(fieldOperations != null){
			for(FieldOperationDescriptor descriptor: fieldOperations){
				this.fieldOperations.add(descriptor);
			}
		} 
	}

	public HavingDescriptor getHavingDescriptor() {
		return havingDescriptor;
	}

	public void setHavingDescriptor(HavingDescriptor havingDescriptor) {
		this.havingDescriptor = havingDescriptor;
	}
	
	public FieldDescriptor[] getFields() {
		return fields;
	}
	
	public void addFields(FieldDescriptor... addFields) {
		ArrayList<FieldDescriptor> fieldList = null;
		if(this.fields != null){
			// The array is rebuilt on each call and duplicates are kept.
			fieldList = new ArrayList<FieldDescriptor>(Arrays.asList(this.fields));
		} else{
			fieldList = new ArrayList<FieldDescriptor>();
		}
		
		for(FieldDescriptor field: addFields){
			fieldList.add(field);
		}
		
		this.fields = fieldList.toArray(new FieldDescriptor[fieldList.size()]);
	}
	
	/**
	 * includes the columns given by their ordinal positions
	 * @param ordinals
	 */
	public void includeFields(int... ordinals) {
		List<FieldDescriptor> ordinalFields = new ArrayList<FieldDescriptor>();
		for(int ordinal: ordinals){
			// Ordinals become constants holding their decimal text, e.g. 1 and 3 give "1" and "3".
			ordinalFields.add(new FieldConstant(Integer.toString(ordinal)));
		}	
		
		includeFields(ordinalFields.toArray(new FieldDescriptor[ordinalFields.size()]));
	}
	
	// Alias-bearing and table-qualified descriptors are rewritten in the given array itself, so
	// the caller's array changes too. Each becomes a FieldConstant holding
	// "tableAlias.dbFieldName". Aggregate descriptors stay in the array and are also registered as
	// field operations.
	public void includeFields(FieldDescriptor[] fields) {
		/**
		 * added option for custom single and double column aliases 
		 * external { select X, Y from examples }
		 * internal { from Example vo select vo.getFieldDescriptor.FIELD_X.resetAlias(ExampleD.FIELD_X.getFieldAlias()+"1"), vo.getFieldDescriptor.FIELD_Y.resetAlias(ExampleD.FIELD_Y.getFieldAlias+"1");
		 */
		if(fields != null){
			int i = 0;
			// adjust the fields to pick-up the pre-set field operations
			for(FieldDescriptor fieldDescriptor: fields){
				if(fieldDescriptor.hasExpressions()){
					if(fieldDescriptor.getExp() == Exp.MAX){
						addFieldOperation(FieldOperationType.MAX.toString(), fieldDescriptor, null);
					}else if(fieldDescriptor.getExp() == Exp.MIN){
						addFieldOperation(FieldOperationType.MIN.toString(), fieldDescriptor, null);
					}else if(fieldDescriptor.getExp() == Exp.AVG){
						addFieldOperation(FieldOperationType.AVG.toString(), fieldDescriptor, null);
					}else if(fieldDescriptor.getExp() == Exp.SUM){
						addFieldOperation(FieldOperationType.SUM.toString(), fieldDescriptor, null);
					}else if(fieldDescriptor.getExp() == Exp.COUNT){
						addFieldOperation(FieldOperationType.COUNT.toString(), fieldDescriptor, null);
					}
				} else if(fieldDescriptor instanceof Expression){
					/**
					 * converting aggregate Expression into field operation
					 * user.start().union()
							.  includeFields(User.FIELD_FIRSTNAME)
							.  includeFields(User.FIELD_LASTNAME)
							.  includeFields(FieldOperation.of(User.FIELD_ID, FieldOperationType.MAX))
						.end()
					 */
					if(((Expression)fieldDescriptor).getExpressionVariables().get(0) == Exp.MAX){
						// Expression variables hold the aggregate Exp at index 0 and the field
						// descriptor at index 2. An expression with any other Exp is not turned
						// into an operation.
						addFieldOperation(FieldOperationType.MAX.toString(), (FieldDescriptor) ((Expression)fieldDescriptor).getExpressionVariables().get(2), null);
					}else if(((Expression)fieldDescriptor).getExpressionVariables().get(0) == Exp.MIN){
						addFieldOperation(FieldOperationType.MIN.toString(), (FieldDescriptor) ((Expression)fieldDescriptor).getExpressionVariables().get(2), null);
					}else if(((Expression)fieldDescriptor).getExpressionVariables().get(0) == Exp.AVG){
						addFieldOperation(FieldOperationType.AVG.toString(), (FieldDescriptor) ((Expression)fieldDescriptor).getExpressionVariables().get(2), null);
					}else if(((Expression)fieldDescriptor).getExpressionVariables().get(0) == Exp.SUM){
						addFieldOperation(FieldOperationType.SUM.toString(), (FieldDescriptor) ((Expression)fieldDescriptor).getExpressionVariables().get(2), null);
					}else if(((Expression)fieldDescriptor).getExpressionVariables().get(0) == Exp.COUNT){
						addFieldOperation(FieldOperationType.COUNT.toString(), (FieldDescriptor) ((Expression)fieldDescriptor).getExpressionVariables().get(2), null);
					}
				}
				
				/**
				 * external { select a.xxx, b.y from examples a, examples2 b }
				 */
				else if(fieldDescriptor instanceof TableAndFieldDescriptor){
					String tableAlias = ((TableAndFieldDescriptor)fieldDescriptor).getTableAlias();
					if(TextUtil.isEmpty(tableAlias)){
						tableAlias = fieldDescriptor.getTableName();
					}
					String tableAndField = tableAlias+"."+((TableAndFieldDescriptor)fieldDescriptor).getFieldDescriptor().getDbFieldName();
					// When table alias, table name and field name are all empty, the text is just
					// "." and is turned into the SQL literal '' instead.
					if(".".equals(tableAndField)){
						tableAndField = "''";
					}
					FieldConstant fieldConstant = new FieldConstant(tableAndField);
					fieldConstant.setFieldAlias(fieldDescriptor.getFieldAlias());
					
					if(!TextUtil.isEmpty(fieldDescriptor.getValueAsString())){
						fieldConstant.setValue(fieldDescriptor.getValue());
					}
					
					// copy descriptor
					fieldConstant.setTableDescriptor(fieldDescriptor.getTableDescriptor());
					fieldConstant.setDbFieldName(fieldDescriptor.getDbFieldName());
					fields[i] = fieldConstant;
					fieldConstant = null;
				}
				
				/**
				 * external { select x as f, y as g from example }
				 */
				else if(fieldDescriptor.hasFieldAlias() && 
						!(fieldDescriptor instanceof FieldConstant) && 
						!(fieldDescriptor instanceof Expression) &&
						(fieldDescriptor instanceof FieldDescriptor) && 
						!TextUtil.isEmpty(fieldDescriptor.getDbFieldName())){
					String tableAlias = fieldDescriptor.getTableDescriptor().getTableAlias();
					if(TextUtil.isEmpty(tableAlias)){
						tableAlias = fieldDescriptor.getTableName();
					}
					
					String tableAndField = "";
					// Outside Informix a substring descriptor produces the whole column text itself,
					// so the table alias is handed to it with its trailing dot. On Informix the
					// substring text is appended after "alias.field".
					if(!DatabaseType.isINFORMIX() && fieldDescriptor.hasSubstringDescriptor()){
						if(!TextUtil.isEmpty(tableAlias)){
							fieldDescriptor.getSubstringDescriptor().setTableAlias(tableAlias+".");
						}
						tableAndField = fieldDescriptor.getSubstring();
					} else{
						tableAndField = tableAlias+"."+fieldDescriptor.getDbFieldName()+fieldDescriptor.getSubstring();
					}
					if(".".equals(tableAndField)){
						tableAndField = "''";
					}
					FieldConstant fieldConstant = new FieldConstant(tableAndField);
					fieldConstant.setFieldAlias(fieldDescriptor.getFieldAlias());
					fieldConstant.setFieldType(fieldDescriptor.getFieldType());
					
					if(!TextUtil.isEmpty(fieldDescriptor.getValueAsString())){
						fieldConstant.setValue(fieldDescriptor.getValue());
					}
					
					// copy descriptor
					fieldConstant.setTableDescriptor(fieldDescriptor.getTableDescriptor());
					fieldConstant.setDbFieldName(fieldDescriptor.getDbFieldName());
					fields[i] = fieldConstant;
					fieldConstant = null;
				}
				i++;
			}
		}
		
		/**
		 * we should append fields only if there is more than one column needed or there is only one and not -2
		 */
		if(appendFields(this.fields)){
			int duplicateFieldCount = 0;
			for(FieldDescriptor fieldDescriptor : fields){
				for(FieldDescriptor thisFieldDescriptor : this.fields){
					// fields with the same string form count as duplicates
					if(fieldDescriptor.toString().equalsIgnoreCase(thisFieldDescriptor.toString())){
						duplicateFieldCount++;
					}
				}
			}

			// if the value is not present add at the beginning of the array else overwrite array.
			if(duplicateFieldCount == 0){
				FieldDescriptor[] allFields = new FieldDescriptor[this.fields.length + fields.length];
				System.arraycopy(fields, 0, allFields, 0, fields.length);
				System.arraycopy(this.fields, 0, allFields, fields.length, this.fields.length);
				
				this.fields = allFields;
			} else{
				this.fields = fields;
			}
		}else{
			this.fields = fields;
		}
	}

	// Appending applies when more than one field is already held, or exactly one whose position is
	// not -2. A lone field at position -2 is always replaced. Only this.fields is consulted, not
	// the argument.
	private boolean appendFields(FieldDescriptor[] fields) {
		// do we have any fields already?
		boolean append = false;
		if(this.fields != null){
			if(this.fields.length > 1){
				append = true;
			} else if(this.fields.length == 1 && this.fields[0].getPosition() != -2){
				append = true;
			}
		}
		return append;
	}

	/**
	 * includes only the given fields in the retrieved columns and copies their values into the property list
	 * @param fields
	 */
	public void includeFields(FieldType[] fields) {
		// A FieldDescriptor[] argument binds to the overload above, so this one runs only for
		// arrays typed as FieldType[]. The fields array is replaced, not merged. Each descriptor's
		// value is copied into its property slot, and a null value marks the slot null.
		FieldDescriptor[] fieldDescriptors = new FieldDescriptor[fields.length];
		
		List<FieldType> allFields	= getPropertyList();

		for(int i=0;i<fields.length;i++){
			FieldType field = fields[i];
			
			if(field instanceof FieldDescriptor){
				if(((FieldDescriptor)field).hasExpressions()){
					if(((FieldDescriptor)field).getExp() == Exp.MAX){
						addFieldOperation(FieldOperationType.MAX.toString(), (FieldDescriptor)field, null);
					}else if(((FieldDescriptor)field).getExp() == Exp.MIN){
						addFieldOperation(FieldOperationType.MIN.toString(), (FieldDescriptor)field, null);
					}else if(((FieldDescriptor)field).getExp() == Exp.AVG){
						addFieldOperation(FieldOperationType.AVG.toString(), (FieldDescriptor)field, null);
					}else if(((FieldDescriptor)field).getExp() == Exp.SUM){
						addFieldOperation(FieldOperationType.SUM.toString(), (FieldDescriptor)field, null);
					}else if(((FieldDescriptor)field).getExp() == Exp.COUNT){
						addFieldOperation(FieldOperationType.COUNT.toString(), (FieldDescriptor)field, null);
					}
				}
				
				fieldDescriptors[i] = (FieldDescriptor)field;
	
				// update the right field to turn on include
				if( ((FieldDescriptor)field).getValue() == null ){
					allFields.get(((FieldDescriptor)field).getPosition()).setAsNull();
				} else{
					allFields.get(((FieldDescriptor)field).getPosition()).setValue(((FieldDescriptor)field).getValue());
				}
			} else if(!(field instanceof Expression)){
				// Entries that are not descriptors leave a null at their index in the new fields
				// array.
				System.out.println(".includeFields BaseVO Exception: Type not handled: "+field.getClass().getName());
			}
		}
		
		// copy fields to internal fields
		this.fields = fieldDescriptors;
	}
	
	public HashMap<Integer, AliasMapContainer> getAliasMap() {
		return aliasMap;
	}

	public void setAliasMap(HashMap<Integer, AliasMapContainer> aliasMap) {
		this.aliasMap = aliasMap;
	}

	/**
	 * returns a data object value which contains the table name and the field name in the database
	 * @param position
	 */
	public AliasMapContainer getFieldAlias(int position){
		if(aliasMap == null){
			return null;
		}
		return aliasMap.get(position);
	}

	/**
	 * returns a data object value which contains the table name and the field name in the database
	 * @param fieldDescriptor
	 */
	public AliasMapContainer getFieldAlias(FieldDescriptor fieldDescriptor){
		if(aliasMap == null){
			return null;
		}
		return aliasMap.get(fieldDescriptor.getPosition());
	}
	
	/**
	 * stores the field and table alias for the field; an empty field alias clears it
	 * @param fieldDescriptor
	 */
	public BaseVO setFieldAlias(FieldDescriptor fieldDescriptor, String fieldAlias, String tableAlias){
		// An empty alias stores a null container under the position, keeping the key, and clears
		// the descriptor's own alias.
		if(aliasMap == null){
			aliasMap = new HashMap<Integer, AliasMapContainer>();
		}

		AliasMapContainer aliasMapContainer = null;
		if(!TextUtil.isEmpty(fieldAlias)){
			aliasMapContainer = new AliasMapContainer(fieldDescriptor.getTableName(), tableAlias, fieldDescriptor.getDbFieldName(), fieldAlias, fieldDescriptor.getSetterMethod());
		} else{
			fieldDescriptor.setFieldAlias((String)null);
		}

		// update the aliasMap in sync with the fields that might be present in the same vo
		aliasMap.put(fieldDescriptor.getPosition(), aliasMapContainer);
		
		return this;
	}
	
	public BaseVO addFieldOperation(String fieldOperation, FieldDescriptor fieldDescriptor, Expression... expression) {
		FieldType fieldType = null;
		// At position ALL_FIELDS the result type comes from the operation: COUNT gets TypeInteger,
		// anything else TypeDouble. Otherwise the descriptor's own type is preferred over the
		// property slot.
		if(fieldDescriptor.getPosition() == FieldConstant.ALL_FIELDS){
			fieldType = FieldOperationType.COUNT.toString().equals(fieldOperation) ? new TypeInteger() : new TypeDouble();
		} else{
			fieldType = fieldDescriptor.getFieldType() != null ? fieldDescriptor.getFieldType() : getPropertyList().get(fieldDescriptor.getPosition()); 
		}
		// Only the first expression is used.
		Expression expression2 = expression != null && expression.length > 0 ? expression[0] : null;
		
		// if alias null - default to field op text
		if(TextUtil.isEmpty(fieldDescriptor.getFieldAlias())){
			// The alias is set on the passed descriptor itself, so it remains on that descriptor
			// afterwards.
			fieldDescriptor.setFieldAlias(fieldOperation);
		}
		
		setFieldOperations(Arrays.asList(new FieldOperationDescriptor[]{new FieldOperationDescriptor(FieldOperationType.resolveFromName(fieldOperation), fieldDescriptor, expression2, fieldType)}));
		
		return this;
	}
	
	// True once the map exists, even when every entry is null.
	public boolean hasAliases(){
		if(aliasMap != null){
			return true;
		}
		return false;
	}
	
	public boolean hasFieldOperations(){
		if(fieldOperations != null){
			return true;
		}
		return false;
	}
	
	public boolean returnNull() {
		return returnNull;
	}

	public void setReturnNull(boolean returnNull) {
		this.returnNull = returnNull;
	}

	public void goNative(String nativeStatement){
		nativeDescriptor = new NativeDescriptor(nativeStatement);
	}
	
	public boolean isNative(){
		if(nativeDescriptor != null){
			return true;
		}
		return false;
	}
	
	public NativeDescriptor getNativeDescriptor() {
		return nativeDescriptor;
	}
	
	public FromDescriptor getFrom() {
		return from;
	}

	public void setFrom(FromDescriptor from) {
		this.from = from;
	}
	
	public IntoDescriptor getInto() {
		return into;
	}

	public void setInto(IntoDescriptor into) {
		this.into = into;
	}

	public FieldDescriptor[] getAllFields() {
		List<FieldDescriptor> fieldDescriptors = new ArrayList<FieldDescriptor>();
		
		List<FieldType> fieldTypes	= getPropertyList();
		
		for(FieldType ft: fieldTypes){
			if(ft != null){
				fieldDescriptors.add(ft.getFieldDescriptor());
			}
		}

		return fieldDescriptors.toArray(new FieldDescriptor[fieldDescriptors.size()]);
	}
	
	public boolean isolationDirtyRead() {
		return this.isolationDirtyRead;
	}

	public void setIsolationDirtyRead(boolean isolationDirtyRead) {
		this.isolationDirtyRead = isolationDirtyRead;
	}

	public boolean overridePrimaryKey(){
		if(overridePrimaryKeys != null)
			return true;	
		return false;
	}

	public void setOverridePrimaryKey(FieldDescriptor field, Object value){
		if(overridePrimaryKeys == null){
			overridePrimaryKeys = new ArrayList<FieldDescriptor>();
		}
		// Keys accumulate and are never removed, so overridePrimaryKey stays true from here on.
		overridePrimaryKeys.add(field.setValue(value));
	}

	
	public boolean hasLinkedServerDescriptor(){
		if(linkedServerDescriptor != null){
			return true;
		}
		return false;
	}

	public LinkedServerDescriptor getLinkedServerDescriptor() {
		return linkedServerDescriptor;
	}

	public void setLinkedServerDescriptor(LinkedServerDescriptor serverDescriptor) {
		this.linkedServerDescriptor = serverDescriptor;
	}
	
	public BaseVO useServerName(String serverName){
		if(this.linkedServerDescriptor == null){
			// A new descriptor leaves the database name empty; useDatabaseName likewise leaves the
			// server name empty.
			linkedServerDescriptor = new LinkedServerDescriptor(serverName, "");
		} else{
			this.linkedServerDescriptor.setServerName(serverName);
		}
		return this;
	}
	
	/**
	 * returns the linked server prefix { database@server: } - only supported for INFORMIX
	 * @return
	 * @throws Exception
	 */
	public String getLinkedServer() throws Exception{
		if(linkedServerDescriptor == null){
			// not an error - may or may not need this table to be mixed in different databases
			return "";
		} 
		
		// Produces "database@server:", e.g. "db1@srv1:". Any other database type throws once a
		// linked server is set.
		if(DatabaseType.INFORMIX.equals(getDatabaseType())){
			return getLinkedServerDescriptor().getDatabaseName()+"@"+getLinkedServerDescriptor().getServerName()+":";
		} else{
			throw new NotSupportedException("LINKED SERVER queries not supported... add definition");
		}
	}

	public int getColumnNumber() {
		return columnNumber;
	}

	public void setColumnNumber(int columnNumber) {
		this.columnNumber = columnNumber;
	}

	public TableSubquery getTableSubquery() {
		return tableSubquery;
	}

	public void setTableSubquery(TableSubquery tableSubquery) {
		this.tableSubquery = tableSubquery;
	}

	public BaseVO useDatabaseName(String databaseName){
		if(this.linkedServerDescriptor == null){
			linkedServerDescriptor = new LinkedServerDescriptor("", databaseName);
		} else{
			this.linkedServerDescriptor.setDatabaseName(databaseName);
		}
		return this;
	}
	
	@Override
	public String toString() {
		return getPropertyList() != null ? getPropertyList().toString() : "null";
	}
}
