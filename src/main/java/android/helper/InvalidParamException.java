/*
 * An ApiException with a message and the fixed code 400001.
 */
package android.helper;

// 参数错误
public final class InvalidParamException extends ApiException {
    public InvalidParamException(String message) {
        super(message, 400001);
    }
}
