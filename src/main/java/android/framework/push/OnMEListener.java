/*
 * One-method binder callback through which a push service reports an arrived message to a
 * listener, possibly in another process. Listener code extends Stub, as OnMEArrivedObserver does.
 * The service side obtains the listener with Stub.asInterface and calls onPublishArrived, which a
 * Proxy packs into transaction 1 with the interface token and the message's binder.
 * Stub.onTransact unpacks that call and runs the listener's method, on a binder thread when the
 * caller is remote.
 */
package android.framework.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnMEListener extends IInterface {
	public abstract void onPublishArrived(IMessage message) throws RemoteException;

    public abstract class Stub extends Binder implements OnMEListener {

        public Stub() {
            super();
            // Attaching under the descriptor lets asInterface return this object itself when
            // caller and listener share a process.
            this.attachInterface(this, "android.framework.push.OnMEListener");
        }

        /**
         * A null binder gives null, a local OnMEListener is returned as it is, and anything else
         * is wrapped in a Proxy.
         */
        public static OnMEListener asInterface(IBinder binder) {
            OnMEListener listener;
            if(binder == null) {
                return null;
            }
            else {
                IInterface local = binder.queryLocalInterface("android.framework.push.OnMEListener");
                if(local == null || !(local instanceof OnMEListener)) {
                    listener = new Proxy(binder);
                }
                else {
                    listener = ((OnMEListener)local);
                }

                return listener;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("android.framework.push.OnMEListener");
                    // The message arrives as a binder and is wrapped with
                    // IMessage.Stub.asInterface before the listener sees it.
                    IMessage message = IMessage.Stub.asInterface(data.readStrongBinder());
                    this.onPublishArrived(message);
                    // No result value follows; writeNoException alone tells the caller that the
                    // call completed.
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("android.framework.push.OnMEListener");
                    return true;
                default:
                 return super.onTransact(code, data, reply, flag);
            }
        }

        /**
         * Client-side proxy. Code 1 and the interface token must match OnMEListener.Stub.onTransact.
         */
        static class Proxy implements OnMEListener {
            private IBinder binder;

            Proxy(IBinder binder) {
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
                    IBinder messageBinder = null;
                    if (message != null) {
                        messageBinder = message.asBinder();
                    }
                    data.writeStrongBinder(messageBinder);
                    // Flag 0 makes this a blocking two-way call, so the caller waits until the
                    // listener's onPublishArrived returns, and readException can rethrow any
                    // failure it reported.
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
