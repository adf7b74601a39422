/*
 * Parcelable factory behind MEProperties.CREATOR; the byte argument only selects the
 * package-visible constructor, which reads fields in writeToParcel order.
 */
package android.framework.push;

import android.os.Parcel;
import android.os.Parcelable;

class MEPropertiesCreator implements Parcelable.Creator {
	MEPropertiesCreator() {
		super();
	}

	@Override
	public MEProperties createFromParcel(Parcel parcel) {
		return new MEProperties(parcel, ((byte)0));
	}

	@Override
	public MEProperties[] newArray(int size) {
		return new MEProperties[size];
	}
}
