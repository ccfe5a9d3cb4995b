// Stand-in for androidx.core's FileProvider (not served by Maven Central): builds a content:// Uri for a file under the given authority.
// Like the real one it refuses an authority that no provider in the manifest declares; it does not read the XML path
// config, and puts the file's absolute path under the authority.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        // A file outside every configured path root is accepted here, whereas the androidx
        // FileProvider throws IllegalArgumentException for it.
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
