// Stand-in for the Qiyu chat SDK's UnicornImageLoader: the image loader the host app hands to Unicorn.init.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    /** 同步取图，取不到时返回 null */
    Bitmap loadImageSync(String uri, int width, int height);

    /** 异步取图，结果经 listener 回调 */
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
