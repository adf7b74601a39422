package android.assist;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * <STRONG>Function: 字节流工具类</STRONG>
 * 
 */
public class StreamHelper {
    
	private static String logTag="StreamHelper";

	/**
	 * Reads the whole stream with the platform default charset and always closes it; returns null
	 * for a null stream or on any read error, so callers cannot tell failure from absence.
	 */
	public static String getContent(InputStream is) {
		if (is == null) {
			return null;
		}
		BufferedInputStream in = null;
		try {
			StringBuilder sb = new StringBuilder();
			in = new BufferedInputStream(is);
			int readBytes = -1;
			byte[] buffer = new byte[2048];
			while ((readBytes = in.read(buffer, 0, buffer.length)) != -1) {
				// Decoding each 2048-byte chunk on its own can split a multi-byte character across
				// two chunks.
				sb.append(new String(buffer, 0, readBytes));
			}
			return sb.toString();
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
