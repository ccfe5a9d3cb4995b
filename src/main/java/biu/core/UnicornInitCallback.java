/*
 * Image loader for the customer-service library. The blocking form and the callback form share one
 * decode helper, which streams http(s) URIs and reads anything else as a file path. The blocking
 * form reports failure as a null bitmap. The callback form starts a new thread per request and
 * turns both exceptions and undecodable data into onLoadFailed.
 */
package biu.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.io.InputStream;
import java.net.URL;

/**
 * 七鱼客服初始化时传入的图片加载器：按 uri 读取网络或本地图片并解码。
 */
public class UnicornInitCallback implements UnicornImageLoader {
    public final SdkController controller;

    public UnicornInitCallback(SdkController controller) {
        this.controller = controller;
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        try {
            return decode(uri);
        } catch (Exception e) {
            controller.error(e, "loadImageSync");
            return null;
        }
    }

    @Override
    public void loadImage(final String uri, int width, int height, final ImageLoaderListener listener) {
        // 网络读取不能放在主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = decode(uri);
                    // BitmapFactory returns null for data it cannot decode rather than throwing,
                    // so this branch reports that as a failure.
                    if (bitmap != null) {
                        listener.onLoadComplete(bitmap);
                    } else {
                        listener.onLoadFailed(new IllegalArgumentException("cannot decode " + uri));
                    }
                } catch (Exception e) {
                    controller.error(e, "loadImage");
                    listener.onLoadFailed(e);
                }
            }
        }).start();
    }

    private static Bitmap decode(String uri) throws Exception {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            InputStream in = new URL(uri).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }
        return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
    }
}
