/*
 * Adds nothing to BaseRequest; params stays empty until addCommonParams runs.
 */
package android.helper;

public final class EmptyRequest extends BaseRequest {
}
