/*
 * Extends the envelope parse so that it also reads a version record from the datas object.
 */
package android.framework.entity;

import android.json.JSONHelper;

import org.json.JSONObject;

/**
 * 带新版本信息（datas）的应答。
 */
public class VersionEntity extends PullEntity {
	private static final long serialVersionUID = 1L;

	public VersionInfoMeta info;

	@Override
	public PullEntity parse(JSONObject o) {
		super.parse(o);
		// getJSONObject gives null for a null o or a missing datas, so info keeps its previous
		// value, which is null on a fresh entity.
		JSONObject data = JSONHelper.getJSONObject(o, "/datas");
		if (data != null) {
			info = new VersionInfoMeta();
			info.versionCode = JSONHelper.optInt(data, "$versionCode");
			info.versionName = JSONHelper.optString(data, "$versionName");
			info.url = JSONHelper.optString(data, "$url");
		}
		return this;
	}
}
