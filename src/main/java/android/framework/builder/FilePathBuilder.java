/*
 * Builds a file path string by joining segments with one separator between each pair. A
 * non-relative path without a leading separator is placed under a base directory. That directory
 * is external storage when mounted, else the app files directory when E.sAppContext is set, else
 * the data directory.
 */
package android.framework.builder;

import android.assist.Assert;
import android.framework.E;
import android.os.Environment;

import java.io.File;

public class FilePathBuilder {

    private StringBuilder path;
    private boolean relative;

    private FilePathBuilder(String path, boolean relative) {
        this.relative = relative;
        boolean isAbsolutePath = false;
        if (!relative) {
            if (Assert.notEmpty(path) && path.startsWith(File.separator)) {
                isAbsolutePath = true;
            }
        }

        // A relative path is kept exactly as given, even a leading separator; null starts empty.
        if (relative || isAbsolutePath) {
            this.path = new StringBuilder(path != null ? path : "");
        } else {
            this.path = new StringBuilder();
            File dir = Environment.getDataDirectory();
            String s1 = android.os.Environment.getExternalStorageState();
            if (android.os.Environment.MEDIA_MOUNTED.equals(s1)) {
                dir = android.os.Environment.getExternalStorageDirectory();
            } else if (E.sAppContext != null) {
                dir = E.sAppContext.getFilesDir();
            }
            this.path.append(dir.getAbsolutePath());
            // For example, with external storage at /sdcard and path "app/cache", the result is
            // "/sdcard/app/cache".
            appendSegment(this.path, path);
        }
    }

    public static FilePathBuilder create() {
        return create(E.sAppPath);
    }

    public static FilePathBuilder create(File file) {
        String path = null;
        if (file != null) {
            path = file.getAbsolutePath();
        } else {
            path = E.sAppPath;
        }
        return create(path, false);
    }

    public static FilePathBuilder create(String path) {
        return create(path, false);
    }

    public static FilePathBuilder create(String path, boolean relative) {
        return new FilePathBuilder(path, relative);
    }

    public FilePathBuilder append(String path) {
        if (Assert.notEmpty(path)) {
            appendSegment(this.path, path);
        }
        return this;
    }

    public String toFilePath() {
        String filePath = null;
        if (Assert.notNull(path)) {
            filePath = path.toString();
        }
        return filePath;
    }

    /**
     * Null or empty segments are ignored. On an empty buffer a relative segment loses one leading
     * separator, while a non-relative one gains one. Otherwise a doubled separator is collapsed
     * and a missing one is added, so "/a/" + "/b" and "/a" + "b" both give "/a/b".
     */
    private void appendSegment(StringBuilder sb, String path) {
        if (sb == null || !Assert.notEmpty(path)) {
            return;
        }
        if (Assert.isEmpty(sb)) {
            if (relative && path.startsWith(File.separator)) {
                path = path.substring(1);
            } else if (!relative && !path.startsWith(File.separator)) {
                sb.append(File.separator);
            }
        } else {
            if (Assert.endsWith(sb, File.separator) && path.startsWith(File.separator)) {
                sb.deleteCharAt(sb.length() - 1);
            } else if (!Assert.endsWith(sb, File.separator) && !path.startsWith(File.separator)) {
                sb.append(File.separator);
            }
        }

        sb.append(path);
    }

}
