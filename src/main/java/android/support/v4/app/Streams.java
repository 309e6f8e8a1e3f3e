/*
 * Copies a stream into memory 1024 bytes at a time until read returns -1, then closes it and
 * decodes all the bytes as UTF-8 text.
 */
package android.support.v4.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Streams {

	/* Reads a whole stream as text */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int count; (count = in.read(buffer)) != -1;)
			text.write(buffer, 0, count);
		in.close();
		return text.toString("UTF-8");
	}
}
