/*
 * Opens a named file by preferring a copy under a local directory and otherwise reading it from
 * assets. The static open methods build a loader, set both directories with cd and open the
 * stream. They turn it into an entity with EntityBuilder and always close the stream afterwards.
 * isLocalFile reports which source the last instance open used.
 */
package android.assist;

import android.framework.E;
import android.framework.builder.FilePathBuilder;
import android.framework.entity.EntityBuilder;
import android.framework.entity.SimpleEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * 加载本地或者assets文件的类
 *
 */
public class LocalAssetsFileLoader {
    /**
     * Set only by a successful open call with a non-empty name. It is false before any such call.
     */
    private boolean isLocalFile;
    private String assetsPath;
    private String appPath;

    private LocalAssetsFileLoader() {
        assetsPath = "";
        // Defaults are the assets root and E.sAppPath, and cd replaces both.
        appPath = E.sAppPath;
    }

    public static LocalAssetsFileLoader create() {
        return new LocalAssetsFileLoader();
    }

    public static SimpleEntity open(Class<? extends SimpleEntity> cls,
                                    String fileName) {
        return open(cls, "", E.sAppPath, fileName);
    }

    /**
     * @param assetsPath assets 文件里面的路径
     * @param appPath    本地文件目录的路径
     * @param fileName   文件名
     */
    public static SimpleEntity open(Class<? extends SimpleEntity> cls,
                                    String assetsPath, String appPath, String fileName) {
        SimpleEntity entity = null;
        InputStream is = null;
        try {
            is = create().cd(assetsPath, appPath).open(fileName);
            // Any exception, including from opening, is logged and leaves entity null.
            entity = EntityBuilder.create(cls, is);
        } catch (Exception e) {
            Log.e("LocalAssetsLoader", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Log.v("LocalAssetsLoader", e);
            }
        }
        return entity;
    }

    public LocalAssetsFileLoader cd(String assetsPath, String appPath) {
        this.assetsPath = assetsPath;
        this.appPath = appPath;
        return this;
    }

    /**
     * 如果文件在本地引用项目的files目录下面，就从files目录下面读取文件，如果不存在，就从assets里面读取
     *
     * @throws java.io.IOException
     */
    public InputStream open(String targetFileName) throws IOException {
        InputStream is = null;
        // An empty name returns null and leaves isLocalFile as it was.
        if (Assert.notEmpty(targetFileName)) {
            File appDirFile = new File(FilePathBuilder.create(appPath)
                    .append(targetFileName).toFilePath());
            // The local copy wins whenever it exists. Otherwise the stream comes from
            // E.getInputStreamFromAssets, with a path built from assetsPath.
            if (appDirFile.exists()) {
                is = new BufferedInputStream(new FileInputStream(appDirFile));
                isLocalFile = true;
            } else {
                is = E
                        .getInputStreamFromAssets(FilePathBuilder
                                .create(assetsPath, true).append(targetFileName)
                                .toFilePath());
                isLocalFile = false;
            }
        }
        return is;
    }

    public boolean isLocalFile() {
        return isLocalFile;
    }
}
