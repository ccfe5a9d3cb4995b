// Stand-in for androidx.core's FileProvider (not served by Maven Central): builds a content:// Uri for a file under the given authority.
// The real provider maps the path through its XML path config; this one puts the file's absolute path under the authority.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
