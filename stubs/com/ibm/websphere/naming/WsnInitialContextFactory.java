package com.ibm.websphere.naming;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for WebSphere's naming service, which JNDIConnect loads by this class name. WebSphere is
 * a host program and is not rebuilt here: this is a plain naming context for tests and tries. What
 * is bound to it with Context.bind (as a container's administrator would configure a data source)
 * is kept for the life of the JVM and returned by lookup. Every other Context operation is not
 * supported.
 */
public class WsnInitialContextFactory implements InitialContextFactory {

	private static final Map<String, Object> BINDINGS = new ConcurrentHashMap<String, Object>();

	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) {
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class }, (proxy, method, args) -> {
			String name = args != null && args.length > 0 ? String.valueOf(args[0]) : null;
			switch (method.getName()) {
			case "bind":
				BINDINGS.put(name, args[1]);
				return null;
			case "lookup":
				Object bound = BINDINGS.get(name);
				if (bound == null) {
					throw new NameNotFoundException(name);
				}
				return bound;
			default:
				throw new OperationNotSupportedException(method.getName() + " is not supported by the WebSphere naming stand-in");
			}
		});
	}
}
