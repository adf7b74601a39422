/*
 * Base for Parcelable classes that leaves describeContents and writeToParcel to subclasses and
 * adds a string writer.
 */
package android.framework;

import android.assist.Assert;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通用序列化处理
 * @Object IParcelable
 *
 */
public abstract class IParcelable implements Parcelable {

	@Override
	public abstract int describeContents();

	/**
	 * 写入字符串属性
	 * @param dest 序列化流对象
	 * @param text 要写入的字符串，为空时写入空字符串
	 */
	public final void writeString(final Parcel dest, final String text) {
		if (dest != null) {
			// Null or empty text is written as "", and a null dest writes nothing.
			dest.writeString(Assert.notEmpty(text) ? text : "");
		}
	}

	@Override
	public abstract void writeToParcel(Parcel dest, int flags);

}
