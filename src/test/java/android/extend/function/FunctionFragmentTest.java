/*
 * Tests function fragments on a Robolectric host activity. The first test adds a function to a
 * container, checks that the registered holder reports it as the last function, names its topic
 * and attaches a further fragment found by class name. The second test adds a function before the
 * host binds the push service, then publishes once over AMQP and once over MQTT. Each time the
 * function's listener must receive the message's tag. The client setting is restored after each
 * round.
 */
package android.extend.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.assist.ClazzLoader;
import android.framework.RuntimeConfigure;
import android.framework.context.SuperActivity;
import android.framework.fragment.AttachFragment;
import android.framework.push.ExampleMEService;
import android.framework.push.ITopic;
import android.framework.push.MEMessage;
import android.framework.push.METopic;
import android.framework.push.OnMEArrivedObserver;
import android.framework.push.PushStackTest;
import android.framework.push.message.MEEntity;
import android.framework.push.mq.PahoMQTTClient;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtetec.balconyagri.AppRun;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FunctionFragmentTest {

	/**
	 * Shared between the listener and the assertions, and cleared after each round; the
	 * copy-on-write list tolerates adds and reads from different threads.
	 */
	private static final List<String> arrived = new CopyOnWriteArrayList<String>();

	/** a caller's function: it subscribes its own topic and keeps the tags that arrive there */
	public static class NewsFunction extends FunctionFragment {
		@Override
		public ITopic createTopic() {
			METopic topic = new METopic("balcony/news", 1);
			try {
				topic.bindMEListener(new OnMEArrivedObserver(MEEntity.class) {
					@Override
					public void onPublishArrived(MEEntity entity) {
						arrived.add(entity.tag);
					}
				});
			} catch (android.os.RemoteException e) {
				// bindMEListener declares RemoteException; turning it into an AssertionError fails
				// the test instead of returning an unbound topic.
				throw new AssertionError(e);
			}
			return topic;
		}
	}

	public static class Detail extends AttachFragment {
		public Detail() {
		}
	}

	@Test
	public void aFunctionNamesItsTopicAndAttachesFragmentsBesideItself() {
		SuperActivity host = Robolectric.buildActivity(SuperActivity.class).setup().get();
		FrameLayout container = new FrameLayout(host);
		// The container needs an id, because add places the function by container id.
		container.setId(0x7f0f0001);
		host.setContentView(container);
		// The holder is registered under the host's class name before the function is added; the
		// same holder is later asked for its last function.
		FunctionHolder holder = FunctionHolder.registerFunctionHolder(SuperActivity.class.getName());
		NewsFunction news = new NewsFunction();
		assertTrue(news.add(host, container.getId(), "news", false));
		// The fragment is not added at once, so the test waits until it reports being added.
		AppRun.waitFor(() -> news.isAdded());
		assertSame(news, holder.getLastFunctionFragment());

		// Called directly with nulls to run the topic setup without a bound service, after which
		// the topic name is available.
		news.onServiceConnected(null, null);
		assertEquals("balcony/news", news.getTopicName());

		// The fragment is looked up by tag below, and the tag is its class name.
		AttachFragment detail = news.attachToContainerView(Detail.class.getName(), null, true);
		AppRun.waitFor(() -> detail.isAdded());
		assertSame(detail, host.getSupportFragmentManager().findFragmentByTag(Detail.class.getName()));
	}

	@Test
	public void aFunctionAddedBeforeItsHostBindsSubscribesOnceTheServiceConnects() {
		// Saved so that the finally block can put the client setting back after each round.
		String clientClass = RuntimeConfigure.getInstance().getImplMEClient();
		// over AMQP (RabbitMQ), then MQTT (mosquitto)
		for (int port : new int[] { 5672, 1883 }) {
			// The second round switches the client to the MQTT implementation before the service
			// starts.
			if (port == 1883) {
				ClazzLoader.setFieldValue(RuntimeConfigure.getInstance(), "implMeClient", PahoMQTTClient.class.getName());
			}
			ServiceController<ExampleMEService> service = PushStackTest.startService(port);
			try {
				SuperActivity host = Robolectric.buildActivity(SuperActivity.class).setup().get();
				FunctionHolder.registerFunctionHolder(SuperActivity.class.getName());
				NewsFunction news = new NewsFunction();
				// The function exists before bindMEService, so its subscription has to happen when
				// the service connects.
				news.add(host, android.R.id.content, "news", false);
				AppRun.waitFor(() -> news.isAdded());
				host.bindMEService();
				// Publishing before the broker has the subscription could lose the message, so the
				// test waits for it first.
				PushStackTest.waitForSubscription("balcony/news");
				// The payload's "metag" field reaches the listener as the entity's tag, so "hello"
				// is expected.
				host.publish(new MEMessage("balcony/news", "{\"metag\":\"hello\"}"));
				AppRun.waitFor(() -> !arrived.isEmpty());
				assertEquals("[hello]", arrived.toString());
				host.unbindMEService();
			} finally {
				arrived.clear();
				service.destroy();
				ClazzLoader.setFieldValue(RuntimeConfigure.getInstance(), "implMeClient", clientClass);
				// The service setting is cleared as well, so the next round or test starts from
				// the same configuration.
				ClazzLoader.setFieldValue(RuntimeConfigure.getInstance(), "implMeService", "");
			}
		}
	}
}
