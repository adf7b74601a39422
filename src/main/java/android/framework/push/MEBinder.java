/*
 * Binder interface for asking a push service to subscribe, unsubscribe or publish, either in the
 * same process or across processes. A service extends Stub and implements the three methods, and
 * callers pass the service's IBinder to Stub.asInterface and call the result. Across processes,
 * Proxy packs each call into a Parcel with the interface token and a transaction code: 1 for
 * subscribe, 2 for unsubscribe and 3 for publish. Stub.onTransact unpacks the call, runs the
 * method and writes back the binder of the returned MEBinder. Topics and messages travel as binder
 * references written with writeStrongBinder.
 */
package android.framework.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MEBinder extends IInterface {
	public abstract MEBinder subscribe(ITopic topic) throws RemoteException;

	public abstract MEBinder unsubscribe(String topic) throws RemoteException;

	public abstract MEBinder publish(IMessage message) throws RemoteException;

    public abstract class Stub extends Binder implements MEBinder {

        public Stub() {
            super();
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process returns it directly instead of a proxy.
            this.attachInterface(this, "android.framework.push.MEBinder");
        }

        /**
         * Returns null for a null binder. Returns the local object when the binder lives in this
         * process and implements MEBinder. Otherwise returns a new Proxy that forwards each call
         * over transact.
         */
        public static MEBinder asInterface(IBinder binder) {
            MEBinder result;
            if(binder == null) {
                return null;
            }
            else {
                IInterface local = binder.queryLocalInterface("android.framework.push.MEBinder");
                if(local == null || !(local instanceof MEBinder)) {
                    result = new Proxy(binder);
                }
                else {
                    result = ((MEBinder)local);
                }

                return result;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Each case checks the caller's interface token with enforceInterface, reads the
            // arguments in the order Proxy wrote them, and runs the method. It then writes
            // writeNoException before any result, so that Proxy's readException finds it first.
            switch(code) {
                case 1:
                    data.enforceInterface("android.framework.push.MEBinder");
                    ITopic topic = ITopic.Stub.asInterface(data.readStrongBinder());
                    MEBinder subscribeResult = this.subscribe(topic);
                    reply.writeNoException();
                    // A null result is sent as a null binder, which Stub.asInterface on the
                    // caller's side turns back into null.
                    IBinder subscribeBinder = null;

                    if (subscribeResult != null) {
                        subscribeBinder = subscribeResult.asBinder();
                    }
                    reply.writeStrongBinder(subscribeBinder);
                    return true;
                case 2:
                    data.enforceInterface("android.framework.push.MEBinder");
                    MEBinder unsubscribeResult = this.unsubscribe(data.readString());
                    reply.writeNoException();
                    IBinder unsubscribeBinder = null;

                    if (unsubscribeResult != null) {
                        unsubscribeBinder = unsubscribeResult.asBinder();
                    }
                    reply.writeStrongBinder(unsubscribeBinder);
                    return true;
                case 3:
                    data.enforceInterface("android.framework.push.MEBinder");
                    IMessage message = IMessage.Stub.asInterface(data.readStrongBinder());
                    MEBinder publishResult = this.publish(message);
                    reply.writeNoException();
                    IBinder publishBinder = null;

                    if (publishResult != null) {
                        publishBinder = publishResult.asBinder();
                    }
                    reply.writeStrongBinder(publishBinder);
                    return true;
                // INTERFACE_TRANSACTION is answered with the descriptor string, and unknown codes
                // go to Binder's default handling.
                case INTERFACE_TRANSACTION:
                    reply.writeString("android.framework.push.MEBinder");
                    return true;
                default:
                return super.onTransact(code, data, reply, flag);
            }
        }

        /**
         * Client-side proxy. The codes 1, 2 and 3 and the interface token must match what
         * MEBinder.Stub.onTransact expects.
         */
        static class Proxy implements MEBinder {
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
                return "android.framework.push.MEBinder";
            }

            @Override
            public MEBinder subscribe(ITopic topic) throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.framework.push.MEBinder");
                    IBinder topicBinder = null;
                    if (topic != null) {
                        topicBinder = topic.asBinder();
                    }
                    data.writeStrongBinder(topicBinder);
                    // Flag 0 makes this a two-way call, so the thread blocks until the remote
                    // onTransact has written the reply.
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                    // The returned binder is turned back into an MEBinder with Stub.asInterface,
                    // and a null reply binder yields null.
                    return Stub.asInterface(reply.readStrongBinder());
                }
                finally {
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
                    // The topic name travels as a plain string, unlike subscribe and publish,
                    // which send binder references.
                    data.writeString(topic);
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                    return Stub.asInterface(reply.readStrongBinder());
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
                    // readException rethrows any exception the remote side reported, before the
                    // result binder is read.
                    reply.readException();
                    return Stub.asInterface(reply.readStrongBinder());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
