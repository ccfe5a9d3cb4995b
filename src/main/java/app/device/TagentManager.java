/*
 * Runs the event pipeline on one background HandlerThread. Counts collect in eventCache. flush(1)
 * turns them into an encrypted file through fileStore, and flush(2) loads pending files and sends
 * them through uploader. uploader reports back to both this manager and fileStore. flush posts
 * nothing until started is true. Both steps lock on the class, so they never overlap, even across
 * instances.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import crypto.AppContainer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TagentManager implements TaskListener, LogUploader.UploadListener {
    public EventCounter eventCache;
    public FileStore fileStore;
    /**
     * Every flush step runs on this handler's thread, in posting order.
     */
    public Handler handler;
    public long lastFlushTime;
    public LogUploader uploader;
    public int sentCount;
    public HandlerThread thread;
    public boolean started = false;
    /**
     * Set by SdkLauncher when it configures the agent.
     */
    public int batchSize;
    public long flushInterval;
    /**
     * Only writes the counts. FlushTask removes it from the handler before posting its own
     * flushes.
     */
    public Runnable delayedFlush = new Runnable() {
        @Override
        public final void run() {
            TagentManager.this.flush(1);
        }
    };

    @Override
    public final void onSuccess(int size) {
        HashMap hashMap = new HashMap();
        hashMap.put("rst", "1");
        hashMap.put("size", String.valueOf(size));
        hashMap.put("ev_ct", "monitor");
        hashMap.put("ev_ac", "upSuc");
    }

    @Override
    public final void onFailure() {
    }

    public TagentManager(Context context, ConfigSource configSource) {
        this.thread = new HandlerThread("TagentManager", Process.THREAD_PRIORITY_DEFAULT);
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
        this.eventCache = new EventCounter();
        this.fileStore = new FileStore(context, configSource);
        this.uploader = new LogUploader(configSource);
        this.uploader.addListener(this);
        // fileStore is registered as well, so an upload's outcome decides whether its loaded files
        // are deleted.
        this.uploader.addListener(this.fileStore);
    }

    /**
     * 1 writes the cached event counts to an encrypted file, 2 uploads the pending files.
     */
    public final void flush(final int kind) {
        if (this.handler != null && this.started) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any kind other than 1 or 2 does nothing.
                    switch (kind) {
                        case 1:
                            synchronized (TagentManager.class) {
                                FileStore fileStore = TagentManager.this.fileStore;
                                // A copy keeps the set of counts fixed while the loop below builds
                                // the text.
                                HashMap<String, Integer> counts = new HashMap<>(TagentManager.this.eventCache.counts);
                                boolean saved;
                                if (!counts.isEmpty()) {
                                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                            .format(new Date(System.currentTimeMillis()));
                                    StringBuilder builder = new StringBuilder();
                                    for (String key : counts.keySet()) {
                                        // Keys already end with a backtick, so page=home` counted
                                        // 3 times gives page=home`ev_vl=3`stm= followed by the
                                        // time and a backtick.
                                        builder.append(key).append("ev_vl=").append(counts.get(key))
                                                .append("`stm=").append(time).append("`\n");
                                    }
                                    // config must be an AppContainer, or this cast throws.
                                    String encrypted = ((AppContainer) fileStore.config).encrypt(builder.toString());
                                    if (!TextUtils.isEmpty(encrypted)) {
                                        // The encrypted text becomes a .ta file that loadPending
                                        // later reads back through decodePayload.
                                        saved = fileStore.saveFile(encrypted.getBytes());
                                    } else {
                                        saved = false;
                                    }
                                } else {
                                    saved = false;
                                }
                                // Counts are cleared only after a successful save, so a failed
                                // write keeps them for the next flush.
                                if (saved) {
                                    TagentManager.this.eventCache.counts.clear();
                                }
                            }
                            break;
                        case 2:
                            synchronized (TagentManager.class) {
                                Context context = TagentManager.this.uploader.context;
                                if (context != null) {
                                    PrefsHelper.getPrefs(context).getLong("eeb27eb51b21", -2L);
                                }
                                // The uploading flag blocks a second upload while one is marked
                                // active. It is reset after the send, whether or not the send
                                // threw.
                                if (!TagentManager.this.uploader.uploading) {
                                    TagentManager.this.uploader.uploading = true;
                                    List list = TagentManager.this.fileStore.loadPending();
                                    if (list != null && !list.isEmpty()) {
                                        LogUploader logUploader = TagentManager.this.uploader;
                                        try {
                                            DeviceInfo.accessPointType = "";
                                            DeviceInfo.apnName = "";
                                            CommonUtils.networkInfo = null;
                                            // Any error from encoding or sending is ignored here.
                                            logUploader.send(logUploader.encodePayload(list));
                                        } catch (Throwable throwable) {
                                        }
                                    }
                                    TagentManager.this.uploader.uploading = false;
                                }
                            }
                    }
                }
            });
        }
    }
}
