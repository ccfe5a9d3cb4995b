/*
 * Declares the abstract socket operations that a subclass supplies: creating a Socket or a
 * Connection for a session, address and protocol, sending a typed message, checking whether a
 * connection is open, and closing it. Callers reach the subclass through the public static
 * instance field.
 */
package app.net;

import java.net.Socket;

import request.Address;
import request.Message;
import request.Options;
import request.Session;

import connection.Connection;
import connection.Protocol;

public abstract class SocketBridge {

    public abstract Socket createSocket(Session session, Address addr, Protocol protocol);

    public abstract Connection createConnection(Session session, Address addr, Protocol protocol, Options options);

    public abstract void sendMessage(Message.Type type, String resource, String entity);

    public abstract boolean isConnected(Session session, Connection conn);

    public abstract void closeConnection(Session session, Connection conn);

    /**
     * 单例
     */
    public static SocketBridge instance;
}
