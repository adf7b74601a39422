package com.evtetec.balconyagri;

import static org.robolectric.Shadows.shadowOf;

import android.algorithm.MD5;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.app.GlobalState;
import com.evtetec.balconyagri.main.MainActivity;
import com.evtetec.balconyagri.user.LoginActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as its user does, against the server stand-in on the port url_base names.
 */
public final class AppRun {

	public static final int PORT = 18080;

	private AppRun() {
	}

	/** a fresh server; the app forgets any earlier run's session */
	public static BalconyServer startServer() throws Exception {
		// These statics outlive a test in the same JVM, so without clearing them a later test
		// starts with an earlier sign-in.
		GlobalState.session = null;
		GlobalState.currentActivity = null;
		return BalconyServer.start(PORT);
	}

	/** the account as an earlier sign-in left it in the app's preferences */
	public static void saveAccount(BalconyServer.Account account, String password) {
		// commit writes at once, so the sign-in screen built next reads these values; the password
		// is kept as its MD5 hash, not as typed.
		RuntimeEnvironment.getApplication().getSharedPreferences("system.xml", Context.MODE_PRIVATE).edit()
				.putString("user_name", account.phone).putString("user_id", account.uid)
				.putString("password", MD5.encrypt(password)).commit();
	}

	/** the sign-in screen once its splash is gone */
	public static LoginActivity signInScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ViewGroup panel = (ViewGroup) login.findViewById(R.id.panel_shell);
		// the splash is the panel's only image; it may be gone already
		waitFor(() -> {
			for (int i = 0; i < panel.getChildCount(); i++) {
				if (panel.getChildAt(i) instanceof android.widget.ImageView) {
					return false;
				}
			}
			return true;
		});
		return login;
	}

	/** signs the saved account in through the splash and returns the home screen */
	public static MainActivity home(BalconyServer.Account account, String password) {
		saveAccount(account, password);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return follow(login, MainActivity.class);
	}

	/** runs the main looper until the condition holds; background work goes on meanwhile */
	public static void waitFor(BooleanSupplier condition) {
		// The ten-second limit is real time. Each round idles 20 ms of looper time and sleeps 20
		// ms, so server threads get time to answer.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// the looper's clock moves on with the real one, so delayed messages come due
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Once the condition holds, whatever is already due on the main looper runs, so callers
		// see the screen settled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the activity that the given one starts next, created and resumed */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// An implicit intent has no component, so the activity is the one the package manager
		// resolves it to.
		String started = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		if (!type.getName().equals(started)) {
			throw new AssertionError("started " + started);
		}
		// The started intent is passed on so its extras reach the new screen; setup takes it
		// through create, start and resume.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/**
	 * the result that the last screen of a chain set reaches the screen that asked the first one
	 * for it, as Android hands it on: only when each later screen was started to forward it
	 */
	public static void handResultBack(Activity asker, Intent asked, Activity... chain) {
		// The first screen was started for a result by the asker, so only the later ones need the
		// forward flag. If any lacks it, no result is handed back. An empty chain fails on the
		// index below.
		for (int i = 1; i < chain.length; i++) {
			if ((chain[i].getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) == 0) {
				return;
			}
		}
		Activity last = chain[chain.length - 1];
		shadowOf(asker).receiveResult(asked, shadowOf(last).getResultCode(), shadowOf(last).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the screen goes behind the one it started, and Android stops it */
	public static void stop(Activity screen) {
		// Pause comes before stop, as Android orders them.
		android.app.Instrumentation instrumentation = new android.app.Instrumentation();
		instrumentation.callActivityOnPause(screen);
		instrumentation.callActivityOnStop(screen);
	}

	/** runs the action, which must end the process with status 0 */
	@SuppressWarnings("removal")
	public static void assertExits(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		// checkExit throws with the status in its message, so System.exit unwinds into the catch
		// below instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Every other permission is allowed, including putting the previous manager back.
			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			action.run();
			throw new AssertionError("the process went on");
		} catch (SecurityException e) {
			// An exit with any status other than 0 is rethrown and fails the test.
			if (!"exit 0".equals(e.getMessage())) {
				throw e;
			}
		} finally {
			// Restored even on failure, so later tests can exit normally.
			System.setSecurityManager(previous);
		}
	}

	/** the message of the dialog shown last */
	public static String dialogMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(android.R.id.message)).getText().toString();
	}

	/** presses the positive button of the dialog shown last */
	public static void confirmDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
				.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity screen, int editId, String text) {
		((TextView) screen.findViewById(editId)).setText(text);
	}

	/** the text of the toast shown last, or null */
	public static String latestToast() {
		shadowOf(Looper.getMainLooper()).idle();
		// The toast may use its own layout, so its text is searched for in the view tree.
		return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
	}

	/**
	 * Returns the first TextView's text in depth-first order, or null if there is none; an empty
	 * TextView gives "" and stops the search.
	 */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = text(((ViewGroup) view).getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
