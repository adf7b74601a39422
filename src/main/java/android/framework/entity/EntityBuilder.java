/*
 * Instantiates an entity class and, when it is a PullEntity and a stream is given, parses the
 * stream's text as a JSON object into it.
 */
package android.framework.entity;

import android.assist.ClazzLoader;
import android.assist.StreamHelper;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 从JSON流创建实体。
 */
public final class EntityBuilder {

	private EntityBuilder() {
	}

	/**
	 * @return 解析后的实体；流为空或读取失败时为未解析的实体
	 */
	public static <T> T create(Class<T> clazz, InputStream is) {
		T entity = (T) ClazzLoader.newInstance(clazz);
		if (entity instanceof PullEntity && is != null) {
			try {
				((PullEntity) entity).parse(new JSONObject(StreamHelper.getContent(is)));
			} catch (Exception e) {
				// Parse errors are logged, not thrown, so callers still get the instance.
				android.assist.Log.e("EntityBuilder", e);
			}
		}
		return entity;
	}
}
