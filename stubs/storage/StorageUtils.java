// Stand-in for the UC attribution library's storage helper: a file name made of the md5 of a name plus a suffix.
package storage;

import app.device.CommonUtils;

public class StorageUtils {
    public static String fileNameFor(String name, String suffix) {
        return CommonUtils.md5(name) + suffix;
    }
}
