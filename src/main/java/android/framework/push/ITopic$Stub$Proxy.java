package android.framework.push;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ITopic; codes 1 to 6 must match ITopic$Stub.onTransact.
 */
class ITopic$Stub$Proxy
  implements ITopic
{

    ITopic$Stub$Proxy(IBinder binder)
    {
        remote = binder;
    }

    public IBinder asBinder()
    {
        return remote;
    }

    public String getExchange()
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("android.framework.push.ITopic");
            // Blocking call; readException rethrows a remote failure before the reply is read.
            remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        }
        finally
        {
            // Parcels are recycled in finally whatever the outcome.
            reply.recycle();
            data.recycle();
        }
    }

    public String getInterfaceDescriptor()
    {
        return "android.framework.push.ITopic";
    }

    public String getRoutingKey()
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("android.framework.push.ITopic");
            remote.transact(2, data, reply, 0);
            reply.readException();
            return reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public String getTopicName()
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("android.framework.push.ITopic");
            remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readString();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public int getQos()
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("android.framework.push.ITopic");
            remote.transact(4, data, reply, 0);
            reply.readException();
            return reply.readInt();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public void bindMEListener(OnMEListener listener)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("android.framework.push.ITopic");
            IBinder binder = null;
            if(listener != null)
                binder = listener.asBinder();
            data.writeStrongBinder(binder);
            // Code 5 here is bindMEListener, while in IMessage code 5 is getContent.
            remote.transact(5, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    public OnMEListener getMEListener()
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("android.framework.push.ITopic");
            remote.transact(6, data, reply, 0);
            reply.readException();
            // A null binder in the reply gives a null listener.
            return OnMEListener$Stub.asInterface(reply.readStrongBinder());
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    private IBinder remote;
}
