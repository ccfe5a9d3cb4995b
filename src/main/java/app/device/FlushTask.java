/*
 * Records one event and then triggers both flush steps. run cancels any pending delayed flush and
 * turns the property map into a key. It raises that key's count in the manager's EventCounter,
 * then asks for a write followed by an upload.
 */
package app.device;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

public final class FlushTask implements Runnable {
    public final HashMap mProperties;
    public final TagentManager manager;

    public FlushTask(TagentManager manager, HashMap properties, String str) {
        this.manager = manager;
        this.mProperties = properties;
    }

    /**
     * Counts the event described by the properties, then flushes the cache and uploads.
     */
    @Override
    public final void run() {
        EventCounter eventCache;
        TagentManager tagentManager = this.manager;
        Handler handler = tagentManager.handler;
        if (!(handler == null || this.mProperties == null)) {
            handler.removeCallbacks(tagentManager.delayedFlush);
            eventCache = this.manager.eventCache;
            HashMap properties = this.mProperties;
            StringBuilder stringBuilder = new StringBuilder();
            String key;
            if (properties == null || properties.isEmpty()) {
                key = stringBuilder.toString();
            } else {
                // Each property becomes name=value plus a backtick, so {page: home} gives
                // page=home`. A null value is written as empty.
                for (String property : (Set<String>) properties.keySet()) {
                    stringBuilder.append(property).append("=").append(properties.get(property) != null ? (String) properties.get(property) : "").append("`");
                }
                key = stringBuilder.toString();
            }
            if (!TextUtils.isEmpty(key)) {
                if (eventCache.counts.containsKey(key)) {
                    eventCache.counts.put(key, Integer.valueOf(
                            eventCache.counts.get(key).intValue() + 1));
                } else {
                    eventCache.counts.put(key, Integer.valueOf(1));
                }
            }
            // Both steps are posted to one handler thread in this order, so counts reach a file
            // before pending files are loaded for upload.
            this.manager.flush(1);
            this.manager.flush(2);
        }
    }
}
