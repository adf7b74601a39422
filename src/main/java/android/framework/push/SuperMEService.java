/*
 * Runs the push engine as a sticky Android service around one static SuperMEClient that all
 * instances share. The first start or bind builds a single binder. Its publish, subscribe and
 * unsubscribe calls each queue a task on the shared thread pool, and that task forwards to the
 * client if it exists by then. Every start also queues a task that creates the client through
 * IRuntime when absent, then connects it unless it is already connected, using properties from the
 * intent or defaults. onDestroy disconnects the client and drops it, so the next start creates a
 * fresh one.
 */
package android.framework.push;

import android.app.Service;
import android.assist.Assert;
import android.assist.ThreadPoolManager;
import android.content.Intent;
import android.framework.IRuntime;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * ME服务（SuperME service）
 * <p>
 * 用于启动SuperME引擎（统一推送引擎）
 */
public abstract class SuperMEService extends Service {

    /**
     * Static, so it outlives a single service instance; it is written on pool threads by the
     * connect task and reset to null in onDestroy.
     */
    static SuperMEClient client;
    private MEBinder.Stub binder;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Built once; later starts keep the same binder, so callers already holding it stay valid.
        if (binder == null) {
            binder = new MEBinder.Stub() {

                /**
                 * 发布主题消息
                 */
                @Override
                public MEBinder publish(final IMessage message) throws RemoteException {
                    // The binder call returns at once; the task drops the message if it is null or
                    // no client exists yet.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (client != null) {
                                if (message != null) {
                                    client.publish(message);
                                }
                            }
                        }
                    });
                    // Returns the stub itself so calls can be chained.
                    return this;
                }

                /**
                 * 订阅主题
                 *
                 * @param topic 主题
                 */
                @Override
                public MEBinder subscribe(final ITopic topic) throws RemoteException {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (client != null) {
                                if (topic != null) {
                                    client.subscribe(topic);
                                }
                            }
                        }
                    });
                    return this;
                }

                /**
                 * 取消订阅
                 */
                @Override
                public MEBinder unsubscribe(final String topicName) throws RemoteException {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (client != null) {
                                // Null or empty topic names are ignored.
                                if (Assert.notEmpty(topicName)) {
                                    client.unsubscribe(topicName);
                                }
                            }
                        }
                    });
                    return this;
                }
            };
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (client == null) {
                    client = IRuntime.newMEClient();
                }
                // Repeated starts while the client is connected do nothing here.
                if (!client.isConnected()) {
                    MEProperties property = null;
                    if (intent != null) {
                        property = intent.getParcelableExtra("me_properties");
                    }
                    // Defaults apply when the extra is absent or the intent is null, as on a
                    // sticky restart.
                    if (property == null) {
                        property = MEProperties.obtain();
                    }
                    if (client.connect(property)) {
                        Log.i("SuperMEService", "** MEClient connected **");
                    }
                }
            }
        });
        // Sticky: after the process is killed, the system restarts the service with a null intent,
        // which the connect task handles.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent i) {
        // A caller that only binds gets the binder and the connection a start would make.
        if (binder == null) {
            onStartCommand(i, 0, 0);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (client != null) {
            try {
                client.disconnect();
            } catch (Throwable e) {
                Log.v("SuperMEService", "SuperMEService");
            }
            client = null;
        }
    }
}
