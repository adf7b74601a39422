/*
 * Throwable type whose message-taking constructors put a fixed default text in place of any
 * message that Assert.notEmpty rejects.
 */
package android.framework.exception;

import android.assist.Assert;

public class NewInstanceException extends Throwable {

	public NewInstanceException() {
	}

	public NewInstanceException(String detailMessage) {
		super(messageOrDefault(detailMessage));
	}

	public NewInstanceException(String detailMessage, Throwable throwable) {
		super(messageOrDefault(detailMessage), throwable);
	}

	public NewInstanceException(Throwable throwable) {
		super(throwable);
	}

	private static String messageOrDefault(String detailMessage) {

		// The no-argument and cause-only constructors skip this check and keep Throwable's own
		// message.
		return Assert.notEmpty(detailMessage) ? detailMessage : "new instance error!";
	}
}
