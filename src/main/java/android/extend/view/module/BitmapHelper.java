/*
 * Bitmap helpers: tells whether a drawable's bitmap is gone, recycles bitmap drawables, and crops
 * a bitmap into a circle.
 */
package android.extend.view.module;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片处理。
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /** 没有图片，或图片已被回收 */
    public static boolean isBitmapRecycled(Drawable drawable) {
        if (drawable == null) {
            return true;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap == null || bitmap.isRecycled();
        }
        // A drawable that is not a BitmapDrawable holds no bitmap to recycle here, so it counts as
        // alive.
        return false;
    }

    public static void recycle(Drawable drawable) {
        // The check first ensures the bitmap exists and is not already recycled before recycle is
        // called.
        if (!isBitmapRecycled(drawable) && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }

    /** 切成内切于width×height的圆形 */
    public static Bitmap createCircleBitmap(Bitmap bitmap, int width, int height) {
        // The circle is centred with radius half the shorter side: 100×60 gives centre (50, 30)
        // and radius 30. The shader paints the source at its own size from the top-left with
        // clamped edges, so the source is not scaled to fit.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        return output;
    }
}
