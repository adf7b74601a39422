/*
 * Wraps a Properties table loaded from a file path or stream, offers string get, set and remove on
 * it, and writes it back to a file. Loading creates a new table and closes the given stream
 * afterwards. Load and store errors are logged, not thrown, so a failure shows up only as missing
 * values or an unwritten file.
 */
package android.framework.builder;

import android.assist.Assert;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesBuilder {
    private Properties properties;
    private String propertiesPath;

    @SuppressWarnings("resource")
    public PropertiesBuilder(String path) {
        // An empty path leaves properties null, so later gets return null and sets, removes and
        // clears do nothing.
        if (!Assert.notEmpty(path)) {
            return;
        }
        try {
            // The path is not stored in propertiesPath; setPropertiesPath must be called before
            // the no-argument persistenceProperties will write anything.
            FileInputStream input = new FileInputStream(path);
            BufferedInputStream inputBuffer = new BufferedInputStream(input);
            load(inputBuffer);
        } catch (Exception ex) {
            Log.e("PropertiesBuilder", ex.getMessage(), ex);
        }
    }

    public PropertiesBuilder(InputStream input) {
        load(input);
    }

    public static PropertiesBuilder creatPropertiesHandle(String path) {
        return new PropertiesBuilder(path);
    }

    public static PropertiesBuilder create(InputStream input) {
        return new PropertiesBuilder(input);
    }

    private synchronized void load(InputStream input) {
        if(input == null) {
            return;
        }
        // A fresh table is made before reading, so each load discards earlier entries. A read that
        // fails partway may leave a partly filled table.
        properties = new Properties();
        try {
            properties.load(input);
        } catch (Exception ex) {
            Log.e("PropertiesBuilder", ex.getMessage(), ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex2) {
                    ;
                }
            }
        }
    }

    public String getPropertiesPath() {
        return propertiesPath;
    }

    public void setPropertiesPath(String path) {
        this.propertiesPath = path;
    }

    public String getPropertiesValue(String key) {
        return getPropertiesValue(key, "");
    }

    /**
     * Returns null when key is empty or nothing was loaded. Otherwise it returns the stored value,
     * or defaultVal when the key is absent, trimmed if non-empty. The one-argument form passes an
     * empty default.
     */
    public String getPropertiesValue(String key, String defaultVal) {
        String value = null;
        if (Assert.notEmpty(key) && this.properties != null) {
            value = this.properties.getProperty(key, defaultVal);
            if (value != null && value.length() > 0) {
                value = value.trim();
            }
        }
        return value;
    }

    public void clear() {
        if (this.properties != null) {
            this.properties.clear();
        }
    }

    public void removePropertiesValue(String key) {
        if (this.properties != null) {
            this.properties.remove(key);
        }
    }

    public void setPropertiesValue(String key, String value) {
        if (this.properties != null) {
            this.properties.setProperty(key, value);
        }
    }

    @SuppressWarnings("resource")
    public void persistenceProperties() throws IOException {
        persistenceProperties(this.propertiesPath, "");
    }

    @SuppressWarnings("resource")
    public void persistenceProperties(String path, String comments) {
        if (path == null || path.length() <= 0) {
            return;
        }
        BufferedOutputStream output = null;
        try {
            FileOutputStream fileOutput = new FileOutputStream(path);
            output = new BufferedOutputStream(fileOutput);
            properties.store(output, comments);
            output.flush();
        } catch (Exception ex) {
            Log.e("PropertiesBuilder", ex.getMessage(), ex);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex2) {
                    ;
                }
            }
        }
    }

    public Properties getProperties() throws IOException {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
