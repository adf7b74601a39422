/*
 * Builds a request URL from the configured base URL, a path and an ordered list of parameters,
 * followed by process-wide general parameters set with setGeneralMeta. A builder's own parameter
 * takes the place of a general one with the same key.
 */
package android.network.http;

import android.framework.AppConfigure;
import android.framework.IRuntime;

import java.util.ArrayList;

/**
 * 服务器地址：url_base + path + "?method=" + action，再接参数，最后接每个地址都带的公共参数（如uid、sid）。
 */
public final class URLBuilder {

	private static final ArrayList generalMetas = new ArrayList();

	private String path = "";
	private final ArrayList metas = new ArrayList();

	private URLBuilder() {
	}

	public static URLBuilder create() {
		return new URLBuilder();
	}

	/** 设置之后的每个地址都带上这个参数，同名的替换 */
	public static void setGeneralMeta(String key, String value, boolean flag) {
		// Locked because the list is shared by every builder and is read in toURL on any thread.
		synchronized (generalMetas) {
			// Removing first keeps one entry per key, so setting uid again replaces it rather than
			// adding a duplicate.
			URLMeta.removeURLMeta(generalMetas, key);
			generalMetas.add(new URLMeta(key, value, flag));
		}
	}

	public URLBuilder path(String path) {
		this.path = path;
		return this;
	}

	public URLBuilder action(String action) {
		return append("method", action);
	}

	public URLBuilder append(String key, Object value) {
		return append(key, value, false);
	}

	public URLBuilder append(String key, Object value, boolean flag) {
		metas.add(new URLMeta(key, value, flag));
		return this;
	}

	public String toURL() {
		AppConfigure config = IRuntime.obtainAppConfig();
		// With no config or base URL, the URL starts with the path.
		StringBuilder url = new StringBuilder(config != null && config.getBaseUrl() != null ? config.getBaseUrl() : "");
		url.append(path);
		ArrayList all = new ArrayList(metas);
		synchronized (generalMetas) {
			for (Object o : generalMetas) {
				if (URLMeta.getURLMeta(metas, ((URLMeta) o).key) == null) {
					all.add(o);
				}
			}
		}
		// A base or path that already holds '?' makes the first parameter start with '&'.
		char separator = url.indexOf("?") < 0 ? '?' : '&';
		for (Object o : all) {
			URLMeta meta = (URLMeta) o;
			url.append(separator).append(meta.key).append('=').append(URLMeta.valueToString(meta));
			separator = '&';
		}
		return url.toString();
	}
}
