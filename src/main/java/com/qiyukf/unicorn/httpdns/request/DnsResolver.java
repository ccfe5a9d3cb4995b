/*
 * Fetches a URL through HttpClient and, when request merging is enabled, shares one fetch between
 * concurrent callers of the same URL. A URL being fetched sits in pendingUrls. Other callers for
 * that URL sleep retryInterval per round for up to maxRetries rounds. A caller that finds the URL
 * free uses a cached response if it is young enough, or fetches, timestamps and caches a new one.
 * When merging is off or the rounds run out, the URL is fetched directly without caching.
 */
package com.qiyukf.unicorn.httpdns.request;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.cache.HttpDnsConfig;
import com.qiyukf.unicorn.httpdns.model.HttpResponse;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class DnsResolver {
    private static DnsResolver instance;

    private boolean enabled = false;
    private int retryInterval;
    private static int maxRetries;

    /**
     * Bounded at 8 entries and shared by all threads calling resolve.
     */
    private volatile Queue<String> pendingUrls = new LinkedBlockingQueue<String>(8);
    /**
     * Holds the last non-null response per URL, stamped with the time it was stored.
     */
    private Map<String, HttpResponse> responseCache = new ConcurrentHashMap<String, HttpResponse>(8);

    /**
     * Config is read once. A null config leaves enabled false, so every resolve goes straight to
     * HttpClient.
     */
    private DnsResolver() {
        HttpDnsConfig httpDnsConfig = HttpDnsManager.getInstance().getConfig();
        if (null != httpDnsConfig) {
            enabled = httpDnsConfig.isRequestMergeEnabled();
            retryInterval = httpDnsConfig.getRetryInterval();
            maxRetries = httpDnsConfig.getMaxRetries();
        }
    }

    /**
     * The single instance is created lazily on the first call.
     */
    public static DnsResolver getInstance() {
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }

    /**
     * Example with maxRetries 3 and retryInterval 500: while another thread holds the URL, this
     * caller sleeps 500 ms up to three times, then falls through to a direct fetch. A cached
     * response counts as fresh while it is at most 1500 ms old.
     */
    public final HttpResponse resolve(String url, Map<String, String> headerFields) {
        HttpResponse response = null;
        int i = 0;
        while (true) {
            if (!enabled) {
                break;
            }
            // A maxRetries of 0 or less skips merging entirely.
            if (!(maxRetries > 0 && i < maxRetries)) {
                break;
            }
            // 同一地址正在请求中时等待，避免重复请求
            if (pendingUrls.contains(url)) {
                if (retryInterval > 0) {
                    try {
                        Thread.sleep(retryInterval);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged and the loop keeps counting rounds.
                        e.printStackTrace();
                    }
                }
            } else {
                boolean expired;
                HttpResponse cachedResponse = responseCache.get(url);
                if (cachedResponse == null) {
                    expired = true;
                } else {
                    long ts = cachedResponse.getTimestamp();
                    // A missing or non-positive timestamp always forces a new fetch.
                    if (ts <= 0) {
                        expired = true;
                    } else {
                        long now = System.currentTimeMillis();
                        // Example: a response stored 1600 ms ago with a 1500 ms window is removed
                        // and fetched again.
                        expired = now - ts > (maxRetries * retryInterval);
                        if (expired) {
                            responseCache.remove(url);
                        }
                    }
                }
                if (expired) {
                    // The queue holds at most 8 URLs; when it is full, offer leaves the url out and
                    // it is fetched without merging.
                    pendingUrls.offer(url);
                    // A null result is not cached, so the next caller fetches again.
                    response = HttpClient.fetch(url, headerFields);
                    if (response != null) {
                        response.setTimestamp(System.currentTimeMillis());
                        responseCache.put(url, response);
                    }
                    // Removed after the fetch so waiting threads see the URL free and can take the
                    // cached result on their next round.
                    pendingUrls.remove(url);
                } else {
                    response = cachedResponse;
                }
                return response;
            }
            i++;
        }
        // Reached when merging is off or the rounds are used up. This fetch neither marks the URL
        // pending nor caches the result.
        response = HttpClient.fetch(url, headerFields);
        return response;
    }

}
