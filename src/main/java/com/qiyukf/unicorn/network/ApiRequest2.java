package com.qiyukf.unicorn.network;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.UnicornManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiRequest2 {
    private static final Logger LOG = LoggerFactory.getLogger(ApiRequest2.class);
    // Set once a direct request fails; later async requests then go through an HttpDNS-resolved IP
    private static boolean useBackupIp = false;

    // Resolves the base host via HttpDNS and sends the request to the resolved IP
    private static void requestViaIp(final String str, final String str2, final Map<String, String> map, final RequestCallback<String> requestCallback) {
        // Set before the lookup completes, so even a failed lookup makes later getAsync/postAsync
        // skip the direct attempt. Nothing here clears it.
        useBackupIp = true;
        HttpDnsManager.getInstance().getSingleIpByAsync(getBaseUrl(), new RequestCallback<String>() {
            @Override
            public final void onSuccess(String str3) {
                String str4 = str3;
                try {
                    ApiRequest2.LOG.info("http request use ip={} ", str4);
                    // The URL keeps the host name; HttpClient swaps in the IP and uses the host
                    // for the Host header and certificate check.
                    requestCallback.onSuccess(HttpClient.requestWithIp(ApiRequest2.buildUrl(ApiRequest2.getBaseUrl(), str2, map), str4, str, "Common"));
                } catch (IOException e) {
                    requestCallback.onException(e);
                }
            }

            @Override
            public final void onFailed(int i) {
                requestCallback.onException(new ApiException(i, "ip get is failed".concat(String.valueOf(str2))));
            }

            @Override
            public final void onException(Throwable th) {
                // Any lookup exception is reported with code 404; the original cause is not passed
                // on.
                requestCallback.onException(new ApiException(404, "ip get is exception".concat(String.valueOf(str2))));
            }
        });
    }

    public static String getWithParams(String str, Map<String, String> map) throws ApiException {
        String buildUrl = buildUrl(getBaseUrl(), str, map);
        try {
            return HttpClient.request(buildUrl, "GET", "Common");
        } catch (IOException e) {
            throw new ApiException("get request error", e);
        }
    }

    /**
     * Here str is the whole base, so no base URL is prepended.
     */
    public static String getWithQuery(String str, String str2) throws ApiException {
        String buildUrl = buildUrl(str, str2, null);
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
    public static void getAsync(String str, Map<String, String> map, RequestCallback<String> requestCallback) {
        if (useBackupIp) {
            requestViaIp("GET", str, map, requestCallback);
            return;
        }
        String buildUrl = buildUrl(getBaseUrl(), str, map);
        try {
            requestCallback.onSuccess(HttpClient.request(buildUrl, "GET", "Common"));
        } catch (IOException e) {
            // A failed direct attempt (I/O error or non-200 code) is retried through the resolved
            // IP, and the first error is dropped.
            requestViaIp("GET", str, map, requestCallback);
        }
    }

    public static void postAsync(String str, Map<String, String> map, RequestCallback<String> requestCallback) {
        if (useBackupIp) {
            requestViaIp("POST", str, map, requestCallback);
            return;
        }
        String buildUrl = buildUrl(getBaseUrl(), str, map);
        try {
            requestCallback.onSuccess(HttpClient.request(buildUrl, "POST", "Common"));
        } catch (IOException e) {
            requestViaIp("POST", str, map, requestCallback);
        }
    }

    /**
     * Entries with an empty key or value are skipped. The first kept entry gets "?", the rest "&",
     * in map order. Only values are encoded, so "/a" with {k:"v w", x:""} gives "/a?k=v+w".
     */
    private static String buildUrl(String str, String str2, Map<String, String> map) {
        int i = 0;
        String str3 = str + str2;
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    str3 = str3 + (i == 0 ? "?" : "&") + entry.getKey() + "=" + URLEncoder.encode(entry.getValue());
                    i++;
                }
            }
        }
        LOG.info("http request url={}", str3);
        return str3;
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
