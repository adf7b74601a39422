package android.framework.push;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Called with each message that arrives for a subscribed topic.
 */
public interface OnMEListener extends IInterface {
	public abstract void onPublishArrived(IMessage message) throws RemoteException;
}
