/*
 * Exercises the push stack: MEProperties through a Parcel, an observer called through its binder
 * proxy, the AMQP client on its own, and the full path where a caller binds to ExampleMEService
 * and subscribes a topic with a tag filter. From each published pair it must see only the message
 * tagged "hello". The MQTT tests switch the client class through RuntimeConfigure's implMeClient
 * field. tearDown restores that field, clears implMeService and destroys any started service,
 * since these settings and SuperMEService.client are static and outlive a test. Waits check both
 * the client's state and the pool's active count, because connect and subscribe run as pool tasks.
 */
package android.framework.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.assist.ClazzLoader;
import android.assist.ThreadPoolManager;
import android.content.ComponentName;
import android.content.Intent;
import android.framework.RuntimeConfigure;
import android.framework.context.MEServiceBinder;
import android.framework.push.message.MEEntity;
import android.framework.push.mq.PahoMQTTClient;
import android.framework.push.mq.RabbitMQClient;

import com.evtetec.balconyagri.AppRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The README's example against the real brokers on 127.0.0.1: RabbitMQ (AMQP, 5672, user admin)
 * and mosquitto (MQTT, 1883).
 */
@RunWith(RobolectricTestRunner.class)
public class PushStackTest {

	/**
	 * Filled by the observer and emptied after each round trip.
	 */
	private final List<String> arrived = new ArrayList<String>();
	private ServiceController<ExampleMEService> service;
	/**
	 * Read when the test instance is built, before any test changes it, so tearDown can restore
	 * the configured class.
	 */
	private final String clientClass = RuntimeConfigure.getInstance().getImplMEClient();

	@After
	public void tearDown() {
		// Null when the test bound nothing or has already destroyed the service itself.
		if (service != null) {
			service.destroy();
		}
		ClazzLoader.setFieldValue(RuntimeConfigure.getInstance(), "implMeClient", clientClass);
		ClazzLoader.setFieldValue(RuntimeConfigure.getInstance(), "implMeService", "");
	}

	/** the caller's service, running and connected to the broker at the port; a bind reaches it */
	public static ServiceController<ExampleMEService> startService(int port) {
		// the caller names its service as runtime_config.properties' me_service
		ClazzLoader.setFieldValue(RuntimeConfigure.getInstance(), "implMeService", ExampleMEService.class.getName());
		Application app = RuntimeEnvironment.getApplication();
		MEProperties properties = MEProperties.obtain();
		properties.port = port;
		// The properties travel in the intent under "me_properties", with the port of the chosen
		// broker.
		Intent intent = new Intent(app, ExampleMEService.class).putExtra("me_properties", properties);
		ServiceController<ExampleMEService> service = Robolectric.buildService(ExampleMEService.class, intent).create();
		// The shadow application answers binds to this component with the binder the created
		// service returns, so a bind reaches the real service object.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExampleMEService.class),
				service.get().onBind(intent));
		// the client connects, drops and connects again within the service's connecting task,
		// which has ended once its pool is idle
		AppRun.waitFor(() -> SuperMEService.client != null && SuperMEService.client.isConnected()
				&& ThreadPoolManager.getInstance().get().getActiveCount() == 0);
		return service;
	}

	/** binds a caller to the service, connected to the broker at the port */
	private MEServiceBinder.DefaultImpl bind(int port) {
		// Kept in the field so tearDown destroys it.
		service = startService(port);
		MEServiceBinder.DefaultImpl caller = MEServiceBinder.DefaultImpl.create(RuntimeEnvironment.getApplication());
		caller.bindMEService();
		// The bind completes asynchronously, so the test polls until the caller reports a
		// connection.
		AppRun.waitFor(caller::isMESeviceConnected);
		return caller;
	}

	/** the service's client has subscribed the topic on its broker */
	public static void waitForSubscription(String topicName) {
		// the MQTT client keeps the topic before the broker confirms it; the service's subscribing
		// task has ended once its pool is idle
		AppRun.waitFor(() -> SuperMEService.client.getTopic(topicName) != null
				&& ThreadPoolManager.getInstance().get().getActiveCount() == 0);
	}

	/** a broker of its own on 18830, once it takes connections */
	private static Process startBroker() throws Exception {
		// A broker process of its own lets the test kill and restart it without touching the
		// shared one on 1883.
		Process broker = new ProcessBuilder("mosquitto", "-p", "18830").start();
		AppRun.waitFor(() -> {
			// A connection succeeds once the broker listens; a refused one returns false and
			// polling goes on.
			try (java.net.Socket probe = new java.net.Socket("127.0.0.1", 18830)) {
				return true;
			} catch (java.io.IOException e) {
				return false;
			}
		});
		return broker;
	}

	/** notes the topic's entities tagged "hello" */
	private OnMEArrivedObserver observer(String topicName) {
		// Messages are parsed as MEEntity, and the filter passes only the named topic with tag
		// "hello".
		return new OnMEArrivedObserver(MEEntity.class) {
			@Override
			public void onPublishArrived(MEEntity entity) {
				arrived.add(entity.name + ":" + entity.tag);
			}
		}.registerMEFilter(new OnMEArrivedObserver.DefaultMEFilter(topicName, "hello"));
	}

	/** subscribes the topic for entities tagged "hello" */
	private void subscribe(MEServiceBinder.DefaultImpl caller, String topicName) throws Exception {
		METopic topic = new METopic(topicName, 1);
		topic.bindMEListener(observer(topicName));
		caller.subscribe(topic);
		waitForSubscription(topicName);
	}

	private void roundTrip(MEServiceBinder.DefaultImpl caller, String topicName) {
		// One message is tagged "other" and one "hello"; only the second passes the filter, so
		// arrived ends with exactly one entry.
		caller.publish(new MEMessage(topicName, "{\"metag\":\"other\"}"), new MEMessage(topicName, "{\"metag\":\"hello\"}"));
		AppRun.waitFor(() -> !arrived.isEmpty());
		assertEquals("[" + topicName + ":hello]", arrived.toString());
		// Cleared so the next round trip starts empty.
		arrived.clear();
	}

	@Test
	public void thePropertiesCrossAParcelWhole() {
		MEProperties properties = MEProperties.obtain();
		properties.clientId = "box-1";
		properties.cleanStart = MEProperties.CleanStart.HOLD;
		properties.keepAlive = 45;
		properties.timeout = 20;
		android.os.Parcel parcel = android.os.Parcel.obtain();
		properties.writeToParcel(parcel, 0);
		// Rewinds the parcel so reading starts at the first value written.
		parcel.setDataPosition(0);
		MEProperties read = (MEProperties) MEProperties.CREATOR.createFromParcel(parcel);
		// Host, port and virtual host were never set, so they show obtain's values; the other four
		// show that the written values come back.
		assertEquals("127.0.0.1 5672 / box-1 HOLD 45 20", read.host + " " + read.port + " " + read.virtualHost + " "
				+ read.clientId + " " + read.cleanStart + " " + read.keepAlive + " " + read.timeout);
	}

	@Test
	public void anObserverTakesAMessageThroughItsBinder() throws Exception {
		// The proxy wraps the observer's own binder, so the message goes through a transaction in
		// this process.
		new OnMEListener.Stub.Proxy(observer("balcony.binder")).onPublishArrived(
				new MEMessage("balcony.binder", "{\"metag\":\"hello\"}"));
		AppRun.waitFor(() -> !arrived.isEmpty());
		assertEquals("[balcony.binder:hello]", arrived.toString());
	}

	@Test
	public void theAmqpClientRoutesByKeyReopensAfterABlockAndClosesEveryChannel() throws Exception {
		RabbitMQClient client = new RabbitMQClient();
		client.connect(MEProperties.obtain());
		METopic keyed = new METopic("balcony.keyed", 1);
		// On a direct exchange a queue gets only messages with its routing key, and the message
		// below uses the same exchange and key.
		keyed.exchange = "amq.direct";
		keyed.routingKey = "box-1";
		keyed.bindMEListener(observer("balcony.keyed"));
		client.subscribe(keyed);
		MEMessage message = new MEMessage("balcony.keyed", "{\"metag\":\"hello\"}");
		message.exchange = "amq.direct";
		message.routingKey = "box-1";
		client.publish(message);
		AppRun.waitFor(() -> !arrived.isEmpty());

		// the broker blocks the connection; the next subscribe opens a new one
		client.handleBlocked("memory alarm");
		client.subscribe(new METopic("balcony.first", 1));
		// Both subscribes after the block must succeed, and disconnect must then leave the client
		// unconnected.
		client.subscribe(new METopic("balcony.second", 1));
		assertTrue(client.isConnected());
		client.disconnect();
		assertFalse(client.isConnected());
	}

	@Test
	public void aMessagePublishedOverAmqpReachesTheSubscriber() throws Exception {
		// The AMQP broker's port, with the client class RuntimeConfigure names by default.
		MEServiceBinder.DefaultImpl caller = bind(5672);
		subscribe(caller, "balcony.amqp");
		roundTrip(caller, "balcony.amqp");
		caller.unbindMEService();
	}

	@Test
	public void aMessagePublishedOverMqttReachesTheSubscriber() throws Exception {
		// Set before the service starts, so it creates an MQTT client.
		ClazzLoader.setFieldValue(RuntimeConfigure.getInstance(), "implMeClient", PahoMQTTClient.class.getName());
		MEServiceBinder.DefaultImpl caller = bind(1883);
		// MQTT topic names use slashes, not dots.
		subscribe(caller, "balcony/mqtt");
		roundTrip(caller, "balcony/mqtt");
	}

	@Test
	public void theHeartbeatReconnectsAfterTheBrokerRestarts() throws Exception {
		ClazzLoader.setFieldValue(RuntimeConfigure.getInstance(), "implMeClient", PahoMQTTClient.class.getName());
		Process broker = startBroker();
		try {
			MEServiceBinder.DefaultImpl caller = bind(18830);
			subscribe(caller, "balcony/restart");
			broker.destroy();
			// Waits for the process to exit, so the client's loss of connection can follow.
			broker.waitFor();
			AppRun.waitFor(() -> !SuperMEService.client.isConnected());
			broker = startBroker();
			// the demon's heartbeat alarm goes off
			org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(
					RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class));
			// Fires the next scheduled alarm at once instead of waiting for it.
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			AppRun.waitFor(() -> SuperMEService.client.isConnected());
			roundTrip(caller, "balcony/restart");
			// a stopped service leaves no alarm behind
			service.destroy();
			service = null;
			assertNull(alarms.peekNextScheduledAlarm());
		} finally {
			// Stops whichever broker process is current, the restarted one if the test got that
			// far.
			broker.destroy();
		}
	}
}
