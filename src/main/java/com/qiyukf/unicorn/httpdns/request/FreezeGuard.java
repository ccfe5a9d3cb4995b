/*
 * Tracks request failures and switches the client into a downgraded or frozen state. Two errors
 * less than a second apart take effect according to the code of the second one: 100 sets
 * downgraded, and 101 starts a 20-second freeze and clears downgraded. isFrozen and isDowngraded
 * report these flags, and reset clears both. All state is guarded by the singleton's monitor.
 */
package com.qiyukf.unicorn.httpdns.request;

import com.qiyukf.unicorn.httpdns.log.HttpDnsLog;

import java.util.LinkedList;
import java.util.List;

public class FreezeGuard {

    /**
     * 单例对象实例
     */
    private static volatile FreezeGuard instance = null;
    /**
     * -1 means no freeze has been started since creation or the last reset.
     */
    private long freezeTime = -1;
    private boolean downgraded = false;

    // 用于记录上一次出错时间
    private List<Long> failureTimes = new LinkedList<Long>();

    private FreezeGuard() {
    }

    public static FreezeGuard getInstance() {
        if (instance == null) {
            synchronized (FreezeGuard.class) {
                if (instance == null) {
                    instance = new FreezeGuard();
                }
            }
        }

        return instance;
    }

    public synchronized boolean isFrozen(){
        long now = System.currentTimeMillis();
        // Example: after a freeze at t=0, this is true for any check before t=20000 and false from
        // then on.
        return this.freezeTime != -1 && now - this.freezeTime < 20 * 1000L;
    }

    public synchronized void recordError(long now, int code) {
        if (failureTimes == null) return;

        // A first error is only recorded and never triggers anything.
        if (failureTimes.size() <= 0) {
            failureTimes.add(now);
            return;
        }

        // Example: a stored error at t=0 and a new one at t=1200 are 1000 ms or more apart, so
        // t=1200 replaces it and nothing is triggered.
        if ((now - failureTimes.get(0)) >= 1000) {
            failureTimes.remove(0);
            failureTimes.add(now);
            return;
        }
        // Codes other than 100 and 101 still reach the clear below, so they consume the stored
        // error without changing any flag.
        switch (code) {
            case 100:
                // 1秒内再次出错，触发降级
                this.downgraded = true;
                HttpDnsLog.info("trigger downgrade:ipv6 --> ipv4");
                break;
            case 101:
                this.freezeTime = now;
                this.downgraded = false;
                HttpDnsLog.info("trigger freeze:20000ms");
                break;
        }
        // Clearing starts a new window, so the next error is only recorded.
        failureTimes.clear();
    }

    public synchronized boolean isDowngraded() {
        return downgraded;
    }

    public synchronized void reset() {
        this.freezeTime = -1;
        this.downgraded = false;
    }
}
