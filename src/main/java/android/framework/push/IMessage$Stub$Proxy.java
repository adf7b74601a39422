package android.framework.push;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IMessage: every call writes the interface token, sends a fixed transaction code
 * and reads the reply, so codes 1 to 7 must match IMessage$Stub.onTransact.
 */
class IMessage$Stub$Proxy
  implements IMessage
{

    IMessage$Stub$Proxy(IBinder binder)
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
            data.writeInterfaceToken("android.framework.push.IMessage");
            // Flags 0 make this a blocking call until the remote side replies.
            remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote before the result is read.
            reply.readException();
            return reply.readString();
        }
        finally
        {
            // Both parcels go back to the pool in finally, even when transact or readException
            // throws.
            reply.recycle();
            data.recycle();
        }
    }

    public String getInterfaceDescriptor()
    {
        return "android.framework.push.IMessage";
    }

    public String getRoutingKey()
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("android.framework.push.IMessage");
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
            data.writeInterfaceToken("android.framework.push.IMessage");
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
            data.writeInterfaceToken("android.framework.push.IMessage");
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

    public String getContent()
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("android.framework.push.IMessage");
            remote.transact(5, data, reply, 0);
            reply.readException();
            return reply.readString();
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
            data.writeInterfaceToken("android.framework.push.IMessage");
            // A null listener is sent as a null binder, which the other side turns back into null.
            IBinder binder = null;
            if(listener != null)
                binder = listener.asBinder();
            data.writeStrongBinder(binder);
            remote.transact(6, data, reply, 0);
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
            data.writeInterfaceToken("android.framework.push.IMessage");
            remote.transact(7, data, reply, 0);
            reply.readException();
            // The remote listener comes back as a binder and is wrapped again, so a null binder
            // gives null.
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
