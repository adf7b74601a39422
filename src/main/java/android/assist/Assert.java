/*
 * Null-tolerant predicates for strings, arrays, collections, maps, bundles and sparse arrays; each
 * answers true or false and treats null as absent or empty instead of throwing.
 */
package android.assist;

import android.framework.entity.PullEntity;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Collection;
import java.util.Map;

/**
 * 参数检查：每个方法只回答真假，null不抛异常。
 */
public final class Assert {

	private Assert() {
	}

	public static boolean notNull(Object o) {
		return o != null;
	}

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean notEmpty(CharSequence text) {
		return !isEmpty(text);
	}

	public static boolean notEmpty(Object[] array) {
		return array != null && array.length > 0;
	}

	public static boolean notEmpty(byte[] array) {
		return array != null && array.length > 0;
	}

	public static boolean notEmpty(int[] array) {
		return array != null && array.length > 0;
	}

	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean notEmpty(Collection collection) {
		return !isEmpty(collection);
	}

	public static boolean notEmpty(Map map) {
		return map != null && !map.isEmpty();
	}

	public static boolean notEmpty(Bundle bundle) {
		return bundle != null && !bundle.isEmpty();
	}

	public static boolean notEmpty(SparseArray array) {
		return array != null && array.size() > 0;
	}

	public static boolean isInstanceOf(Class clazz, Object o) {
		// isInstance is false for a null object, so this is false when o is null.
		return clazz != null && clazz.isInstance(o);
	}

	public static boolean containsKey(Map map, Object key) {
		return map != null && map.containsKey(key);
	}

	public static boolean checkIndex(Object[] array, int index) {
		// False for a null array, a negative index, or an index equal to or past the length.
		return array != null && index >= 0 && index < array.length;
	}

	public static boolean endsWith(StringBuilder builder, String suffix) {
		// Compares only the tail: for builder "abc.txt" and suffix ".txt", length 7 is at least 4
		// and substring(3) equals ".txt". An empty suffix matches any non-null builder.
		return builder != null && suffix != null && builder.length() >= suffix.length()
				&& builder.substring(builder.length() - suffix.length()).equals(suffix);
	}

	/** 实体已取回且成功 */
	public static boolean checkEntity(PullEntity entity) {
		// Success is whatever the entity's own check reports.
		return entity != null && entity.check();
	}
}
