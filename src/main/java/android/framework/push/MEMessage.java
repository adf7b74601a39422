/*
 * Message with a topic name and text content that can be passed to publish as a binder object and
 * rebuilt from a Parcel through CREATOR. The parcel methods write and read only topicName and
 * content. In a copy made by MEMessage(Parcel), exchange and routingKey stay null and qos stays 0.
 * The listener is only stored here, for whoever later reads it through getMEListener.
 */
package android.framework.push;

import android.assist.Assert;
import android.assist.Log;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class MEMessage extends IMessage.Stub {
	public static final Parcelable.Creator CREATOR;
	public String exchange;
	public String routingKey;
	public String topicName;
	public String content;
	public int qos;
	private OnMEListener listener;

	public MEMessage(String topic, String content) {
		super();
		this.topicName = topic;
		this.content = content;
	}

	public MEMessage(Parcel parcel) {
		super();
		this.readToParcel(parcel);
	}

	/**
	 * Reads in the same order writeToParcel writes, topicName then content; a null parcel leaves
	 * both fields null.
	 */
	public void readToParcel(Parcel parcel) {
		if (parcel != null) {
			this.topicName = parcel.readString();
			this.content = parcel.readString();
		}
	}

	public void writeToParcel(Parcel parcel, int flag) {
		if (parcel != null) {
			parcel.writeString(this.topicName);
			parcel.writeString(this.content);
		}
	}

	@Override
	public IBinder asBinder() {
		return this;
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
	public String getContent() throws RemoteException {
		return this.content;
	}

	@Override
	public void bindMEListener(OnMEListener listener) throws RemoteException {
		this.listener = listener;
	}

	@Override
	public OnMEListener getMEListener() throws RemoteException {
		return this.listener;
	}

	/**
	 * Returns true only when message is non-null and both its topic name and its content pass
	 * Assert.notEmpty. An exception from either getter, such as a RemoteException on a proxy, is
	 * logged and gives false.
	 */
	public static boolean notEmpty(IMessage message) {
		boolean result = false;
		if(message != null) {
			try {
				if (Assert.notEmpty(message.getTopicName()) && Assert.notEmpty(message.getContent())) {
					result = true;
				}

				return result;
			} catch (Exception e) {
				Log.e("MEMessage", e);
			}

			return false;
		}

		return false;
	}

	static {
		CREATOR = new MEMessageCreator();
	}
}
