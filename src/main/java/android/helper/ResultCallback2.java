package android.helper;

public interface ResultCallback2 {
    void onResult(PointF pointF);
}
