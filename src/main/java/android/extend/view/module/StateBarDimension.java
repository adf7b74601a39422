/*
 * Resolves the status bar height and caches it in the static statusBarHeight field. The steps are
 * tried in order: the value stored under "system_config", the platform's internal
 * status_bar_height dimension read by reflection, the top of the activity window's visible frame,
 * and finally a guess from screen density. obtainDimension() runs the whole chain synchronously.
 * measure() runs it on the main thread and, when the first two steps fail, defers the window read
 * through a Handler and reports the result through OnMeasureListener. obtainDimension() persists
 * only resource or window results, while measure() saves any positive value it reports
 * synchronously.
 */
package android.extend.view.module;

import android.algorithm.Maths;
import android.app.Activity;
import android.assist.ClazzLoader;
import android.assist.Log;
import android.assist.ThreadPoolManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.framework.AppGlobals;
import android.framework.IRuntime;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class StateBarDimension {
    
    /**
     * 中间回调接口
     */
    public static interface OnMeasureListener {
        /**
         * 状态栏_高度已经测量完成
         * @param height
         */
        public void onMeasured(int height);
    }
    
    /**
     * 已经检测到的状态栏高度
     */
    static int statusBarHeight ;
    
    /**
     * 获取状态栏高度 
     * @param activity
     * @param listener
     */
    public static void measure(
            final Activity activity, final OnMeasureListener listener) {
        // Off the main thread nothing happens and the listener is never called. The Handler below
        // binds to the calling thread's looper, and readWindowInsetTop refuses other threads.
        if(activity == null || !IRuntime.isRunningInMainThread())
            return;
        
        if(statusBarHeight <= 0) {
            statusBarHeight = loadCachedHeight();
            if(statusBarHeight <= 0) {
                
                statusBarHeight = readResourceHeight();
                if(statusBarHeight <= 0) {
                    // 延迟后再从窗体中读取
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 4100:
                                    // 从窗体中获取
                                    statusBarHeight =
                                            readWindowInsetTop(activity);
                                    // A positive window value is persisted; the density estimate
                                    // is reported but not saved.
                                    if (statusBarHeight <= 0) {
                                        statusBarHeight =
                                                estimateHeightFromDensity();
                                    } else {
                                        saveStatusBarHeight();
                                    }
                                    if(listener != null) {
                                        listener.onMeasured(statusBarHeight);
                                    }
                                    break;
                            }
                        }
                        
                    }.sendEmptyMessageDelayed(4100, 100);
                }
            }
        }
        // On the deferred path the field is still zero here, so the listener fires once, from the
        // handler. Otherwise it fires immediately with the known value.
        if(statusBarHeight >0) {
            if(listener != null) {
                listener.onMeasured(statusBarHeight);
            }
            saveStatusBarHeight();
        }
        
    }
    
    /**
     * 获取系统配置的状态栏高度
     * @return
     */
    private static int loadCachedHeight() {
        int height = 0;
        if(AppGlobals.sAppContext != null) {
            SharedPreferences preferences = AppGlobals.sAppContext.getSharedPreferences("system_config", Context.MODE_PRIVATE);
            height = preferences.getInt("status_bar_height", 0);
        }
        return height;
        
    }
    
    /**
     * 把状态栏高度保存在系统配置中
     */
    static void saveStatusBarHeight() {
        // Runs later on a pool thread and stores whatever statusBarHeight holds at that moment,
        // not its value at call time.
        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                if(AppGlobals.sAppContext != null) {
                    SharedPreferences preferences = AppGlobals.sAppContext.getSharedPreferences("system_config", Context.MODE_PRIVATE);
                    preferences.edit().putInt("status_bar_height", statusBarHeight).commit();
                }
            }});
        
    }
    
    /**
     * 获取状态栏高度
     * @return
     */
    public static int obtainDimension(Activity activity) {
        // Unlike measure(), this reads the window immediately. That read yields 0 off the main
        // thread, and the chain then falls to the density estimate.
        if(statusBarHeight <= 0) {
            boolean save = false;
            statusBarHeight = loadCachedHeight();
            if(statusBarHeight <= 0) {
                statusBarHeight = readResourceHeight();
                if(statusBarHeight <= 0) {
                    // 从窗体中获取
                    statusBarHeight = readWindowInsetTop(activity);
                    if (statusBarHeight <= 0) {
                        statusBarHeight = estimateHeightFromDensity();
                    } else {
                        save = true;
                    }
                } else {
                    save = true;
                }
                // A value taken straight from preferences is not written again, and a density
                // estimate is never saved.
                if(save) {
                    // 把状态栏高度保存在系统配置中
                    saveStatusBarHeight();
                }
            }
        }
        return statusBarHeight;
    }
    
    /**
     * 从窗体中获取这个值
     * @param activity
     * @return
     */
    static int readWindowInsetTop(Activity activity){
        if(activity == null)
            return 0;
        
        if(!IRuntime.isRunningInMainThread())
            return 0;
        
        Rect rect = new Rect();
        // The visible display frame excludes the status bar, so its top edge equals the bar height
        // when the bar is shown.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }
    
    /**
     * android的资源文件中读取这个值
     * @return
     */
    private static int readResourceHeight() {
        if(AppGlobals.sAppContext != null) {
            try {
                // R$dimen holds resource ids as static int fields. The status_bar_height id is
                // parsed to an int, with 0 as fallback, then resolved through
                // AppGlobals.getDimension and truncated to int.
                Class<?> clazz = ClazzLoader.forName("com.android.internal.R$dimen");
                if(clazz != null) {
                    Object object = clazz.newInstance();
                    if(object != null) {
                        Field field = clazz.getField("status_bar_height");
                        if(field != null) {
                            int x = Maths.valueOf(field.get(object).toString(), 0);
                            if(x != 0) {
                                statusBarHeight =(int) AppGlobals.getDimension(x);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.v(e);
            }
        }
        // Returns the shared field, so if the lookup fails the caller gets back the value it
        // already had.
        return statusBarHeight;
    }
    
    /**
     * 从屏幕绘制级别来获取这个值
     * @return
     */
    static int estimateHeightFromDensity() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager window = (WindowManager)AppGlobals.sAppContext.getSystemService(Context.WINDOW_SERVICE);
        window.getDefaultDisplay().getMetrics(displayMetrics);

        // Exact density buckets map directly and other densities are clamped. For example, 100 dpi
        // gives 19, 480 dpi gives 50, and 213 dpi, which lies between low and extra-high, gives
        // 25.
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                statusBarHeight = 19;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                statusBarHeight = 25;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                statusBarHeight = 38;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                statusBarHeight = 50;
                break;
            default:
                // 计算近似值
                if (displayMetrics.densityDpi < DisplayMetrics.DENSITY_LOW) {
                    statusBarHeight = 19;
                } else if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_XHIGH) {
                    statusBarHeight = 50;
                } else {
                    statusBarHeight = 25;
                }
                Log.d("StateBarDimension", "displayMetrics.densityDpi: " + displayMetrics.densityDpi + " statusBarHeight: " + statusBarHeight);
                break;
        }

        return statusBarHeight;
    }

}
