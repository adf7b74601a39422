package android.framework.push;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy. Code 1 and the interface token must match OnMEListener$Stub.onTransact.
 */
class OnMEListener$Stub$Proxy implements OnMEListener {
    private IBinder binder;

    OnMEListener$Stub$Proxy(IBinder binder) {
        super();
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    public String getInterfaceDescriptor() {
        return "android.framework.push.OnMEListener";
    }

    @Override
    public void onPublishArrived(IMessage message) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.framework.push.OnMEListener");
            // A null message is sent as a null binder.
            IBinder messageBinder = null;
            if (message != null) {
                messageBinder = message.asBinder();
            }
            data.writeStrongBinder(messageBinder);
            // Flag 0 blocks until the remote callback returns.
            this.binder.transact(1, data, reply, 0);
            reply.readException();
        }
        finally {
            // Both parcels are recycled even if transact throws.
            reply.recycle();
            data.recycle();
        }
    }
}
