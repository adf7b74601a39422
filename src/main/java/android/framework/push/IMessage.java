/*
 * Defines a cross-process message descriptor exposing exchange, routing key, topic name,
 * quality-of-service level, content and a bound OnMEListener, together with the Binder plumbing
 * that carries these calls. Stub is extended by the object that holds the data and answers
 * transactions; Proxy runs in the caller's process and turns each method into a transaction. Both
 * sides share the descriptor string and a fixed numbering of methods from 1 to 7. The order in
 * which values are written to a reply must match the order in which the proxy reads them.
 */
package android.framework.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessage extends IInterface{
	
	public String getExchange() throws RemoteException;
	
	public String getRoutingKey()throws RemoteException;
	
	public String getTopicName()throws RemoteException;
	
	public int getQos() throws RemoteException;
	
	public String getContent() throws RemoteException;
	
	public void bindMEListener(OnMEListener listener) throws RemoteException;
	
	public OnMEListener getMEListener() throws RemoteException;

    /**
     * Base for the serving object. A subclass supplies the getters and bindMEListener, and
     * onTransact dispatches incoming codes to them.
     */
    public abstract class Stub extends Binder
      implements IMessage
    {

        public Stub()
        {
            // Attaching the descriptor lets queryLocalInterface find this object when the binder
            // is used inside its own process.
            attachInterface(this, "android.framework.push.IMessage");
        }

        /**
         * Within one process the caller gets the Stub itself and calls it directly, with no
         * parceling. Across processes it gets a new Proxy wrapping the binder, and a null binder
         * gives null.
         */
        public static IMessage asInterface(IBinder binder)
        {
            if(binder == null)
                return null;
            IInterface localInterface = binder.queryLocalInterface("android.framework.push.IMessage");
            if(localInterface != null && (localInterface instanceof IMessage))
                return (IMessage)localInterface;
            else
                return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each numbered case checks the interface token the proxy wrote, calls the local method,
         * and writes a no-exception status before the result, so that the proxy's readException
         * and read calls line up with the reply.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
    dispatch:
            {
                switch(code)
                {
                // INTERFACE_TRANSACTION is Binder's built-in query for the descriptor and needs no
                // token check.
                case INTERFACE_TRANSACTION: 
                    reply.writeString("android.framework.push.IMessage");
                    return true;

                case 1:
                    data.enforceInterface("android.framework.push.IMessage");
                    String exchange = getExchange();
                    reply.writeNoException();
                    reply.writeString(exchange);
                    return true;

                case 2:
                    data.enforceInterface("android.framework.push.IMessage");
                    String routingKey = getRoutingKey();
                    reply.writeNoException();
                    reply.writeString(routingKey);
                    return true;

                case 3:
                    data.enforceInterface("android.framework.push.IMessage");
                    String topicName = getTopicName();
                    reply.writeNoException();
                    reply.writeString(topicName);
                    return true;

                case 4:
                    data.enforceInterface("android.framework.push.IMessage");
                    int qos = getQos();
                    reply.writeNoException();
                    reply.writeInt(qos);
                    return true;

                case 5:
                    data.enforceInterface("android.framework.push.IMessage");
                    String content = getContent();
                    reply.writeNoException();
                    reply.writeString(content);
                    return true;

                case 6:
                    data.enforceInterface("android.framework.push.IMessage");
                    // The listener crosses the process boundary as a raw binder and is turned back
                    // into an OnMEListener before it is handed to bindMEListener.
                    bindMEListener(OnMEListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;

                case 7:
                    // Code 7 leaves the labelled block and is served after it; any code not listed
                    // falls through to Binder's default handling.
                    break dispatch;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("android.framework.push.IMessage");
            OnMEListener listener = getMEListener();
            reply.writeNoException();
            // The null check avoids calling asBinder on a missing listener and sends a null binder
            // instead.
            IBinder binder = null;
            if(listener != null)
                binder = listener.asBinder();
            reply.writeStrongBinder(binder);
            return true;
        }

        /**
         * Client side of IMessage: every call writes the interface token, sends a fixed transaction code
         * and reads the reply, so codes 1 to 7 must match IMessage.Stub.onTransact.
         */
        static class Proxy
          implements IMessage
        {

            /**
             * remote is the binder of the serving object, and every method sends its transaction
             * to it.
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
                // Parcels come from a shared pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("android.framework.push.IMessage");
                    // Flags 0 makes a blocking two-way call, so the reply is ready to read when
                    // transact returns.
                    remote.transact(1, data, reply, 0);
                    // readException rethrows an exception the serving side recorded in the reply,
                    // before any result is read.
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

            /**
             * Code 5 fetches content only in this interface; ITopic uses code 5 to bind the
             * listener.
             */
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
                    // The listener is sent as its binder, and null is written as a null binder,
                    // matching how onTransact reads it for code 6.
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
                    // The returned binder is turned back into an OnMEListener. The code 7 branch
                    // of onTransact writes null when no listener is bound.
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
