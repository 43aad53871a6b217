/*
 * Runtime-retained annotation naming a setter method, with an optional table name that defaults to
 * empty.
 */
package talvilin.core.dataaccess.base.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DataMapping {

	public String table() default "";
	
	public String setter();
	
}
