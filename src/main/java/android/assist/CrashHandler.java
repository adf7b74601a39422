/*
 * Singleton default uncaught-exception handler that logs each crash and then forwards it to
 * whichever handler was installed before it.
 */
package android.assist;

import android.content.Context;

/**
 * 未捕获异常的处理：记下日志，再交给原来的处理者。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// The guard keeps a second init from recording this handler as its own predecessor, which
		// would make it forward to itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", ex);
		// With no previous handler the crash is only logged.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
