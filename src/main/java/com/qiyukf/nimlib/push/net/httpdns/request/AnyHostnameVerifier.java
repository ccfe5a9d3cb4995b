package com.qiyukf.nimlib.push.net.httpdns.request;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AnyHostnameVerifier implements HostnameVerifier {

    private String hostname;

    public AnyHostnameVerifier(String hostname) {
        this.hostname = hostname;
    }

    // The request goes to an IP, so the certificate is checked against the configured hostname.
    @Override
    public final boolean verify(String peerHost, SSLSession sslSession) {
        // Checks the session against the configured hostname whatever peerHost is. An empty hostname
        // rejects every session.
        return !TextUtils.isEmpty(hostname)
            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }

    /**
     * Equal only when both hostnames are non-empty and match. An empty hostname equals nothing,
     * not even itself.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean isEqual = false;
        if (TextUtils.isEmpty(hostname)) {
            return isEqual;
        }

        if (obj instanceof AnyHostnameVerifier) {
            String anotherHost = ((AnyHostnameVerifier) obj).hostname;
            if (!TextUtils.isEmpty(anotherHost)) {
                isEqual = this.hostname.equals(anotherHost);
            }
        }

        return isEqual;
    }
}
