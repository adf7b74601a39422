package android.framework.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an MEMessage from a parcel through its parcel constructor.
 */
class MEMessage$1 implements Parcelable.Creator {
	MEMessage$1() {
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
