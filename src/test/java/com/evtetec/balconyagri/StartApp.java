/*
 * Acts as a launcher rather than a check. With start.screen set, it builds only that activity and
 * shows it. Otherwise it starts a BalconyServer, optionally seeds an account as if it had signed
 * in before, builds LoginActivity and, if that screen moves on to MainActivity within six seconds,
 * follows it. show prints the visible texts under the content view, then lays the decor view out
 * at 480×800 and saves it to target/screen.png. Once started, the server is stopped in finally
 * whatever happens.
 */
package com.evtetec.balconyagri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.main.MainActivity;
import com.evtetec.balconyagri.user.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the server stand-in, launches the app from its launcher,
 * lets the start-up wizard run, then prints what the screen shows and saves a screenshot.
 * -Dstart.seed=phone:password seeds that account with two running devices, signed in before;
 * -Dstart.screen=class starts that screen instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// An empty property means no named screen, so the launcher path runs.
		String named = System.getProperty("start.screen", "");
		if (!named.isEmpty()) {
			// a screen of its own in the manifest, such as the camera SDK's sample
			show(Robolectric.buildActivity(Class.forName(named).asSubclass(Activity.class)).setup().get());
			// No server is started on this path.
			return;
		}
		BalconyServer server = AppRun.startServer();
		try {
			String seed = System.getProperty("start.seed", "");
			if (seed.contains(":")) {
				// The limit of 2 keeps any further colons in the password, e.g. "138:a:b" gives
				// phone "138" and password "a:b".
				String[] parts = seed.split(":", 2);
				BalconyServer.Account account = server.addAccount(parts[0], parts[1], "阳台农夫");
				server.addDevice(account, "D001", "阳台东", "1");
				server.addDevice(account, "D002", "阳台西", "2");
				AppRun.saveAccount(account, parts[1]);
				System.out.println("seeded " + parts[0] + " with devices D001, D002");
			}
			Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// Polls the main looper for up to six seconds until the login screen starts another
			// activity; without a saved account it may start nothing, and then the loop simply
			// runs out.
			long end = System.currentTimeMillis() + 6000;
			while (System.currentTimeMillis() < end && shadowOf(screen).peekNextStartedActivity() == null) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			Intent next = shadowOf(screen).peekNextStartedActivity();
			// Only a move to MainActivity is followed; any other started screen leaves the login
			// screen as the one shown.
			if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
				screen = AppRun.follow(screen, MainActivity.class);
				// The sleep lets background replies arrive, and waitFor with a condition that
				// already holds just drains the looper once, so the home screen shows loaded data.
				Thread.sleep(500);
				AppRun.waitFor(() -> true);
			}
			show(screen);
		} finally {
			server.stop();
		}
	}

	private static void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println("==== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
		print(root.findViewById(android.R.id.content), "  ");
		// Measuring and laying out at exactly 480×800 gives the decor view the size of the bitmap
		// it draws into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails if target does
		// not exist.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("==== screenshot: " + file.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		// Hidden views and their whole subtrees are skipped, so only what a user could see is
		// printed.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// An empty EditText prints its hint in brackets instead, e.g. "[hint]".
			if (text.length() == 0 && view instanceof EditText) {
				text = "[" + ((EditText) view).getHint() + "]";
			}
			if (text.length() > 0) {
				System.out.println(indent + text);
			}
		}
		// Children keep the same indent, so the output is a flat list in tree order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
