/*
 * Adds nothing to BaseRequest; instances start with an empty params list.
 */
package android.helper;

public final class PlainRequest extends BaseRequest {
}
