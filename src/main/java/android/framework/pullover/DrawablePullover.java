/*
 * Loads images in three tiers: a per-instance map of soft references, a file under "image" named
 * by an MD5 of prefix and URL, and a network download through a temporary file that is renamed
 * into place. pullDrawable answers a listener at once with a local or default image and, on a
 * miss, downloads on the executor and reports the result in a WHAT_PULLED DrawableEnta message.
 * addPullDrawable sits on top of it, grouping holders that want the same image in holderCache so
 * one download serves them all; a name's presence there marks a download in flight. Every cache
 * key and file name comes from getDrawableName, which memoizes the hash in nameCache.
 */
package android.framework.pullover;

import android.assist.Utility;
import android.extend.view.module.BitmapHelper;
import android.framework.AppGlobals;
import android.framework.IRuntime;
import android.framework.Shape;
import android.framework.builder.FilePathBuilder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.network.http.HTTPHelper;
import android.network.http.HTTPHelper.HttpType;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 获取Drawable发货员
 */
public class DrawablePullover extends Pullover {

    /**
     * Held by each instance and keyed by the drawable name; soft references let the VM reclaim
     * bitmaps under memory pressure.
     */
    private Hashtable<String, SoftReference<Drawable>> drawableCache = new Hashtable<String, SoftReference<Drawable>>(); 
    /**
     * Maps an image name to the holders waiting for it; the key is inserted with an empty set
     * before the download starts and removed when the downloaded image arrives or onError runs, so
     * a second request for the same name only joins the set.
     */
    HashMap<String, HashSet<DrawableHolder>> holderCache = new HashMap<String, HashSet<DrawableHolder>>();
    /**
     * Memoizes the MD5 for each prefix and url key string; releaseResource clears it.
     */
    private Hashtable<Object, String> nameCache = new Hashtable<Object, String>();

    @Override
    public void finish() {
        // Only drops queued WHAT_PULLED messages; the caches stay until releaseResource.
        removeMessages(WHAT_PULLED);
    }

    @Override
    public void releaseResource() {
        // holderCache is left alone here; releaseHolderCache clears it separately.
        if(drawableCache != null && !drawableCache.isEmpty()) {
            Set<Map.Entry<String, SoftReference<Drawable>>> drawableEntries = drawableCache.entrySet();
            for(Map.Entry<String, SoftReference<Drawable>> drawableEntry : drawableEntries) {
                if(drawableEntry != null && drawableEntry.getValue() != null) {
                    // Recycles every bitmap this instance cached; other instances keep their own.
                    BitmapHelper.recycle(drawableEntry.getValue().get());
                }
            }
            // Once cleared, the next lookup misses memory and decodes the file again.
            drawableCache.clear();
        }
        if(nameCache != null) {
            nameCache.clear();
        }
    }
    
    public void releaseHolderCache() {
        // Drops the waiting holders without cancelling their downloads; a finished download then
        // finds no set and applies nothing, and the next add for that name starts a new pull.
        if(holderCache != null && !holderCache.isEmpty()) {
            holderCache.clear();
        }
    }

    public Future pullDrawable(String prefix, String url, int defaultResId, OnPullListener listener) {
        // Delegates with position -1.
        return pullDrawable(-1, prefix, url, defaultResId, listener);
    }

    /**
     * 获取图片
     * @param position   当前图片的位置
     * @param prefix       图片本地暂时时的名称
     * @param url          图片地址
     * @param defaultResId 加载图片失败者默认的图片资源标识
     * @param listener  图片获取结果监听
     * @return
     */
    public Future pullDrawable(final int position, final String prefix, final String url, final int defaultResId, final OnPullListener listener) {
        Future headerFuture = null;
        // Without a listener nothing is loaded and null is returned.
        if(listener != null) {
            Drawable drawable = getLocalDrawable(prefix, url);
            // Here the recycled check stands for no usable local image: the default resource
            // becomes the immediate answer and a download is queued.
            if(BitmapHelper.isBitmapRecycled(drawable)) {
                drawable = AppGlobals.getDrawable(defaultResId);
                headerFuture = obtainExecutor().submit(new Callable<Drawable>() {
                    @Override
                    public Drawable call() throws Exception {
                        Drawable drawable = getRemoteDrawable(prefix, url);
                        // Delivery goes through deliverDrawable even when the download fails, so
                        // the listener then gets a null drawable by message.
                        deliverDrawable(position, prefix, url, drawable, listener);
                        return drawable;
                    }
                });
            }
            // Reached both on a hit and with the placeholder after a miss, so a miss with a usable
            // default calls the listener twice: placeholder now, downloaded image later.
            if(!BitmapHelper.isBitmapRecycled(drawable)) {    
                if(IRuntime.isRunningInMainThread()) {
                    // 在主线程中直接回调
                    listener.onPulled(position, drawable, url);
                } else {
                    // 封装成消息由handler处理
                    deliverDrawable(position, prefix, url, drawable, listener);
                }
            }
        }
        // Null unless a download was started.
        return headerFuture;
    }

    final void deliverDrawable(int position, String prefix, String url, Drawable drawable, OnPullListener listener) {
        DrawableEnta drawableEnta = new DrawableEnta(drawable, listener);
        drawableEnta.position = position;
        // prefix and url are stored with the drawable so the message carries the image's identity
        // along with it.
        drawableEnta.prefix = prefix;
        drawableEnta.url = url;
        obtainMessage(WHAT_PULLED, drawableEnta).sendToTarget();
    }

    /**
     * 下载图片，缓存成文件并装成BitmapDrawable对象
     * @param prefix 图片保存的名称前面的固定部分
     * @param url 图片地址
     * 
     * @return
     */
    public Drawable getRemoteDrawable(String prefix, String url) {
        Drawable drawable = null;
        String path = getDrawablePath(prefix, url);
        // The timestamp suffix gives each download its own temp file, and the final path only
        // receives a file that HTTPHelper reported as downloaded and that is non-empty.
        String tmpPath = path + "." + System.currentTimeMillis() + ".tmp";
        File tmpFile = new File(tmpPath);
        // Only network URLs are fetched; any other url returns null.
        if(URLUtil.isNetworkUrl(url)) {
            HttpUriRequest request = HTTPHelper.createHttpUriRequest(HttpType.get, url);
            if(HTTPHelper.download(request, tmpPath)
            && tmpFile.exists() && tmpFile.length() > 0) {
                try {
                    tmpFile.renameTo(new File(path));
                    // Decodes from the final path after the rename, then targets the display's
                    // density so the image draws at screen scale.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(path);
                    //绑定屏幕密度
                    bitmapDrawable.setTargetDensity(AppGlobals.sAppContext.
                            getResources().getDisplayMetrics());
                    drawable = bitmapDrawable;
                    if(drawableCache != null) {
                        // Caching the exact object that is returned lets addPullDrawable's
                        // callback tell the downloaded image from the placeholder by identity.
                        drawableCache.put(getDrawableName(prefix, url), new SoftReference<Drawable>(drawable));
                    }
                } catch(Throwable error) {
                    // Catching Throwable also covers errors such as OutOfMemoryError during
                    // decoding; drawable then stays null.
                    Log.e(DrawablePullover.class.getSimpleName(), error.getMessage(), error);
                }
            }
        } else if(URLUtil.isFileUrl(url)) {
            
        }
        return drawable;
    }

    /**
     * 添加一个待加载的图片,在大多数情况下在adapter中调用<br/>
     * 在下载了图片并回调的方法中会调用应用加载的图片的方法{@link #applyDrawable(DrawableHolder, Drawable)}
     * @param prefix 图片保存的名称前面的固定部分
     * @param holder 图片加载的对象的集合
     */
    public void addPullDrawable(final String prefix, DrawableHolder holder) {
        // Each guard returns without queuing, so a null holder, one already loaded, one without an
        // ImageView or one with an empty url never joins a wait set.
        if(holder == null) {
            return;
        }
        if(holderCache == null) {
            return;
        }
        if(holder.loaded) {
            return;
        }
        if(holder.imageView == null) {
            return;
        }
        if(TextUtils.isEmpty(holder.url)) {
            return;
        }
        final String name = getDrawableName(prefix, holder.url);
        // While a download for this name is pending, the key exists and this block is skipped, so
        // the holder only joins the set below.
        if(!holderCache.containsKey(name)) {
            Drawable drawable = getLocalDrawable(prefix, holder.url);
            if(BitmapHelper.isBitmapRecycled(drawable)) {
                // The empty set is put before pullDrawable so the holder added below, and any
                // later one, lands in it.
                holderCache.put(name, new HashSet<DrawableHolder>());
                pullDrawable(holder.position, prefix, holder.url, holder.defaultResId, new OnPullListener() {
                    @Override
                    public void onPulled(int position, Object data, String url) {
                        // Narrows the untyped data to a Drawable; a non-Drawable would throw
                        // ClassCastException here.
                        onPulled(position, (Drawable)data, url);
                    }

                    public void onPulled(int position, Drawable drawable, String url) {
                        if(drawable != null && !TextUtils.isEmpty(url)) {
                            String indx = getDrawableName(prefix, url);
                            // The placeholder shown while the download runs leaves the holders
                            // waiting; only the downloaded image, cached under this name, ends it.
                            SoftReference<Drawable> downloaded = drawableCache.get(indx);
                            if(downloaded == null || downloaded.get() != drawable) {
                                return;
                            }
                            // Removing the set ends the pending state, so the next add for this
                            // name starts again from the caches.
                            HashSet<DrawableHolder> holders = holderCache.remove(indx);
                            if(holders != null && !holders.isEmpty()) {
                                for(DrawableHolder holder : holders) {
                                    if(holder != null && holder.imageView != null) {
                                        // A reused row may now be bound to another url; such
                                        // holders are skipped.
                                        if(url.equals(holder.url)) {
                                            if(holder.listView != null) {
                                                int start = holder.listView.getFirstVisiblePosition();
                                                int end = holder.listView.getLastVisiblePosition();
                                                // Example: first visible 4 and last visible 9 skip a
                                                // holder at position 12, though its listener still
                                                // fires below.
                                                if(holder.position >= start && holder.position <= end) {
                                                    applyDrawable(holder, drawable);
                                                }
                                            } else {
                                                applyDrawable(holder, drawable);
                                            }
                                            if (holder.listener != null) {
                                                // mutate returns the same drawable, so every
                                                // matching holder's listener receives the downloaded
                                                // object.
                                                holder.listener.onPulled(holder.position, drawable.mutate(), holder.url);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int position, String url) {
                        // A failed download lets the next request for this image try again.
                        holderCache.remove(name);
                    }    
                });
            } else {
                // A local hit is applied at once; no key is created, so the holder is not added
                // below.
                applyDrawable(holder, drawable);
            }
        }
        // Adds the holder to the pending set, including the first holder whose request was just
        // started.
        HashSet<DrawableHolder> holders = holderCache.get(name);
        if(holders != null) {
            holders.add(holder);
        }
    }

    static void applyDrawable(DrawableHolder holder, Drawable drawable) {
        // Does nothing for a recycled image, leaving loaded false so a later addPullDrawable can
        // try again.
        if(holder != null && !BitmapHelper.isBitmapRecycled(drawable)) {
            if(holder.imageView != null) {
                // shapeType 1001 with a shape scales the bitmap to shape.width by shape.height and
                // draws it through createCircleBitmap; this path needs a BitmapDrawable, anything
                // else fails the cast.
                if(holder.shapeType == 1001 && holder.shape != null) {
                    Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable)drawable).getBitmap(), holder.shape.width, holder.shape.height, true);
                    bitmap = BitmapHelper.createCircleBitmap(bitmap, holder.shape.width, holder.shape.height);
                    holder.imageView.setImageBitmap(bitmap);
                } else {
                    holder.imageView.setImageDrawable(drawable.mutate());
                }
                // loaded is set only when an ImageView received the image.
                holder.loaded = true;
            }
        }
    }
    
    /**
     * {@link #addPullDrawable(String, DrawableHolder)}
     * @param listV
     * @param position
     * @param iView
     * @param loaded
     * @param prefix
     * @param url
     * @param listener
     */
    public void addPullDrawable(AbsListView listV, int position, ImageView iView, boolean loaded, String prefix, String url, OnPullListener listener) {
        // Builds a list-bound holder so the download callback can check row visibility.
        DrawableHolder holder = new DrawableHolder(listV, position, iView, false, url);
        holder.listener = listener;
        addPullDrawable(prefix, holder);
    }

    /**
     * {@link #addPullDrawable(String, DrawableHolder)}
     * @param listV
     * @param position
     * @param iView 加载图片的ImageView
     * @param loaded
     * @param prefix
     * @param url
     * @param listener
     */
    public void addPullDrawable(AbsListView listV, int position, ImageView iView, boolean loaded, String prefix, String url, int shapeType, Shape shape, OnPullListener listener) {
        // Like the list overload above, but carries shapeType and shape for applyDrawable.
        DrawableHolder holder = new DrawableHolder(listV, position, iView, false, url, shapeType, shape);
        holder.listener = listener;
        addPullDrawable(prefix, holder);
    }

    /**
     * {@link #addPullDrawable(String, DrawableHolder)}
     * @param position
     * @param imageView
     * @param prefix
     * @param url
     * @param listener
     */
    public void addPullDrawable(int position, ImageView imageView, String prefix, String url, OnPullListener listener) {
        // listView is null, so the callback applies the image without a visibility check.
        DrawableHolder holder = new DrawableHolder(null, position, imageView, false, url);
        holder.listener = listener;
        addPullDrawable(prefix, holder);
    }

    /**
     * {@link #addPullDrawable(String, DrawableHolder)}
     * @param iView
     * @param prefix
     * @param url
     * @param listener
     */
    public void addPullDrawable(ImageView iView, String prefix, String url, OnPullListener listener) {
        // No list and a default position of 0, so the image is applied unconditionally.
        DrawableHolder holder = new DrawableHolder(iView, false, url);
        holder.listener = listener;
        addPullDrawable(prefix, holder);
    }

    /**
     * 获取图片的本地路径
     * @param prefix 图片保存的名称前面的固定部分
     * @param url	
     * @return 图片的本地路径
     */
    public String getDrawablePath(String prefix, String url) {
        return getDrawablePath(prefix, url, false);
    }

    /** 获取图片的本地路径
     * @param url 
     * @param flag 
     * @return 图片的本地路径
     */
    public String getDrawablePath(String prefix, String url, boolean flag) {
        String drawablePath = null;
        // Returns null for an empty url; otherwise a file named getDrawableName(prefix, url)
        // inside an "image" directory.
        if(!TextUtils.isEmpty(url)) {
            FilePathBuilder builder = FilePathBuilder.create();
            builder.append("image");
            builder.append(getDrawableName(prefix, url));
            drawablePath = builder.toFilePath();
        }
        return drawablePath;
    }

    /**
     * 获取图片在本地的唯一标识
     * @param prefix
     * @param url 
     * @return
     */
    public String getDrawableName(String prefix, String url) {
        return getDrawableName(prefix, url, false);
    }

    /**
     * 获取图片在本地的唯一标识
     * @param prefix
     * @param url 
     * @param flag 是否为临时缓存
     * @return
     */
    public String getDrawableName(String prefix, String url, boolean flag) {
        String name = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(TextUtils.isEmpty(prefix) ? "" : prefix + "_").
                    append(url).append(flag ? System.currentTimeMillis() : "");
            // A memo hit skips hashing; a miss hashes with md5ByLower and stores the result.
            name = nameCache != null ? nameCache.get(builder.toString()) : null;
            if(TextUtils.isEmpty(name)) {
                name = Utility.md5ByLower(builder.toString());
                if(nameCache != null) {
                    nameCache.put(builder.toString(), name);
                }
            }
        } catch(Exception e) {
            // On any exception the name stays null.
            Log.e(DrawablePullover.class.getSimpleName(), e.getMessage(), e);
        }
        return name;
    }

    /**
     * 获取图片在本地的对象
     * @param url 
     * 
     * @return 图片在本地对象，如果不存在或者失效则返回null
     */
    public Drawable getLocalDrawable(String url) {
        return getLocalDrawable(null, url);
    }

    /**
     * 获取图片在本地的对象
     * @param prefix 图片保存的名称前面的固定部分
     * @param url 
     * @return
     */
    public Drawable getLocalDrawable(String prefix, String url) {
        Drawable drawable = null;
        if(!TextUtils.isEmpty(url)) {
            // Memory first: a live entry is returned mutated, while a recycled one is discarded
            // and falls through to the file.
            if(drawableCache != null) {
                SoftReference<Drawable> drawableReference = drawableCache.get(getDrawableName(prefix, url));
                if(drawableReference != null) {
                    drawable = drawableReference.get();
                    if(!BitmapHelper.isBitmapRecycled(drawable)) {
                        drawable = drawable.mutate();
                    } else {
                        drawable = null;
                    }
                }
            }
            // Falls back to the file written by getRemoteDrawable, decoding it and re-caching the
            // result under the same name.
            if(BitmapHelper.isBitmapRecycled(drawable)) {
                String path = getDrawablePath(prefix, url);
                File file = new File(path);
                if(file.exists()) {
                    try {
                        BitmapDrawable tmpDrawable = new BitmapDrawable(path);
                        //绑定屏幕密度
                        tmpDrawable.setTargetDensity(AppGlobals.sAppContext.getResources().getDisplayMetrics());
                        drawable = tmpDrawable.mutate();
                        if(drawableCache != null) {
                            drawableCache.put(getDrawableName(prefix, url), new SoftReference<Drawable>(drawable));
                        }
                    } catch(Throwable error) {
                        Log.e(DrawablePullover.class.getSimpleName(), error.getMessage(), error);
                    }
                }
            }
        }
        // Null when url is empty, nothing is cached, or decoding fails.
        return drawable;
    }
}
