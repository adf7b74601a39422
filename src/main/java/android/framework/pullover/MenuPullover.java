/*
 * Parses a menu description from a raw resource into a MenuEntity on a shared thread pool, then
 * hands the result to a listener on this handler's thread.
 */
package android.framework.pullover;

import android.assist.ThreadPoolManager;
import android.framework.E;
import android.framework.entity.MenuEntity;
import android.framework.pullover.Pullover.OnPullListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class MenuPullover extends Handler{

	private OnPullListener listener;
	
	public void setOnPullListener(OnPullListener listener) {
		this.listener = listener;
	}

	public static MenuEntity getMenuEntity(int menuRawId) {
		MenuEntity me = null;
		// A raw id of 0 skips parsing and yields null. If reading or parsing throws, the error is
		// logged and the entity created before the failure is returned instead of null.
		if (menuRawId != 0)
			try {
				me = new MenuEntity();
				me.parse(E.getInputStreamFromRaw(menuRawId));
			} catch (Throwable th) {
				Log.e("MenuHelper", th.getMessage(), th);
			}
		return me;
	}
	
	public Future pullMenuEneity(final int menuRawId){
		return ThreadPoolManager.getInstance().submit(new Callable<MenuEntity>() {

			@Override
			public MenuEntity call() throws Exception {
				MenuEntity menuEntity = getMenuEntity(menuRawId);
				obtainMessage(0x5000, menuEntity).sendToTarget();
				return menuEntity;
			}
		});
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The listener is read when the message is handled, not when the pull starts, so a
		// listener set after pullMenuEneity still receives the result.
		if (msg.what == 0x5000 && msg.obj != null && msg.obj instanceof MenuEntity && listener != null) {
			listener.onPulled(-1, (MenuEntity) msg.obj, null);
		}
	}
}
