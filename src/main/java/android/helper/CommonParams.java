package android.helper;

/**
 * The parameters of a camera-cloud request that needs nothing but the common ones.
 */
public final class CommonParams extends BaseParam {
}
