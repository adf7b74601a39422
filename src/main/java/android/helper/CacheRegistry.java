/*
 * Holds three static ConcurrentHashMap instances shared across threads, plus a static clearCaches
 * entry point.
 */
package android.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheRegistry {
    private static Map a = new ConcurrentHashMap();
    private static Map b = new ConcurrentHashMap();
    private static Map c = new ConcurrentHashMap();

    public static void clearCaches() {
    }
}
