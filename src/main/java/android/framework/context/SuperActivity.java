/*
 * Base activity that runs its hooks in a set order, keeps a destroying flag, and owns a lazily
 * created message service binder. Each setContentView overload injects views before onPrepareView,
 * so that hook can use injected fields. Start and stop open and close an analytics session, and
 * onDestroy marks the activity, unbinds the service and tears down the waiting dialog before the
 * platform destroy. Publish, subscribe and unsubscribe reach the binder only while one exists and
 * are dropped silently otherwise.
 */
package android.framework.context;

import android.analytics.AnalyticsAgent;
import android.content.ComponentName;
import android.extend.function.FunctionFragment;
import android.extend.function.FunctionHolder;
import android.extend.wait.Waitting;
import android.framework.annotation.InjectFinder;
import android.framework.push.IMessage;
import android.framework.push.ITopic;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * 活动的基类：onCreate中调用onPrepareData，setContentView注入视图后调用onPrepareView；
 * 带有动作栏、等待框、消息服务绑定和统计会话。
 */
public class SuperActivity extends ActionBarActivity implements MEServiceBinder,
		MEServiceBinder.OnMEServiceConnectionListener {

	/**
	 * Set at the start of onDestroy; isDestroying also counts finishing, so it is true from finish
	 * until the activity is gone.
	 */
	private boolean destroying;
	/**
	 * Created on the first bindMEService and cleared on unbind, so null means not bound.
	 */
	private MEServiceBinder.DefaultImpl serviceBinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a waiting dialog left by an earlier instance of this class belongs to that one's window
		Waitting.destroy(this);
		// Runs after super.onCreate but before any content view is set, so no views exist yet
		// here.
		onPrepareData(savedInstanceState);
	}

	/** 准备数据，在onCreate中调用 */
	protected void onPrepareData(Bundle savedInstanceState) {
	}

	/** 准备视图，在setContentView之后调用 */
	protected void onPrepareView() {
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection must come before onPrepareView so the hook sees injected view fields; all
		// three overloads keep this order.
		InjectFinder.injectView(this);
		onPrepareView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		InjectFinder.injectView(this);
		onPrepareView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		InjectFinder.injectView(this);
		onPrepareView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		// The session ends before super.onStop, mirroring onStart, where it begins after
		// super.onStart.
		AnalyticsAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Set first so calls made during teardown already see the activity as destroying;
		// showWaitting, for one, will not show.
		destroying = true;
		unbindMEService();
		// The dialog is dismissed before it is destroyed, while the activity's window still
		// exists.
		Waitting waitting = Waitting.obtain(this);
		if (waitting != null) {
			waitting.dismiss();
		}
		Waitting.destroy(this);
		super.onDestroy();
	}

	/** the action bar's home arrow closes the screen */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean isDestroying() {
		return destroying || isFinishing();
	}

	/** @param killProcess 关闭后同时结束进程 */
	public void finish(boolean killProcess) {
		finish();
		if (killProcess) {
			// The process is killed right after finish, so later lifecycle callbacks such as
			// onDestroy may not run.
			Process.killProcess(Process.myPid());
		}
	}

	public FragmentManager iSupportFragmentManager() {
		// Null once the activity is finishing or destroying, so callers must check before using
		// fragments.
		return isDestroying() ? null : getSupportFragmentManager();
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		// Each action bar setter does nothing when there is no support action bar.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
		}
	}

	public void setDisplayShowHomeEnabled(boolean showHome) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(showHome);
		}
	}

	public void setSubTitle(CharSequence subtitle) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setSubtitle(subtitle);
		}
	}

	public void setIcon(int resId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setIcon(resId);
		}
	}

	public void showWaitting() {
		Waitting waitting = Waitting.obtain(this);
		// Not shown once the activity is finishing or destroying.
		if (waitting != null && !isDestroying()) {
			waitting.show();
		}
	}

	public void hideWaitting() {
		Waitting waitting = Waitting.obtain(this);
		if (waitting != null) {
			waitting.hide();
		}
	}

	public boolean isWaitting() {
		Waitting waitting = Waitting.obtain(this);
		return waitting != null && waitting.isShowing();
	}

	/** 服务连上后交给本活动的功能碎片，由它们订阅各自的话题 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Functions are looked up by this activity's class name, so a subclass gets only those
		// registered under its own name.
		for (FunctionFragment function : FunctionHolder.getFunctions(getClass().getName())) {
			function.onServiceConnected(name, service);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public boolean bindMEService() {
		if (serviceBinder == null) {
			// Built on the application context, not this activity, with this activity as the
			// connection listener.
			serviceBinder = MEServiceBinder.DefaultImpl.create(getApplicationContext()).setOnMEServiceConnectionListener(this);
		}
		return serviceBinder.bindMEService();
	}

	@Override
	public void unbindMEService() {
		if (serviceBinder != null) {
			serviceBinder.unbindMEService();
			// Cleared so the next bindMEService creates a fresh binder and isMESeviceConnected
			// reports false.
			serviceBinder = null;
		}
	}

	@Override
	public boolean isMESeviceConnected() {
		return serviceBinder != null && serviceBinder.isMESeviceConnected();
	}

	@Override
	public void publish(IMessage... messages) {
		if (serviceBinder != null) {
			serviceBinder.publish(messages);
		}
	}

	@Override
	public void subscribe(ITopic... topics) {
		if (serviceBinder != null) {
			serviceBinder.subscribe(topics);
		}
	}

	@Override
	public void unsubscribe(String... topicNames) {
		if (serviceBinder != null) {
			serviceBinder.unsubscribe(topicNames);
		}
	}
}
