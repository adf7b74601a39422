/*
 * Defines the contract for binding to the message exchange service and for publishing, subscribing
 * and unsubscribing through it, with DefaultImpl as the implementation. DefaultImpl binds through
 * Context.bindService using an MEServiceConnection, which sets its meBinder and connected fields
 * when the platform reports the connection and clears them on disconnect. All three messaging
 * methods check meBinder first, so calls made before the connection arrives or after unbinding are
 * silently dropped. bindMEService and unbindMEService are synchronized, and binding always unbinds
 * first, so binding again replaces the old connection rather than adding a second one.
 */
package android.framework.context;

import android.assist.Assert;
import android.assist.Log;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.framework.E;
import android.framework.IRuntime;
import android.framework.push.IMessage;
import android.framework.push.ITopic;
import android.framework.push.MEBinder;

/**
 * 消息通信服务援引
 */
public interface MEServiceBinder {

    /**
     * 绑定service
     */
    boolean bindMEService();

    void unbindMEService();

    boolean isMESeviceConnected();

    void publish(IMessage... messages);

    void subscribe(ITopic... topics);

    void unsubscribe(String... topicNames);

    /**
     * Adds no methods; MEServiceConnection forwards connect and disconnect callbacks to it, after
     * DefaultImpl's own fields are set on connect and before they are cleared on disconnect.
     */
    public interface OnMEServiceConnectionListener extends ServiceConnection {

        }

    public final class DefaultImpl implements MEServiceBinder {
            static final String TAG = "MEServiceBinder";

            private Context context;// 传递消息的context
            private ServiceConnection connection;
            /**
             * bound holds the result of bindService, while connected changes only in the
             * connection callbacks, so bound can be true well before connected is.
             */
            private boolean bound;
            boolean connected;

            /**
             * Package-private so MEServiceConnection can assign it; null until onServiceConnected
             * runs and again after a disconnect.
             */
            MEBinder meBinder;
            OnMEServiceConnectionListener listener;

            private DefaultImpl(Context context) {
                super();
                // A null context falls back to E.sAppContext.
                this.context = null == context ? E.sAppContext : context;
            }

            public static DefaultImpl create(Context context) {
                return new DefaultImpl(context);
            }

            /**
             * Returns this for chaining; the listener is read when each callback fires, so it must
             * be set before the connection arrives to see the first connect.
             */
            public final DefaultImpl setOnMEServiceConnectionListener(OnMEServiceConnectionListener l) {
                this.listener = l;
                return this;
            }

            @Override
            public final synchronized boolean bindMEService() {
                // 先解除bind关系
                unbindMEService();
                // 绑定消息中心服务
                connection = new MEServiceConnection(this);
                if (context != null) {
                    try {
                        Intent intent;
                        // A registered service class gives an explicit intent; otherwise an
                        // implicit intent by action string is used.
                        Class<?> clazz = IRuntime.getMEServiceClazz();
                        if (clazz != null) {
                            intent = new Intent(context, clazz);
                        } else {
                            intent = new Intent("android.framework.push.MessageExchangeService");
                        }
                        // Any exception here is swallowed without logging, and bound then stays false
                        // from the unbind above.
                        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                        Log.d(TAG, "** " + context.getClass().getSimpleName() + " bindMEService: " + bound
                                + " **");
                    } catch (Throwable e) {
                    }
                }
                // True means the platform accepted the bind request, which happens before the
                // service is actually connected.
                return bound;
            }

            @Override
            public final synchronized void unbindMEService() {
                if (bound && context != null && connection != null) {
                    try {
                        // The disconnect callback is invoked by hand because unbindService does
                        // not deliver onServiceDisconnected; this clears meBinder and connected
                        // and notifies the listener. The ComponentName is null when no service
                        // class is registered.
                        connection.onServiceDisconnected(IRuntime.getMEServiceClazz() != null
                                ? new ComponentName(E.sAppContext, IRuntime.getMEServiceClazz()) : null);
                        context.unbindService(connection);
                        Log.d(TAG, "** " + context.getClass().getSimpleName() + " unbindMEService. **");
                    } catch (Throwable e) {
                    }
                    // Reset even when unbinding threw, so the next bind starts without a stale
                    // connection.
                    connection = null;
                    bound = false;
                }
            }

            @Override
            public final boolean isMESeviceConnected() {
                // True only between the connect callback and the next disconnect or unbind.
                return connection != null && connected;
            }

            @Override
            public final void publish(IMessage... messages) {
                if (meBinder != null && Assert.notEmpty(messages)) {
                    for (IMessage message : messages) {
                        if (message != null) {
                            try {
                                // Messages with an empty topic name are skipped, and a failure on
                                // one message is logged while the loop goes on with the rest.
                                if (Assert.notEmpty(message.getTopicName())) {
                                    meBinder.publish(message);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e);
                            }
                        }
                    }
                }

            }

            @Override
            public final void subscribe(ITopic... topics) {
                if (meBinder != null && Assert.notEmpty(topics)) {
                    for (ITopic topic : topics) {
                        if (topic != null) {
                            try {
                                if (Assert.notEmpty(topic.getTopicName())) {
                                    meBinder.subscribe(topic);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e);
                            }
                        }
                    }
                }
            }

            @Override
            public final void unsubscribe(String... topicNames) {
                if (meBinder != null && Assert.notEmpty(topicNames)) {
                    for (String t : topicNames) {
                        try {
                            // Empty names are skipped; failures here are logged only at verbose
                            // level, unlike in publish and subscribe.
                            if (Assert.notEmpty(t)) {
                                meBinder.unsubscribe(t);
                            }
                        } catch (Exception e) {
                            Log.v(TAG, e);
                        }
                    }
                }
            }

        }
}
