package talvilin.core.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import talvilin.core.util.TextUtil;

/**
 * Reads an XML file into Properties. The key of a value is the path of element names from the root
 * down to the element holding it, joined with periods:
 * &lt;PROPERTY&gt;&lt;logging&gt;&lt;toString&gt;1&lt;/toString&gt;&lt;/logging&gt;&lt;/PROPERTY&gt; gives
 * PROPERTY.logging.toString=1. Values are trimmed and blank values are left out. The file is looked
 * up on the file system first, then on the class path.
 */
public class XMLProperties {

	/**
	 * @return the properties, or null when the file is missing or can't be read
	 */
	public Properties getPropertiesObject(String fileName) {
		if (TextUtil.isEmpty(fileName)) {
			return null;
		}
		try (InputStream in = open(fileName)) {
			if (in == null) {
				System.out.println(".getPropertiesObject XMLProperties: file not found - " + fileName);
				return null;
			}
			Properties properties = new Properties();
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			addElement(root, root.getTagName(), properties);
			return properties;
		} catch (Exception e) {
			System.out.println(".getPropertiesObject XMLProperties Exception: " + fileName + " - " + e.getMessage());
			return null;
		}
	}

	private static InputStream open(String fileName) throws Exception {
		File file = new File(fileName);
		if (file.isFile()) {
			return new FileInputStream(file);
		}
		String resource = fileName.replace('\\', '/');
		if (resource.startsWith("/")) {
			resource = resource.substring(1);
		}
		return XMLProperties.class.getClassLoader().getResourceAsStream(resource);
	}

	private static void addElement(Element element, String key, Properties properties) {
		boolean hasChildElements = false;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				hasChildElements = true;
				addElement((Element) child, key + "." + ((Element) child).getTagName(), properties);
			}
		}
		String value = element.getTextContent().trim();
		if (!hasChildElements && !value.isEmpty()) {
			properties.setProperty(key, value);
		}
	}
}
