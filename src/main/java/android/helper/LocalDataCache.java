package android.helper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The camera-cloud client's data kept for the signed-in user.
 */
public final class LocalDataCache extends ConcurrentHashMap<String, Object> {

    private static final long serialVersionUID = 1L;
    /**
     * One map shared by the whole process. ConcurrentHashMap rejects null keys and null values.
     */
    private static final LocalDataCache instance = new LocalDataCache();

    private LocalDataCache() {
    }

    public static LocalDataCache getInstance() {
        return instance;
    }
}
