/*
 * Broadcast receiver base that, on each broadcast, reconnects its client when the client reports
 * no connection, then forwards the broadcast to its OnDemonListener. Subclasses supply start and
 * stop.
 */
package android.framework.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SuperMEServerDemon extends BroadcastReceiver {
	protected SuperMEClient client;
	protected OnDemonListener listener;
	protected boolean started;

	public SuperMEServerDemon() {
		super();
	}

	public void setMEClient(SuperMEClient client) {
		this.client = client;
	}

	public void setOnDemonListener(OnDemonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.client != null && (!this.client.isConnected())) {
			this.client.reconnect();
			// notifyChanged is empty here; subclasses can override it to react after a reconnect
			// attempt.
			this.notifyChanged();
		}

		if (this.listener != null) {
			this.listener.onInterval(context, intent);
			return;
		}
	}

	public void notifyChanged() {
	}

	public abstract void start();

	public abstract void stop();

    public interface OnDemonListener {
    	public abstract void onInterval(Context context, Intent intent);
    }
}
