/*
 * Checked throwable with the four standard constructors; it extends Throwable directly, so
 * catching Exception misses it.
 */
package android.framework.exception;

public class EntityParseException extends Throwable {

	public EntityParseException() {
	}

	public EntityParseException(String detailMessage) {
		super(detailMessage);
	}

	public EntityParseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public EntityParseException(Throwable throwable) {
		super(throwable);
	}
}
