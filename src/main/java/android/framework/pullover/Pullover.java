/*
 * Base for background data loaders. It is a Handler on the main looper, and work submitted
 * elsewhere comes back as a WHAT_PULLED message carrying an Enta. handleMessage hides the wait
 * dialog, then routes each result through the global filter and on to the listener's onPulled or
 * onError. It also logs requests and responses with a running counter, checks cache age and writes
 * cache files in the background. finish drops pending results, and destory also stops all later
 * delivery.
 */
package android.framework.pullover;

import android.assist.Log;
import android.assist.ThreadPoolManager;
import android.content.Context;
import android.extend.wait.Waitting;
import android.framework.entity.PullEntity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 发货员：在线程池中取数据，再经由本Handler把结果交给监听者。
 */
public abstract class Pullover extends Handler {

	/** 取数结果交回时的消息 */
	static final int WHAT_PULLED = 20480;
	private static final String TAG = "Pullover";
	/**
	 * Shared by every instance, so request ids are unique across all loaders in the process.
	 */
	private static final AtomicInteger requestCount = new AtomicInteger();
	/** 每个取回的实体先经过它；accept为true表示已处理，监听者不再收到 */
	private static PulledFilter pulledFilter;

	private final Context context;
	private boolean destroyed;

	public Pullover() {
		this(null);
	}

	public Pullover(Context context) {
		// The main looper makes handleMessage, and so every listener callback, run on the UI
		// thread, whichever thread posts the result.
		super(Looper.getMainLooper());
		this.context = context;
	}

	public static void setPulledFilter(PulledFilter filter) {
		pulledFilter = filter;
	}

	public ThreadPoolManager obtainExecutor() {
		return ThreadPoolManager.getInstance();
	}

	/** 显示等待框，只有在给了一个活动着的Activity时 */
	public void showWaitting() {
		// Nothing is shown when obtain gives null or the activity is not within its lifecycle.
		Waitting waitting = Waitting.obtain(context);
		if (waitting != null && waitting.isInActivityLifecycle()) {
			waitting.show();
		}
	}

	public void hideWaitting() {
		Waitting waitting = Waitting.obtain(context);
		if (waitting != null && waitting.isInActivityLifecycle()) {
			waitting.hide();
		}
	}

	public String logRequest(String url, long uptimeMillis) {
		// Example: the first call logs and returns "#1", and the next returns "#2".
		String id = "#" + requestCount.incrementAndGet();
		Log.d(TAG, id + " >> " + url);
		return id;
	}

	public void logResponse(String id, long uptimeMillis) {
		// Elapsed time is measured with SystemClock.uptimeMillis, so the start value passed in
		// must come from the same clock.
		Log.d(TAG, id + " << " + (SystemClock.uptimeMillis() - uptimeMillis) + "ms");
	}

	/** 缓存文件是否已超过cacheTime（秒） */
	public boolean isOverdue(String path, long cacheTime) {
		File file = new File(path);
		// Example: cacheTime 60 and a file modified 90 s ago gives true. A missing file always
		// counts as overdue, and cacheTime 0 makes any file modified before now overdue.
		return !file.exists() || System.currentTimeMillis() - file.lastModified() > cacheTime * 1000;
	}

	/** 在后台把JSON写到缓存文件 */
	static void asyncSaveNdData(final String json, final String path) {
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Errors are only logged, and the caller gets no signal that the write failed.
					android.assist.FileHelper.write(new ByteArrayInputStream(json.getBytes("utf-8")), path);
				} catch (Exception e) {
					Log.e(TAG, e);
				}
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		// Other messages go to the default Handler behaviour.
		if (msg.what != WHAT_PULLED) {
			super.handleMessage(msg);
			return;
		}
		// Hidden before the destroyed check, so the dialog closes even when the result is dropped.
		hideWaitting();
		Enta enta = (Enta) msg.obj;
		if (destroyed || enta == null || enta.listener == null) {
			return;
		}
		if (enta.data instanceof PullEntity) {
			PullEntity entity = (PullEntity) enta.data;
			// A filter that accepts the entity consumes it, and the listener hears nothing.
			if (pulledFilter != null && pulledFilter.accept(entity)) {
				return;
			}
			// An entity whose parse never saw a JSON object goes to onError with its message,
			// which is null unless something else set it.
			if (!entity.isReplied()) {
				enta.listener.onError(enta.position, entity.message);
				return;
			}
		}
		// A replied entity with a non-zero code still reaches onPulled, so listeners call check
		// themselves.
		if (enta.data == null) {
			enta.listener.onError(enta.position, null);
		} else {
			enta.listener.onPulled(enta.position, enta.data, enta.url);
		}
	}

	/** 不再交回结果 */
	public void finish() {
		// Removes only the WHAT_PULLED messages already queued; a result posted afterwards still
		// arrives unless destory was called.
		removeMessages(WHAT_PULLED);
	}

	public void releaseResource() {
	}

	public void destory() {
		// Set first so that results posted later by running work are ignored in handleMessage.
		destroyed = true;
		finish();
		releaseResource();
	}

	public interface OnPullListener {
		void onPulled(int position, Object data, String url);

		void onError(int position, String message);
	}

	public interface PulledFilter {
		/** @return true when the entity was handled and goes no further */
		boolean accept(PullEntity entity);
	}

	/** 请求标识，原样带回到实体上 */
	public static class PullFlag {
	}

	/** 交回的数据和它的监听者 */
	public static class Enta {
		public Object data;
		public OnPullListener listener;
		/**
		 * Stays -1 unless the sender sets a position.
		 */
		public int position = -1;
		public String url;

		public Enta(Object data, OnPullListener listener) {
			this.data = data;
			this.listener = listener;
		}
	}

	/** 取消时同时中止HTTP请求 */
	public static class IFuture implements Future {
		private final Pullover pullover;
		private final HttpUriRequest request;
		private final Future future;

		public IFuture(Pullover pullover, HttpUriRequest request, Future future) {
			this.pullover = pullover;
			this.request = request;
			this.future = future;
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			// Aborting the HTTP request ends a blocked read in the worker, which future.cancel on
			// its own may not interrupt.
			if (request != null) {
				request.abort();
			}
			// finish acts on the whole pullover, so it also drops queued results of other requests
			// on the same instance.
			pullover.finish();
			return future.cancel(mayInterruptIfRunning);
		}

		@Override
		public boolean isCancelled() {
			return future.isCancelled();
		}

		@Override
		public boolean isDone() {
			return future.isDone();
		}

		@Override
		public Object get() throws InterruptedException, ExecutionException {
			return future.get();
		}

		@Override
		public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
			return future.get(timeout, unit);
		}
	}
}
