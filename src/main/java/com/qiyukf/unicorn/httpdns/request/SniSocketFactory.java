/*
 * SSLSocketFactory for HttpsURLConnection whose only working method is the layered createSocket;
 * the other socket methods return null and the cipher suite lists are empty. The layered method
 * wraps the given connection with a platform SSLCertificateSocketFactory that has a 10-second
 * handshake timeout and a session cache on the manager's context. It restricts protocols to TLS
 * 1.2 and 1.3, sets the SNI name to the configured host, and completes the handshake before
 * returning. Any failure yields null and sets the failed flag. Equality compares the configured
 * host.
 */
package com.qiyukf.unicorn.httpdns.request;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;
import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an existing connection in TLS using the configured host name for SNI.
 */
public class SniSocketFactory extends SSLSocketFactory {
    private final String tag = SniSocketFactory.class.getSimpleName();
    private String host;
    /**
     * Set to true on any failure in the layered createSocket and never cleared in this class.
     */
    private boolean failed = false;

    public SniSocketFactory(String host) {
        this.host = host;
    }

    /**
     * Each of the non-layered factory methods returns null.
     */
    @Override
    public Socket createSocket() {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port) {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    /**
     * Only this layered variant wraps a socket. The configured host replaces the given host for both the
     * session and SNI. An empty host or any failure returns null, and a failure also sets failed.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) {
        SSLSocket ssl = null;
        if (TextUtils.isEmpty(this.host)) {
            return ssl;
        }

        // Passed to getDefault as the handshake timeout, in milliseconds.
        final int timeout = 10000;
        try {
            // Before API 17, SSLCertificateSocketFactory has no setHostname, so the SNI name is
            // set by calling setHostname reflectively on the socket object.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory)
                        SSLCertificateSocketFactory.getDefault(timeout,
                                new SSLSessionCache(HttpDnsManager.getInstance().getContext()));
                // this.host is passed in place of the host argument, so the session is tied to the
                // configured name.
                ssl = (SSLSocket) factory.createSocket(socket, this.host, port, autoClose);
                // If the socket supports neither TLSv1.2 nor TLSv1.3, no protocol is enabled, the
                // handshake fails, and the catch returns null.
                ssl.setEnabledProtocols(currentProtocols(ssl.getSupportedProtocols()));
                Method setHostname = ssl.getClass().getMethod("setHostname", String.class);
                setHostname.invoke(ssl, this.host);
                // Handshaking here surfaces TLS failures inside this method instead of on the
                // first read or write.
                ssl.startHandshake();
            } else {
                SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory)
                        SSLCertificateSocketFactory.getDefault(timeout,
                                new SSLSessionCache(HttpDnsManager.getInstance().getContext()));
                ssl = (SSLSocket) factory.createSocket(socket, this.host, port, autoClose);
                // From API 17 on, the factory enables session tickets and sets SNI directly,
                // without reflection.
                factory.setUseSessionTickets(ssl, true);
                ssl.setEnabledProtocols(currentProtocols(ssl.getSupportedProtocols()));
                factory.setHostname(ssl, this.host);
                ssl.startHandshake();
            }
        } catch (Throwable th) {
            this.failed = true;
            ssl = null;
        }

        return ssl;
    }

    /**
     * Keeps TLSv1.2 and TLSv1.3 of the given protocols, so SSLv3, TLSv1 and TLSv1.1 stay off.
     */
    private static String[] currentProtocols(String[] supported) {
        // Example: {"SSLv3", "TLSv1", "TLSv1.1", "TLSv1.2"} gives {"TLSv1.2"}. Order is kept, and
        // an input with neither version gives an empty array.
        List<String> current = new ArrayList<String>();
        for (String protocol : supported) {
            if ("TLSv1.2".equals(protocol) || "TLSv1.3".equals(protocol)) {
                current.add(protocol);
            }
        }
        return current.toArray(new String[0]);
    }

    /**
     * True only when both factories have the same non-empty host. An empty host is unequal to
     * everything, including itself.
     */
    @Override
    public boolean equals(Object that) {
        if (!TextUtils.isEmpty(this.host)) {
            if (that instanceof SniSocketFactory) {
                String host = ((SniSocketFactory) that).host;
                if (!TextUtils.isEmpty(host)) {
                    return this.host.equals(host);
                }
            } else {
                return false;
            }
        }

        return false;
    }

}
