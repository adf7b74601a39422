/*
 * Checked exception that pairs a message with an integer error code.
 */
package android.helper;

public class ApiException extends Exception {
    private int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
