/*
 * Holds the common reply envelope read from a JSON object. A subclass such as VersionEntity
 * extends parse by calling it first and then reading its own fields, and check reports success
 * only after a reply was parsed.
 */
package android.framework.entity;

import android.framework.pullover.Pullover.PullFlag;
import android.json.JSONHelper;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 取回的实体：解析应答的公共信封 code、message、cacheTime。code为0表示成功。
 */
public class PullEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	/** 应答可缓存的秒数，0为不缓存 */
	public long cacheTime;
	/**
	 * Transient, so it is not serialized and comes back null after deserialization.
	 */
	public transient PullFlag flag;
	/** 是否解析过一份应答 */
	private boolean replied;

	public PullEntity parse(JSONObject o) {
		// A null object leaves every field unchanged and replied false, so check and isReplied
		// both stay false.
		if (o != null) {
			replied = true;
			code = JSONHelper.optInt(o, "$code");
			message = JSONHelper.optString(o, "$message");
			cacheTime = JSONHelper.optLong(o, "$cacheTime");
		}
		return this;
	}

	public boolean check() {
		return replied && code == 0;
	}

	public boolean isReplied() {
		return replied;
	}
}
