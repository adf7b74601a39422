package android.framework.push;

import android.content.Context;
import android.content.Intent;

/**
 * Called each time the demon's receiver fires.
 */
public interface SuperMEServerDemon$OnDemonListener {
	public abstract void onInterval(Context context, Intent intent);
}
