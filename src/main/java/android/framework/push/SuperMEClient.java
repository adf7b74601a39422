/*
 * Base for a push client that is also a broadcast receiver and the interval listener of its server
 * demon. connect creates the demon once through IRuntime, registers this client as the demon's
 * client and listener, and starts it. The demon then calls back into isConnected, reconnect and
 * onInterval. Subscribed topics are kept in a concurrent map keyed by topic name.
 */
package android.framework.push;

import android.assist.Assert;
import android.assist.Log;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.framework.IRuntime;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SuperMEClient extends BroadcastReceiver implements SuperMEServerDemon.OnDemonListener {
	private SuperMEServerDemon serverDemon;
	protected ConcurrentHashMap topics;

	public SuperMEClient() {
		super();
		this.topics = new ConcurrentHashMap();
	}

	public boolean connect(MEProperties properties) {
		if(this.serverDemon == null) {
			// This runs only while no demon exists. disconnect stops the demon but keeps the
			// reference, so a later connect does not create or start another one.
			this.serverDemon = IRuntime.newMEServerDemon();
			this.serverDemon.setMEClient(this);
			this.serverDemon.setOnDemonListener(this);
			this.serverDemon.start();

			return true;
		}

		return true;
	}

	public void reconnect() {
	}

	public void disconnect() {
		if (this.serverDemon != null) {
			this.serverDemon.stop();
			return;
		}
	}

	public void unsubscribe(String... topicNames) {
	}

	public boolean isConnected() {
		return false;
	}

	public void publish(IMessage message) {
	}

	public void subscribe(ITopic topic) {
	}

	public void sendKeepAlives() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	@Override
	public void onInterval(Context context, Intent intent) {
	}

	protected void putTopic(ITopic topic) {
		if (this.topics != null && topic != null) {
			try {
				// A later topic with the same name replaces the earlier one. A null name makes
				// ConcurrentHashMap throw NullPointerException, which is caught and logged.
				this.topics.put(topic.getTopicName(), topic);
			} catch(Exception e) {
				Log.e("SuperMEClient", e);
			}
		}
	}

	public void removeTopic(String topic) {
		boolean hasTopics = false;
		if (Assert.notEmpty(this.topics)) {
			hasTopics = true;
		}

		if (hasTopics && Assert.notEmpty(topic)) {
			this.topics.remove(topic);
		}
	}

	public ITopic getTopic(String topic) {
		boolean hasTopics = false;
		if (Assert.notEmpty(this.topics)) { 
			hasTopics = true;
		}

		if(!hasTopics || !Assert.notEmpty(topic)) {
			return null;
		}

		return ((ITopic)this.topics.get(topic));
	}

	protected void clearTopic() {
		if (Assert.notEmpty(this.topics)) {
			this.topics.clear();
			return;
		}
	}
}
