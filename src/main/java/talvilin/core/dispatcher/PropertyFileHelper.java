/*
 * Looks up one property value from a named .properties bundle or .xml file and caches each loaded
 * Properties object in a static map, so later lookups skip reloading. For .properties names the
 * extension is stripped and the bundle is read through ResourceBundle, then copied into a
 * Properties object; .xml names are read by XMLProperties. A name with neither extension yields
 * null.
 */
package talvilin.core.dispatcher;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

import talvilin.core.config.XMLProperties;
import talvilin.core.util.TextUtil;

public class PropertyFileHelper {
	/**
	 * Keyed by the bundle name without extension for .properties files, and by the full file name
	 * for .xml files.
	 */
	private static HashMap<String, Properties> propsFiles = new HashMap<String, Properties>();
	
	public static String getProperty(String propertiesFileName, String propertyName) {
		String property = null;
		if(!TextUtil.isEmpty(propertiesFileName)) {
			if(propertiesFileName.endsWith(".properties")) {
				// strip the ".properties" extension to get the bundle name
				propertiesFileName = propertiesFileName.substring(0, propertiesFileName.length()-11);
				// The cache is checked with the stripped name, so "queries.properties" is looked
				// up as "queries".
				Properties props = propsFiles.get(propertiesFileName);
				if(props == null) {
					try {
						props = loadProperties(propertiesFileName);
						propsFiles.put(propertiesFileName, props);	
					} catch (Exception e) {
						// A load failure is only printed, and props stays null, so the caller gets
						// null instead of an exception.
						System.out.println(".getProperty PropertyFileHelper Exception: Property not found. " + e.getMessage());
					}
				}
				if(props != null) {
					property = props.getProperty(propertyName);
				}
			} else if(propertiesFileName.endsWith(".xml")) {
				try {
					Properties props = propsFiles.get(propertiesFileName);
					if(props == null) {
						XMLProperties xmlLoader = new XMLProperties();
						props = xmlLoader.getPropertiesObject(propertiesFileName);
						propsFiles.put(propertiesFileName, props);
					}
					if(props != null) {
						property = props.getProperty(propertyName);
					}
				} catch (Exception e) {
					System.out.println(".getProperty PropertyFileHelper Exception: " + e.getMessage());
				}
			}
		}
		return property;
	}
	
	/**
	 * Load property file
	 * @param propertiesFileName
	 * @throws Exception
	 */
	public static Properties loadProperties(String propertiesFileName) throws Exception {
		ResourceBundle bundle = ResourceBundle.getBundle(propertiesFileName);
		Properties props = PropertyFileHelper.getPropertiesFromResourceBundle(bundle);
		// Caching here as well makes loadProperties usable on its own; the put in getProperty just
		// repeats the same entry.
		propsFiles.put(propertiesFileName, props);
		return props;
	}
	
	/**
	 * Util method to return Properties object out of ResourceBundle object
	 * @param resourceBundle
	 * @return
	 */
	public static Properties getPropertiesFromResourceBundle(ResourceBundle resourceBundle){
		Properties retVal = null;
		if(null != resourceBundle){
			retVal = new Properties();
			Enumeration<String> enumeration = resourceBundle.getKeys();
			while(enumeration.hasMoreElements()){
				String propKey = enumeration.nextElement();
				// Every key is copied out of the bundle at load time.
				String propValue = resourceBundle.getString(propKey);
				retVal.setProperty(propKey, propValue);
			}
		}
		return retVal;
	}
}
