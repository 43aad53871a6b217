/*
 * Reads annotations on a result container's public "set" methods by reflection to decide how
 * database results are mapped onto it. hasAnnotations reports whether any such setter carries
 * StoredProc or DataMapping. getAlias resolves a requested setter name to the real setter that a
 * DataMapping points at. getOutputMappingContainer builds an OutputMappingContainer from the
 * expected result types and the StoredProc columns. The methods share no state, and each rescans
 * the container's methods on every call.
 */
package talvilin.core.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

import talvilin.core.dataaccess.base.annotation.DataMapping;
import talvilin.core.dataaccess.base.annotation.StoredProc;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeFloat;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dataaccess.types.TypeText;
import talvilin.core.dispatcher.worker.FieldAndSetterMethodContainer;
import talvilin.core.dispatcher.worker.OutputMappingContainer;

public class AnnotationUtil {

	/**
	 * 
	 * @param resultContainer
	 * @return
	 * @Purpose: use this method to determine if the resultContainer parameter has either @DataMapping or @StoredProc annotations on any of it's methods
	 */
	public static boolean hasAnnotations(Object resultContainer){
		// Every setter is scanned with no early exit, and the flag only ever goes from false to
		// true.
		boolean hasAnnotations = false;
		for(Method method : resultContainer.getClass().getMethods()){
			// getMethods returns public methods, inherited ones included, so a setter declared on
			// a superclass counts too.
			if(method.getName().startsWith("set")){				
				for (Annotation annotation : method.getAnnotations()){						
					if(annotation instanceof StoredProc){
						hasAnnotations = true;					
					}else{
						if(annotation instanceof DataMapping){
							hasAnnotations = true;						
						}					
					}
				}
			}
		}
		return hasAnnotations;
	}
	
	/**
	 * Will find the setter request passed in and determine if it is aliased on the resultContainer
	 * @param setterMethodName
	 * @param table
	 * @param fieldAlias
	 * @param resultContainer
	 * @return - will return either empty string (no alias) or will return the alias name for the setter requested
	 */
	public static String getAlias(String setterMethodName, String table, String fieldAlias, Object resultContainer){
		// Stays empty unless a matching DataMapping is found; when several setters match, the last
		// one met in reflection order wins, because the loop never breaks.
		String aliasSetterMethodName = "";
		for(Method method : resultContainer.getClass().getMethods()){
			if(method.getName().startsWith("set")){				
				for (Annotation annotation : method.getAnnotations()){						
					if(annotation instanceof DataMapping){
						if(setterMethodName.equalsIgnoreCase(((DataMapping)annotation).setter())){
							// A DataMapping with no table matches the requested setter for any
							// table; one with a table also needs that table, ignoring case. E.g.
							// setter "setName" with table "emp" matches a request for ("setname",
							// "EMP") but not ("setName", "dept").
							if(!TextUtil.isEmpty(((DataMapping)annotation).table())){
								if(((DataMapping)annotation).table().equalsIgnoreCase(table)){
									aliasSetterMethodName = method.getName();
								}									
							}else{									
								aliasSetterMethodName = method.getName();
							}
						}
					}
				}
			}
		}	
		return aliasSetterMethodName;		
	}
	
	/**
	 * 
	 * @param resultContainer
	 * @param resultTypes
	 * @return
	 * @Purpose: To handle @DataMapping and @StoredProd for result container mapping on the database results.
	 */
	public static OutputMappingContainer getOutputMappingContainer(Object resultContainer, List<FieldType> resultTypes){
		boolean annotationsFound = false;	//This is a default flag used to return a null OutputMappingContainer when no annotations were found to do the mappings off.
		// Null or empty result types skip all work and return null.
		if(resultTypes!=null && resultTypes.size()>0){
			try{
				OutputMappingContainer outputMappingContainer = new OutputMappingContainer();
				// First pass: one placeholder per result type, in list order, with an empty setter
				// name; TypeText is recorded as TypeString.
				for(FieldType fieldType : resultTypes){
					if(fieldType instanceof TypeString){
						outputMappingContainer.addResultTypes(new FieldAndSetterMethodContainer(new TypeString() ,""));
					}else if(fieldType instanceof TypeInteger){
						outputMappingContainer.addResultTypes(new FieldAndSetterMethodContainer(new TypeInteger(),""));
					}else if(fieldType instanceof TypeBigDecimal){
						outputMappingContainer.addResultTypes(new FieldAndSetterMethodContainer(new TypeBigDecimal(),""));
					}else if(fieldType instanceof TypeFloat){
						outputMappingContainer.addResultTypes(new FieldAndSetterMethodContainer(new TypeFloat(),""));
					}else if(fieldType instanceof TypeDate){
						outputMappingContainer.addResultTypes(new FieldAndSetterMethodContainer(new TypeDate(),""));
					}else if(fieldType instanceof TypeDouble){
						outputMappingContainer.addResultTypes(new FieldAndSetterMethodContainer(new TypeDouble(),""));
					}else if(fieldType instanceof TypeText){
						outputMappingContainer.addResultTypes(new FieldAndSetterMethodContainer(new TypeString(),""));
					}else if(fieldType instanceof TypeBoolean){
						outputMappingContainer.addResultTypes(new FieldAndSetterMethodContainer(new TypeBoolean(),""));
					}else{
						// Any other FieldType aborts the whole mapping, and the method returns
						// null.
						throw new Exception("Type not handled in AnnotationUtil.getOutputMappingContainer 1 - " + fieldType.getClass().getName());
					}
				}
				// Second pass: only StoredProc setters are mapped here; DataMapping plays no part
				// in this method.
				for(Method method : resultContainer.getClass().getMethods()){
					if(method.getName().startsWith("set")){
						for (Annotation annotation : method.getAnnotations()){
							if(annotation instanceof StoredProc){
								StoredProc storedProc = (StoredProc)annotation;								
								// Class.toString gives text such as "int" for a primitive or
								// "class java.lang.String" for a class, so the branches below
								// match by substring and the first match decides; e.g. a double
								// parameter reaches the double branch and gets TypeDouble. A "set"
								// method with no parameters throws here, and the catch turns that
								// into a null result.
								String parameter = method.getParameterTypes()[0].toString();
								if(parameter.contains("String")){
									// Each mapping hands the StoredProc column, plus a type paired
									// with this setter's name, to setResultType.
									outputMappingContainer.setResultType(storedProc.column(), new FieldAndSetterMethodContainer(new TypeString(),method.getName()));
								}else if(parameter.contains("int")){
									outputMappingContainer.setResultType(storedProc.column(), new FieldAndSetterMethodContainer(new TypeInteger(),method.getName()));
								}else if(parameter.contains("BigDecimal")){
									outputMappingContainer.setResultType(storedProc.column(), new FieldAndSetterMethodContainer(new TypeBigDecimal(),method.getName()));
								}else if(parameter.contains("Float")){
									outputMappingContainer.setResultType(storedProc.column(), new FieldAndSetterMethodContainer(new TypeFloat(),method.getName()));
								}else if(parameter.contains("Date")){
									outputMappingContainer.setResultType(storedProc.column(), new FieldAndSetterMethodContainer(new TypeDate(),method.getName()));
								}else if(parameter.contains("double") || parameter.contains("Double")){
									outputMappingContainer.setResultType(storedProc.column(), new FieldAndSetterMethodContainer(new TypeDouble(),method.getName()));
								}else if(parameter.contains("boolean") || parameter.contains("Boolean")){
									outputMappingContainer.setResultType(storedProc.column(), new FieldAndSetterMethodContainer(new TypeBoolean(),method.getName()));
								}else{
									throw new Exception("Type not handled in AnnotationUtil.getOutputMappingContainer 2 - " + parameter);
								}
								annotationsFound = true;
							}
						}
					}
				}
				// Without any StoredProc setter the placeholders are discarded and null is
				// returned.
				if(annotationsFound){
					return outputMappingContainer;
				}
				return null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
	
}
