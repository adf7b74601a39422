package android.framework.context;

import android.assist.Log;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.framework.push.MEBinder;
import android.os.IBinder;

/**
 * Passes platform service callbacks to the owning DefaultImpl: on connect it wraps the binder as
 * an MEBinder and marks the owner connected, and on disconnect it clears both. Each event is also
 * forwarded to the owner's listener if one is set. connected is set to true even if wrapping the
 * binder throws.
 */
class MEServiceConnection implements ServiceConnection {
	MEServiceConnection(MEServiceBinder.DefaultImpl defaultImpl) {
		this.owner = defaultImpl;
	}

	private final MEServiceBinder.DefaultImpl owner;

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			owner.meBinder = MEBinder.Stub.asInterface(service);
		} catch (Exception e) {
			Log.e(MEServiceBinder.DefaultImpl.TAG, e);
		}
		owner.connected = true;
		if (owner.listener != null) {
			owner.listener.onServiceConnected(name, service);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (owner.listener != null) {
			owner.listener.onServiceDisconnected(name);
		}
		owner.meBinder = null;
		owner.connected = false;
	}
}
