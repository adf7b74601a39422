/*
 * Subscription topic with a name and a qos that can be passed to subscribe as a binder object and
 * rebuilt from a Parcel through CREATOR. Only the name and qos are parcelled, the name first and
 * then qos as an int. Exchange, routingKey and the bound listener are not parcelled. append adds
 * this topic to two parallel lists that callers keep index-aligned.
 */
package android.framework.push;

import android.assist.Assert;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayList;

public class METopic extends Binder implements ITopic {
	public static final Parcelable.Creator CREATOR;
	public String topicName;
	public String exchange;
	public String routingKey;
	public int qos;
	private OnMEListener listener;

	public METopic(String topic, int qos) {
		super();
		this.topicName = topic;
		this.qos = qos;
	}

	public METopic(Parcel parcel) {
		super();
		this.writeToParcel(parcel);
	}

	/**
	 * Adds to both lists or to neither, so each name keeps its qos at the same index. For example,
	 * ["a"] and [1] plus topic "b" with qos 2 become ["a","b"] and [1,2].
	 */
	public void append(ArrayList topics, ArrayList qos) {
		boolean hasTopics = false;
		if (Assert.notNull(topics)) {
			hasTopics = true;
		}

		if(hasTopics && Assert.notNull(qos)) {
			topics.add(this.topicName);
			qos.add(Integer.valueOf(this.qos));
		}
	}

	@Override
	public String getExchange() throws RemoteException {
		return this.exchange;
	}

	@Override
	public String getRoutingKey() {
		return this.routingKey;
	}

	@Override
	public String getTopicName() throws RemoteException {
		return this.topicName;
	}

	@Override
	public int getQos() throws RemoteException {
		return this.qos;
	}

	@Override
	public void bindMEListener(OnMEListener listener) throws RemoteException {
		this.listener = listener;
	}

	@Override
	public OnMEListener getMEListener() throws RemoteException {
		return this.listener;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	// Reads the topic name and qos back from the parcel.
	public void writeToParcel(Parcel parcel) {
		if (parcel != null) {
			this.topicName = parcel.readString();
			this.qos = parcel.readInt();
		}
	}

	public void writeToParcel(Parcel parcel, int flag) {
		if (parcel != null) {
			parcel.writeString(this.topicName);
			parcel.writeInt(this.qos);
		}
	}

	static {
		CREATOR = new METopicCreator();
	}
}
