package android.framework.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of IMessage: subclasses give the getters, and onTransact maps codes 1 to 7 onto
 * them.
 */
public abstract class IMessage$Stub extends Binder
  implements IMessage
{

    public IMessage$Stub()
    {
        // Registering the descriptor lets asInterface in the same process return this object
        // directly instead of a proxy.
        attachInterface(this, "android.framework.push.IMessage");
    }

    /**
     * Returns null for a null binder, the local object when in the same process, and otherwise a
     * proxy that makes remote calls.
     */
    public static IMessage asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface("android.framework.push.IMessage");
        if(localInterface != null && (localInterface instanceof IMessage))
            return (IMessage)localInterface;
        else
            return new IMessage$Stub$Proxy(binder);
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
dispatch:
        {
            switch(code)
            {
            // This is the interface-descriptor query code; the reply is the descriptor string.
            case 1598968902: 
                reply.writeString("android.framework.push.IMessage");
                return true;

            case 1:
                // Rejects a parcel whose interface token is not this descriptor before any method
                // runs.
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
                bindMEListener(OnMEListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 7:
                // Code 7 leaves the switch to the getMEListener handling after the block; unknown
                // codes go to Binder.onTransact.
                break dispatch;
            }
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("android.framework.push.IMessage");
        OnMEListener listener = getMEListener();
        reply.writeNoException();
        IBinder binder = null;
        if(listener != null)
            binder = listener.asBinder();
        reply.writeStrongBinder(binder);
        return true;
    }
}
