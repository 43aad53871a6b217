/*
 * Holds a system name plus the folder and file name of its properties file. The path method joins
 * folder and file with the platform separator. For example, folder "conf" and file
 * "app.properties" give "conf/app.properties" where the separator is a slash.
 */
package talvilin.core.dataaccess.base.descriptor;

import java.io.File;
import java.io.Serializable;

public class SystemDescriptor implements Serializable {
	
	private static final long serialVersionUID = 9128608500784074606L;
	
	private String systemName = null;
	private String propertiesFileName = null;
	private String propertiesFolderName = null;
	
	public SystemDescriptor(String systemName, String propertiesFolderName, String propertiesFileName) {
		this.systemName = systemName;
		this.propertiesFolderName = propertiesFolderName;
		this.propertiesFileName = propertiesFileName;
	}
	
	public String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getPropertiesFolderName() {
		return propertiesFolderName;
	}
	public void setPropertiesFolderName(String propertiesFolderName) {
		this.propertiesFolderName = propertiesFolderName;
	}
	
	public String getPropertiesFileName() {
		return propertiesFileName;
	}
	public void setPropertiesFileName(String propertiesFileName) {
		this.propertiesFileName = propertiesFileName;
	}
	
	public String getPropertiesFileNameAndPath() {
		// String.valueOf turns a null folder into the text "null", and StringBuilder appends a
		// null file name as "null", so the result is never null.
		return new StringBuilder(String.valueOf(propertiesFolderName)).append(File.separator).append(propertiesFileName).toString();
	}

	public String toString() {
		return new StringBuilder("systemName: ").append(this.systemName).append(" propertiesFileName: ").append(this.propertiesFileName).append(" propertiesFolderName: ").append(this.propertiesFolderName).toString();
	}
}
