// Stand-in for ByteDance's HumeSDK (reads the channel written into the APK by the ad platform): no channel is written into this build,
// so getChannel returns the channel a run or test sets in HumeSDK.channel (null by default) and counts the reads.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String channel;
    public static int reads;

    public static String getChannel(Context context) {
        reads++;
        return channel;
    }
}
