/*
 * Reads an input stream to its end and returns it as a string, decoded with the platform default
 * charset. It returns null for null input or on any exception, and it always tries to close the
 * buffered wrapper, which also closes the given stream.
 */
package android.assist;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * <STRONG>Function: 字节流工具类</STRONG>
 * 
 */
public class StreamHelper {
    
	private static String logTag="StreamHelper";

	public static String getContent(InputStream is) {
		if (is == null) {
			return null;
		}
		BufferedInputStream in = null;
		try {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			in = new BufferedInputStream(is);
			int readBytes = -1;
			byte[] buffer = new byte[2048];
			// read returns -1 at end of stream, and only readBytes bytes are copied each time, so
			// a 5000-byte stream is copied as 2048, 2048 and then 904 bytes.
			while ((readBytes = in.read(buffer, 0, buffer.length)) != -1) {
				bytes.write(buffer, 0, readBytes);
			}
			// The whole stream is decoded at once, so no multi-byte character is split between two
			// reads.
			return new String(bytes.toByteArray());
		} catch (Exception e) {
			android.util.Log.e(logTag, e.getMessage(), e);
		}  finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					android.util.Log.v(logTag, e.getMessage(), e);
				}
			}
		}
		return null;
	}
}
