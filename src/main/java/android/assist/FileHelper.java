/*
 * Static file utilities: existence checks, removing characters not allowed in file names, creating
 * directories on external storage, byte copies from a file or stream into a file, Java
 * serialization of one object to and from a file, deleting a file from the app's private files
 * area and reading a whole file as text. Each stream method catches every exception and logs it
 * with Log.e, which also reports it to AnalyticsAgent. Where the method returns a value, failure
 * shows as false or null. Streams are closed in finally blocks, and close failures are logged with
 * Log.v.
 */
package android.assist;

import android.content.Context;
import android.framework.builder.FilePathBuilder;
import android.helper.HelperBase;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>
 * 文件帮助类
 *
 */
public final class FileHelper extends HelperBase {

    /**
     * A null file counts as absent rather than throwing.
     */
    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * A null path throws from the File constructor before exists(File) is reached.
     */
    public static boolean exists(String filePath) {
        return exists(new File(filePath));
    }

    /**
     * 检查文件名，不能包含：'\\'、'/'、':'、'*'、'?'、'"'、'<'、'>'、'|'
     *
     * @return 不合法字符被替换成空字符后的字符串
     */
    public static String checkFileName(String str) {
        // Each forbidden character is removed, not replaced: "a:b?.txt" becomes "ab.txt". Null or
        // empty input is returned as is.
        return !TextUtils.isEmpty(str) ? str.replaceAll("[\\\\/:\\*?\"<>|]", "")
                : str;
    }

    public static void mkdirs(String... path) {
        // Nothing is created unless external storage reports MEDIA_MOUNTED and at least one path
        // is given.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !Assert.notEmpty(path)) return;

        for (String p : path) {
            // Each entry is turned into a file path by FilePathBuilder, and entries that yield
            // null are skipped.
            String filePath = FilePathBuilder.create(p).toFilePath();
            if (filePath != null) {
                File file = new File(filePath);
                // Directories are made only where nothing exists yet. The mkdirs result is
                // ignored, so a failure is silent.
                if (!file.exists() && !file.isFile()) {
                    file.mkdirs();
                }
            }
        }
    }

    /**
     * 复制文件
     *
     * @param src  文件路径【源文件】
     * @param dest 文件路径【目标文件】
     */
    public static boolean copy(File src, File dest) {
        boolean isSuccess = false;
        // When either file is null or the source is missing, false is returned and dest is left
        // untouched.
        if (src != null && dest != null && src.exists()) {
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new BufferedInputStream(new FileInputStream(src));
                // FileOutputStream truncates an existing dest before the copy.
                out = new BufferedOutputStream(new FileOutputStream(dest));
                int len = -1;
                // Data moves in 2048-byte chunks. A 5000-byte file takes reads of 2048, 2048 and
                // 904 bytes, then read returns -1.
                byte b[] = new byte[2048];
                while ((len = in.read(b, 0, b.length)) != -1) {
                    out.write(b, 0, len);
                }
                out.flush();
                // Set only after the whole loop and the flush succeed. A copy that fails midway
                // leaves dest partly written and returns false.
                isSuccess = true;
            } catch (Exception e) {
                Log.e("FileHelper", e);
            } finally {
                try {
                    // The input is closed before the output, so a failing final flush of the
                    // output cannot keep the source open.
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (Exception e) {
                    Log.v("FileHelper", e);
                }
            }
        }
        return isSuccess;
    }

    /**
     * 写文件
     *
     * @param is       输入流
     * @param filePath 文件路径
     */
    public static boolean write(InputStream is, String filePath) {
        boolean isSuc = false;
        if (is != null && Assert.notEmpty(filePath)) {
            BufferedOutputStream out = null;
            try {
                File file = new File(filePath);
                // Parent directories are created first. For a bare file name, getParentFile
                // returns null, and the resulting exception is caught, so false is returned.
                file.getParentFile().mkdirs();
                out = new BufferedOutputStream(new FileOutputStream(file));
                int len = -1;
                byte b[] = new byte[2048];
                while ((len = is.read(b, 0, b.length)) != -1) {
                    out.write(b, 0, len);
                }
                out.flush();
                isSuc = true;
            } catch (Exception e) {
                Log.e("FileHelper", e);
            } finally {
                try {
                    if (out != null) out.close();
                } catch (Exception e) {
                    Log.v("FileHelper", e);
                }
                try {
                    // The caller's stream is closed here on success and failure alike, so callers
                    // must not reuse it.
                    if (is != null) is.close();
                } catch (Exception e) {
                    Log.v("FileHelper", e);
                }
            }
        }
        return isSuc;
    }

    /**
     * 写文件
     */
    public static void objToFile(Object obj, String filePath) {
        if (obj != null) {
            ObjectOutputStream out = null;
            FileOutputStream os = null;
            try {
                // filePath is not checked. A null or unwritable path throws inside the try and is
                // only logged.
                os = new FileOutputStream(filePath);
                out = new ObjectOutputStream(os);
                // A non-Serializable obj makes writeObject throw. This is logged, and a file
                // holding only the stream header may remain.
                out.writeObject(obj);
                out.flush();
            } catch (Exception e) {
                Log.e("FileHelper", e);
            } finally {
                try {
                    if (out != null) out.close();
                    if (os != null) os.close();
                } catch (Exception e) {
                    Log.v("FileHelper", e);
                }
            }
        }
    }

    /**
     * 读取文件
     */
    public static Object getDataFromFile(String filePath) {
        Object obj = null;
        if (Assert.notEmpty(filePath)) {
            ObjectInputStream in = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(filePath);
                in = new ObjectInputStream(fis);
                // The caller must cast the result. A missing file, a corrupt stream or an unknown
                // class all yield null.
                obj = in.readObject();
            } catch (Exception e) {
                Log.e("FileHelper", e);
            } finally {
                try {
                    if (fis != null) fis.close();
                } catch (Exception e) {
                    Log.v("FileHelper", e);
                }
                try {
                    if (in != null) in.close();
                } catch (Exception e) {
                    Log.v("FileHelper", e);
                }
            }
        }
        return obj;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String name, Context ctx) {
        // getFileStreamPath resolves name inside the app's private files directory. ctx must be
        // non-null.
        File f = ctx.getFileStreamPath(name);
        if (f.exists()) f.delete();
    }

    public static String getContent(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // A null or empty path returns null without touching the disk.
            return getContent(file);
        }
        return null;
    }

    /**
     * 根据文件返回文件内容
     */
    public static String getContent(File file) {
        String content = null;
        if (file != null && file.exists()) {
            BufferedReader reader = null;
            try {
                // FileReader decodes with the platform default charset.
                reader = new BufferedReader(new FileReader(file));
                StringBuilder builder = new StringBuilder();
                char buffer[] = new char[2048];
                int len = -1;
                while ((len = reader.read(buffer, 0, buffer.length)) != -1) {
                    builder.append(buffer, 0, len);
                }
                // An existing empty file gives "" rather than null, so null means a missing file
                // or a read failure.
                content = builder.toString();
            } catch (Exception e) {
                Log.e("FileHelper", e);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                    Log.v("FileHelper", e);
                }
            }
        }
        return content;
    }
}
