/*
 * Carries a pulled drawable, its listener and the image prefix in a WHAT_PULLED message from
 * DrawablePullover.
 */
package android.framework.pullover;

import android.framework.pullover.Pullover.Enta;
import android.framework.pullover.Pullover.OnPullListener;
import android.graphics.drawable.Drawable;

/**
 * 图片对象的数据代理
 */
public class DrawableEnta extends Enta {
    public String prefix;

    public DrawableEnta(Drawable data, OnPullListener listener) {
        super(data, listener);
    }
}
