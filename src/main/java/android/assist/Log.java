/*
 * Static logger over android.util.Log with a global minimum level. Overloads without a tag use
 * FRAMEWORK_LOG. Throwable overloads print the message plus the stack trace and also report the
 * error to AnalyticsAgent.
 */
package android.assist;

import android.analytics.AnalyticsAgent;

/**
 * <p>
 * * 日志帮助类
 * 
 */
public final class Log {
	/**
	 * Compared against android.util.Log priorities. 3 is DEBUG, so VERBOSE output (2) is dropped
	 * by default.
	 */
	private static int level = 3;// 日志输出等级 默认debug的
	private static String defaultTag = "FRAMEWORK_LOG";

	/**
	 * 设置输出等级
	 */
	public static void setLevel(int level) {
		// For example, setting ERROR (6) prints only errors. Any value above ASSERT (7) silences
		// printing, but not error reporting.
		Log.level = level;
	}

	public static void v(String msg) {
		printLog(android.util.Log.VERBOSE, defaultTag, msg);
	}

	public static void v(Throwable tr) {
		v(defaultTag, tr);
	}

	/**
	 * reportError runs whatever the level, so even suppressed verbose calls send their throwable
	 * to AnalyticsAgent.
	 */
	public static void v(String tag, Throwable tr) {
		printLog(android.util.Log.VERBOSE, tag, getMessage(tr));
		reportError(tag, tr);
	}

	public static void v(String tag, String msg) {
		printLog(android.util.Log.VERBOSE, tag, msg);
	}

	public static void d(String msg) {
		printLog(android.util.Log.DEBUG, defaultTag, msg);
	}

	public static void d(Throwable tr) {
		d(defaultTag, tr);
	}

	public static void d(String tag, Throwable tr) {
		printLog(android.util.Log.DEBUG, tag, getMessage(tr));
		reportError(tag, tr);
	}

	public static void d(String tag, String msg) {
		printLog(android.util.Log.DEBUG, tag, msg);
	}

	public static void i(String msg) {
		printLog(android.util.Log.INFO, defaultTag, msg);
	}

	public static void i(Throwable tr) {
		i(defaultTag, tr);
	}

	public static void i(String tag, Throwable tr) {
		printLog(android.util.Log.INFO, tag, getMessage(tr));
		reportError(tag, tr);
	}

	public static void i(String tag, String msg) {
		printLog(android.util.Log.INFO, tag, msg);
	}

	public static void w(String msg) {
		printLog(android.util.Log.WARN, defaultTag, msg);
	}

	public static void w(Throwable tr) {
		w(defaultTag, tr);
	}

	public static void w(String tag, Throwable tr) {
		printLog(android.util.Log.WARN, tag, getMessage(tr));
		reportError(tag, tr);
	}

	public static void w(String tag, String msg) {
		printLog(android.util.Log.WARN, tag, msg);
	}

	public static void e(String msg) {
		printLog(android.util.Log.ERROR, defaultTag, msg);
	}

	public static void e(Throwable tr) {
		e(defaultTag, tr);
	}

	public static void e(String tag, Throwable tr) {
		printLog(android.util.Log.ERROR, tag, getMessage(tr));
		reportError(tag, tr);
	}

	public static void e(String tag, String msg) {
		printLog(android.util.Log.ERROR, tag, msg);
	}

	/**
	 * 打印输出
	 */
	private static void printLog(int priority, String tag, String msg) {
		if (priority >= level) {
			// A null message is printed as an empty line instead of being passed to println as
			// null.
			android.util.Log.println(priority, tag, msg == null ? "" : msg);

		}
	}

	/**
	 * 后台收集bug
	 */
	private static void reportError(String tag, Throwable tr) {
		if (tr != null) {
			// Null throwables are skipped. The throwable's own message, which may be null, is sent
			// with it.
			AnalyticsAgent.onError(tag, tr.getMessage(), tr);
		}
	}

	/**
	 * 获取异常信息
	 */
	public static String getMessage(Throwable tr) {
		// String.valueOf makes a null message read "null", followed by a newline and the full
		// stack trace. A null throwable gives "".
		return tr != null ? new StringBuilder(String.valueOf(tr.getMessage())).append("\n")
				.append(android.util.Log.getStackTraceString(tr)).toString()
				: "";
	}
}
