/*
 * Swaps System.out for an in-memory stream while a job runs, then restores it in finally, even
 * when the job throws.
 */
package talvilin.core.testsupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * What a piece of code prints to System.out.
 */
public class Out {
	public interface Job {
		void run() throws Exception;
	}

	public static String capture(Job job) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			System.setOut(original);
		}
		// CRLF becomes LF, so expected text matches on any platform.
		return bytes.toString().replace("\r\n", "\n");
	}
}
