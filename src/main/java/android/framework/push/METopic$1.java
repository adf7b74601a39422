package android.framework.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a METopic from a parcel through its parcel constructor.
 */
class METopic$1 implements Parcelable.Creator {
	METopic$1() {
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
