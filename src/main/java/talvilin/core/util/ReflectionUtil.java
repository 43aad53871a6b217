/*
 * Copies values held in the data-access layer's typed fields onto plain objects by finding setter
 * methods through reflection and invoking them. Each write names a setter and tries parameter
 * types in a fixed order: the wrapper or object class from getSetterClassObjectType, the primitive
 * from getAlternateSetterClassObjectType, then hardcoded primitive or double fallbacks.
 * setVariableValues, the broadest entry point, adds alias, annotation, superclass and nested BO
 * strategies, and it creates missing nested objects with getNewInstance, which reads a source
 * field through hasDeclaredField. setFromAttributes writes a BO's constants and attribute map and
 * types the attribute values with getFieldTypeFromObject, while setContainerValues and setValue
 * write fields that are already mapped. All methods are static and share no state.
 */
package talvilin.core.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Blob;
import java.util.Date;
import java.util.List;
import java.util.Map;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.FieldConstant;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.container.AliasMapContainer;
import talvilin.core.dataaccess.base.helper.AliasHelper;
import talvilin.core.dataaccess.types.FieldType;
import talvilin.core.dataaccess.types.TypeBigDecimal;
import talvilin.core.dataaccess.types.TypeBlob;
import talvilin.core.dataaccess.types.TypeBoolean;
import talvilin.core.dataaccess.types.TypeByteArray;
import talvilin.core.dataaccess.types.TypeDate;
import talvilin.core.dataaccess.types.TypeDouble;
import talvilin.core.dataaccess.types.TypeFloat;
import talvilin.core.dataaccess.types.TypeInteger;
import talvilin.core.dataaccess.types.TypeLong;
import talvilin.core.dataaccess.types.TypeShort;
import talvilin.core.dataaccess.types.TypeString;
import talvilin.core.dataaccess.types.TypeText;
import talvilin.core.dispatcher.worker.FieldAndSetterMethodContainer;
import talvilin.core.dispatcher.worker.OutputMappingContainer;

/**
 * Helper methods for reflection.
 */
public class ReflectionUtil {
    
    /**
     * Sets one typed field through the setter named by its descriptor, trying three parameter
     * types in turn: the wrapper or object type, the alternate type, then a fixed type for
     * Integer, Long, Double (int, long, double) or BigDecimal. getDeclaredMethod finds only
     * methods declared on the runtime class itself, so an inherited setter is not reached. Returns
     * the same object that was passed in.
     */
    public static Object setValue(Object object, Object value, FieldType field) throws Exception{
        try {
            Method method = object.getClass().getDeclaredMethod(field.getFieldDescriptor().getSetterMethod(), 
                    getSetterClassObjectType(field));
            method.invoke(object, value);
            return object;
        } catch(Exception e){
            try {
                Method method = object.getClass().getDeclaredMethod(field.getFieldDescriptor().getSetterMethod(), 
                        getAlternateSetterClassObjectType(field));
                method.invoke(object, value);
                return object;
            } catch(Exception e1){
                try {
                    // For any field type outside these four, nothing is invoked here and the
                    // object is returned as is, without an exception.
                    if(field instanceof TypeInteger){
                        Method method = object.getClass().getDeclaredMethod(field.getFieldDescriptor().getSetterMethod(), int.class);
                        method.invoke(object, value);
                    } else if(field instanceof TypeLong){
                        Method method = object.getClass().getDeclaredMethod(field.getFieldDescriptor().getSetterMethod(), long.class);
                        method.invoke(object, value);
                    } else if(field instanceof TypeDouble){
                        Method method = object.getClass().getDeclaredMethod(field.getFieldDescriptor().getSetterMethod(), double.class);
                        method.invoke(object, value);
                    } else if(field instanceof TypeBigDecimal){
                        Method method = object.getClass().getDeclaredMethod(field.getFieldDescriptor().getSetterMethod(), BigDecimal.class);
                        method.invoke(object, value);
                    }
                    return object;
                } catch(Exception e2){
                    // Only this last failure is logged and rethrown; the two earlier exceptions
                    // are dropped.
                    System.out.println(new StringBuilder(".setValue ReflectionUtil Exception: ").append(e2.getMessage()).toString());
                    throw e2;
                }
            }
        }
    }
    
    /**
     * Reads the named field's value, looking first on the object's own class and then on its
     * direct superclass only; deeper ancestors are not searched. When a Class is passed, that
     * class is searched and read with the Class as target, which yields a static field's value,
     * while an instance field fails and falls through. Any lookup or access failure returns
     * defaultValue.
     */
    public static Object hasDeclaredField(String fieldName, Object object, String defaultValue) throws Exception{
        // A null object throws here, outside the try, which is the only way this method throws.
        Class vo = object instanceof java.lang.Class ? (Class)object : object.getClass();
        try{
            Field field = vo.getDeclaredField(fieldName);
            // setAccessible lets a private field be read; if access is refused, the exception
            // moves on to the superclass attempt.
            field.setAccessible(true);
            return field.get(object);
        } catch(Exception e){
            try {
                // For a class without a superclass, such as Object, getSuperclass returns null and
                // the resulting NullPointerException is swallowed below.
                Field field = vo.getSuperclass().getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch(Exception e1){}
            return defaultValue;
        }
    }
    
    /**
     * Returns true whenever hasDeclaredField returns normally, which it does for any non-null
     * object, since a missing field yields the default; false only when that call throws, as for a
     * null object.
     */
    public static boolean checkSource(Object object) throws Exception{
        try{
            ReflectionUtil.hasDeclaredField("source", object, null);
            return true;
        } catch(Exception e){
            return false;
        }
    }
    
    /**
     * Sets the property values of the BO onto the setter methods of the object, falling back
     * to primitive, annotated, alias and super class setters and finally to nested BO objects.
     * 
     * @param object
     * @param vo
     * @param aliasMapContainerList
     * @param fetchFields
     * @throws Exception
     */
    public static void setVariableValues(Object object, BaseBO vo, List<AliasMapContainer> aliasMapContainerList, FieldDescriptor... fetchFields) throws Exception{
        // For each non-null property, the setter name is matched case-insensitively against the
        // object's declared methods and may be replaced by an alias name. The strategies then run
        // in order: wrapper and alternate types on the runtime class, the same on the object as a
        // Class, primitive setters, annotation aliases, the pre-alias name, an alias setter,
        // public setters through the superclass, and last the nested objects returned by getters
        // ending in BO.
        try {
            // Passed to getNewInstance when a nested object must be created, so the inner object
            // gets this source unless its class has a readable static source field.
            String defaultSource = vo.getBaseVO().getSource();
            List<FieldType> properties = vo.getBaseVO().getPropertyList();
            // A null or empty property list leaves the object untouched.
            if(properties != null && properties.size()>0){
                for(FieldType prop : properties){
                    if(prop != null){
                        FieldDescriptor descriptor = prop.getFieldDescriptor();
                        // Constants are not written to the object; they are stored as attributes
                        // of the base VO under their alias, with their FieldType as the value.
                        if(descriptor instanceof FieldConstant){
                            vo.getBaseVO().setAttribute(((FieldConstant)descriptor).getFieldAlias(), ((FieldConstant)descriptor).getFieldType());
                        } else {
                        /** Start : Try setting directly to Setter method of the VO */
                        String setterMethodName = getCaseInsensitiveName(descriptor.getSetterMethod(), object.getClass().getDeclaredMethods());
                        // Kept so that later steps can retry the name as the descriptor gave it,
                        // before any alias replaced it.
                        String originSetterMethodName = setterMethodName;
                        Object value = prop.getValue();
                        // With an alias, every later lookup uses the alias setter name, except the
                        // retries that use originSetterMethodName.
                        if(descriptor.hasFieldAlias()){
                            setterMethodName = getCaseInsensitiveName(AliasHelper.getAliasSetterMethodName(vo, descriptor, setterMethodName, aliasMapContainerList), object.getClass().getDeclaredMethods());
                        }

                        try{
                            try{
                                try {
                                    // getDeclaredMethod sees only methods declared on the runtime
                                    // class itself; public inherited setters are left to the
                                    // superclass step further down.
                                    Method method = object.getClass().getDeclaredMethod(setterMethodName, getSetterClassObjectType(prop));
                                    method.invoke(object, value);
                                } catch(Exception e1){
                                    // The alternate type is the primitive for Boolean, Double,
                                    // Float, Integer and Long; for the other types it equals the
                                    // first type, so this repeats the same lookup.
                                    Method method = object.getClass().getDeclaredMethod(setterMethodName, getAlternateSetterClassObjectType(prop));
                                    method.invoke(object, value);
                                }
                            } catch(Exception e){
                                try{
                                    try {
                                        // This cast succeeds only when the object passed in is
                                        // itself a Class; for an ordinary instance it throws
                                        // ClassCastException and control moves on to the primitive
                                        // setters.
                                        Method method = ((Class)object).getDeclaredMethod(setterMethodName, getSetterClassObjectType(prop));
                                        method.invoke(object, value);
                                    } catch(Exception e1){
                                        Method method = ((Class)object).getDeclaredMethod(setterMethodName, getAlternateSetterClassObjectType(prop));
                                        method.invoke(object, value);
                                    }
                                } catch(Exception e1){
                                    /** Start : Try setting through primitive setter methods */
                                    try{
                                        // Errors from these primitive attempts are swallowed, and
                                        // a success does not end the chain: the annotation and
                                        // original-name setters below still run.
                                        if(prop instanceof TypeInteger){
                                            Method method = object.getClass().getDeclaredMethod(setterMethodName, int.class);
                                            method.invoke(object, value);
                                        } else if(prop instanceof TypeLong){
                                            Method method = object.getClass().getDeclaredMethod(setterMethodName, long.class);
                                            method.invoke(object, value);
                                        } else if(prop instanceof TypeDouble){
                                            Method method = object.getClass().getDeclaredMethod(setterMethodName, double.class);
                                            method.invoke(object, value);
                                        } else if(prop instanceof TypeBigDecimal){
                                            // A BigDecimal property can also go to a setter taking
                                            // double, converted with doubleValue; for example
                                            // 12.50 arrives as 12.5.
                                            try {
                                                Method method = object.getClass().getDeclaredMethod(setterMethodName, BigDecimal.class);
                                                method.invoke(object, value);
                                            } catch(Exception e2){
                                                Method method = object.getClass().getDeclaredMethod(setterMethodName, double.class);
                                                method.invoke(object, ((BigDecimal)prop.getValue()).doubleValue());
                                            }
                                        }
                                    } catch(Exception e2){}
                                    // Never throws; it writes only through a setter name that the
                                    // object's annotations map to this column.
                                    tryAnnotations(object, setterMethodName, value, descriptor, prop);
                                    try{
                                        try {
                                            // Uses the name from before alias replacement; when no
                                            // alias applied, this repeats the first lookup. If it
                                            // fails, an alias setter is tried next, and a failure
                                            // there sends e2 or the new exception on to the
                                            // superclass step.
                                            Method method = object.getClass().getDeclaredMethod(originSetterMethodName, getSetterClassObjectType(prop));
                                            method.invoke(object, value);
                                        } catch(Exception e2){
                                            Method method = object.getClass().getDeclaredMethod(originSetterMethodName, getAlternateSetterClassObjectType(prop));
                                            method.invoke(object, value);
                                        }
                                    } catch(Exception e2){
                                        /** Start : Try setting to Setter method of alias */
                                        if(aliasMapContainerList != null){
                                            // AliasHelper is asked again with the alias list; an
                                            // empty result means no alias setter exists, so the
                                            // earlier failure is rethrown.
                                            String aliasSetterMethodName = getCaseInsensitiveName(AliasHelper.getAliasSetterMethodName(vo, descriptor, setterMethodName, aliasMapContainerList), object.getClass().getDeclaredMethods());
                                            if(!TextUtil.isEmpty(aliasSetterMethodName)){
                                                try {
                                                    Method method = object.getClass().getDeclaredMethod(aliasSetterMethodName, getSetterClassObjectType(prop));
                                                    method.invoke(object, value);
                                                } catch(Exception e3){
                                                    Method method = object.getClass().getDeclaredMethod(aliasSetterMethodName, getAlternateSetterClassObjectType(prop));
                                                    method.invoke(object, value);
                                                }
                                            } else {
                                                throw e2;
                                            }
                                        } else {
                                            throw e2;
                                        }
                                        /** End : Try setting to Setter method of alias */
                                    }
                                }
                            }
                        /** End : Try setting directly to Setter method of the VO */
                        } catch(Exception e){
                            /** Start : Looking at super class */
                            try{
                                try{
                                    // getMethod returns public methods, inherited ones included,
                                    // so a setter declared on any ancestor of the superclass is
                                    // found here; the value is still invoked on the object itself.
                                    Class sClazz = object.getClass().getSuperclass();
                                    
                                    try {
                                        Method method = sClazz.getMethod(setterMethodName, getSetterClassObjectType(prop));
                                        method.invoke(object, prop.getValue());
                                    } catch(Exception e1){
                                        Method method = sClazz.getMethod(setterMethodName, getAlternateSetterClassObjectType(prop));
                                        method.invoke(object, prop.getValue());
                                    }
                                } catch(Exception e1){
                                    Class sClazz = object.getClass().getSuperclass();
                                    if(aliasMapContainerList != null){
                                        // The alias name is matched against the superclass's own
                                        // declared methods, but it is then looked up with
                                        // getMethod.
                                        String aliasSetterMethodName = getCaseInsensitiveName(AliasHelper.getAliasSetterMethodName(vo, descriptor, setterMethodName, aliasMapContainerList), sClazz.getDeclaredMethods());
                                        if(!TextUtil.isEmpty(aliasSetterMethodName)){
                                            try {
                                                Method method = sClazz.getMethod(aliasSetterMethodName, getSetterClassObjectType(prop));
                                                method.invoke(object, prop.getValue());
                                            } catch(Exception e2){
                                                Method method = sClazz.getMethod(aliasSetterMethodName, getAlternateSetterClassObjectType(prop));
                                                method.invoke(object, prop.getValue());
                                            }
                                        } else {
                                            // Rethrowing e, the exception of the direct-setter
                                            // chain, sends control to the nested BO search.
                                            throw e;
                                        }
                                    } else {
                                        throw e;
                                    }
                                }
                            /** END : Looking at super class */
                            } catch(Exception e1){
                                /** Start : This block set BO value to BO which has same name as this one handle to set  */
                                Method[] methods = object.getClass().getMethods();
                                // Every public getter whose name starts with get and ends with BO
                                // is treated as a holder of a nested object and is invoked without
                                // arguments. The getters are visited in the order getMethods
                                // returns them, which the JVM does not fix.
                                for(Method xMethod : methods) {
                                    if(xMethod.getName().endsWith("BO") && xMethod.getName().startsWith("get")) {
                                        Object innerVoObject = xMethod.invoke(object, (Object[]) null);
                                        // A null nested object is created, filled recursively from
                                        // the same BO without an alias list, and stored through
                                        // the matching setter; a getter typed java.util.List is
                                        // only reported and skipped.
                                        if(innerVoObject == null){
                                            Class voClass = xMethod.getReturnType();
                                            if("java.util.List".equalsIgnoreCase(voClass.getName())){
                                                System.out.println(new StringBuilder("WARNING: List named as BO object -- ").append(xMethod.getName()).toString()); // null list
                                            } else {
                                                boolean isSourceAvailable = checkSource(voClass);
                                                // checkSource returns true here because voClass is
                                                // not null, so getNewInstance uses the class's
                                                // static source field if one is readable, and
                                                // otherwise the BO's default source.
                                                innerVoObject = getNewInstance(voClass, isSourceAvailable, defaultSource);
                                                setVariableValues(innerVoObject, vo, null, fetchFields);
                                                // If no setter named after the getter exists, the
                                                // new object is filled but not stored, and it is
                                                // used only for this property.
                                                Method setterMethod = findSetterFromGetterMethod(object.getClass().getMethods(),xMethod.getName());
                                                if(setterMethod != null){
                                                    setterMethod.invoke(object, innerVoObject);
                                                }
                                            }
                                        }
                                        // Whether it already existed or was just created, the
                                        // nested object receives this property only if its class
                                        // name matches the property's table.
                                        if(innerVoObject != null){
                                            Class innerVo = innerVoObject.getClass();
                                            try{
                                                // Match example: a descriptor table of ORDERS gives
                                                // orders, which occurs in the lowercased class name
                                                // app.ordersvo, so an OrdersVO holder takes the
                                                // value. A null table name throws
                                                // NullPointerException, which is not caught here and
                                                // aborts the whole call.
                                                String fieldTable = TextUtil.removeUnderscores(prop.getFieldDescriptor().getTableName().toLowerCase());
                                                String voClassName = innerVo.getName().toLowerCase();
                                                if(voClassName.contains(fieldTable.toLowerCase())){
                                                    try{
                                                        try {
                                                            // Lookup on the nested class with the current,
                                                            // possibly alias, setter name.
                                                            Method m = innerVo.getDeclaredMethod(setterMethodName, getSetterClassObjectType(prop));
                                                            m.invoke(innerVoObject, value);
                                                        } catch(Exception x1){
                                                            Method m = innerVo.getDeclaredMethod(setterMethodName, getAlternateSetterClassObjectType(prop));
                                                            m.invoke(innerVoObject, value);
                                                        }
                                                    } catch(Exception e2){
                                                        try{
                                                            // Failures of these primitive attempts are
                                                            // swallowed; the original-name setters on the nested
                                                            // class are tried afterward in any case.
                                                            if(prop instanceof TypeInteger){
                                                                Method method = object.getClass().getDeclaredMethod(originSetterMethodName, int.class);
                                                                method.invoke(innerVoObject, value);
                                                            } else if(prop instanceof TypeLong){
                                                                Method method = object.getClass().getDeclaredMethod(originSetterMethodName, long.class);
                                                                method.invoke(innerVoObject, value);
                                                            } else if(prop instanceof TypeDouble){
                                                                Method method = object.getClass().getDeclaredMethod(originSetterMethodName, double.class);
                                                                method.invoke(innerVoObject, value);
                                                            } else if(prop instanceof TypeBigDecimal){
                                                                try {
                                                                    Method method = object.getClass().getDeclaredMethod(originSetterMethodName, BigDecimal.class);
                                                                    method.invoke(innerVoObject, value);
                                                                } catch(Exception e4){
                                                                    Method method = object.getClass().getDeclaredMethod(originSetterMethodName, double.class);
                                                                    method.invoke(innerVoObject, ((BigDecimal)prop.getValue()).doubleValue());
                                                                }
                                                            }
                                                        } catch(Exception e3){}
                                                        
                                                        try{
                                                            try {
                                                                // The descriptor's own setter name, tried on the
                                                                // nested class.
                                                                Method m = innerVo.getDeclaredMethod(originSetterMethodName, getSetterClassObjectType(prop));
                                                                m.invoke(innerVoObject, value);
                                                            } catch(Exception x1){
                                                                Method m = innerVo.getDeclaredMethod(originSetterMethodName, getAlternateSetterClassObjectType(prop));
                                                                m.invoke(innerVoObject, value);
                                                            }
                                                        } catch(Exception e3){
                                                            // A NoSuchMethodException rethrown here is caught by
                                                            // the handler below, and the search moves on to the
                                                            // next BO getter; any other failure ends the whole
                                                            // call.
                                                            throw e3;
                                                        }
                                                    }
                                                }
                                            } catch(NoSuchMethodException xMethodException){}
                                        }
                                    }
                                }
                                /** END : This block set BO value to BO which has same name as this one handle to set  */
                            }
                        }
                        }
                        descriptor = null;
                    }
                }
            }
        } catch(Exception e){
            // Any failure that escapes is logged with its message and rethrown, which stops the
            // remaining properties.
            System.out.println(new StringBuilder(".setVariableValues ReflectionUtil Exception: ").append(e.getMessage()).toString());
            throw e;
        }
    }
    
    /**
     * Copies each mapped field onto the object through the setter name stored in its container,
     * trying the wrapper type, the alternate type, then primitive or double setters. Failures are
     * printed and never rethrown. A failing container is reported and the loop goes on, while an
     * error outside a single container, such as a null field list, ends the loop.
     */
    public static void setContainerValues(Object object, OutputMappingContainer mappedResult) throws Exception{
        try {
            for(FieldAndSetterMethodContainer container : mappedResult.getFields()){
                // Containers with an empty setter name are skipped.
                if(!TextUtil.isEmpty(container.getSetterMethodName())){
                    try{
                            try{
                                FieldType prop = container.getField();
                                Object value = prop.getValue();
                                Method method = object.getClass().getDeclaredMethod(container.getSetterMethodName(), getSetterClassObjectType(container.getField()));
                                method.invoke(object, value);
                            } catch(Exception e1){
                                FieldType prop = container.getField();
                                Object value = prop.getValue();
                                Method method = object.getClass().getDeclaredMethod(container.getSetterMethodName(), getAlternateSetterClassObjectType(container.getField()));
                                method.invoke(object, value);
                            }
                    } catch(Exception e){
                        try{
                            FieldType prop = container.getField();
                            Object value = prop.getValue();

                            if(container.getField() instanceof TypeInteger){
                                Method method = object.getClass().getDeclaredMethod(container.getSetterMethodName(), int.class);
                                method.invoke(object, value);
                            } else if(container.getField() instanceof TypeLong){
                                Method method = object.getClass().getDeclaredMethod(container.getSetterMethodName(), long.class);
                                method.invoke(object, value);
                            } else if(container.getField() instanceof TypeDouble){
                                Method method = object.getClass().getDeclaredMethod(container.getSetterMethodName(), double.class);
                                method.invoke(object, value);
                            } else if(container.getField() instanceof TypeBigDecimal){
                                try {
                                    Method method = object.getClass().getDeclaredMethod(container.getSetterMethodName(), BigDecimal.class);
                                    method.invoke(object, value);
                                } catch(Exception e2){
                                    // Example: a BigDecimal of 3.75 reaches a setter taking double
                                    // as 3.75 through doubleValue.
                                    Method method = object.getClass().getDeclaredMethod(container.getSetterMethodName(), double.class);
                                    method.invoke(object, ((BigDecimal)value).doubleValue());
                                }
                            }
                        } catch(Exception e2){
                            // Only the message is printed; the object keeps whatever value it had
                            // for this field.
                            System.out.println(e2.getMessage());
                        }
                    }
                }
            }
        } catch(Exception e){
            System.out.println(e.getMessage());
        }
    }
    
    /**
     * Writes the value through a setter whose name comes from the object's annotations, based on
     * the current setter name and the descriptor's table and alias. Every failure, including a
     * missing annotation alias, is swallowed, so callers cannot tell whether a value was written.
     */
    private static void tryAnnotations(Object object, String setterMethodName, Object value, FieldDescriptor descriptor, FieldType prop) throws Exception{
        try{
            if(AnnotationUtil.hasAnnotations(object)){
                String annotationSetterMethodName = AnnotationUtil.getAlias(setterMethodName, descriptor.getTableName(), descriptor.getFieldAlias(), object);
                // An empty alias means the annotations do not map this field, and nothing is
                // tried.
                if(!TextUtil.isEmpty(annotationSetterMethodName)){
                    try{
                        try {
                            // Attempts go in this order: wrapper type on the runtime class,
                            // wrapper then alternate type on the object as a Class, alternate type
                            // on the runtime class, then the Class paths again. The Class casts
                            // fail for an ordinary instance.
                            Method method = object.getClass().getDeclaredMethod(annotationSetterMethodName, getSetterClassObjectType(prop));
                            method.invoke(object, value);
                        } catch(Exception e1){
                            try {
                                Method method = ((Class)object).getDeclaredMethod(annotationSetterMethodName, getSetterClassObjectType(prop));
                                method.invoke(object, value);
                            } catch(Exception e2){
                                Method method = ((Class)object).getDeclaredMethod(annotationSetterMethodName, getAlternateSetterClassObjectType(prop));
                                method.invoke(object, value);
                            }
                        }
                    } catch(Exception e1){
                        try {
                            Method method = object.getClass().getDeclaredMethod(annotationSetterMethodName, getAlternateSetterClassObjectType(prop));
                            method.invoke(object, value);
                        } catch(Exception e2){
                            try {
                                Method method = ((Class)object).getDeclaredMethod(annotationSetterMethodName, getSetterClassObjectType(prop));
                                method.invoke(object, value);
                            } catch(Exception e3){
                                Method method = ((Class)object).getDeclaredMethod(annotationSetterMethodName, getAlternateSetterClassObjectType(prop));
                                method.invoke(object, value);
                            }
                        }
                    }
                }
            }
        } catch(Exception e){
        }
    }
    
    /**
     * Returns the first method in the array whose name equals the getter name with get replaced by
     * set; for example, getAddressBO gives setAddressBO. The match is exact and case-sensitive,
     * and null is returned when nothing matches. Only names are compared, so among overloads the
     * first in array order is picked.
     */
    public static Method findSetterFromGetterMethod(Method[] methods, String getterMethodName){
        Method method = null;
        String setterMethodName = getterMethodName.replace("get", "set");
        
        for(Method m : methods){
            if(m.getName().equals(setterMethodName)){
                method = m;
                break;
            }
        }
        return method;
    }
    
    /**
     * Sets the values of the constant fields and of the attributes of the BO onto the setter methods of the object.
     * @param object
     * @param bo
     * @param aliasMapContainerList
     * @param fetchFields
     * @throws Exception 
     */
    public static void setFromAttributes(Object object, BaseBO bo, List<AliasMapContainer> aliasMapContainerList, FieldDescriptor... fetchFields) throws Exception{
        // Works in two phases. First, each FieldConstant among fetchFields has its value read from
        // the base VO, wrapped in a fresh FieldType of the constant's declared type, and written
        // through its setter. Then every non-null entry in the base VO's attribute map is written
        // through set plus the fixed alias name, with its type taken from the value's runtime
        // class.
        try{
            // With no fetch fields, the constant phase is skipped and only attributes are applied;
            // fetch fields that are not constants are ignored.
            if(fetchFields != null && fetchFields.length > 0){
                for(FieldDescriptor field : fetchFields){
                    if(field instanceof FieldConstant){
                        FieldType constType = ((FieldConstant)field).getFieldType();
                        Object value = bo.getBaseVO().get(field);
                        Object vo = null;
                        // The cast must fit the constant's type: a Long value for a TypeInteger
                        // constant throws ClassCastException, which is logged and aborts the whole
                        // call.
                        if(constType instanceof TypeString){
                            vo = new TypeString();
                            ((TypeString)vo).setValue((String) value);
                        } else if(constType instanceof TypeInteger){
                            vo = new TypeInteger();
                            ((TypeInteger)vo).setValue((Integer) value);
                        } else if(constType instanceof TypeLong){
                            vo = new TypeLong();
                            ((TypeLong)vo).setValue((Long) value);
                        } else if(constType instanceof TypeDouble){
                            vo = new TypeDouble();
                            ((TypeDouble)vo).setValue((Double) value);
                        } else if(constType instanceof TypeBigDecimal){
                            vo = new TypeBigDecimal();
                            ((TypeBigDecimal)vo).setValue((BigDecimal) value);
                        } else {
                            // Only String, Integer, Long, Double and BigDecimal constants are
                            // supported; any other type stops the whole call.
                            throw new Exception(new StringBuilder(".setFromAttributes ReflectionUtil FieldType not handled: ").append(constType.getClass().getName()).toString());
                        }
                            try {
                                // The case-corrected name is used here, but the primitive
                                // fallbacks below use the descriptor's name as given, so they need
                                // an exact-case match.
                                String setterMethodName = getCaseInsensitiveName(field.getSetterMethod(), object.getClass().getDeclaredMethods());
                                try {
                                    Method method = object.getClass().getDeclaredMethod(setterMethodName, getSetterClassObjectType(constType));
                                    method.invoke(object, ((FieldType)vo).getValue());
                                } catch(Exception e1){
                                    Method method = object.getClass().getDeclaredMethod(setterMethodName, getAlternateSetterClassObjectType(constType));
                                    method.invoke(object, ((FieldType)vo).getValue());
                                }
                            } catch(Exception e){
                                // A TypeString constant has no fallback, so when its setter is
                                // missing it is left unset without error; failures of the
                                // primitive attempts propagate and abort the call.
                                if(constType instanceof TypeInteger){
                                    Method method = object.getClass().getDeclaredMethod(field.getSetterMethod(), int.class);
                                    method.invoke(object, ((FieldType)vo).getValue());
                                } else if(constType instanceof TypeLong){
                                    Method method = object.getClass().getDeclaredMethod(field.getSetterMethod(), long.class);
                                    method.invoke(object, ((FieldType)vo).getValue());
                                } else if(constType instanceof TypeDouble){
                                    Method method = object.getClass().getDeclaredMethod(field.getSetterMethod(), double.class);
                                    method.invoke(object, ((FieldType)vo).getValue());
                                } else if(constType instanceof TypeBigDecimal){
                                    try{
                                        Method method = object.getClass().getDeclaredMethod(field.getSetterMethod(), BigDecimal.class);
                                        method.invoke(object, ((FieldType)vo).getValue());
                                    } catch(Exception e2){
                                        Method method = object.getClass().getDeclaredMethod(field.getSetterMethod(), double.class);
                                        method.invoke(object, ((BigDecimal)((FieldType)vo).getValue()).doubleValue());
                                    }
                                }
                            }
                    }
                }
            }
            
            if(bo.getBaseVO().getAttributes() != null){
                // An attribute that cannot be applied, such as one of an unsupported value type or
                // with a failing BigDecimal fallback, is skipped silently; the others are still
                // applied.
                for(Map.Entry<String, Object> entry : bo.getBaseVO().getAttributes().entrySet()){
                    try {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Null values are skipped, since getFieldTypeFromObject cannot type them.
                        if(value != null){
                            FieldType variableType = getFieldTypeFromObject(value);
                            // The key is passed through AliasHelper.fixAliasName, prefixed with
                            // set and matched case-insensitively against the declared methods; an
                            // unmatched name is kept as built, and the lookup below then fails.
                            String setterMethodName = getCaseInsensitiveName(new StringBuilder("set").append(AliasHelper.fixAliasName(key)).toString(), object.getClass().getDeclaredMethods());
                            try {
                                Method method = object.getClass().getDeclaredMethod(setterMethodName, getSetterClassObjectType(variableType));
                                method.invoke(object, variableType.getValue());
                            } catch(Exception e1){
                                // Fall back to primitive and parsed number setters
                                if(variableType instanceof TypeInteger){
                                    try {
                                        Method method = object.getClass().getDeclaredMethod(setterMethodName, int.class);
                                        method.invoke(object, variableType.getValue());
                                    } catch(Exception e2){}
                                } else if(variableType instanceof TypeString){
                                    // A String value is tried as int, then long, then double, then
                                    // BigDecimal or double, stopping at the first setter that
                                    // exists and accepts the parsed value. Example: with only
                                    // setCount(long), the value 12345678901 fails the int lookup
                                    // and reaches the long setter; with setCount(int), parseInt
                                    // overflows on that text, and the value moves on to the other
                                    // types.
                                    boolean res = true;
                                    try {
                                        // The method lookup happens before parsing, so a missing
                                        // setter and an unparsable text both move on to the next
                                        // type.
                                        Method method = object.getClass().getDeclaredMethod(setterMethodName, int.class);
                                        method.invoke(object, Integer.parseInt((String)variableType.getValue()));
                                    } catch(Exception e2){
                                        res=false;
                                    }
                                    if(!res){
                                        try {
                                            res=true;
                                            Method method = object.getClass().getDeclaredMethod(setterMethodName, long.class);
                                            method.invoke(object, Long.parseLong((String)variableType.getValue()));
                                        } catch(Exception e3){
                                            res=false;
                                        }
                                    }
                                    if(!res){
                                        try {
                                            res=true;
                                            Method method = object.getClass().getDeclaredMethod(setterMethodName, double.class);
                                            method.invoke(object, Double.parseDouble((String)variableType.getValue()));
                                        } catch(Exception e4){
                                            res=false;
                                        }
                                    }
                                    if(!res){
                                        try {
                                            try {
                                                Method method = object.getClass().getDeclaredMethod(setterMethodName, BigDecimal.class);
                                                method.invoke(object, new BigDecimal((String)variableType.getValue()));
                                            } catch(Exception e2){
                                                Method method = object.getClass().getDeclaredMethod(setterMethodName, double.class);
                                                method.invoke(object, new BigDecimal((String)variableType.getValue()).doubleValue());
                                            }
                                        } catch(Exception e5){}
                                    }
                                } else if(variableType instanceof TypeLong){
                                    try {
                                        Method method = object.getClass().getDeclaredMethod(setterMethodName, long.class);
                                        method.invoke(object, variableType.getValue());
                                    } catch(Exception e2){}
                                } else if(variableType instanceof TypeDouble){
                                    try {
                                        Method method = object.getClass().getDeclaredMethod(setterMethodName, double.class);
                                        method.invoke(object, variableType.getValue());
                                    } catch(Exception e2){}
                                } else if(variableType instanceof TypeBigDecimal){
                                    try{
                                        Method method = object.getClass().getDeclaredMethod(setterMethodName, BigDecimal.class);
                                        method.invoke(object, variableType.getValue());
                                    } catch(Exception e2){
                                        Method method = object.getClass().getDeclaredMethod(setterMethodName, double.class);
                                        method.invoke(object, ((BigDecimal)variableType.getValue()).doubleValue());
                                    }
                                }
                            }
                        }
                    } catch(Exception e){}
                }
            }
        } catch(Exception e){
            // Reached only by failures in the constant phase, since each attribute entry catches
            // its own; the message is logged and the exception rethrown.
            System.out.println(new StringBuilder(".setFromAttributes ReflectionUtil Exception: ").append(e.getMessage()).toString());
            throw e;
        }
    }
    
    /**
     * Wraps a runtime value in a matching FieldType. Date, Integer, Long, BigDecimal, String and
     * Double are checked in that order, so a java.sql.Timestamp, being a Date, becomes a TypeDate.
     * Any other class, such as Boolean, throws, and a null value throws NullPointerException from
     * the else branch.
     */
    public static FieldType getFieldTypeFromObject(Object value) throws Exception{
        FieldType constType = null;
        if(value instanceof Date){
            constType = new TypeDate((Date)value);
        } else if(value instanceof Integer){
            constType = new TypeInteger((Integer)value);
        } else if(value instanceof Long){
            constType = new TypeLong((Long)value);
        } else if(value instanceof BigDecimal){
            constType = new TypeBigDecimal((BigDecimal)value);
        } else if(value instanceof String){
            constType = new TypeString((String)value, "db_field_name");
        } else if(value instanceof Double){
            constType = new TypeDouble((Double)value);
        } else {
            throw new Exception(new StringBuilder("Type not handled: ").append(value.getClass().getName()).toString());
        }
        return constType;
    }
    
    /**
     * Chooses the first parameter type tried for a field's setter: the wrapper or object class,
     * such as Integer for TypeInteger and Boolean for TypeBoolean, or Blob, BigDecimal, byte[],
     * Date, String for both string types, and the primitive short for TypeShort. The instanceof
     * checks run in order and the first match wins. An unlisted FieldType throws, which callers
     * treat as a failed lookup. getDeclaredMethod needs an exact parameter type, so a setter
     * taking int is not found with Integer.class.
     */
    public static Class getSetterClassObjectType(FieldType prop) throws Exception{
        Class result = java.lang.String.class;
        if(prop instanceof TypeBlob){
            result = Blob.class;
        } else if(prop instanceof TypeBoolean){
            try{
                result = java.lang.Boolean.class;
            }catch(Exception e){
                result = boolean.class;
            }
        } else if(prop instanceof TypeBigDecimal){
            result = java.math.BigDecimal.class;
        } else if(prop instanceof TypeByteArray){
            result = byte[].class;
        } else if(prop instanceof TypeDate){
            result = java.util.Date.class;
        } else if(prop instanceof TypeDouble){
            try{
                result = java.lang.Double.class;
            }catch(Exception e){
                result = double.class;
            }
        } else if(prop instanceof TypeFloat){
            try{
                result = java.lang.Float.class;
            }catch(Exception e){
                result = float.class;
            }
        } else if(prop instanceof TypeInteger){
            try{
                result = java.lang.Integer.class;
            }catch(Exception e){
                result = int.class;
            }
        } else if(prop instanceof TypeLong){
            try{
                result = java.lang.Long.class;
            }catch(Exception e){
                result = long.class;
            }
        } else if(prop instanceof TypeShort){
            result = short.class;
        } else if(prop instanceof TypeString){
            result = java.lang.String.class;
        } else if(prop instanceof TypeText){
            result = java.lang.String.class;
        }else {
            throw new Exception(new StringBuilder("ReflectionUtil.getSetterClassObjectType Exception: Type not handled - ").append(prop.getClass().getName()).toString());
        }
        return result;
    }
    
    /**
     * Chooses the fallback parameter type: primitives for Boolean, Double, Float, Integer and
     * Long, and the same classes as getSetterClassObjectType for every other type. Calling both in
     * turn covers a setter declared with either the wrapper or the primitive form. invoke unboxes
     * the value for a primitive parameter, so a null value fails there.
     */
    public static Class getAlternateSetterClassObjectType(FieldType prop) throws Exception{
        Class result = java.lang.String.class;
        if(prop instanceof TypeBlob){
            result = Blob.class;
        } else if(prop instanceof TypeBoolean){
            try{
                result = boolean.class;
            }catch(Exception e){
                result = java.lang.Boolean.class;
            }
        } else if(prop instanceof TypeBigDecimal){
            result = java.math.BigDecimal.class;
        } else if(prop instanceof TypeByteArray){
            result = byte[].class;
        } else if(prop instanceof TypeDate){
            result = java.util.Date.class;
        } else if(prop instanceof TypeDouble){
            try{
                result = double.class;
            }catch(Exception e){
                result = java.lang.Double.class;
            }
        } else if(prop instanceof TypeFloat){
            try{
                result = float.class;
            }catch(Exception e){
                result = float.class;
            }
        } else if(prop instanceof TypeInteger){
            try{
                result = int.class;
            }catch(Exception e){
                result = java.lang.Integer.class;
            }
        } else if(prop instanceof TypeLong){
            try{
                result = long.class;
            }catch(Exception e){
                result = java.lang.Long.class;
            }
        } else if(prop instanceof TypeShort){
            result = short.class;
        } else if(prop instanceof TypeString){
            result = java.lang.String.class;
        } else if(prop instanceof TypeText){
            result = java.lang.String.class;
        }else {
            throw new Exception(new StringBuilder("ReflectionUtil.getAlteranateSetterClassObjectType Exception: Type not handled - ").append(prop.getClass().getName()).toString());
        }
        return result;
    }
    
    /**
     * Same as the three-argument form with no default source, so useSource has an effect only
     * through a readable source field.
     */
    public static Object getNewInstance(Object object, boolean useSource) throws Exception{
        return getNewInstance(object, useSource, null);
    }
    
    /**
     * Creates an instance of object's class, or of object itself when it is a Class. With
     * useSource and a non-empty source, a public constructor taking one String is called with that
     * source. Otherwise, a class name containing $ is built through a fresh instance of its
     * enclosing class, and any other class through its public no-argument constructor.
     */
    public static Object getNewInstance(Object object, boolean useSource, String defaultSource) throws Exception{
        Object result = null; String clazzName = null;
        try{
            // The source comes from a source field on the object or its direct superclass,
            // defaulting to defaultSource; a field holding a non-String fails this cast with
            // ClassCastException, which propagates without a log line.
            String source = (useSource?(String)hasDeclaredField("source", object, defaultSource):"");
            java.lang.Class vo = (object instanceof Class?(Class)object:object.getClass());
            clazzName = vo.getName();
            if(useSource && !TextUtil.isEmpty(source)){
                // Class.forName resolves the name through the class loader of this utility class.
                Constructor constructor = Class.forName(clazzName).getConstructor(String.class);
                result = constructor.newInstance(source);
            } else if(!TextUtil.isEmpty(clazzName) && clazzName.contains("$")){ // inner class: created through an instance of its enclosing class
                // Example: app.Outer$Inner splits to app.Outer. An Outer is created and passed to
                // the Inner constructor, which takes the enclosing instance as its only parameter.
                // A static nested class has no such constructor, so it ends in
                // NoSuchMethodException.
                String superClass = clazzName.split("\\$")[0];
                Class<?> clazz = Class.forName(superClass);
                // Class.newInstance needs an accessible no-argument constructor on the enclosing
                // class.
                Object superObject = clazz.newInstance();
                Class<?> innerClazz = Class.forName(clazzName);
                Constructor<?> ctor = innerClazz.getDeclaredConstructor(clazz);
                result = ctor.newInstance(new Object[] { superObject });
            } else {
                Constructor constructor = Class.forName(clazzName).getConstructor();
                result = constructor.newInstance();
            }
        } catch(NoSuchMethodException e) {
            // Only a missing constructor is logged, with the class name, before it is rethrown;
            // other failures propagate without a log line.
            System.out.println(new StringBuilder("Exception: Make sure that the Source is set properly on your VO instance. ").append(clazzName).toString());
            throw e;
        }
        return result;
    }
    
    /**
     * Returns the name of the first method that equals expectedName ignoring case, so setorderid
     * becomes setOrderId when such a method exists. With no match, or with a null or empty array,
     * it returns expectedName unchanged, and a null expectedName yields null. Only names are
     * compared, so the result may belong to a method with other parameters.
     */
    public static String getCaseInsensitiveName(String expectedName, Method[] setOfMethods){
        String result = expectedName;
        try {
            if(setOfMethods != null && setOfMethods.length > 0){
                for(Method method : setOfMethods){
                    String setter = method.getName();
                    if(setter.equalsIgnoreCase(expectedName)){
                        result = setter;
                        break;
                    }
                }
            }
        }catch(Exception e){}
        return result;
    }
    
    /**
     * Calls the object's public no-argument getSql and returns its text minus the last character;
     * for example, "SELECT a FROM t;" gives "SELECT a FROM t". An empty result, a missing method,
     * a null return or any other failure yields an empty string, so no exception reaches the
     * caller.
     */
    public static String getSql(Object object){
        try {
            Method m = object.getClass().getMethod("getSql");
            String sql = m.invoke(object).toString();
            return TextUtil.isEmpty(sql) ? "" : sql.substring(0, sql.length()-1);
        } catch(Exception e){}
        return "";
    }
}
