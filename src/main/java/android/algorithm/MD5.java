/*
 * Computes MD5 digests of text (as UTF-8 bytes) or of a file's contents and renders the 16 digest
 * bytes as 32 lowercase hex characters. Both entry points share toHex and return null instead of
 * throwing on null input or any failure.
 */
package android.algorithm;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5摘要，结果为32位小写十六进制。
 */
public final class MD5 {

	private MD5() {
	}

	public static String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8")));
		} catch (Exception e) {
			return null;
		}
	}

	/** 文件内容的摘要，文件不存在时为null */
	public static String encrypt(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks so a large file is never loaded whole; only the n bytes
			// actually read go to the digest.
			for (int n; (n = in.read(buffer)) != -1; ) {
				digest.update(buffer, 0, n);
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			return null;
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// High nibble first, so byte 0xA3 becomes "a" then "3"; the 0xf masks drop the sign
			// extension of negative bytes.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
