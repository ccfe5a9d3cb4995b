/*
 * Opens a private SharedPreferences file and builds the file path under the storage root, named
 * from the package name. ActivityTracker uses both as two copies of its launch timestamp.
 */
package lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import storage.StoragePaths;
import storage.StorageUtils;

/**
 * SharedPreferences和存储路径信息
 */
public final class StorageConfig {

    // 存储路径名称
    private static final String FILE_DIR = "";
    private static final String SP_PREFIX = "";
    public SharedPreferences preferences;
    public String dataPath;

    /**
     * SharedPreferences和存储路径信息构造函数
     *
     * @param context 上下文
     */
    public StorageConfig(Context context) {
        String dataName = SP_PREFIX + "";
        // MODE_PRIVATE limits this preferences file to the app itself.
        preferences = context.getSharedPreferences(dataName, Context.MODE_PRIVATE);
        String pkgName = context.getPackageName();
        String preFileName = pkgName + "";
        dataName = StorageUtils.fileNameFor(preFileName, "");

        String logRootPath = StoragePaths.getSdcardPath();
        // The path is the storage root, then the directory name, then the file name from
        // StorageUtils, each joined by the platform separator.
        dataPath = logRootPath + File.separator + FILE_DIR + File.separator + dataName;
    }
}
