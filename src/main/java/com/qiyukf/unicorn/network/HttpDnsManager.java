/*
 * Process-wide singleton that starts HttpDnsService and resolves a single host to an IP
 * asynchronously. start runs prepare, configure and then build on the static dnsConfig and passes
 * the result to the service. Because dnsConfig is public and static, any change to it must be made
 * before start is called. getSingleIpByAsync forwards a lookup to the service and reports an empty
 * result as an exception.
 */
package com.qiyukf.unicorn.network;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.httpdns.HttpDnsService;
import com.qiyukf.unicorn.httpdns.cache.HttpDnsConfig;
import com.qiyukf.unicorn.httpdns.callback.IpCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDnsManager {
    private static HttpDnsManager instance;
    public static HttpDnsConfig.Settings dnsConfig = new HttpDnsConfig.Settings();
    private final Logger logger = LoggerFactory.getLogger(HttpDnsManager.class);

    private HttpDnsManager() {
    }

    public final void start(Context context) {
        dnsConfig.prepare();
        dnsConfig.configure();
        HttpDnsService.getInstance().start(context, dnsConfig.build());
        this.logger.info("HttpDnsService is start");
    }

    /**
     * The static synchronized method already holds the class lock, so the inner block on the same
     * class re-enters it; the instance is created on the first call.
     */
    public static synchronized HttpDnsManager getInstance() {
        HttpDnsManager httpDnsManager;
        synchronized (HttpDnsManager.class) {
            if (instance == null) {
                instance = new HttpDnsManager();
            }
            httpDnsManager = instance;
        }
        return httpDnsManager;
    }

    public final void getSingleIpByAsync(final String host, final RequestCallback<String> requestCallback) {
        HttpDnsService.getInstance().getSingleIp(host, new IpCallback() {
            @Override
            public final void onIp(String ip) {
                // A null or empty IP goes to onException as a NullPointerException, and onSuccess
                // is not called.
                if (TextUtils.isEmpty(ip)) {
                    requestCallback.onException(new NullPointerException("ip is null"));
                    return;
                }
                // The scheme is only added for logging; the callback receives the bare IP
                String ipUrl = com.qiyukf.nimlib.e.e_2.e() == 0 ? ip.startsWith("https://") ? ip : "https://" + ip : ip.startsWith("http://") ? ip : "http://" + ip;
                requestCallback.onSuccess(ip);
                HttpDnsManager.this.logger.info("getSingleIpByAsync host success ipUrl={}", ipUrl);
                HttpDnsManager.this.logger.info("getSingleIpByAsync host success host={}", host);
            }
        });
    }
}
