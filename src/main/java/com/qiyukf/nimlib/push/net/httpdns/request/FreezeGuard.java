/*
 * Tracks failed DNS-over-HTTP requests in one process-wide instance and turns a burst of them into
 * either an IPv6-to-IPv4 downgrade flag or a 20-second freeze. Callers report each failure through
 * recordFailure, which picks the action from the current network state, and check isFrozen and
 * isDowngraded before sending. reset clears both outcomes. The public methods all lock the same
 * instance, so the failure window and the flags change together.
 */
package com.qiyukf.nimlib.push.net.httpdns.request;

import android.text.TextUtils;

import com.qiyukf.nimlib.push.net.httpdns.log.HttpDnsLog;
import com.qiyukf.nimlib.push.net.httpdns.network.NetworkState;

import java.util.LinkedList;
import java.util.List;

public class FreezeGuard {

    private long freezeStart;
    private boolean ipv4Fallback;
    /**
     * Holds at most one timestamp: the first failure of the current one-second window.
     */
    private List<Long> recentFailures;

    private static volatile FreezeGuard instance;

    private FreezeGuard() {
        freezeStart = -1;
        ipv4Fallback = false;
        recentFailures = new LinkedList<>();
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

    public final synchronized boolean isFrozen() {
        long now = System.currentTimeMillis();
        // A freeze set at 5600 ms keeps this true while now is below 25600 ms; the freeze lapses
        // by time alone, without being cleared.
        return freezeStart != -1 && (now - freezeStart) < 20000;
    }

    public final synchronized void recordFailure(long end) {
        // Downgrade is picked only on network type 3 with an ipv6 stack and no downgrade yet;
        // every other case, including a second burst after downgrading, freezes. getInstance() is
        // this same object, so the nested synchronized calls reenter the lock already held.
        if (NetworkState.getInstance().getNetworkType() == 3
            && TextUtils.equals(NetworkState.getInstance().getIpStack(), "ipv6")
            && !getInstance().isDowngraded()) {
            //降级
            getInstance().applyFailure(end, 100);
        } else {
            getInstance().applyFailure(end, 101);
        }
    }

    // Two failures within one second trigger an IPv6 -> IPv4 downgrade (100) or a freeze (101).
    private void applyFailure(long end, int action) {
        if (recentFailures == null) {
            return;
        }

        if (recentFailures.size() <= 0) {
            recentFailures.add(end);
            return;
        }

        // Example: with 5000 stored, a failure at 5400 falls through and triggers the action,
        // while one at 6000 starts a fresh window at 6000.
        if ((end - recentFailures.get(0)) >= 1000) {
            recentFailures.remove(0);
            recentFailures.add(end);
            return;
        }

        switch (action) {
            case 100: {
                ipv4Fallback = true;
                HttpDnsLog.info("trigger downgrade:ipv6 --> ipv4");
                break;
            }
            case 101: {
                // Freezing also drops the IPv4 fallback, so once the freeze ends a new burst can
                // downgrade again.
                freezeStart = end;
                ipv4Fallback = false;
                HttpDnsLog.info("trigger freeze:20000ms");
                break;
            }
            default: {
                break;
            }
        }

        recentFailures.clear();
    }

    public final synchronized boolean isDowngraded() {
        return ipv4Fallback;
    }

    public final synchronized void reset() {
        this.freezeStart = -1;
        this.ipv4Fallback = false;
    }
}
