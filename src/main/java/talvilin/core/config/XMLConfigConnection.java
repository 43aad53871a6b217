package talvilin.core.config;

import java.util.HashMap;
import java.util.Properties;

/**
 * Reads the connection settings of an XML config file (see XMLProperties for its form), e.g.
 * PROPERTY.data_sources.NAME.jdbc_url. Files are read once and kept; new XMLConfigConnection()
 * drops what was kept, so the next read sees the file as it is now.
 */
public class XMLConfigConnection {

	private static HashMap<String, Properties> cache = new HashMap<String, Properties>();

	private Properties properties;

	/**
	 * Clears the kept files.
	 */
	public XMLConfigConnection() {
		cache.clear();
	}

	public XMLConfigConnection(String fileName) {
		if (fileName != null) {
			properties = cache.get(fileName);
			if (properties == null) {
				// A file that could not be read is not kept, so the next call tries again.
				properties = new XMLProperties().getPropertiesObject(fileName);
				if (properties != null) {
					cache.put(fileName, properties);
				}
			}
		}
	}

	/**
	 * @return the value, or null when the key or the file is missing
	 */
	public String getProperty(String key) {
		return properties == null ? null : properties.getProperty(key);
	}
}
