/*
 * Returns the external storage root as a trimmed absolute path with no trailing separator. It
 * falls back to "/sdcard" when the platform gives nothing usable or throws.
 */
package storage;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {

    public static String getSdcardPath() {
        try {
            File file = Environment.getExternalStorageDirectory();
            String path = file != null ? file.getAbsolutePath() : null;
            String trimmedPath = path != null ? path.trim() : null;
            if (trimmedPath != null && !trimmedPath.isEmpty()) {
                // For example, "/storage/emulated/0/" becomes "/storage/emulated/0".
                if (trimmedPath.endsWith(File.separator)) {
                    trimmedPath = trimmedPath.substring(0, trimmedPath.length() - 1);
                }
                return trimmedPath;
            }
        } catch (Throwable ignored) {
        }
        return "/sdcard";
    }
}
