package android.framework.push;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for one message; each getter is a remote call and may throw RemoteException.
 */
public interface IMessage extends IInterface{
	
	public String getExchange() throws RemoteException;
	
	public String getRoutingKey()throws RemoteException;
	
	public String getTopicName()throws RemoteException;
	
	public int getQos() throws RemoteException;
	
	public String getContent() throws RemoteException;
	
	public void bindMEListener(OnMEListener listener) throws RemoteException;
	
	public OnMEListener getMEListener() throws RemoteException;
}
