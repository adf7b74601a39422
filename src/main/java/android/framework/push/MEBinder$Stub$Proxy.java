package android.framework.push;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy. The codes 1, 2 and 3 and the interface token must match what
 * MEBinder$Stub.onTransact expects.
 */
class MEBinder$Stub$Proxy implements MEBinder {
    private IBinder binder;

    MEBinder$Stub$Proxy(IBinder binder) {
        super();
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    public String getInterfaceDescriptor() {
        return "android.framework.push.MEBinder";
    }

    @Override
    public MEBinder subscribe(ITopic topic) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.framework.push.MEBinder");
            // A null topic is sent as a null binder, and the stub rebuilds it as null.
            IBinder topicBinder = null;
            if (topic != null) {
                topicBinder = topic.asBinder();
            }
            data.writeStrongBinder(topicBinder);
            // Flag 0 makes this a blocking two-way call.
            this.binder.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the result is
            // read.
            reply.readException();
            return MEBinder$Stub.asInterface(reply.readStrongBinder());
        }
        finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public MEBinder unsubscribe(String topic) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.framework.push.MEBinder");
            data.writeString(topic);
            this.binder.transact(2, data, reply, 0);
            reply.readException();
            return MEBinder$Stub.asInterface(reply.readStrongBinder());
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public MEBinder publish(IMessage message) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.framework.push.MEBinder");
            IBinder messageBinder = null;
            if (message != null) {
                messageBinder = message.asBinder();
            }

            data.writeStrongBinder(messageBinder);
            this.binder.transact(3, data, reply, 0);
            reply.readException();
            return MEBinder$Stub.asInterface(reply.readStrongBinder());
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
