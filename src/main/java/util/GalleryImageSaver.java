/*
 * Writes a bitmap as a PNG under the shared Pictures folder, choosing the route by API level. From
 * Android 10 it creates a MediaStore image entry and streams into it. Before that it writes a file
 * in the public directory and broadcasts a media scan so galleries pick it up. Failures reach the
 * caller as IOException.
 */
package util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把图片以 PNG 存入系统相册（公共 Pictures 目录）。
 */
public class GalleryImageSaver {

    public static void saveToGallery(Context context, Bitmap bitmap, String imageName) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 起通过 MediaStore 写入 Pictures
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // insert returns null when the entry cannot be created, and that case becomes an
            // IOException naming the image.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("MediaStore insert failed: " + imageName);
            }
            OutputStream out = resolver.openOutputStream(uri);
            try {
                // PNG is lossless, so compress ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } else {
            // 旧版本直接写公共 Pictures 目录，再通知媒体库扫描
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if the folder is still missing, the
                // FileOutputStream constructor throws FileNotFoundException.
                dir.mkdirs();
            }
            // An existing file with the same name is overwritten.
            File file = new File(dir, imageName);
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
}
