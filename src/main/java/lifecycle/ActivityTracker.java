/*
 * Tracks Activity lifecycle callbacks to measure how long the app stays in the foreground and to
 * report launches. activityCount counts created minus destroyed activities. When the first
 * activity is created, a session starts, and a stored timestamp decides whether an OpenEvent goes
 * out. Resumes add an ActivityRecord and start the timer, and pauses add elapsed time to
 * foregroundTotal and detailBuffer. Timer ticks and the last destroy call flushSession, which
 * sends a DurationEvent.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import analytics.EventReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import event.DurationEvent;
import event.OpenEvent;

/**
 * 用于统计APP内Activity的切换，以及APP前后台切换信息(前后台信息使用心跳包连取数据进行检测)
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks, TimerHandler.TimerCallback {

    /**
     * Activities created and not yet destroyed. A value of zero marks the start of a new session.
     */
    public int activityCount = 0;
    /**
     * Wall-clock time when the session began. It is used as the timestamp of each DurationEvent.
     */
    public long sessionStart;

    public TimerHandler timer;
    /**
     * Keyed by Activity hashCode, holding one record per resumed activity until it is paused.
     */
    public SparseArray<ActivityRecord> activeActivities;
    public StorageConfig storage;
    public ActivityListener listener;
    /**
     * Holds one "name:duration:startTime|" entry per accounted interval.
     */
    public StringBuffer detailBuffer;

    /**
     * hashCode of the most recently resumed activity, which the timer uses to account time in the
     * foreground activity.
     */
    public volatile int currentActivityId = 0;

    /**
     * Foreground milliseconds gathered since the last flush.
     */
    public long foregroundTotal;

    /**
     * 构造函数
     *
     * @param app Application实例
     */
    public ActivityTracker(Application app) {
        // Must be created before resetSession, which clears it.
        activeActivities = new SparseArray<ActivityRecord>();
        storage = new StorageConfig(app.getApplicationContext());
        timer = new TimerHandler(Looper.getMainLooper(), this);
        app.registerActivityLifecycleCallbacks(this);
        resetSession();
    }

    /**
     * 更新Activity切换时长信息
     */
    public final void flushSession() {
        // Reports only when a listener exists and some time was gathered. The listener must be an
        // EventReporter.
        if (listener != null && foregroundTotal > 0L) {
            EventReporter reporter = (EventReporter) listener;
            String detail = detailBuffer.toString();
            DurationEvent.Builder builder = new DurationEvent.Builder();
            if (foregroundTotal >= 0L) {
                builder = (DurationEvent.Builder) builder.addParam("time", String.valueOf(foregroundTotal));
            }
            if (!TextUtils.isEmpty(detail)) {
                builder = (DurationEvent.Builder) builder.addParam("detail", detail);
            }
            reporter.sendEvent(sessionStart, new DurationEvent(builder));
        }

        // Cleared even when nothing was sent, so time is never carried into the next report.
        foregroundTotal = 0;
        detailBuffer = new StringBuffer();
    }

    /**
     * 重置所有属性信息
     * <ul>
     * <li>sessionStart = 0;
     * <li>currentActivityId = 0;
     * <li>activeActivities.clear();
     * <li>foregroundTotal = 0;
     * <li>detailBuffer = new StringBuffer();
     * </ul>
     */
    public final void resetSession() {
        sessionStart = 0;
        currentActivityId = 0;
        activeActivities.clear();
        foregroundTotal = 0;
        detailBuffer = new StringBuffer();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only the first creation, made when no activity exists, starts a session and runs the
        // launch check.
        if (activityCount == 0) {
            resetSession();
            long currentTime = System.currentTimeMillis();
            sessionStart = currentTime;
            if (currentTime > 0L) {
                // The stored time of the last first-of-day launch, where 0 means no record.
                long firstResumeTime = storage.preferences.getLong("", 0L);
                // The file copy is the fallback source when the preference is missing.
                if (firstResumeTime == 0L) {
                    // SharedPreferences中没有记录时从文件中读取
                    String content = null;
                    File file = new File(storage.dataPath);
                    if (file.exists() && !file.isDirectory()) {
                        StringBuilder builder = new StringBuilder("");
                        BufferedReader reader = null;
                        try {
                            // All lines are joined without separators before being parsed as a
                            // number.
                            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                            content = builder.toString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Missing or unparseable content counts as no record at all.
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            firstResumeTime = Long.valueOf(content);
                        } catch (Exception e) {
                            firstResumeTime = 0L;
                        }
                    } else {
                        firstResumeTime = 0L;
                    }
                }

                boolean isFirstLaunch = firstResumeTime == 0L;
                boolean isTodayFirst;
                if (isFirstLaunch) {
                    isTodayFirst = true;
                } else {
                    // 比较记录时间和今天是否为同一天
                    boolean isSameDay = false;
                    // Both times are cut back to midnight, so only the calendar day is compared.
                    // For example, a record at 23:50 yesterday against 00:10 today gives different
                    // midnights, so this launch counts as the first of today.
                    if (firstResumeTime >= 0L) {
                        Date recordedDate = new Date(firstResumeTime);
                        Calendar today = Calendar.getInstance();
                        today.set(Calendar.HOUR_OF_DAY, 0);
                        today.set(Calendar.MINUTE, 0);
                        today.set(Calendar.SECOND, 0);
                        today.set(Calendar.MILLISECOND, 0);
                        Date todayStart = today.getTime();
                        Calendar recorded = new GregorianCalendar();
                        recorded.setTime(recordedDate);
                        recorded.set(Calendar.HOUR_OF_DAY, 0);
                        recorded.set(Calendar.MINUTE, 0);
                        recorded.set(Calendar.SECOND, 0);
                        recorded.set(Calendar.MILLISECOND, 0);
                        isSameDay = todayStart.compareTo(recorded.getTime()) == 0;
                    }
                    isTodayFirst = !isSameDay;
                }

                // The new time is written to both the preference and the file, which matches the
                // two places read above.
                if (isTodayFirst) {
                    storage.preferences.edit().putLong("", currentTime).apply();
                    String path = storage.dataPath;
                    String value = String.valueOf(currentTime);
                    FileWriter writer = null;
                    try {
                        // If the path is not an existing directory, its parent directory is taken
                        // from the last separator, as "/a/b/c" becomes "/a/b", and created if
                        // needed.
                        String dirPath = path;
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (!file.exists() || !file.isDirectory()) {
                                int lastIndexOf = path.lastIndexOf(File.separator);
                                if (lastIndexOf == -1) {
                                    dirPath = "";
                                } else {
                                    dirPath = path.substring(0, lastIndexOf);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(dirPath)) {
                            File dir = new File(dirPath);
                            if (!dir.exists() || !dir.isDirectory()) {
                                dir.mkdirs();
                            }
                        }
                        // Overwrites the file rather than appending, so it holds a single
                        // timestamp.
                        writer = new FileWriter(path, false);
                        writer.write(value);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (listener != null) {
                    EventReporter reporter = (EventReporter) listener;
                    if (isTodayFirst) {
                        long launchTime = System.currentTimeMillis();
                        OpenEvent.Builder builder = new OpenEvent.Builder();
                        String type;
                        // "active" means no earlier record existed, and "openpage" means the
                        // record was from a previous day.
                        if (isFirstLaunch) {
                            type = "active";
                        } else {
                            type = "openpage";
                        }
                        if (!TextUtils.isEmpty(type)) {
                            builder = (OpenEvent.Builder) builder.addParam("type", type);
                        }
                        reporter.sendEvent(launchTime, new OpenEvent(builder));
                    }
                }
            }
        }

        // Incremented after the launch check, so nested creations never start a new session.
        ++activityCount;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Start and end both hold the resume time, and endTime marks the point up to which time
        // has already been counted.
        long resumedTime = System.currentTimeMillis();
        currentActivityId = activity.hashCode();
        activeActivities.append(currentActivityId,
                new ActivityRecord(activity.getClass().getName(), 0, resumedTime, resumedTime));
        // The running flag keeps repeated resumes from queuing more than one pending tick.
        if (!timer.running) {
            timer.running = true;
            timer.sendEmptyMessageDelayed(1, timer.intervalMillis);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause counts the time up to now and removes the record without replacing it.
        recordActivityLeave(activity.hashCode(), false);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        --activityCount;
        // When the last activity is destroyed, the timer stops and the final durations are
        // flushed.
        if (activityCount == 0) {
            if (timer.running) {
                timer.running = false;
                timer.removeMessages(1);
            }
            flushSession();

        }


    }

    /**
     * 记录Activity前后台改变时长信息，并记录活跃的Activity信息
     *
     * @param hashCode       Activity的HashCode值
     * @param resetStartTime 是否以当前时间重新记录该Activity
     * @return 是否记录成功
     */
    public final boolean recordActivityLeave(int hashCode, boolean resetStartTime) {
        // Adds the time since the record's endTime to the totals. Returns false when there is no
        // record, or when no time has passed since endTime.
        long leaveTime = System.currentTimeMillis();
        ActivityRecord record = activeActivities.get(hashCode);
        if (record == null || record.endTime >= leaveTime) {
            return false;
        }

        // The record is dropped. A timer tick passes resetStartTime, which puts it back with
        // endTime moved to now, so the next interval starts here.
        activeActivities.remove(hashCode);
        if (resetStartTime) {
            activeActivities.append(hashCode,
                    new ActivityRecord(record.name, record.count + 1, record.startTime, leaveTime));
        }

        // For example, a resume at 1000 and a pause at 4000 add 3000 ms and the entry
        // "Name:3000:1000|".
        long activityDuration = leaveTime - record.endTime;
        foregroundTotal += activityDuration;
        detailBuffer.append(record.name).append(":").append(activityDuration).append(":").append(record.startTime)
                .append("|");
        return true;
    }

    /**
     * Activity记录信息
     */
    public final class ActivityRecord {
        /**
         * The first resume time, which re-added records keep.
         */
        public long startTime;
        /**
         * Where counting resumes on the next leave.
         */
        public long endTime;
        public String name;
        /**
         * Number of timer ticks that re-added this record.
         */
        public int count;

        /**
         * 记录信息构造函数
         *
         * @param name      Activity名称
         * @param count     Activity的Count
         * @param startTime Activity的startTime
         * @param endTime   Activity的endTime
         */
        public ActivityRecord(String name, int count, long startTime, long endTime) {
            this.name = name;
            this.count = count;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}
