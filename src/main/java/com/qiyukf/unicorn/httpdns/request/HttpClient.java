/*
 * Performs GET requests for the HTTPDNS client and returns an HttpResponse only for status 200.
 * When the config supplies an HttpResponseSource, its response replaces the network request, and
 * the URL and headers go unused. Otherwise doRequest opens an HttpURLConnection, applies headers
 * and timeouts, and for HTTPS fixes certificate checking and SNI to one host. It then reads the
 * body, decompressing it when the response is gzip-encoded. Any exception is logged and turns into
 * a null result.
 */
package com.qiyukf.unicorn.httpdns.request;

import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.cache.HttpDnsConfig;
import com.qiyukf.unicorn.httpdns.log.HttpDnsLog;
import com.qiyukf.unicorn.httpdns.model.HttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public final class HttpClient {

    public static HttpResponse fetch(String url, Map<String, String> headers) {

        HttpDnsConfig httpDnsConfig = HttpDnsManager.getInstance().getConfig();
        // A null config means no response source, so the network path is taken.
        HttpResponseSource httpResponseSource = httpDnsConfig == null ? null : httpDnsConfig.getResponseSource();

        if (httpResponseSource != null) {

            HttpResponse response = httpResponseSource.getResponse();
            // The supplied response is kept only if it is non-null, has a non-empty body and has
            // status 200; otherwise the result is null.
            return (response != null && !TextUtils.isEmpty(response.getBody())) && response.getStatusCode()
                    == HttpURLConnection.HTTP_OK ? response : null;
        }
        return doRequest(url, "GET", headers);
    }

    private static HttpResponse doRequest(String url, String method, Map<String, String> headers) {
        // An empty URL returns null without opening a connection.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection request = null;
        InputStream in = null;
        HttpResponse result = null;
        try {
            // 发起请求
            URL requestUrl = new URL(url);

            HttpDnsLog.debug("httpRequest : " + requestUrl);

            request = (HttpURLConnection) requestUrl.openConnection();
            request.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    request.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            HttpDnsConfig config = HttpDnsManager.getInstance().getConfig();
            // One value serves as both connect and read timeout, 12000 ms when there is no config.
            int timeout = config == null ? 12000 : config.getTimeout();
            request.setConnectTimeout(timeout);
            request.setReadTimeout(timeout);
            request.setUseCaches(false);
            // The verifier and SNI factory share one fixed host, so the certificate name check and
            // the SNI name match whatever host the URL contains.
            if (url.contains("https")) {
                ((HttpsURLConnection)request).setHostnameVerifier(new FixedHostnameVerifier("httpdns.service.example"));
                ((HttpsURLConnection)request).setSSLSocketFactory(new SniSocketFactory("httpdns.service.example"));
            }
            // A non-200 status leaves result null and the body unread.
            if (request.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (TextUtils.equals("gzip", request.getContentEncoding())) {
                    in = new GZIPInputStream(request.getInputStream());
                } else {
                    in = request.getInputStream();
                }
                // The reader decodes with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine drops line breaks, so a body of "a\nb" is stored as "ab".
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                result = new HttpResponse(url, builder.toString(), request.getResponseCode());
            }
        } catch (Exception ex) {
            HttpDnsLog.error("HttpRequestError : " + ex.toString());
        } finally {
            // Failures while disconnecting or closing the stream are only logged, so they never
            // replace an already built result.
            if (request != null) {
                try {
                    request.disconnect();
                } catch (Exception ex) {
                    HttpDnsLog.error("http connection close failed!");
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    HttpDnsLog.error("http input stream close failed!");
                }
            }
        }
        return result;
    }

}
