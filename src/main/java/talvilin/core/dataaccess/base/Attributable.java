/*
 * Keyed attribute storage; both setters return a BaseAttributes, letting callers chain further
 * calls.
 */
package talvilin.core.dataaccess.base;

import java.util.HashMap;

public interface Attributable {

	public Object getAttribute(String key);
	
	public BaseAttributes setAttribute(String key, Object value);
	
	public HashMap<String, Object> getAttributes();
	
	public BaseAttributes setAttributes(HashMap<String, Object> attributes);
}
