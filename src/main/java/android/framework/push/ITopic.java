/*
 * Defines a cross-process topic descriptor exposing exchange, routing key, topic name,
 * quality-of-service level and a bound OnMEListener. It includes the Binder Stub that serves these
 * calls and the Proxy that makes them from another process. It mirrors IMessage without content,
 * so its transaction codes run from 1 to 6, and bindMEListener and getMEListener use codes 5 and 6
 * instead of 6 and 7; a code number therefore means different methods in the two interfaces. Stub
 * and Proxy must agree on each code and on the order in which values are written and read.
 */
package android.framework.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITopic extends IInterface{
	
	public String getExchange() throws RemoteException;
	
	public String getRoutingKey()throws RemoteException;
	
	public String getTopicName()throws RemoteException;
	
	public int getQos() throws RemoteException;
	
	public void bindMEListener(OnMEListener listener) throws RemoteException;
	
	public OnMEListener getMEListener() throws RemoteException;

    /**
     * Base for the object that holds a topic. A subclass implements the six methods, and
     * onTransact routes each code to one of them.
     */
    public abstract class Stub extends Binder
      implements ITopic
    {

        public Stub()
        {
            // With the descriptor attached, asInterface in the same process finds this object and
            // skips the proxy.
            attachInterface(this, "android.framework.push.ITopic");
        }

        /**
         * Returns null for a null binder, the local Stub when the binder lives in this process,
         * and otherwise a new Proxy.
         */
        public static ITopic asInterface(IBinder binder)
        {
            if(binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface("android.framework.push.ITopic");
            if(localInterface != null && (localInterface instanceof ITopic))
                return (ITopic)localInterface;
            else
                return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Every numbered case verifies the token the proxy wrote, calls the implementation, and
         * writes a no-exception status ahead of any result, which is the order in which Proxy
         * reads it back.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
    dispatch:
            {
                switch(code)
                {
                // This is Binder's own descriptor query, answered without a token check.
                case INTERFACE_TRANSACTION: 
                    reply.writeString("android.framework.push.ITopic");
                    return true;

                case 1:
                    data.enforceInterface("android.framework.push.ITopic");
                    String exchange = getExchange();
                    reply.writeNoException();
                    reply.writeString(exchange);
                    return true;

                case 2:
                    data.enforceInterface("android.framework.push.ITopic");
                    String routingKey = getRoutingKey();
                    reply.writeNoException();
                    reply.writeString(routingKey);
                    return true;

                case 3:
                    data.enforceInterface("android.framework.push.ITopic");
                    String topicName = getTopicName();
                    reply.writeNoException();
                    reply.writeString(topicName);
                    return true;

                case 4:
                    data.enforceInterface("android.framework.push.ITopic");
                    int qos = getQos();
                    reply.writeNoException();
                    reply.writeInt(qos);
                    return true;

                case 5:
                    data.enforceInterface("android.framework.push.ITopic");
                    // The incoming binder is converted back into an OnMEListener before binding.
                    bindMEListener(OnMEListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 6:
                    // Code 6 is handled after the labelled block; unknown codes go to Binder's
                    // default onTransact.
                    break dispatch;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("android.framework.push.ITopic");
            OnMEListener listener = getMEListener();
            reply.writeNoException();
            // With no listener bound, a null binder is written, so asBinder is never called on
            // null.
            IBinder binder = null;
            if(listener != null)
                binder = listener.asBinder();
            reply.writeStrongBinder(binder);
            return true;
        }

        /**
         * Client side of ITopic; codes 1 to 6 must match ITopic.Stub.onTransact.
         */
        static class Proxy
          implements ITopic
        {

            /**
             * remote is the serving object's binder, and each call transacts on it synchronously
             * with flags 0.
             */
            Proxy(IBinder binder)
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
                // Pooled parcels are recycled in finally, so they are returned even if the
                // transaction throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("android.framework.push.ITopic");
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception the serving side wrote, before the string is read.
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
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
                    // readInt matches the writeInt in case 4 of onTransact.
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
                    // A null listener goes out as a null binder, which case 5 of onTransact
                    // converts back for bindMEListener.
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    data.writeStrongBinder(binder);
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
                    // Code 6 reaches the branch after the labelled block in onTransact, which
                    // writes a null binder when no listener is bound.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    return OnMEListener.Stub.asInterface(reply.readStrongBinder());
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            private IBinder remote;
        }
    }
}
