/*
 * Adapts the Paho synchronous MQTT client to the SuperMEClient contract. connect stores the
 * properties and drops any live session. It then builds an MqttClient from the properties' URL and
 * clientId with in-memory persistence, connects, disconnects, attaches the MqttMessageAdapter and
 * connects again with fresh options. Subscribing records the topic in the inherited registry
 * before asking the broker, and each arriving message is looked up there by topic name and handed
 * to that topic's listener. reconnect restores a lost session and resubscribes all registered
 * topics, while disconnect empties the registry.
 */
package android.framework.push.mq;

import android.assist.Assert;
import android.assist.Log;
import android.framework.push.IMessage;
import android.framework.push.ITopic;
import android.framework.push.MEMessage;
import android.framework.push.MEProperties;
import android.framework.push.OnMEListener;
import android.framework.push.SuperMEClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.Map;
import java.util.Set;

/**
 * Paho MQTT-SuperMEClient
 * <p>
 * 网络推送（服务端）客户端业务管理SDK实现类
 * SuperME中间件（SuperME middleware）
 */
public class PahoMQTTClient extends SuperMEClient {

    /**
     * Null until connect is given non-null properties; publish, subscribe and unsubscribe do
     * nothing while it is null.
     */
    private MqttClient mqttClient;
    private MEProperties properties;
    /**
     * One adapter per instance, attached to each MqttClient that connect creates.
     */
    private MqttMessageAdapter messageAdapter = new MqttMessageAdapter(this);

    @Override
    public boolean connect(MEProperties property) {
        super.connect(property);
        if (property != null) {
            properties = property;
            // Dropping the old session first also empties the topic registry through disconnect.
            if (isConnected()) {
                disconnect();
            }
            try {
                // Any failure in this sequence is only logged, which can leave a created but
                // unconnected client in the field.
                mqttClient = new MqttClient(property.getConnectionURL(), property.clientId, new MemoryPersistence());
                mqttClient.connect(createConnectOptions(property));
                mqttClient.disconnect(10L);
                mqttClient.setCallback(messageAdapter);
                MqttConnectOptions options = createConnectOptions(property);
                mqttClient.connect(options);
            } catch (Exception e) {
                Log.e("PahoMQTTClient", e);
            }
        }
        return false;
    }

    @Override
    public synchronized void reconnect() {
        super.reconnect();
        // The lost connection is made again before the topics are subscribed on it.
        try {
            // Only a client that exists and has lost its session is reconnected; a failure is
            // logged and resubscription is still tried.
            if (mqttClient != null && !mqttClient.isConnected()) {
                mqttClient.connect(createConnectOptions(properties));
            }
        } catch (Exception e) {
            Log.e("PahoMQTTClient", e);
        }
        if (Assert.notEmpty(topics)) {
            Set<Map.Entry<String, ITopic>> entrys = topics.entrySet();
            for (Map.Entry<String, ITopic> et : entrys) {
                if (et != null) {
                    // False because the topic is already in the registry, so only the broker
                    // subscription is repeated.
                    subscribeTopic(et.getValue(), false);
                }
            }
        }
    }

    @Override
    public synchronized void disconnect() {
        super.disconnect();
        if (Assert.notNull(mqttClient)) {
            try {
                // Waits up to 30000 ms for in-flight work; the registry is cleared even when this
                // throws, but only when a client exists.
                mqttClient.disconnect(30000L);
            } catch (Exception e) {
                Log.e("PahoMQTTClient", e);
            }
            clearTopic();
        }
    }

    @Override
    public boolean isConnected() {
        return Assert.notNull(mqttClient) ? mqttClient.isConnected() : false;
    }

    /**
     * Publishes the message's content, as UTF-8, to its topic with its QoS.
     */
    @Override
    public synchronized void publish(IMessage msg) {
        if (mqttClient != null && MEMessage.notEmpty(msg)) {
            try {
                // Sent with the retained flag off; messages that MEMessage.notEmpty rejects are
                // skipped above.
                mqttClient.publish(msg.getTopicName(), msg.getContent().getBytes("utf-8"), msg.getQos(), false);
            } catch (Exception e) {
                Log.e("PahoMQTTClient", e);
            }
        }
    }

    @Override
    public void subscribe(ITopic topic) {
        subscribeTopic(topic, true);
    }

    @Override
    public synchronized void unsubscribe(String ... arg) {
        if (mqttClient != null && Assert.notEmpty(arg)) {
            try {
                mqttClient.unsubscribe(arg);
            } catch (Exception e) {
                Log.e("PahoMQTTClient", e);
            }
            // Registry entries are removed even when the broker call throws.
            for (String ar : arg) {
                removeTopic(ar);
            }
        }
    }

    @Override
    public void sendKeepAlives() {
    }

    private static MqttConnectOptions createConnectOptions(MEProperties property) {
        MqttConnectOptions connectionOptions = new MqttConnectOptions();
        if (property != null) {
            // Clean session comes from the properties' cleanStart, or from
            // MEProperties.defaultCleanStart when that is null; keep-alive and timeout are in
            // seconds.
            connectionOptions.setCleanSession(Assert.notNull(property.cleanStart) ? property.cleanStart.clean : MEProperties.defaultCleanStart.clean);
            connectionOptions.setKeepAliveInterval(property.keepAlive);
            connectionOptions.setConnectionTimeout(property.timeout);
        } else {
            // Without properties: clean session, 30 s keep-alive, 60 s connect timeout.
            connectionOptions.setCleanSession(true);
            connectionOptions.setKeepAliveInterval(30);
            connectionOptions.setConnectionTimeout(60);
        }
        return connectionOptions;
    }

    private void subscribeTopic(ITopic topic, boolean addition) {
        if (mqttClient != null && topic != null) {
            try {
                // The topic is registered before the broker call, so a subscription that throws
                // stays in the registry and reconnect retries it.
                if (addition) {
                    putTopic(topic);
                }
                mqttClient.subscribe(new String[] { topic.getTopicName() }, new int[] { topic.getQos() });
            } catch (Exception e) {
                Log.e("PahoMQTTClient", e);
            }
        }
    }

    /**
     * Receives Paho callbacks for the owning client and routes them through its topic registry.
     */
    static class MqttMessageAdapter implements MqttCallback {

        final PahoMQTTClient client;

        private MqttMessageAdapter(PahoMQTTClient client) {
            this.client = client;
        }

        @Override
        public void connectionLost(Throwable cause) {
            // A lost connection is only logged; nothing here calls reconnect.
            Log.e(cause);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            if (topic != null && message != null) {
                String topicName = topic;
                if (Assert.notEmpty(topicName)) {
                    // Only a topic registered under exactly this name, and with a listener, gets
                    // the message, decoded from UTF-8; other messages are dropped.
                    ITopic t = client.getTopic(topicName);
                    if (t != null) {
                        OnMEListener listener = t.getMEListener();
                        if (listener != null) {
                            listener.onPublishArrived(new MEMessage(topicName, new String(message.getPayload(), "utf-8")));
                        }
                    }
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }
}
