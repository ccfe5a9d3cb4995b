/*
 * Counts whole seconds down on the main thread by reposting one Runnable every second through a
 * main-looper Handler. The Runnable reads and decrements remaining and calls the listener, and
 * cancel removes it from the queue. A listener must be set before start, or start does nothing.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/**
 * 秒级倒计时：每秒在主线程回调剩余秒数，走完回调 onFinish。
 * prepare 只设定时长与监听，start() 才开始计时；start(秒, 监听) 两步一起做。
 */
public class Countdown {

    public interface CountdownListener {

        void onTick(long seconds);

        void onFinish();
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public long seconds;
    public long remaining;
    public CountdownListener listener;

    /**
     * For seconds = 3, ticks report 3, 2 and 1 a second apart, starting at once, and onFinish
     * comes one second after the last tick; a zero or negative length finishes on the first run.
     */
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                listener.onFinish();
                return;
            }
            listener.onTick(remaining);
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 设定时长与监听，不开始计时
     */
    public void prepare(long seconds, CountdownListener listener) {
        cancel();
        this.seconds = seconds;
        this.listener = listener;
    }

    /**
     * 按 prepare 设定的时长开始计时
     */
    public void start() {
        if (listener == null) {
            return;
        }
        // Removing the pending tick first means a second start restarts from the full length
        // instead of running two chains.
        cancel();
        remaining = seconds;
        handler.post(tick);
    }

    public void start(long seconds, CountdownListener listener) {
        prepare(seconds, listener);
        start();
    }

    /**
     * 停止计时，不回调 onFinish
     */
    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
