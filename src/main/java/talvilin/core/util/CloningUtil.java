/*
 * Copies an object graph by writing it to an in-memory byte array with ObjectOutputStream and
 * reading it back, so the copy shares no references with the original.
 */
package talvilin.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies through Java serialization: every object in the graph must be Serializable.
 */
public class CloningUtil {

	private CloningUtil() {
		// Empty constructor
	}

	public static Object makeDeepCopy(Object original) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(original);
			out.flush();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return in.readObject();
		} catch (Exception e) {
			System.out.println(".makeDeepCopy CloningUtil Exception: " + e.getMessage());
			return null;
		}
	}
}
