/*
 * HTTP front for the customer-service library. It builds URLs from a base host plus a path and
 * query map and sends them through HttpClient. The synchronous getters throw ApiException on I/O
 * failure. The async variants report through RequestCallback. After one direct failure they switch
 * process-wide to sending every later request to an IP resolved through HttpDnsManager. getBaseUrl
 * and getDaUrl prefer configured addresses over built-in hosts.
 */
package com.qiyukf.unicorn.network;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.UnicornManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiClient {
    private static final Logger LOG = LoggerFactory.getLogger(ApiClient.class);
    // Set once a direct request fails; later async requests then go through an HttpDNS-resolved IP
    private static boolean useBackupIp = false;

    // Resolves the base host via HttpDNS and sends the request to the resolved IP
    private static void requestViaIp(final String method, final String path, final Map<String, String> params, final RequestCallback<String> requestCallback) {
        // Set before the lookup completes, so even a failed lookup makes later getAsync/postAsync
        // skip the direct attempt. Nothing here clears it.
        useBackupIp = true;
        HttpDnsManager.getInstance().getSingleIpByAsync(getBaseUrl(), new RequestCallback<String>() {
            @Override
            public final void onSuccess(String ip) {
                try {
                    ApiClient.LOG.info("http request use ip={} ", ip);
                    // The URL keeps the host name; HttpClient swaps in the IP and uses the host
                    // for the Host header and certificate check.
                    requestCallback.onSuccess(HttpClient.requestWithIp(ApiClient.buildUrl(ApiClient.getBaseUrl(), path, params), ip, method, "Common"));
                } catch (IOException e) {
                    requestCallback.onException(e);
                }
            }

            @Override
            public final void onFailed(int code) {
                // path is appended with no separator, and a null path becomes the text "null", so
                // path "/a" gives a message ending in "failed/a".
                requestCallback.onException(new ApiException(code, "ip get is failed".concat(String.valueOf(path))));
            }

            @Override
            public final void onException(Throwable th) {
                // Any lookup exception is reported with code 404; the original cause is not passed
                // on.
                requestCallback.onException(new ApiException(404, "ip get is exception".concat(String.valueOf(path))));
            }
        });
    }

    /**
     * Blocks the calling thread, wraps I/O errors in ApiException, and ignores useBackupIp, so it
     * never uses the resolved IP.
     */
    public static String getWithParams(String path, Map<String, String> params) throws ApiException {
        String buildUrl = buildUrl(getBaseUrl(), path, params);
        try {
            return HttpClient.request(buildUrl, "GET", "Common");
        } catch (IOException e) {
            throw new ApiException("get request error", e);
        }
    }

    /**
     * The caller gives baseUrl, so getBaseUrl() is not prepended.
     */
    public static String getWithQuery(String baseUrl, String path) throws ApiException {
        // A null params map adds no query string, so any query must already be part of path.
        String buildUrl = buildUrl(baseUrl, path, null);
        try {
            return HttpClient.request(buildUrl, "GET", "Common");
        } catch (IOException e) {
            throw new ApiException("get request error", e);
        }
    }

    /**
     * The direct request runs on the calling thread; only the fallback goes through the DNS
     * lookup.
     */
    public static void getAsync(String path, Map<String, String> params, RequestCallback<String> requestCallback) {
        if (useBackupIp) {
            requestViaIp("GET", path, params, requestCallback);
            return;
        }
        // The URL is built here only for the direct attempt; requestViaIp rebuilds it from
        // getBaseUrl once the IP is known.
        String buildUrl = buildUrl(getBaseUrl(), path, params);
        try {
            // onSuccess is called inside the try. Only HttpClient.request failures are caught as
            // IOException; a runtime exception thrown by the callback propagates to the caller.
            requestCallback.onSuccess(HttpClient.request(buildUrl, "GET", "Common"));
        } catch (IOException e) {
            // A failed direct attempt (I/O error or non-200 code) is retried through the resolved
            // IP, and the first error is dropped.
            requestViaIp("GET", path, params, requestCallback);
        }
    }

    /**
     * Same flow as getAsync but with POST. The params still go into the URL query, since only the
     * URL is handed to HttpClient.
     */
    public static void postAsync(String path, Map<String, String> params, RequestCallback<String> requestCallback) {
        if (useBackupIp) {
            requestViaIp("POST", path, params, requestCallback);
            return;
        }
        String buildUrl = buildUrl(getBaseUrl(), path, params);
        try {
            requestCallback.onSuccess(HttpClient.request(buildUrl, "POST", "Common"));
        } catch (IOException e) {
            requestViaIp("POST", path, params, requestCallback);
        }
    }

    /**
     * Entries with an empty key or value are skipped. The first kept entry gets "?", the rest "&",
     * in map order. Only values are encoded, so "/a" with {k:"v w", x:""} gives "/a?k=v+w".
     */
    private static String buildUrl(String baseUrl, String path, Map<String, String> params) {
        int i = 0;
        // This is plain concatenation, so a base ending in / plus a path starting with / gives a
        // double slash.
        String url = baseUrl + path;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    // The one-argument URLEncoder.encode uses the platform default charset.
                    url = url + (i == 0 ? "?" : "&") + entry.getKey() + "=" + URLEncoder.encode(entry.getValue());
                    i++;
                }
            }
        }
        // The full URL, query values included, is logged at info level.
        LOG.info("http request url={}", url);
        return url;
    }

    public static String getBaseUrl() {
        // A non-empty configured defaultUrl overrides the built-in hosts. Any e_2.e() value not
        // listed falls through to the last return.
        if (UnicornManager.getOptions().unicornAddress != null && !TextUtils.isEmpty(UnicornManager.getOptions().unicornAddress.defaultUrl)) {
            return UnicornManager.getOptions().unicornAddress.defaultUrl;
        }
        int e = com.qiyukf.nimlib.e.e_2.e();
        if (e == 1) {
            return "http://aq1.qytest.netease.com";
        }
        if (e == 2) {
            return "http://qiyukf.netease.com";
        }
        if (e == 3) {
            return "http://qydev.netease.com";
        }
        return "https://ap1.qiyukf.com";
    }

    /**
     * Same precedence as getBaseUrl, but it uses the configured daUrl and has no case for 3, so a
     * value of 3 falls through to the last return.
     */
    public static String getDaUrl() {
        if (UnicornManager.getOptions().unicornAddress != null && !TextUtils.isEmpty(UnicornManager.getOptions().unicornAddress.daUrl)) {
            return UnicornManager.getOptions().unicornAddress.daUrl;
        }
        int e = com.qiyukf.nimlib.e.e_2.e();
        if (e == 1) {
            return "http://da.qytest.netease.com";
        }
        if (e == 2) {
            return "http://da.qiyukf.netease.com";
        }
        return "https://da.qiyukf.com";
    }
}
