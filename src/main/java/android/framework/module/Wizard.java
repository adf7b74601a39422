/*
 * Runs registered tasks in order on a new background thread for each run, keeping its position in
 * index across runs. Each run loops until a task returns a result or the list ends, pads the
 * elapsed time up to minTime, then posts either onInterrupt or onFinish to the main thread. The
 * caller resumes an interrupted run with follow, and each call to start or follow launches its own
 * thread over the shared index.
 */
package android.framework.module;

import android.assist.Log;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 向导：按注册顺序在后台线程中逐个执行任务。任务返回null则继续下一个；返回结果则停下，
 * 在主线程中交给onInterrupt，之后由follow继续。全部完成后在主线程中调用onFinish。
 */
public class Wizard {

	public interface WizardTask {
		WizardTaskResult onWizard(int index) throws Exception;
	}

	public static class WizardTaskResult {
		public int code;
		public String message;

		public WizardTaskResult(int code, String message) {
			this.code = code;
			this.message = message;
		}
	}

	public interface OnWizardProgressListener {
		void onProgressUpdate(int progress);
	}

	public interface OnWizawrdListener {
		void onFinish();

		void onInterrupt(WizardTaskResult result);
	}

	private final ArrayList<WizardTask> tasks = new ArrayList<WizardTask>();
	/**
	 * Bound to the main looper so that progress and outcome callbacks run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnWizawrdListener wizardListener;
	private OnWizardProgressListener progressListener;
	private long minTime;
	/** 下一个要执行（或刚停下）的任务 */
	private int index;

	public Wizard() {
	}

	public void registerWizardTask(WizardTask... wizardTasks) {
		tasks.addAll(Arrays.asList(wizardTasks));
	}

	public void setOnWizawrdListener(OnWizawrdListener listener) {
		this.wizardListener = listener;
	}

	public void setOnWizardProgressListener(OnWizardProgressListener listener) {
		this.progressListener = listener;
	}

	/** 每一段执行到交回结果至少经过的毫秒数 */
	public void setWizardMinTime(long minTime) {
		this.minTime = minTime;
	}

	/** 下次从第index个任务开始 */
	public void skipTo(int index) {
		this.index = index;
	}

	public void start() {
		run();
	}

	/**
	 * 停下之后继续：reget为true时从下一个任务继续，为false时重做停下的任务。
	 */
	public void follow(boolean reget) {
		if (reget) {
			// Example: task 2 returned a result, so index is 2; follow(true) resumes at 3, and
			// follow(false) runs 2 again.
			index++;
		}
		run();
	}

	/**
	 * Meant to be called from a task on the background thread; the listener gets the value on the
	 * main thread.
	 */
	protected void publishProgress(final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (progressListener != null) {
					progressListener.onProgressUpdate(progress);
				}
			}
		});
	}

	private void run() {
		new Thread("Wizard") {
			@Override
			public void run() {
				long begin = SystemClock.uptimeMillis();
				WizardTaskResult result = null;
				// Stops at the first non-null result, leaving index on the task that produced it.
				while (result == null && index < tasks.size()) {
					try {
						result = tasks.get(index).onWizard(index);
					} catch (Exception e) {
						Log.e("Wizard", e);
						// A thrown exception becomes a result with code -1, so it interrupts the
						// run just as a returned result would.
						result = new WizardTaskResult(-1, e.getMessage());
					}
					if (result == null) {
						index++;
					}
				}
				// Example: minTime 1500 with tasks taking 400 ms makes the thread sleep 1100 ms;
				// with minTime 0, rest is never positive.
				long rest = minTime - (SystemClock.uptimeMillis() - begin);
				if (rest > 0) {
					SystemClock.sleep(rest);
				}
				deliver(result);
			}
		}.start();
	}

	private void deliver(final WizardTaskResult result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// With no listener set, the outcome is dropped.
				if (wizardListener == null) {
					return;
				}
				if (result != null) {
					wizardListener.onInterrupt(result);
				} else {
					wizardListener.onFinish();
				}
			}
		});
	}
}
