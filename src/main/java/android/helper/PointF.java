/*
 * Immutable two-dimensional float point with value equality, plus static helpers that measure
 * Euclidean distance and reorder three points in place by the orientation they form.
 */
package android.helper;

public class PointF {
    private final float x;
    private final float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PointF) {
            PointF point = (PointF) obj;
            return this.x == point.x && this.y == point.y;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.x) * 31 + Float.floatToIntBits(this.y);
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer(25);
        result.append('(').append(this.x).append(',').append(this.y).append(')');
        return result.toString();
    }

    /**
     * Needs an array of at least three non-null points, and rewrites its first three slots so the
     * corner opposite the longest side sits at index 1. The other two are ordered by the sign of
     * the cross product. Example: (0,0),(4,0),(0,3) give d1=4, d2=5, d3=3, so A=(0,0), B=(4,0),
     * C=(0,3). The cross product is 0*0-3*4=-12, below zero, so the result is (0,3),(0,0),(4,0).
     * Ties favour d2, then d3.
     */
    public static void orientTriangle(PointF[] pattern) {
        float d1 = distance(pattern[0], pattern[1]);
        float d2 = distance(pattern[1], pattern[2]);
        float d3 = distance(pattern[0], pattern[2]);

        PointF A, B, C;
        // Here we are comparing max of d1,d2,d3
        if (d2 >= d1 && d2 >= d3) {
            // d2 is max; point A is the corner opposite to the longest side
            A = pattern[0];
            B = pattern[1];
            C = pattern[2];
        } else if (d3 >= d2 && d3 >= d1) {
            A = pattern[1];
            B = pattern[0];
            C = pattern[2];
        } else {
            A = pattern[2];
            B = pattern[0];
            C = pattern[1];
        }

        // Here we are calculating cross product for AC and AB to know the orientation
        if (((C.getX() - A.getX()) * (B.getY() - A.getY()) - (C.getY() - A.getY()) * (B.getX() - A.getX())) < 0.0f) {
            pattern[0] = C;
            pattern[1] = A;
            pattern[2] = B;
        } else {
            pattern[0] = B;
            pattern[1] = A;
            pattern[2] = C;
        }
    }

    public static float distance(PointF pattern1, PointF pattern2) {
        float xDiff = pattern1.x - pattern2.x;
        float yDiff = pattern1.y - pattern2.y;
        // Squares and sums in float, takes the root in double and narrows the result back to
        // float.
        return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }
}
