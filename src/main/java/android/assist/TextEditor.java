/*
 * Text utilities: pass-through cryptograph methods, a short digest made of MD5 then base 62, and
 * comma splitting.
 */
package android.assist;

import android.algorithm.MD5;
import android.algorithm.Shortener;

/**
 * 文本处理。密文方法不加密：文本原样进出。
 */
public final class TextEditor {

	private TextEditor() {
	}

	public static String toCryptograph(String text) {
		return text;
	}

	public static String fromCryptograph(String text) {
		return text;
	}

	/** 文本的短摘要 */
	public static String toTrim(String text) {
		// Null text gives null, since MD5 returns null and Shortener returns a null input
		// unchanged.
		return Shortener.encrypt(MD5.encrypt(text));
	}

	/** 按逗号分成多段，空文本为null */
	public static String[] blockSort(String text) {
		// split drops trailing empty pieces: "a,b,," gives two elements.
		return Assert.isEmpty(text) ? null : text.split(",");
	}
}
