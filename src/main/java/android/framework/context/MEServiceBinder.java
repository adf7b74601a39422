package android.framework.context;

import android.framework.push.IMessage;
import android.framework.push.ITopic;

/**
 * 消息通信服务援引
 */
public interface MEServiceBinder {

    /**
     * 绑定service
     */
    boolean bindMEService();

    /**
     * Undoes bindMEService.
     */
    void unbindMEService();

    /**
     * True only once the connection callback has run.
     */
    boolean isMESeviceConnected();

    void publish(IMessage... messages);

    void subscribe(ITopic... topics);

    void unsubscribe(String... topicNames);

}
