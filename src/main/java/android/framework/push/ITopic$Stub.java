package android.framework.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of ITopic, mapping codes 1 to 6 onto the subclass's methods.
 */
public abstract class ITopic$Stub extends Binder
  implements ITopic
{

    public ITopic$Stub()
    {
        attachInterface(this, "android.framework.push.ITopic");
    }

    /**
     * Same process gives the local object, otherwise a proxy; a null binder gives null.
     */
    public static ITopic asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface("android.framework.push.ITopic");
        if(localInterface != null && (localInterface instanceof ITopic))
            return (ITopic)localInterface;
        else
            return new ITopic$Stub$Proxy(binder);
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
            // Interface-descriptor query; it answers with the descriptor string.
            case 1598968902: 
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
                bindMEListener(OnMEListener$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 6:
                // Code 6 goes to the getMEListener handling after the block; other codes fall to
                // Binder.onTransact.
                break dispatch;
            }
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("android.framework.push.ITopic");
        OnMEListener listener = getMEListener();
        reply.writeNoException();
        IBinder binder = null;
        if(listener != null)
            binder = listener.asBinder();
        reply.writeStrongBinder(binder);
        return true;
    }
}
