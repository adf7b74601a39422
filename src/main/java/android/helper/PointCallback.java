/*
 * Callback interface that receives a single PointF result through onResult.
 */
package android.helper;

public interface PointCallback {
    void onResult(PointF pointF);
}
