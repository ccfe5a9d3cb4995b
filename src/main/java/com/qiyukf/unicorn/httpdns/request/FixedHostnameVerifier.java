/*
 * Hostname verifier that checks the server certificate against one fixed host, ignoring the
 * hostname of the connection.
 */
package com.qiyukf.unicorn.httpdns.request;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Verifies the peer certificate against the configured host instead of the address that was connected to.
 */
public final class FixedHostnameVerifier implements HostnameVerifier {
    /**
     * May be null or empty, and then every verification fails.
     */
    private String host;

    public FixedHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        if (TextUtils.isEmpty(this.host)) {
            return false;
        }
        // The hostname argument is ignored, and the platform default verifier checks the session
        // against this.host instead.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.host, session);
    }

    /**
     * Two verifiers are equal only when both hosts are non-empty and identical. An empty host is
     * never equal to anything, including itself.
     */
    @Override
    public final boolean equals(Object that) {
        if (!TextUtils.isEmpty(this.host)) {
            if (that instanceof FixedHostnameVerifier) {
                String host = ((FixedHostnameVerifier) that).host;
                return !TextUtils.isEmpty(host) && this.host.equals(host);
            }
            return false;
        }
        return false;
    }
}
