package android.framework.push;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for a topic: like IMessage without getContent, so its codes after 4 are one
 * lower.
 */
public interface ITopic extends IInterface{
	
	public String getExchange() throws RemoteException;
	
	public String getRoutingKey()throws RemoteException;
	
	public String getTopicName()throws RemoteException;
	
	public int getQos() throws RemoteException;
	
	public void bindMEListener(OnMEListener listener) throws RemoteException;
	
	public OnMEListener getMEListener() throws RemoteException;
}
