package talvilin.core.testsupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

/**
 * A caller's connection that records the SQL the library prepares on it. Informix-only
 * statements ("set isolation", "execute procedure", "execute function") are recorded with the
 * values bound to them and not sent, since no Informix server runs here; all other SQL runs on the
 * real connection.
 */
public class Recorder {
	public final List<String> sql = new ArrayList<String>();
	public final List<Object> values = new ArrayList<Object>();

	public Connection wrap(Connection real) {
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
			if (method.getName().startsWith("prepare") && args != null && args[0] instanceof String) {
				sql.add((String) args[0]);
				if (((String) args[0]).matches("(set isolation|execute procedure|execute function).*")) {
					return notSent();
				}
			}
			try {
				return method.invoke(real, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	private PreparedStatement notSent() {
		return (PreparedStatement) Proxy.newProxyInstance(PreparedStatement.class.getClassLoader(), new Class<?>[] { PreparedStatement.class }, (proxy, method, args) -> {
			if (method.getName().startsWith("set") && args != null && args.length == 2) {
				values.add(args[1]);
			}
			return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
		});
	}
}
