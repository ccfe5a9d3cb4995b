/*
 * Wraps an already connected socket in TLS, using a fixed name for the server name indication and
 * the handshake instead of the address the socket was opened to. The layered createSocket builds
 * the socket through the platform SSLCertificateSocketFactory with a session cache, limits it to
 * TLSv1.2 and TLSv1.3, and finishes the handshake before returning. Equality goes by that fixed
 * name, so two factories for the same name compare equal.
 */
package com.qiyukf.nimlib.push.net.httpdns.request;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;
import android.text.TextUtils;

import com.qiyukf.nimlib.push.net.httpdns.HttpDns;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class SniSocketFactory extends SSLSocketFactory {

    private final String tag = SniSocketFactory.class.getSimpleName();
    private String sniHostname;
    private boolean handshakeFailed = false;

    public SniSocketFactory(String sniHostname) {
        this.sniHostname = sniHostname;
    }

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
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
        int localPort) {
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

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) {
        javax.net.ssl.SSLSocket ssl = null;
        // An empty name gives null without touching the given socket.
        if (TextUtils.isEmpty(this.sniHostname)) {
            return ssl;
        }

        try {
            // Before Android 4.2 the factory has no setHostname, so the socket's own setHostname
            // is called by reflection; from 4.2 the public API sets it and session tickets are
            // turned on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The host argument is ignored: sniHostname is passed so TLS checks against it,
                // while traffic stays on the given socket. 10000 is the handshake timeout in ms.
                ssl = (javax.net.ssl.SSLSocket) ((SSLCertificateSocketFactory) SSLCertificateSocketFactory
                    .getDefault(10000, new SSLSessionCache(HttpDns.getInstance().getContext())))
                    .createSocket(socket, sniHostname, port, autoClose);
                // Enables only the current TLS versions the socket supports.
                ssl.setEnabledProtocols(currentProtocols(ssl.getSupportedProtocols()));
                Method setHostnameMethod = ssl.getClass().getMethod("setHostname",
                    String.class);
                setHostnameMethod.invoke(ssl, sniHostname);
                // Handshaking here makes a certificate or protocol error surface in this call
                // rather than on the first read.
                ssl.startHandshake();
            } else {
                SSLCertificateSocketFactory sslSocketFactory =
                    (SSLCertificateSocketFactory) SSLCertificateSocketFactory
                        .getDefault(10000, new SSLSessionCache(HttpDns.getInstance().getContext()));
                ssl = (javax.net.ssl.SSLSocket) sslSocketFactory
                    .createSocket(socket, sniHostname, port, autoClose);
                sslSocketFactory.setUseSessionTickets(ssl, true);
                ssl.setEnabledProtocols(currentProtocols(ssl.getSupportedProtocols()));
                sslSocketFactory.setHostname(ssl, sniHostname);
                ssl.startHandshake();
            }

        } catch (Throwable e) {
            // Any error, a reflection failure included, becomes a null socket; the flag only
            // records that it happened.
            handshakeFailed = true;
            ssl = null;
        }

        return ssl;
    }

    /**
     * Keeps TLSv1.2 and TLSv1.3 of the given protocols, so SSLv3, TLSv1 and TLSv1.1 stay off.
     */
    private static String[] currentProtocols(String[] supported) {
        // Example: supported {TLSv1, TLSv1.1, TLSv1.2} gives {TLSv1.2}; when neither version is
        // supported the result is empty.
        List<String> current = new ArrayList<String>();
        for (String protocol : supported) {
            if ("TLSv1.2".equals(protocol) || "TLSv1.3".equals(protocol)) {
                current.add(protocol);
            }
        }
        return current.toArray(new String[0]);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // An empty name is never equal, not even to this same instance.
        if (TextUtils.isEmpty(this.sniHostname)) {
            return isEqual;
        }

        if (obj instanceof SniSocketFactory) {
            String anotherHost = ((SniSocketFactory) obj).sniHostname;
            if (!TextUtils.isEmpty(anotherHost)) {
                isEqual = this.sniHostname.equals(anotherHost);
            }
        }

        return isEqual;
    }
}
