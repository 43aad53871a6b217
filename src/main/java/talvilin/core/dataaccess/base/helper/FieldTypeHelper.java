/*
 * Decides which fields a value object reads or writes, and normalizes those fields' values for the
 * database layer. combineFields merges VO-level and call-level descriptor arrays, and
 * doesNotContain supplies the table-and-column duplicate check. filterFieldValues and
 * retrieveSpecificFields first test for the ALL_FIELDS and NO_FIELDS markers, then fall back to
 * matching by database field name, and retrieveSpecificFields also applies the VO's aliases.
 * getSpecifiedValues flags empty values as null, blank or zero from each property's type and
 * nullability, and the remaining static methods convert or look up field types. No state is held
 * between calls, but several methods mutate the descriptors they receive.
 */
package talvilin.core.dataaccess.base.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import talvilin.core.dataaccess.base.BaseVO;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.base.descriptor.FieldConstant;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.AliasMapContainer;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeByteArray;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeFloat;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeIntegerArray;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dataaccess.types.TypeStringArray;
import talvilin.core.dataaccess.types.TypeText;
import talvilin.core.dataaccess.types.TypeVector;
import talvilin.core.util.TextUtil;

/**
 * Field helper that collaborates with base value objects
 */
public class FieldTypeHelper {
	/**
	 * Combines retrieve field descriptors
	 * @param baseVO - base value object being retrieved
	 * @param fields - field descriptors set at VO level
	 * @param specificFields - field descriptors method call level
	 * @return FieldDescriptor array representing union field descriptors
	 * @throws Exception - error in retrieving fields
	 */
	public static FieldDescriptor[] combineFields(BaseVO baseVO, FieldDescriptor[] fields, FieldDescriptor[] specificFields) throws Exception{
		try{
			// A null call-level array returns the VO fields unchanged, which may be null. An empty
			// call-level array does the same when VO fields exist. When both are empty or null,
			// the method falls through and returns an empty array rather than null.
			if(specificFields == null || (specificFields.length == 0 && fields != null)) return fields;
			
			// Call-level descriptors are added first, so on a duplicate table and column the
			// call-level entry is kept and the later VO-level one is dropped.
			List<FieldDescriptor> combinedFields = new ArrayList<FieldDescriptor>();
			
			if(specificFields != null){
				for(FieldDescriptor fieldDescriptor : specificFields){
					if(fieldDescriptor != null){
						// Constants skip the duplicate check, so repeated constants all appear in
						// the result.
						if(fieldDescriptor instanceof FieldConstant){
							combinedFields.add(fieldDescriptor);
						} else if(doesNotContain(fieldDescriptor, combinedFields)){
							// Position ALL_FIELDS on the VO's own table means "all fields", so it is
							// expanded into every property descriptor instead of being added
							// itself. When it carries expressions, nothing is added for it.
							if(fieldDescriptor.getPosition() == FieldConstant.ALL_FIELDS && baseVO.getTableDescriptor().getTableName().equals(fieldDescriptor.getTableDescriptor().getTableName())){
								if(!fieldDescriptor.hasExpressions()){
									for(FieldType field : baseVO.getPropertyList()){
										if(field != null){
											combinedFields.add(field.getFieldDescriptor());
										}
									}
								}
							} else {
								combinedFields.add(fieldDescriptor);
							}
						}
					}
				}
			}
			if(fields != null && fields.length > 0){
				// The arrays count as the same only when every slot holds the identical object
				// reference, not just an equal one. For example, passing baseVO.getFields() as
				// both arguments skips the second pass, because the first pass already added every
				// entry.
				boolean sameFields = specificFields != null && fields.length == specificFields.length;
				if(sameFields){
					for(int x=0; x < fields.length; x++){
						if(fields[x] != specificFields[x]) sameFields = false;
					}
				}
				if(!sameFields){
					for(FieldDescriptor fieldDescriptor : fields){
						if(fieldDescriptor != null){
							if(fieldDescriptor instanceof FieldConstant){
								combinedFields.add(fieldDescriptor);
							} else if(doesNotContain(fieldDescriptor, combinedFields)){
								// Unlike the first pass, this expansion runs even when the
								// ALL_FIELDS descriptor carries expressions.
								if(fieldDescriptor.getPosition() == FieldConstant.ALL_FIELDS && baseVO.getTableDescriptor().getTableName().equals(fieldDescriptor.getTableDescriptor().getTableName())){
									for(FieldType field : baseVO.getPropertyList()){
										combinedFields.add(field.getFieldDescriptor());
									}
								} else {
									combinedFields.add(fieldDescriptor);
								}
							}
						}
					}
				}
			}
			
			// The result is a new array, and neither input array is modified.
			return combinedFields.toArray(new FieldDescriptor[combinedFields.size()]);
		} catch(Exception e){
			System.out.println(".combineFields FieldTypeHelper Exeception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Returns true when no entry in the list has the same table name and database field name, both
	 * compared case-insensitively. Missing names count as empty strings, so two descriptors that
	 * both lack a table and a field name match each other. A null list always yields true.
	 */
	public static boolean doesNotContain(FieldDescriptor fieldDescriptor, List<FieldDescriptor> combinedFields) throws Exception{
		boolean hasFieldDescriptor = false;
		// The labelled block lets a match leave the loop at once through break search, skipping
		// the remaining comparisons.
		search:{
			try{
				if(combinedFields != null){
					for(FieldDescriptor field : combinedFields){
						// Names are recomputed for every list entry, so the cost grows with list
						// size times the per-call lookups.
						String tableName1 = getTableNameFromFieldDescriptor(fieldDescriptor);
						String tableName2 = getTableNameFromFieldDescriptor(field);
						String dbFieldName1 = getDatabaseFieldNameFromFieldDescriptor(fieldDescriptor);
						String dbFieldName2 = getDatabaseFieldNameFromFieldDescriptor(field);
						
						if(tableName1.equalsIgnoreCase(tableName2) && dbFieldName1.equalsIgnoreCase(dbFieldName2)){
							hasFieldDescriptor = true;
							break search;
						}
					}
				}
			} catch(Exception e){
				System.out.println(".doesNotContain FieldTypeHelper Exception: "+e.getMessage());
				throw e;
			}
		}
		return !hasFieldDescriptor;
	}
	
	private static String getTableNameFromFieldDescriptor(FieldDescriptor fieldDescriptor) throws Exception{
		String tableName = null;
		// Both branches read getTableName. A null descriptor fails every instanceof test and
		// reaches the else branch, where getClass() throws NullPointerException instead of the
		// message below.
		if(fieldDescriptor instanceof FieldConstant){
			tableName = fieldDescriptor.getTableName();
		} else if(fieldDescriptor instanceof FieldDescriptor){
			tableName = fieldDescriptor.getTableName();
		} else {
			throw new Exception(".getTableNameFromFieldDescriptor FieldTypeHelper Excetion: Type not handled "+fieldDescriptor.getClass().getName());
		}
		
		return tableName == null ? "" : tableName;
	}
	
	private static String getDatabaseFieldNameFromFieldDescriptor(FieldDescriptor fieldDescriptor) throws Exception{
		String fieldName = null;
		if(fieldDescriptor instanceof FieldConstant){
			// A constant is identified by its alias rather than a column name, so a constant and a
			// column only collide when the alias equals the column name.
			fieldName = fieldDescriptor.getFieldAlias();
		} else if(fieldDescriptor instanceof FieldDescriptor){
			fieldName = fieldDescriptor.getDbFieldName();
		} else {
			throw new Exception(".getDatabaseFieldNameFromFieldDescriptor FieldTypeHelper Excetion: Type not handled "+fieldDescriptor.getClass().getName());
		}
		
		return fieldName == null ? "" : fieldName;
	}
	
	/**
	 * Filters current values based on baseVO and table descriptor
	 * @param baseVO - base VO that current values belong
	 * @param fieldValues - current field values
	 * @param specificFields - fields
	 * @throws Exception - error in filtering current values
	 */
	public static List<FieldType> filterFieldValues(BaseVO baseVO, List<FieldType> fieldValues, FieldDescriptor[] specificFields) throws Exception{
		// ALL_FIELDS is checked before NO_FIELDS, so "all fields" wins when both markers are present.
		try{			
			// For ALL_FIELDS the VO's own property list is returned, not a copy, so later changes
			// by callers affect the VO.
			List<FieldType> allFields = baseVO.getPropertyList();
			List<FieldType> noFields = new ArrayList<FieldType>();
			
			//Verify field retrieve types (ALL_FIELDS or NO_FIELDS)
			if(FieldDescriptor.contains(baseVO.getTableDescriptor().getTableName(), FieldConstant.ALL_FIELDS, baseVO.getFields())
					|| FieldDescriptor.contains(baseVO.getTableDescriptor().getTableName(), FieldConstant.ALL_FIELDS, specificFields)){
				return allFields;
			} else if(FieldDescriptor.contains(baseVO.getTableDescriptor().getTableName(), FieldConstant.NO_FIELDS, baseVO.getFields())
					|| FieldDescriptor.contains(baseVO.getTableDescriptor().getTableName(), FieldConstant.NO_FIELDS, specificFields)){
				return noFields;
			}
			
			// The marker checks have already returned for ALL_FIELDS and NO_FIELDS, so only
			// column-specific descriptors reach this point.
			if(specificFields != null && specificFields.length > 0){
				List<FieldType> filteredValues = new ArrayList<FieldType>();
				//Specific Fields specified to retrieve
				if(specificFields != null && specificFields.length > 0){
					for(FieldDescriptor fieldDescriptor : specificFields){
						// Entries are deduplicated by exact, case-sensitive database field name
						// through filteredContains.
						if(!filteredContains(filteredValues, fieldDescriptor)){
							// A descriptor explicitly flagged null, empty or zero is added itself
							// instead of a stored value, so the flag wins over whatever value the
							// VO holds. An empty flag also forces the descriptor's value to the
							// empty string.
							if(fieldDescriptor.hasBeenSetToNull()){
								filteredValues.add(fieldDescriptor);
							} else if(fieldDescriptor.hasBeenSetToEmpty()){
								fieldDescriptor.setValue("");
								filteredValues.add(fieldDescriptor);
							} else if(fieldDescriptor.hasBeenSetToZero()){
								filteredValues.add(fieldDescriptor);
							} else {
								if(fieldValues != null){
									// Every stored value is scanned for each descriptor. The third
									// branch adds any value that has a database descriptor and a
									// non-null value, even when its name differs from the current
									// descriptor.
									for(FieldType fieldValue : fieldValues){
										if(!filteredContains(filteredValues, fieldValue.getFieldDescriptor())){
											if(fieldValue instanceof FieldConstant){
												filteredValues.add(fieldValue);
											} else if(fieldValue.getFieldDescriptor() != null && fieldValue.getFieldDescriptor().getDbFieldName().equals(fieldDescriptor.getDbFieldName())){
												filteredValues.add(fieldValue);
											} else if(fieldValue.getDatabaseFieldDescriptor() != null && fieldValue.getValue() != null){
												filteredValues.add(fieldValue);
											}
										}
									}
								} else {
									// Without stored values, the descriptor itself stands in as
									// the value carrier.
									filteredValues.add(fieldDescriptor);;
								}
							}
						}
					}
				}
				return filteredValues;
			} else {
				//No specific fields: add fields explicitly set to null
				for(FieldType field : baseVO.getPropertyList()){
					if(field != null && field.hasBeenSetToNull()){
						// This appends to the caller's list in place and returns that same list,
						// so the caller sees the added null-set properties.
						fieldValues.add(field);
					}
				}
				return fieldValues;
			}
		} catch(Exception e){
			System.out.println(".filterFieldValues FieldTypeHelper Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Compares by the entry's field descriptor when present, otherwise by its database descriptor,
	 * using exact case-sensitive equality on the database field name. The loop does not stop
	 * early, but any match leaves the result true.
	 */
	private static boolean filteredContains(List<FieldType> filteredValues, FieldDescriptor fieldDescriptor){
		boolean contains = false;
		if(filteredValues == null || fieldDescriptor == null) return contains;
		
		for(FieldType compare : filteredValues){
			if(compare.getFieldDescriptor() != null){
				if(compare.getFieldDescriptor().getDbFieldName().equals(fieldDescriptor.getDbFieldName())){
					contains = true;
				}
			} else if(compare.getDatabaseFieldDescriptor() != null && compare.getDatabaseFieldDescriptor().getDbFieldName().equals(fieldDescriptor.getDbFieldName())){
				contains = true;
			}
		}
		
		return contains;
	}
	
	/**
	 * Builds list of fieldtypes based on the field descriptor array
	 * @param specificFields - specific field descriptors
	 * @param propertyList - matching field types
	 * @return Populated list of all field types
	 * @throws Exception
	 */
	public static List<FieldType> getSpecifiedValues(FieldDescriptor[] specificFields, List<FieldType> propertyList) throws Exception{
		List<FieldType> specificValues = new ArrayList<FieldType>();
		try{
			if(specificFields != null && specificFields.length > 0){
				for(FieldDescriptor fieldDescriptor : specificFields){
					// getPosition() is used as an index into propertyList, so every descriptor's
					// position must be a valid index there. An invalid index throws
					// IndexOutOfBoundsException.
					if(isEmptyOrNullValue(fieldDescriptor, propertyList.get(fieldDescriptor.getPosition()))){
						// With no explicit flag, nullability decides the outcome. For example, a
						// nullable Integer property given 0 becomes null, while a non-nullable one
						// becomes zero. Types other than text and the five numeric types are left
						// unflagged.
						if(!fieldDescriptor.hasBeenSetToEmpty() && !fieldDescriptor.hasBeenSetToZero()){
							boolean allowNull = propertyList.get(fieldDescriptor.getPosition()).isNullable();
							if(allowNull){
								fieldDescriptor.setAsNull();
							} else if(propertyList.get(fieldDescriptor.getPosition()) instanceof TypeString
									|| propertyList.get(fieldDescriptor.getPosition()) instanceof TypeText){
								fieldDescriptor.setAsBlankString();
							} else if(propertyList.get(fieldDescriptor.getPosition()) instanceof TypeInteger
									|| propertyList.get(fieldDescriptor.getPosition()) instanceof TypeBigDecimal
									|| propertyList.get(fieldDescriptor.getPosition()) instanceof TypeFloat
									|| propertyList.get(fieldDescriptor.getPosition()) instanceof TypeLong
									|| propertyList.get(fieldDescriptor.getPosition()) instanceof TypeDouble){
								fieldDescriptor.setAsZero();
							}
						} else {
							// An existing empty or zero flag is re-applied according to the
							// property type, and nullability is ignored here.
							if(propertyList.get(fieldDescriptor.getPosition()) instanceof TypeString
									|| propertyList.get(fieldDescriptor.getPosition()) instanceof TypeText){
								fieldDescriptor.setAsBlankString();
							} else if(propertyList.get(fieldDescriptor.getPosition()) instanceof TypeInteger
									|| propertyList.get(fieldDescriptor.getPosition()) instanceof TypeBigDecimal
									|| propertyList.get(fieldDescriptor.getPosition()) instanceof TypeFloat
									|| propertyList.get(fieldDescriptor.getPosition()) instanceof TypeLong
									|| propertyList.get(fieldDescriptor.getPosition()) instanceof TypeDouble){
								fieldDescriptor.setAsZero();
							}
						}
					} 
					// Every descriptor is returned whether or not it was flagged, in input order.
					specificValues.add(fieldDescriptor);
				}
			}
			return specificValues;
		} catch(Exception e){
			System.out.println(".getSpecifiedValues FieldTypeHelper Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Only text and the five numeric types can count as empty, and every other type yields false.
	 * A value whose class differs from the expected wrapper throws ClassCastException.
	 */
	public static boolean isEmptyOrNullValue(FieldDescriptor fieldDescriptor, FieldType field){
		boolean isEmptyOrNullValue = false;
		
		if(field instanceof TypeString || field instanceof TypeText){
			if(TextUtil.isEmpty((String)fieldDescriptor.getValue())) isEmptyOrNullValue = true;
		} else if(field instanceof TypeInteger){
			if(fieldDescriptor.getValue() == null || ((Integer)fieldDescriptor.getValue()) == 0) isEmptyOrNullValue = true;
		} else if(field instanceof TypeBigDecimal){
			// BigDecimal.equals compares scale as well, so a value of 0.00 does not equal
			// BigDecimal.ZERO and is not treated as empty.
			if(fieldDescriptor.getValue() == null || BigDecimal.ZERO.equals((BigDecimal)fieldDescriptor.getValue())) isEmptyOrNullValue = true;
		} else if(field instanceof TypeFloat){
			if(fieldDescriptor.getValue() == null || ((Float)fieldDescriptor.getValue()) == 0) isEmptyOrNullValue = true;
		} else if(field instanceof TypeLong){
			if(fieldDescriptor.getValue() == null || ((Long)fieldDescriptor.getValue()) == 0) isEmptyOrNullValue = true;
		} else if(field instanceof TypeDouble){
			if(fieldDescriptor.getValue() == null || ((Double)fieldDescriptor.getValue()) == 0) isEmptyOrNullValue = true;
		} 
		
		return isEmptyOrNullValue;
	}
	
	/**
	 * Retrieves specific field types
	 * @param baseVO - BaseVO
	 * @param specificFields - specific fieldtypes
	 * @return Valid fieldtypes
	 * @throws Exception - problem obtaining fieldtypes
	 */
	public static List<FieldType> retrieveSpecificFields(BaseVO baseVO, FieldDescriptor[] specificFields) throws Exception{
		List<FieldType> allFields = baseVO.getPropertyList();
		List<FieldType> noFields = new ArrayList<FieldType>();
		
		try{
			// When VO-level fields carry operation expressions, the ALL_FIELDS and NO_FIELDS checks are skipped.
			// A single such field returns no fields.
			if(hasOperationExpressions(baseVO.getFields())){
				// With two or more VO fields carrying expressions, the method skips the marker
				// checks and continues to the merge below.
				if(baseVO.getFields().length == 1){
					return noFields;
				}
			} else {
				//ALL_FIELDS selects all fields, NO_FIELDS selects none; ALL_FIELDS with an aggregate (count(*)) is no field
				if(FieldDescriptor.contains(baseVO.getTableDescriptor().getTableName(), FieldConstant.ALL_FIELDS, baseVO.getFields())
						|| (FieldDescriptor.contains(baseVO.getTableDescriptor().getTableName(), FieldConstant.ALL_FIELDS, specificFields) && !hasOperationExpressions(specificFields))){
					return setAliases(allFields, baseVO);
				} else if(FieldDescriptor.contains(baseVO.getTableDescriptor().getTableName(), FieldConstant.NO_FIELDS, baseVO.getFields())
						|| FieldDescriptor.contains(baseVO.getTableDescriptor().getTableName(), FieldConstant.NO_FIELDS, specificFields)){
					return noFields;
				}
			}
			
			// Without VO-level fields, the call-level array is used as given, with no
			// deduplication or ALL_FIELDS expansion.
			if(baseVO.getFields() != null) 
				specificFields = combineFields(baseVO, baseVO.getFields(), specificFields);
			// Only the first slot is null-checked, and a null later element fails the instanceof
			// tests and reaches getPosition(), which throws.
			if(specificFields != null && specificFields.length > 0 && specificFields[0] != null){
				List<FieldType> fields = new ArrayList<FieldType>();
				for(FieldDescriptor fieldDescriptor : specificFields){
					if(fieldDescriptor instanceof FieldConstant){
						fields.add(fieldDescriptor);
					} else if(fieldDescriptor instanceof Expression){
						fields.add(fieldDescriptor);
					} else {
						// Descriptors at NO_FIELDS position contribute nothing here.
						if(fieldDescriptor.getPosition() != FieldConstant.NO_FIELDS){
							for(FieldType field : allFields){
								// Objects.equals makes the table and name comparison null-safe but
								// case-sensitive, unlike doesNotContain.
								if(field != null
										&& Objects.equals(field.getFieldDescriptor().getTableName(), fieldDescriptor.getTableName())
										&& Objects.equals(field.getFieldDescriptor().getDbFieldName(), fieldDescriptor.getDbFieldName())){
									// The property is fetched by its own descriptor position,
									// which assumes position equals list index. A mismatch can add
									// a different property or raise the IndexOutOfBoundsException
									// handled below.
									fields.add(allFields.get(field.getFieldDescriptor().getPosition()));
								}
							}
						}
					}
				}
				return setAliases(fields, baseVO);
			} else if(hasFieldOperators(baseVO)){
				return noFields;
			} else {
				return setAliases(allFields, baseVO);
			}
		} catch(IndexOutOfBoundsException e){
			// An index failure falls back to all fields, without applying aliases.
			return allFields;
		} catch(Exception e){
			// Any other failure is rethrown as a plain Exception carrying only the original
			// message, so its type and stack trace are lost.
			throw new Exception(".retrieveSpecificFields FieldTypeHelper Exception: Fields not found - "+e.getMessage());
		}
	}
	/**
	 * Returns false for a null array and stops at the first descriptor with operation expressions.
	 */
	private static boolean hasOperationExpressions(FieldDescriptor[] fieldDescriptors){
		boolean hasExpressions = false;
		if(fieldDescriptors != null){
			for(FieldDescriptor fieldDescriptor : fieldDescriptors){
				if(fieldDescriptor.hasOperationExpressions()){
					hasExpressions = true;
					break;
				}
			}
		}
		return hasExpressions;
	}
	
	/**
	 * Aliases are looked up by each field's descriptor position and written into that descriptor,
	 * so the VO's own property descriptors are changed. Constants and expressions keep their own
	 * aliases.
	 */
	private static List<FieldType> setAliases(List<FieldType> fields, BaseVO baseVO) throws Exception{
		try{
			// Without aliases, or with an empty list, the list is returned untouched.
			if(baseVO.hasAliases() && fields != null && fields.size() > 0){
				for(FieldType field : fields){
					if(field != null && !(field instanceof FieldConstant) && !(field instanceof Expression)){
						AliasMapContainer aliasMapContainer = baseVO.getFieldAlias(field.getFieldDescriptor().getPosition());
						if(aliasMapContainer != null){
							field.getFieldDescriptor().setFieldAlias(aliasMapContainer.getFieldAlias());
						}
					}
				}
			}
			return fields;
		} catch(Exception e){
			System.out.println(".setAliases FieldTypeHelper Exception: "+e.getMessage());
			throw e;
		}
	}
	
	private static boolean hasFieldOperators(BaseVO baseVO) throws Exception{
		try{
			// Any non-empty field-operation collection counts, whatever its contents.
			if(baseVO.getFieldOperations() != null && baseVO.getFieldOperations().size() > 0){
				return true;
			}
			return false;
		} catch(Exception e){
			System.out.println(".hasFieldOperators FieldTypeHelper Exception: "+e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Returns field name without table prefix from string field value
	 * @param stringValue - Field value supplied as String
	 * @return Returns field name without table prefix
	 */
	public static String getFieldNameFromStringValue(String stringValue){
		String fieldName = "";
		//Extract field name after the table prefix
		if(stringValue.contains(".")){
			// Only the text after the first dot is kept. For example, "orders.total" gives
			// "total", and "a.b.c" gives "b.c".
			fieldName = stringValue.substring(stringValue.indexOf(".")+1,stringValue.length());
		} else {
			fieldName = stringValue;
		}
		return fieldName;
	}
	
	/**
	 * Returns runtime field type of selected field
	 * @param propertyList - field value properties
	 * @param fieldName - field name
	 * @return Matching field type if found. Null if not found.
	 */
	public static FieldType getFieldType(List<FieldType> propertyList, String fieldName){
		FieldType fieldType = null;
		
		if(propertyList != null && propertyList.size() > 0){
			for(FieldType field : propertyList){
				// The match ignores case, and the loop does not break, so with duplicate names the
				// last matching property is returned. Every entry must have a database descriptor,
				// or this throws.
				if(field.getDatabaseFieldDescriptor().getDbFieldName().equalsIgnoreCase(fieldName)){
					fieldType = field;
				}
			}
		}
		
		return fieldType;
	}
	
	/**
	 * Returns field type from expression
	 * @param expression - expression
	 * @return FieldType manipulated by expression
	 * @throws Exception - expression does not have three variables or its value could not be set
	 */
	public static FieldType getFieldTypeFromExpression(Expression expression) throws Exception{
		FieldType fieldType = null;
		// Exactly three variables are required. The first is taken as the target descriptor and
		// the third as its value, and the second is not read.
		if(expression != null && expression.getExpressionVariables().size() == 3){
			try{
				// The descriptor inside the expression is mutated and returned, not copied. A
				// first variable that is not a FieldDescriptor fails the cast and is rethrown with
				// a generic message.
				fieldType = (FieldDescriptor)expression.getExpressionVariables().get(0);
				fieldType.setValue(expression.getExpressionVariables().get(2));
			} catch (Exception e){
				throw new Exception("FieldTypeHelper Exception -- "+e.getMessage());
			}
		} else {
			throw new Exception("FieldTypeHelper Exception -- Expression not recognized.");
		}
		return fieldType;
	}
	
	/**
	 * Returns field type attribute list from field descriptors
	 * @param fieldDescriptors - array of field descriptors
	 * @return list of field types converted from field descriptors
	 */
	public static List<FieldType> getFieldTypes(FieldDescriptor[] fieldDescriptors){
		List<FieldType> fieldTypes = new ArrayList<FieldType>();
		if(fieldDescriptors != null && fieldDescriptors.length > 0){
			for(FieldDescriptor fieldDescriptor : fieldDescriptors){
				// Null entries are copied into the list as they are, since FieldDescriptor
				// instances are stored directly as FieldType.
				fieldTypes.add(fieldDescriptor);
			}
		}
		return fieldTypes;
	}
	
	/**
	 * Return field type constant of instance object
	 * @param fieldType - Instance object
	 * @return Constant string representation of object.
	 * @throws Exception - instance object representing field type is invalid
	 */
	public static String getFieldTypeConstant(FieldType fieldType) throws Exception{
		// The result is the source text of a constant name, not the constant's value. A null
		// argument passes no instanceof test, so getClass() in the else branch throws
		// NullPointerException.
		if(fieldType instanceof TypeBigDecimal){
			return "FieldType.TYPE_BIG_DECIMAL";
		} else if(fieldType instanceof TypeLong){
			return "FieldType.TYPE_LONG";
		} else if(fieldType instanceof TypeDate){
			return "FieldType.TYPE_DATE";
		} else if(fieldType instanceof TypeInteger){
			return "FieldType.TYPE_INTEGER";
		}  else if(fieldType instanceof TypeIntegerArray){
			return "FieldType.TYPE_INTEGER_ARRAY";
		} else if(fieldType instanceof TypeFloat){
			return "FieldType.TYPE_FLOAT";
		} else if(fieldType instanceof TypeString){
			return "FieldType.TYPE_STRING";
		} else if(fieldType instanceof TypeStringArray){
			return "FieldType.TYPE_STRING_ARRAY";
		} else if(fieldType instanceof TypeVector){
			return "FieldType.TYPE_VECTOR";
		} else if(fieldType instanceof TypeBoolean){
			return "FieldType.TYPE_BOOLEAN";
		} else if(fieldType instanceof TypeText){
			return "FieldType.TYPE_TEXT";
		} else if(fieldType instanceof TypeByteArray){
			return "FieldType.TYPE_BYTE_ARRAY";
		} else {
			throw new Exception(".getFieldTypeConstant FieldTypeHelper Exception: Type not handled - "+fieldType.getClass().toString());
		}
	}
}
