/*
 * Fetches a URL over HttpURLConnection and returns the response body as a UTF-8 string, either
 * through the given host or with the host swapped for a supplied IP. Both public entry points open
 * the connection through openConnection, add a "charset" header, and read the body with
 * readString. Any status other than 200 makes them disconnect and throw IOException. requestWithIp
 * also rewrites the host through replaceHostWithIp and, when com.qiyukf.nimlib.e.e_2.e() returns
 * 0, applies configureHttps. All headers and HTTPS settings must be applied before
 * getResponseCode, because that call sends the request. The class keeps no state besides its
 * logger.
 */
package com.qiyukf.unicorn.network;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClient {
    private static final Logger LOG = LoggerFactory.getLogger(HttpClient.class);

    /**
     * The method must be set before the POST check, which reads it back. With userAgentTag "Common" the
     * User-Agent is "Qiyu-Android-Common-V6.6.0". Connect and read each time out after 30 s.
     */
    private static HttpURLConnection openConnection(String url, String method, String userAgentTag) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod(method);
        httpURLConnection.setRequestProperty("User-Agent", "Qiyu-Android-" + userAgentTag + "-V6.6.0");
        httpURLConnection.setReadTimeout(30000);
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setUseCaches(false);
        if ("POST".equals(httpURLConnection.getRequestMethod())) {
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
        }
        return httpURLConnection;
    }

    public static String request(String url, String method, String userAgentTag) throws IOException {
        HttpURLConnection connection = openConnection(url, method, userAgentTag);
        addHeaderIfPresent(connection, "charset", "UTF-8");
        // getResponseCode sends the request, so every header must already be set by this point.
        int responseCode = connection.getResponseCode();
        // Only 200 counts as success; a 204 or any 4xx/5xx is logged with the url and code, and
        // the connection is closed before the exception is thrown.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            LOG.info("query url={}  failed={}", url, Integer.valueOf(responseCode));
            connection.disconnect();
            throw new IOException("invalid response code");
        }
        return readString(connection.getInputStream());
    }

    public static String requestWithIp(String url, String ip, String method, String userAgentTag) throws IOException {
        // The URL is rewritten to the IP, but configureHttps gets the original url so it can
        // recover the host name.
        HttpURLConnection connection = openConnection(replaceHostWithIp(url, ip), method, userAgentTag);
        addHeaderIfPresent(connection, "charset", "UTF-8");
        // When e_2.e() returns anything but 0, the IP URL is used as it is, with no Host header
        // and the default hostname verifier.
        if (com.qiyukf.nimlib.e.e_2.e() == 0) {
            configureHttps(url, connection);
        }
        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            LOG.info("query url use ip={}, host={}, rescode={}", ip, url, Integer.valueOf(responseCode));
            connection.disconnect();
            throw new IOException("invalid response code");
        }
        return readString(connection.getInputStream());
    }

    /**
     * Returns url unchanged when url or ip is empty, or when url cannot be parsed; otherwise the
     * first occurrence of the parsed host is replaced, so scheme, port, path and query stay as
     * they were.
     */
    private static String replaceHostWithIp(String url, String ip) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ip)) {
            return url;
        }
        try {
            return url.replaceFirst(new URL(url).getHost(), ip);
        } catch (MalformedURLException e) {
            LOG.error("replaceUrlHostToIp is exception path={}", url, e);
            return url;
        }
    }

    // For an IP-based HTTPS request, sends the original host name and verifies the certificate against it
    private static HttpURLConnection configureHttps(String url, HttpURLConnection httpURLConnection) {
        // Plain HTTP connections and null are returned untouched.
        if (httpURLConnection != null && (httpURLConnection instanceof HttpsURLConnection)) {
            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
            try {
                // The Host header carries the original host name, not the IP in the connection
                // URL; addHeaderIfPresent skips it if that host is empty.
                addHeaderIfPresent(httpsURLConnection, "Host", new URL(url).getHost());
                httpsURLConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsURLConnection));
                // With redirects off, a 3xx response reaches the status check in requestWithIp and
                // causes an IOException there.
                httpsURLConnection.setInstanceFollowRedirects(false);
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public final boolean verify(String hostname, SSLSession session) {
                        // The certificate is checked against the Host header set above; only if
                        // that header is absent does it fall back to the URL host, which here is
                        // the IP.
                        String requestProperty = httpsURLConnection.getRequestProperty("Host");
                        if (requestProperty == null) {
                            requestProperty = httpsURLConnection.getURL().getHost();
                        }
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(requestProperty, session);
                    }
                });
            } catch (Exception e) {
                // A failure part way leaves the connection partly configured, and it is still
                // returned and used.
                LOG.error("configIpRequest is exception", e);
            }
        }
        return httpURLConnection;
    }

    /**
     * Empty names or values are skipped; addRequestProperty appends a value rather than replacing
     * an existing one.
     */
    private static void addHeaderIfPresent(HttpURLConnection httpURLConnection, String name, String value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }
        httpURLConnection.addRequestProperty(name, value);
    }

    /**
     * Returns null for a null stream, and also when reading or decoding fails, since the error is
     * logged instead of rethrown.
     */
    private static String readString(InputStream inputStream) throws IOException {
        String result = null;
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            // Copies in chunks of at most 1024 bytes until read returns -1; a 2500-byte body might
            // arrive as 1024, 1024 and 452.
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // Decoding happens once after all bytes are collected, so a multi-byte UTF-8 character
            // split across chunks is still decoded correctly.
            result = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        } catch (Exception e) {
            LOG.error("buildString is error", e);
        } finally {
            // Both streams are closed in finally, whether the read succeeded or not.
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
        return result;
    }

    /**
     * Close failures are printed rather than thrown, so they cannot replace the result or the
     * exception of the caller.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
