/*
 * A main-thread Handler that, while running, calls back every intervalMillis to have the tracker
 * count the current activity's foreground time and flush it. The callback must be an
 * ActivityTracker.
 */
package lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 运行在主线程上的计时器
 */
public final class TimerHandler extends Handler {

    public interface TimerCallback {
    }

    public long intervalMillis;
    public TimerCallback callback;
    public volatile boolean running = false;

    /**
     * 计时器构造函数
     *
     * @param mainLooper MainLooper
     * @param callback   TimerCallback
     */
    public TimerHandler(Looper mainLooper, TimerCallback callback) {
        super(mainLooper);
        this.callback = callback;
        // 10 × 60 × 1000 = 600000 ms, a ten-minute tick.
        this.intervalMillis = 10 * 60 * 1000L;

    }


    @Override
    public void handleMessage(Message msg) {
        // Message 1 is the only tick that ActivityTracker and this handler send or remove.
        if (msg.what != 1) {
            return;
        }

        if (running) {
            if (callback != null) {
                ActivityTracker tracker = (ActivityTracker) callback;
                // With no live record for the current activity, the timer is stopped, but gathered
                // time is still flushed.
                if (!tracker.recordActivityLeave(tracker.currentActivityId, true)) {
                    TimerHandler timer = tracker.timer;
                    if (timer.running) {
                        timer.running = false;
                        timer.removeMessages(1);
                    }
                }
                tracker.flushSession();
            }
            // The tick is rescheduled even when running was just cleared, and that next message
            // then returns at once.
            sendEmptyMessageDelayed(1, intervalMillis);
        }
    }
}
