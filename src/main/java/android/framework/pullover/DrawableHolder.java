/*
 * Bundles what addPullDrawable needs to put one downloaded image into one ImageView: the url to
 * match, the list and row used for the visibility check, the shape to draw with, and a listener;
 * applyDrawable sets loaded once the image is shown.
 */
package android.framework.pullover;

import android.framework.Shape;
import android.framework.pullover.Pullover.OnPullListener;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * 图片对象的holder
 */
public class DrawableHolder {
    /**
     * 图片索引
     */
    public int position;
    public ImageView imageView;
    /**
     * 图片地址
     */
    public String url;
    public boolean loaded;
    /**
     * When set, the image is applied only if position lies within the list's visible rows.
     */
    public AbsListView listView;
    /**
     * 默认的图片资源id
     */
    public int defaultResId;
    /**
     * 图片形状
     */
    public int shapeType;
    public Shape shape;
    /**
     * Called after a download for every holder whose url still matches, visible or not.
     */
    public OnPullListener listener;

    public DrawableHolder() {}

    public DrawableHolder(ImageView imageView, boolean loaded, String url) {
        this.imageView = imageView;
        this.loaded= loaded;
        this.url = url;
    }

    public DrawableHolder(AbsListView listView, int position, ImageView imageView, boolean loaded, String url) {
        this.listView = listView;
        this.position = position;
        this.imageView = imageView;
        this.loaded= loaded;
        this.url = url;
    }

    public DrawableHolder(AbsListView listView, int position, ImageView imageView, boolean loaded, String url, int shapeType, Shape shape) {
        this.listView = listView;
        this.position = position;
        this.imageView = imageView;
        this.loaded= loaded;
        this.url = url;
        this.shapeType = shapeType;
        this.shape = shape;
    }
}
