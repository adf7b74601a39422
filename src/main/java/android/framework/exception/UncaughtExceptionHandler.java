/*
 * Thread uncaught-exception handler with an empty callback that ignores each throwable.
 */
package android.framework.exception;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
	}
}
