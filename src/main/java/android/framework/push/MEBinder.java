package android.framework.push;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Each call returns an MEBinder, or null when the other side returns none.
 */
public interface MEBinder extends IInterface {
	public abstract MEBinder subscribe(ITopic topic) throws RemoteException;

	public abstract MEBinder unsubscribe(String topic) throws RemoteException;

	public abstract MEBinder publish(IMessage message) throws RemoteException;
}
