/*
 * Parcelable factory behind MEMessage.CREATOR; createFromParcel rebuilds a message through
 * MEMessage(Parcel), which reads only the topic name and content.
 */
package android.framework.push;

import android.os.Parcel;
import android.os.Parcelable;

class MEMessageCreator implements Parcelable.Creator {
	MEMessageCreator() {
		super();
	}

	@Override
	public MEMessage createFromParcel(Parcel parcel) {
		return new MEMessage(parcel);
	}

	@Override
	public MEMessage[] newArray(int size) {
		return new MEMessage[size];
	}
}
