/*
 * Adapts the RabbitMQ Java client to the SuperMEClient contract. connect builds a
 * ConnectionFactory once from the properties' host, port and virtual host with a fixed username
 * and password. reopenConnection then opens the connection only after a throwaway probe connection
 * succeeds. Each subscribed topic gets its own channel, kept in channels under the topic name,
 * with an auto-delete queue bound to the topic's exchange or amq.fanout and a
 * RabbitMQMessageAdapter consumer that calls the topic listener and acknowledges. Publishing opens
 * and aborts a channel per message. The client listens to its own connection: shutdown empties
 * channels, and a broker block closes the connection so the next subscribe reopens it.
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

import com.rabbitmq.client.AMQP.BasicProperties;
import com.rabbitmq.client.BlockedListener;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.ShutdownListener;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * RabbitMQ-SuperMEClient
 * <p>
 * 网络推送（服务端）客户端业务管理SDK实现类
 */
public class RabbitMQClient extends SuperMEClient implements BlockedListener, ShutdownListener {

    private MEProperties properties;
    /**
     * Created on the first connect with properties; later connect calls reuse it unchanged.
     */
    private ConnectionFactory factory;
    /**
     * Null after handleBlocked until reopenConnection replaces it.
     */
    private Connection connection;
    /**
     * Raw map from queue (topic) name to its consuming Channel; entries leave through unsubscribe,
     * the channel's shutdown listener, disconnect and connection shutdown.
     */
    protected HashMap channels = new HashMap();
    /**
     * Set by handleBlocked and cleared by handleUnblocked or reopenConnection; while it is set,
     * subscribe reopens the connection first.
     */
    private boolean blocked;

    @Override
    public boolean connect(MEProperties property) {
        super.connect(property);
        if (property != null) {
            properties = property;
            // Dropping the old connection through disconnect also deletes its queues and empties
            // the topic registry.
            if (isConnected()) {
                disconnect();
            }
            if (factory == null) {
                factory = new ConnectionFactory();
                factory.setHost(property.host);
                factory.setPort(property.port);
                factory.setVirtualHost(property.virtualHost);
                factory.setUsername("admin");
                factory.setPassword("PASSWORD_PLACEHOLDER");
            }
            reopenConnection();
        }
        return false;
    }

    @Override
    public synchronized void reconnect() {
        super.reconnect();
        // No connection is opened here; subscribe reopens one when needed, then opens a new
        // channel for each registered topic and registers it again.
        if (Assert.notEmpty(topics)) {
            Set<Map.Entry<String, ITopic>> entrys = topics.entrySet();
            for (Map.Entry<String, ITopic> et : entrys) {
                if (et != null) {
                    subscribe(et.getValue());
                }
            }
        }
    }

    @Override
    public synchronized void disconnect() {
        super.disconnect();
        if (Assert.notEmpty(channels)) {
            // A copy: aborting a channel removes it from the map through its shutdown listener.
            Set entrys = new java.util.HashSet(channels.entrySet());
            for (Object e : entrys) {
                if (e != null && (e instanceof Map.Entry)) {
                    Map.Entry t = (Map.Entry) e;
                    String k = (String) t.getKey();
                    Channel ch = (Channel) t.getValue();
                    // Each queue is deleted only when it has no consumers (ifUnused true),
                    // whatever messages it holds, and the channel is aborted even if deletion
                    // fails; closed channels are skipped but still cleared below.
                    if (ch != null && ch.isOpen() && Assert.notEmpty(k)) {
                        try {
                            ch.queueDelete(k, true, false);
                        } catch (Exception ex) {
                            Log.v("RabbitMQClient", ex);
                        } finally {
                            abortChannel(ch);
                        }
                    }
                }
            }
            channels.clear();
        }
        if (connection != null) {
            try {
                // Closing also runs shutdownCompleted on this client, which clears channels; close
                // errors are only logged.
                connection.close();
            } catch (Exception e) {
                Log.v("RabbitMQClient", e);
            }
        }
        clearTopic();
    }

    @Override
    public boolean isConnected() {
        return connection != null ? connection.isOpen() : false;
    }

    @Override
    public synchronized void publish(IMessage message) {
        if (connection != null && MEMessage.notEmpty(message)) {
            Channel ch = null;
            try {
                // The channel is aborted in finally whether publishing succeeded or not.
                ch = connection.createChannel();
                // The message's QoS is applied as the channel's prefetch count.
                ch.basicQos(message.getQos());
                String queue = message.getTopicName();
                String exchange = message.getExchange();
                String routingkey = message.getRoutingKey();

                // Example: topic "news" with no exchange or key binds queue "news" to amq.fanout
                // with key "", then publishes to exchange "" with key "news". Exchange "ex" with a
                // null key binds to "ex" and publishes to "ex" with key "". If the bind throws,
                // publishing is skipped.
                ch.queueBind(queue, !Assert.notEmpty(exchange) ? "amq.fanout" : exchange, routingkey == null ? "" : routingkey);
                // Publishes with the message's own exchange and routing key; without an exchange,
                // the default exchange routes it by the topic name to the topic's queue.
                ch.basicPublish(exchange == null ? "" : exchange, Assert.notEmpty(exchange) ? (routingkey == null ? "" : routingkey) : message.getTopicName(), null, message.getContent().getBytes("utf-8"));
            } catch (Exception e) {
                Log.e("RabbitMQClient", e);
            } finally {
                abortChannel(ch);
            }
        }
    }

    @Override
    public void subscribe(ITopic topic) {
        if (topic != null) {
            // If reopening fails, the topic is neither subscribed nor registered.
            if (!isConnected() || blocked) {
                reopenConnection();
            }
            if (isConnected()) {
                try {
                    final String queueName = topic.getTopicName();
                    String exchangeName = topic.getExchange();
                    String routingKey = topic.getRoutingKey();

                    Channel channel = connection.createChannel();
                    channel.addShutdownListener(new ShutdownListener() {
                        @Override
                        public void shutdownCompleted(ShutdownSignalException arg0) {
                            // When the channel closes, its entry goes; its topic goes too unless
                            // the whole connection was lost, so that a reconnect resubscribes it.
                            if (channels != null) {
                                channels.remove(queueName);
                            }
                            if (!arg0.isHardError()) {
                                removeTopic(queueName);
                            }
                        }
                    });
                    // The topic's QoS becomes the prefetch count, limiting unacknowledged
                    // deliveries to this consumer.
                    channel.basicQos(topic.getQos());
                    try {
                        // Declares a non-durable, non-exclusive, auto-delete queue; a failed
                        // declaration is only logged and binding is still tried.
                        channel.queueDeclare(queueName, false, false, true, null);
                    } catch (Exception e) {
                        Log.v("RabbitMQClient", e);
                    }
                    channel.queueBind(queueName, Assert.notEmpty(exchangeName) ? exchangeName : "amq.fanout", routingKey == null ? "" : routingKey);
                    // This overload leaves auto-acknowledge off, so the adapter acknowledges each
                    // delivery itself.
                    channel.basicConsume(queueName, new RabbitMQMessageAdapter(this, channel, topic));
                    if (channels != null) {
                        // Stored under the queue name so the adapter can find the channel to
                        // acknowledge on.
                        channels.put(queueName, channel);
                    }
                    // Registered only after every broker step succeeded; any exception leaves the
                    // topic unregistered.
                    putTopic(topic);
                } catch (Exception e) {
                    Log.d("RabbitMQClient", e);
                }
            }
        }
    }

    @Override
    public synchronized void unsubscribe(String ... arg) {
        // When channels is empty, nothing is removed, not even registry entries.
        if (Assert.notEmpty(arg)) {
            if (Assert.notEmpty(channels)) {
                for (String ar : arg) {
                    Channel channel = null;
                    try {
                        // Taken out of the map before aborting, so the shutdown listener finds no
                        // entry to remove.
                        channel = (Channel) channels.remove(ar);
                        if (channel != null && channel.isOpen()) {
                            channel.queueDelete(ar, true, false);
                        }
                    } catch (Exception e) {
                        Log.v("RabbitMQClient", e);
                    } finally {
                        abortChannel(channel);
                    }
                    // The registry entry goes even when no channel was stored under that name.
                    removeTopic(ar);
                }
            }
        }
    }

    @Override
    public void sendKeepAlives() {
    }

    /**
     * Connection-level shutdown drops every channel entry without aborting the channels; topics
     * stay registered so reconnect can resubscribe them.
     */
    @Override
    public void shutdownCompleted(ShutdownSignalException cause) {
        if (Assert.notEmpty(channels)) {
            channels.clear();
        }
    }

    @Override
    public void handleUnblocked() throws IOException {
        blocked = false;
        Log.i("RabbitMQClient", "** handleUnblocked **");
    }

    /**
     * Called by the client library when the broker blocks the connection; closing it fires
     * shutdownCompleted, and the null connection makes isConnected false until reopenConnection
     * runs.
     */
    @Override
    public void handleBlocked(String reason) throws IOException {
        this.blocked = true;
        try {
            connection.close();
        } catch (Exception e) {
            Log.e("RabbitMQClient", e);
        }
        connection = null;
        Log.i("RabbitMQClient", "** handleBlocked：" + reason);
    }

    /**
     * Returns true only when the probe succeeded and a new connection was opened with this client
     * as its shutdown and blocked listener.
     */
    private boolean reopenConnection() {
        boolean reopened = false;
        try {
            if (blocked) {
                // handleBlocked has usually closed and dropped the connection already.
                if (connection != null)
                    connection.close();
                connection = null;
                blocked = false;
            }
            if (testConnection()) {
                this.connection = factory.newConnection();
                connection.addShutdownListener(this);
                connection.addBlockedListener(this);
                reopened = true;
            }
        } catch (Exception e) {
            Log.e("RabbitMQClient", e);
        }
        return reopened;
    }

    /**
     * 试连一次，确认服务端可达
     */
    private boolean testConnection() {
        // True as soon as a probe connection opens; failures creating a channel or closing are
        // ignored, and an IOException from opening leaves it false.
        boolean isopen = false;
        if (factory != null) {
            Connection c = null;
            try {
                c = factory.newConnection();
                isopen = true;
                try {
                    Channel channel = c.createChannel();
                    channel.close();
                } catch (Exception e) {
                }
                try {
                    c.close();
                } catch (Exception e) {
                }
            } catch (IOException e) {
            }
        }
        return isopen;
    }

    /**
     * Accepts null and logs any failure, so finally blocks can call it unconditionally.
     */
    private static void abortChannel(Channel channel) {
        if (channel != null) {
            try {
                channel.abort();
            } catch (Exception e) {
                Log.v("RabbitMQClient", e);
            }
        }
    }

    static class RabbitMQMessageAdapter extends DefaultConsumer {

        final RabbitMQClient client;
        private ITopic topic;

        public RabbitMQMessageAdapter(RabbitMQClient client, Channel channel, ITopic topic) {
            super(channel);
            this.client = client;
            this.topic = topic;
        }

        @Override
        public void handleDelivery(String consumerTag, Envelope envelope, BasicProperties properties, byte[] body) throws IOException {
            // The listener below is called directly on the delivery thread.
            super.handleDelivery(consumerTag, envelope, properties, body);
            // Empty bodies are neither passed on nor acknowledged.
            if (envelope != null && Assert.notEmpty(body)) {
                if (topic != null) {
                    try {
                        String topicName = topic.getTopicName();
                        OnMEListener listener = topic.getMEListener();
                        if (Assert.notEmpty(topicName) && listener != null) {
                            // The listener comes from the captured topic but is called only while
                            // the name is still registered; deliveries for an unregistered name
                            // are still acknowledged.
                            ITopic t = client.getTopic(topicName);
                            if (t != null) {
                                listener.onPublishArrived(new MEMessage(topicName, new String(body, "utf-8")));
                            }
                            if (Assert.notEmpty(client.channels) && envelope != null) {
                                // Acknowledges through the channel stored in channels under the
                                // topic name; if none is stored or it is closed, the delivery
                                // stays unacknowledged.
                                Channel channel = (Channel) client.channels.get(topicName);
                                if (channel != null && channel.isOpen()) {
                                    channel.basicAck(envelope.getDeliveryTag(), false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("RabbitMQClient", e);
                    }
                }
            }
        }
    }
}
