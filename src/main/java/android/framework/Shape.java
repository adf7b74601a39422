/*
 * Describes a screen size in pixels with a landscape flag, built from the app's display metrics,
 * and offers width, diagonal and density helpers.
 */
package android.framework;

import android.util.DisplayMetrics;

public class Shape {
    public boolean landscape;

    public int width;

    public int height;

    public Shape(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Shape(boolean landscape, int width, int height) {
        this.landscape = landscape;
        this.width = width;
        this.height = height;
    }

    /**
     * 计算屏幕宽度
     * <p>
     * 横屏时，返回宽度的一半
     * </p>
     */
    public int getCalculateWidth() {
        // In landscape the shift halves the width, so 1920 gives 960.
        return landscape ? width >> 1 : width;
    }

    /**
     * 屏幕对角线
     */
    public double getDiagonal() {
        return Math.hypot(width, height);
    }

    public static Shape getShape() {
        DisplayMetrics dm = AppGlobals.sAppContext.getResources().getDisplayMetrics();
        // Landscape is set only when width is strictly greater than height.
        return new Shape(dm.widthPixels > dm.heightPixels, dm.widthPixels, dm.heightPixels);
    }

    /**
     * 判断屏幕分辨率是否大于xhdpi.
     */
    public static boolean isXHdpi() {
        Shape shape = getShape();
        // Compares the longer side with 960 pixels, so a 720x1280 screen returns true.
        return Math.max(shape.height, shape.width) > (160 * 6);
    }

    @Override
    public boolean equals(Object o) {
        // Compares width and height only, so the landscape flag is ignored.
        return o != null && o instanceof Shape && ((Shape) o).width == width && ((Shape) o).height == height;
    }
}
