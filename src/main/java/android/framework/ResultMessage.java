/*
 * Pairs an integer code with a text message as one public-field result.
 */
package android.framework;

public class ResultMessage {
    public int code;
    public String message;

    public ResultMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
