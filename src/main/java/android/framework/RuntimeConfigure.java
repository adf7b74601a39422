/*
 * Holds app-wide runtime settings read from the runtime_config.properties asset into a lazily
 * created singleton. getInstance creates the instance, loads the properties handle, then copies
 * each key into a field, and the getters only return those cached fields. If the asset cannot be
 * read, the fields keep their initial values, such as log level 4. onDestroy drops the singleton
 * so the next getInstance reads the file again.
 */
package android.framework;

import android.algorithm.Maths;
import android.assist.TextEditor;
import android.content.res.AssetManager;
import android.framework.builder.PropertiesBuilder;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** 全局设置 */
public class RuntimeConfigure {

    private static String TAG = "RuntimeConfigure";
    private static RuntimeConfigure instance;
    /**
     * Null until loadPropertiesHandle succeeds; loading and parsing both check it, so a loaded
     * handle is not reopened.
     */
    private PropertiesBuilder properties;
    private int logLevel = 4;// Log.INFO
    private boolean showToConsole;
    private String appConfig;
    private boolean updateVersionEnabled;
    private String implMeClient;
    private String implMeService;
    private String implMeServerDemon;
    private String sign;
    private String privateFile;
    private String[] encryptedFiles;
    private String analyticsKey;
    private String extraB;
    private String extraC;

    private RuntimeConfigure() {

    }

    /**
     * Loading must run before initProperties, because initProperties skips all parsing while
     * properties is null; later calls return the cached instance without rereading.
     */
    public static RuntimeConfigure getInstance() {
        if (instance == null) {
            instance = new RuntimeConfigure();
            instance.loadPropertiesHandle();
            instance.initProperties();
        }
        return instance;
    }

    /**
     * Only clears the static reference; an instance already held by callers keeps its fields.
     */
    public void onDestroy() {
        instance = null;
    }

    /**
     * Needs AppGlobals.sAppContext to be set; any failure opening or parsing the asset is logged
     * and leaves properties null, and the stream is closed in finally either way.
     */
    public void loadPropertiesHandle() {
        if (properties == null) {
            InputStream is = null;
            try {
                AssetManager am = AppGlobals.sAppContext.getAssets();
                is = new BufferedInputStream(am.open("runtime_config.properties"));
                properties = PropertiesBuilder.create(is);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        Log.v(TAG, e.getMessage(), e);
                    }
                }
            }
        }
    }

    public void initProperties() {
        if (properties != null) {
            // Numeric and boolean keys go through Maths.valueOf, with 4 and false passed as
            // defaults for log_level and need_update_version; string keys are stored as returned.
            logLevel = Maths.valueOf(properties.getPropertiesValue("log_level"),
                    4);
            showToConsole = Maths.valueOf(properties
                    .getPropertiesValue("is_show_to_console"));
            updateVersionEnabled = Maths.valueOf(properties
                    .getPropertiesValue("need_update_version"), false);
            implMeClient = properties.getPropertiesValue("me_client");
            implMeServerDemon = properties.getPropertiesValue("me_server_pulser");
            implMeService = properties.getPropertiesValue("me_service");
            appConfig = properties.getPropertiesValue("app_config");
            sign = properties.getPropertiesValue("sign");
            privateFile = TextEditor.fromCryptograph(properties.getPropertiesValue("pf"));
            // The ef value passes through TextEditor.fromCryptograph and then TextEditor.blockSort
            // to become an array.
            encryptedFiles = TextEditor.blockSort(TextEditor.fromCryptograph(properties.getPropertiesValue("ef")));
            analyticsKey = properties.getPropertiesValue("analytics");
            extraB = properties.getPropertiesValue("b");
            extraC = properties.getPropertiesValue("c");
        }
    }

    public int getLogLevel() {
        return logLevel;
    }

    public boolean isShowToConsole() {
        return showToConsole;
    }

    public String getAppConfig() {
        return appConfig;
    }

    public boolean needUpdateVersion() {
        return updateVersionEnabled;
    }

    public String getImplMEClient() {
        return implMeClient;
    }

    public String getImplMEServerDemon() {
        return implMeServerDemon;
    }

    public String getImplMEService() {
        return implMeService;
    }

    public String getImpSign() {
        return sign;
    }

    public String getPF() {
        return privateFile;
    }

    public String[] getEF() {
        return encryptedFiles;
    }

    public String getAnalytics() {
        return analyticsKey;
    }

    public String getB() {
        return extraB;
    }

    public String getC() {
        return extraC;
    }
}
