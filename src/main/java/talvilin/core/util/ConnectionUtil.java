package talvilin.core.util;

import java.lang.reflect.Field;
import java.sql.Connection;

import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.connection.ConnectionProperties;
import talvilin.core.dataaccess.connection.DatabaseConnection;

public class ConnectionUtil {

	/**
	 * Extract the ConnectionProperties from the baseBO Object
	 * @param source
	 * @param baseBO
	 * @return ConnectionProperties for requested source
	 * @throws Exception
	 */
	public static ConnectionProperties getConnectionProperties(String source, BaseBO baseBO)throws Exception {		
		Class clazz = null;
		Object fieldValue = null;
		// Only fields declared on the concrete class are searched, not those of superclasses. The
		// first field whose source matches, ignoring case, is returned.
		for(Field field : baseBO.getClass().getDeclaredFields()){
			clazz = field.getType();
			if(clazz == ConnectionProperties.class){
				// The String argument is ignored only for static fields, so the
				// ConnectionProperties field must be static and accessible.
				fieldValue = field.get("value");
				if(((ConnectionProperties)fieldValue).getSource().equalsIgnoreCase(source)){
					return (ConnectionProperties)fieldValue;
				}
			}
		}
		throw new Exception(".getConnectionProperties ConnectionProperties Exception: datasource not found - "+source);	
	}

	/**
	 * Extract the ConnectionProperties from the baseBO Object
	 * @param baseBO
	 * @return ConnectionProperties for current source in BaseBO
	 * @throws Exception
	 */
	public static ConnectionProperties getConnectionProperties(BaseBO baseBO)throws Exception {
		Class clazz = null;		
		// getDeclaredFields returns fields in no fixed order, so with several ConnectionProperties
		// fields, which one is returned is not determined.
		for(Field field : baseBO.getClass().getDeclaredFields()){
			clazz = field.getType();
			if(clazz == ConnectionProperties.class){
				return (ConnectionProperties)field.get("value");
			}
		}
		throw new Exception(".getConnectionProperties ConnectionProperties Exception: datasource not found");
	}

	/**
	 * Will build the ConnectionProperties set and return a Connection object
	 * @param source
	 * @param baseBO
	 * @return
	 * @throws Exception
	 */
	public static Connection getConnection(String source, BaseBO baseBO) throws Exception{
		return DatabaseConnection.getConnection(getConnectionProperties(source, baseBO));
	}
	
}
