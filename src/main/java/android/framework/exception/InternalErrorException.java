/*
 * Checked exception carrying an optional detail message and no cause.
 */
package android.framework.exception;

public class InternalErrorException extends Exception {

	public InternalErrorException() {
	}

	public InternalErrorException(String detailMessage) {
		super(detailMessage);
	}
}
