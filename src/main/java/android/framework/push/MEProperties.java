/*
 * Connection settings for the push client: host, port, virtual host, client id, clean-start mode,
 * keep-alive and timeout, passed between components as a Parcelable. obtain() starts from the
 * no-argument constructor's defaults and fills in values from the app configuration and
 * E.sClientId. getConnectionURL turns host and port into a tcp URL. writeToParcel and the parcel
 * constructor, reached through MEPropertiesCreator, must agree on field order.
 */
package android.framework.push;

import android.assist.Assert;
import android.framework.AppConfigure;
import android.framework.E;
import android.framework.IParcelable;
import android.framework.IRuntime;
import android.os.Parcel;
import android.os.Parcelable;

public class MEProperties extends IParcelable {
	/**
	 * Written in place of a null cleanStart by writeToParcel.
	 */
	public static final CleanStart defaultCleanStart;
	public static final Parcelable.Creator CREATOR;
	public int keepAlive;
	public int timeout;
	public String clientId;
	public String host;
	public int port;
	public String virtualHost;
	public CleanStart cleanStart;

	private MEProperties() {
		super();
		// Defaults apply only to this constructor; the parcel constructor reads every field.
		this.port = 1883;
		this.virtualHost = "/";
		this.cleanStart = CleanStart.CLEAR;
		this.keepAlive = 60;
		this.timeout = 30;
	}

	private MEProperties(Parcel parcel) {
		super();
		if (parcel != null) {
			this.host = parcel.readString();
			this.port = parcel.readInt();
			this.virtualHost = parcel.readString();
			this.clientId = parcel.readString();
			// Any stored value other than 1 reads back as CLEAR.
			this.cleanStart = CleanStart.toCleanStart(parcel.readInt());
			this.keepAlive = parcel.readInt();
			this.timeout = parcel.readInt();
		}
	}

	/**
	 * Package-visible route to the private parcel constructor, used by MEPropertiesCreator.
	 */
	MEProperties(Parcel parcel, byte ignored) {
		this(parcel);
	}

	/**
	 * cleanStart, keepAlive and timeout keep the constructor defaults, while host, port and
	 * virtual host are replaced from AppConfigure.
	 */
	public static MEProperties obtain() {
		MEProperties properties = new MEProperties();
		AppConfigure configure = IRuntime.obtainAppConfig();
		properties.host = configure.getMEHost();
		properties.port = configure.getMEPort();
		properties.virtualHost = configure.getMEVirtualHost();
		properties.clientId = E.sClientId;
		return properties;
	}

	public String getConnectionURL() {
		Object[] args = new Object[]{this.host, Integer.valueOf(this.port)};
		return String.format("tcp://%1$s:%2$d", args);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		if (parcel != null) {
			// Field order must match the parcel constructor: host, port, virtualHost, clientId,
			// cleanStart, keepAlive, then timeout.
			super.writeString(parcel, this.host);
			parcel.writeInt(this.port);
			super.writeString(parcel, this.virtualHost);
			super.writeString(parcel, this.clientId);
			// A null cleanStart is written as the default's value, so the reader gets an int that
			// toCleanStart can map.
			boolean hasCleanStart = Assert.notNull(this.cleanStart);
			int cleanStartValue = hasCleanStart ? this.cleanStart.value : MEProperties.defaultCleanStart.value;
			parcel.writeInt(cleanStartValue);
			parcel.writeInt(this.keepAlive);
			parcel.writeInt(this.timeout);
		}
	}

	static {
		defaultCleanStart = CleanStart.CLEAR;
		CREATOR = new MEPropertiesCreator();
	}

    public enum CleanStart {
    	CLEAR(true, 0),
    	HOLD(false, 1); 

    	public boolean clean;
    	public int value;

    	CleanStart(boolean clean, int value) {
    		this.clean = clean;
    		this.value = value;
    	}

    	/**
    	 * true maps to CLEAR and false to HOLD, matching each constant's clean flag.
    	 */
    	public static CleanStart toCleanStart(boolean clean) {
    		return clean? CleanStart.CLEAR : CleanStart.HOLD;
    	}

    	public static CleanStart toCleanStart(int value) {
    		// Only 1 gives HOLD; 0 and every other value, for example 7, give CLEAR.
    		return ((value == 1) ? CleanStart.HOLD : CleanStart.CLEAR);
    	}
    }
}
