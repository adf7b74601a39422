/*
 * Parcelable factory behind METopic.CREATOR; createFromParcel reads the name and then the qos
 * through METopic(Parcel).
 */
package android.framework.push;

import android.os.Parcel;
import android.os.Parcelable;

class METopicCreator implements Parcelable.Creator {
	METopicCreator() {
		super();
	}

	@Override
	public METopic createFromParcel(Parcel parcel) {
		return new METopic(parcel);
	}

	@Override
	public METopic[] newArray(int size) {
		return new METopic[size];
	}
}
