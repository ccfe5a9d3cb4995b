/*
 * Performs the HTTP GET used for DNS lookups and reports failures both to the caller's
 * FailureCallback and to FreezeGuard. fetch first asks the configured ResponseProvider for a ready
 * response and opens a real connection only when no provider is set. doHttpRequest applies the
 * configured timeout, ties TLS checks to a fixed hostname for https URLs, and returns a body only
 * for status 200; every other outcome gives null. isHostIp is a separate helper that tells whether
 * a URL's host is a literal IP address.
 */
package com.qiyukf.nimlib.push.net.httpdns.request;

import android.text.TextUtils;

import com.qiyukf.nimlib.push.net.httpdns.HttpDns;
import com.qiyukf.nimlib.push.net.httpdns.callback.FailureCallback;
import com.qiyukf.nimlib.push.net.httpdns.log.HttpDnsLog;
import com.qiyukf.nimlib.push.net.httpdns.model.HttpResponse;
import com.qiyukf.nimlib.push.net.httpdns.servers.DnsConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequester {

    public static HttpResponse fetch(String url,
        Map<String, String> headers, FailureCallback callback) {
        HttpResponse response = null;
        DnsConfig config = HttpDns.getInstance().getConfig();
        ResponseProvider provider = config == null ? null : config.getResponseProvider();
        if (provider != null) {
            response = provider.getResponse();
            // A null provider response counts toward the freeze window but does not invoke the
            // callback.
            if (response == null) {
                markFailure();
            } else if (!TextUtils.isEmpty(response.getBody())
                && HttpURLConnection.HTTP_OK == response.getStatusCode()) {
                // valid response, keep it
            } else {
                // A non-200 status or an empty body both notifies the caller and records a
                // failure, and the response is discarded.
                if (callback != null) {
                    callback.onFailure();
                }

                response = null;
                markFailure();
            }

        } else {
            response = doHttpRequest(url, "GET", headers, callback);
        }

        return response;
    }

    private static HttpResponse doHttpRequest(String url, String method,
        Map<String, String> headers, FailureCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        boolean loggingEnabled = "GET".equalsIgnoreCase(method);
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL requestUrl = new URL(url);
            if (loggingEnabled) {
                HttpDnsLog.debug("httpRequest : " + requestUrl);
            }

            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if ("POST".equals(method)) {
            }

            // 12000 ms applies only when no config exists; a config's value replaces it even when
            // zero, which HttpURLConnection treats as no timeout.
            int timeout = 12 * 1000;
            DnsConfig conf = HttpDns.getInstance().getConfig();
            if (conf != null) {
                timeout = conf.getTimeout();
            }

            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            // The verifier and the SNI factory make certificate checks and the handshake's server
            // name use the fixed hostname instead of the host written in the URL.
            if (url.contains("https")) {
                ((HttpsURLConnection) connection)
                    .setHostnameVerifier(
                        new AnyHostnameVerifier("httpdns.service.example"));
                ((HttpsURLConnection) connection)
                    .setSSLSocketFactory(
                        new SniSocketFactory("httpdns.service.example"));
            }

            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                if (TextUtils.equals("gzip", connection.getContentEncoding())) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                } else {
                    inputStream = connection.getInputStream();
                }

                BufferedReader reader =
                    new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                // Lines are appended without separators, so a multi-line body comes back joined
                // into one string.
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line);
                }
                String response = responseBuilder.toString();

                return new HttpResponse(url, response, status);
            } else {
                // A non-200 status notifies the callback but, unlike an exception, is not reported
                // to FreezeGuard.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            HttpDnsLog.error("HttpRequestError : " + e.toString());
            markFailure();
            if (callback != null) {
                callback.onFailure();
            }
        } finally {
            // Runs after success and failure alike; the stream is closed after the disconnect.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {
                    HttpDnsLog.error("http connection close failed!");
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    HttpDnsLog.error("http input stream close failed!");
                }
            }
        }
        return null;
    }

    private static void markFailure() {
        FreezeGuard.getInstance().recordFailure(System.currentTimeMillis());
    }

    public static boolean isHostIp(String url) {
        boolean isIp = false;
        try {
            URL u = new URL(url);
            String host = u.getHost();
            if (!TextUtils.isEmpty(host)) {
                InetAddress ia = null;
                try {
                    ia = InetAddress.getByName(host);
                } catch (UnknownHostException ex) {
                    return isIp;
                }
                if (ia == null) {
                    return isIp;
                }

                String ip = ia.getHostAddress();
                if (!TextUtils.isEmpty(ip)) {
                    isIp = host.equals(ip);
                }
            }
        } catch (MalformedURLException e) {
        }
        return isIp;
    }
}
