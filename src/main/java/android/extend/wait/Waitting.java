/*
 * Shows a no-title, transparent progress dialog and caches one instance per context class in a
 * static map that obtain fills and destroy empties. The message and indicator drawable are static
 * fields that every instance shares, and each instance applies them when onCreate builds its
 * views. show and dismiss count nested calls, so the dialog appears on the first show and closes
 * only on the matching last dismiss. cancel forces the close and forwards to an optional listener.
 */
package android.extend.wait;

import android.app.Activity;
import android.app.Dialog;
import android.assist.Assert;
import android.content.Context;
import android.content.DialogInterface;
import android.extend.view.ViewHelper;
import android.framework.AppGlobals;
import android.framework.IRuntime;
import android.framework.R;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 等待提示视图
 *
 */
public final class Waitting extends Dialog implements DialogInterface.OnCancelListener {
	/* 等待视图事件监听器 */
	public static interface OnWaitCancelListener {
		/**
		 * 取消时回调事件
		 * @param view
		 */
		public void onCanceled(final Waitting view);
		
	}

	/**
	 * 初始化等待提示样式
	 * @param drawable 等待样式Drawable
	 */
	public static void initWaitting(final Drawable drawable) {
		// Static, so this applies to every instance whose onCreate or setIndeterminateDrawable
		// runs afterwards; the constructor only fills a default while this is null.
		waitDrawable = drawable;
	}

	/**
	 * 初始化等待提示样式
	 * @param drawable 等待样式Drawable
	 * @param message 等待提示消息
	 */
	public static void initWaitting(final Drawable drawable, final String message) {
		waitDrawable = drawable;
		Waitting.message = message;
	}

	/**
	 * 从缓存中获取一个Waitting实例，不存在则创建一个
	 * @param context
	 * @return 返回一个一个Waitting实例，context为NULL时返回NULL
	 */
	public static Waitting obtain(final Context context) {
		Waitting provider = null;
		if (context != null) {
			if (instances == null) {
				instances = new HashMap();
			}
			// The key is the class name, not the object, so any context of the same class gets the
			// instance cached first, which was built with that first context.
			final String activityName = context.getClass().getName();
			if (Assert.containsKey(instances, activityName)) {
				provider = (Waitting) instances.get(activityName);
			} else {
				provider = new Waitting(context);
				instances.put(activityName, provider);
			}
		}
		return provider;
	}

	/**
	 * 从缓存中销毁一个Waitting实例
	 * @param context
	 */
	public static void destroy(final Context context) {
		if (context != null) {
			final String activityName = context.getClass().getName();
			if (Assert.containsKey(instances, activityName)) {
				// Only drops the map entry; a dialog that is showing is not dismissed here.
				instances.remove(activityName);
			}
		}
	}

	private final Context context;
	private final Window window;
	
	private static HashMap instances;
	private static CharSequence message;
	private static Drawable waitDrawable;
	
	/**
	 * Number of show calls not yet matched by dismiss; dismiss keeps it at 0 or more.
	 */
	private int showCount;
	private TextView messageView;
	private ProgressBar progressBar;
	protected OnWaitCancelListener cancelListener;

	private Waitting(final Context context) {
		super(context);
		this.context = context;
		window = getWindow();
		// requestFeature has to run before content is set, which happens later in onCreate.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final WindowManager.LayoutParams params = window.getAttributes();
		// With a dim amount of 0, the dim-behind flag added below leaves the screen behind
		// undimmed.
		params.dimAmount = 0.0f;
		window.setAttributes(params);
		window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, 
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		if (message == null) {
			message = AppGlobals.getString(R.string.waitting_message);
		}
		if (waitDrawable == null) {
			waitDrawable = AppGlobals.getDrawable(R.drawable.waitting_indicator);
		}
		// The overridden setCancelable also turns on cancel by outside touch, so the next line
		// must follow it to switch that off again; only Back then cancels.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waitting);
		messageView = (TextView) findViewById(R.id.waitting_message);
		// An empty message hides the text view, leaving only the indicator.
		if (Assert.notEmpty(message)) {
			messageView.setText(message);
			ViewHelper.visible(messageView);
		} else {
			ViewHelper.gone(messageView);
		}
		progressBar = (ProgressBar) findViewById(R.id.waitting_progress);
		// Null keeps the shared drawable and just applies it to the newly found progress bar.
		setIndeterminateDrawable(null);
	}

	/**
	 * 设置可取消事件监听
	 * @param cancelListener
	 */
	public final void setOnWaitCancelListener(final OnWaitCancelListener cancelListener) {
		this.cancelListener = cancelListener;
		// Passing null later leaves this dialog registered as its own cancel listener; onCancel
		// checks for null instead.
		if (this.cancelListener != null) {
			setOnCancelListener(this);
		}
	}

	/**
	 * 设置等待图片样式
	 * @param indeterminateDrawable
	 */
	public final void setIndeterminateDrawable(final Drawable indeterminateDrawable) {
		if (indeterminateDrawable != null) {
			waitDrawable = indeterminateDrawable;
		}
		// Before onCreate the bar is null, so only the shared drawable is stored.
		if (progressBar != null) {
			progressBar.setIndeterminate(true);
			progressBar.setIndeterminateDrawable(waitDrawable);
			final ViewGroup.LayoutParams vp = progressBar.getLayoutParams();
			if (vp != null) {
				vp.width = waitDrawable.getIntrinsicWidth();
				vp.height = waitDrawable.getIntrinsicHeight();
			}
			progressBar.requestLayout(); // 请求重布局
		}
	}

	@Override
	public final void setCancelable(final boolean cancelable) {
		super.setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
	}

	/**
	 * 设置等待提示消息
	 * @param message
	 */
	public final void setMessage(final CharSequence message) {
		// Changes the shared message for every instance; only this one's view is updated now, and
		// its visibility stays as onCreate set it.
		Waitting.message = message;
		if (messageView != null) {
			messageView.setText(Waitting.message);
		}
	}

	/**
	 * 显示等待提示动画
	 */
	@Override
	public final void show() {
		// Only the first of nested calls really shows: show, show, dismiss leaves it visible with
		// a count of 1.
		if (needToShowWaittingView()) {
			super.show();
		}
		showCount++;
	}

	/**
	 * 隐藏等待提示动画
	 */
	@Override
	public final void hide() {
		dismiss();
	}

	/**
	 * 隐藏等待提示动画
	 */
	@Override
	public final void dismiss() {
		// Closes only when the count is 1; a dismiss at count 0 leaves it at 0.
		if (needToDismissWaittingView()) {
			super.dismiss();
		}
		if (--showCount < 0) {
			showCount = 0;
		}
	}

	/**
	 * 是否能够销毁等待提示视图
	 * @return boolean
	 */
	public final boolean needToDismissWaittingView() {
		return showCount == 1;
	}

	/**
	 * 是否能够显示等待提示视图
	 * @return boolean
	 */
	public final boolean needToShowWaittingView() {
		return showCount == 0;
	}

	/**
	 * 当前Activity生命周期是否正常
	 * @return boolean
	 */
	public final boolean isInActivityLifecycle() {
		// False for any context that is not an Activity.
		return Assert.isInstanceOf(Activity.class, context)
				&& !IRuntime.isFinishing((Activity) context);
	}

	/**
	 * Cancelling, by Back or a touch outside, closes the dialog whatever the count of shows.
	 */
	@Override
	public final void cancel() {
		// Dialog.cancel calls dismiss, which closes only at a count of 1 and then drops the count
		// to 0.
		showCount = 1;
		super.cancel();
	}

	/**
	 * 取消事件处理
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCanceled(this);
		}
	}

}
