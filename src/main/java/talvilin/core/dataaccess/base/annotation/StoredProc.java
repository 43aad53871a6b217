/*
 * Runtime-retained annotation carrying one required integer column value.
 */
package talvilin.core.dataaccess.base.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StoredProc {

	public int column();
	
}
