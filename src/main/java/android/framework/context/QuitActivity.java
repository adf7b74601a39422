package android.framework.context;

import android.extend.view.module.ToastConsole;
import android.framework.R;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

/**
 * 实现连按物理返回键两次退出程序
 * 
 */
public class QuitActivity extends SuperActivity {
	private long lastBackPressTime;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyUp(keyCode, event);
		}
		// A successful back stack pop consumes the key, so the exit timer is neither started nor
		// reset.
		FragmentManager manager = iSupportFragmentManager();
		if (manager != null && manager.popBackStackImmediate()) {
			return super.onKeyUp(keyCode, event);
		}
		long currentTime = SystemClock.uptimeMillis();
		// A second Back within 1500 ms of the first finishes:
		// presses at 1000 and 2200 ms quit, while 1000 and 2600 only show the toast again.
		if (lastBackPressTime > 0l && currentTime - lastBackPressTime < 1500) {
			finish(true);
			lastBackPressTime = 0;
		} else {
			ToastConsole.show(R.string.y);
			lastBackPressTime = currentTime;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// 屏蔽物理返回键
	}

	@Override
	public void finish() {
		super.finish();
		// Resets the timer so a later press starts a fresh two-press sequence.
		lastBackPressTime = 0;
	}

}
