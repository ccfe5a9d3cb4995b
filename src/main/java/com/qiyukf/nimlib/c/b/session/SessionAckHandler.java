/*
 * Completes session write requests once the server acknowledges them. The reply carries no data,
 * so on success the handler fetches the original request from the dispatcher and applies the data
 * the client sent to the session store. Command 1 stores a typed payload, 2 a key/value pair, 3 an
 * info payload. Every case then delivers a null result, so the caller is answered whether the
 * write succeeded or not.
 */
package com.qiyukf.nimlib.c.b.session;

import com.qiyukf.nimlib.biz.ProtocolDispatcher;
import com.qiyukf.nimlib.biz.handler.BaseHandler;
import com.qiyukf.nimlib.biz.request.friend.SessionInfoResponse;
import com.qiyukf.nimlib.biz.request.friend.SessionPairResponse;
import com.qiyukf.nimlib.biz.request.friend.SessionResponse;
import com.qiyukf.nimlib.biz.response.Packet;
import com.qiyukf.nimlib.biz.response.friend.FriendPacket;
import com.qiyukf.nimlib.friend.SessionStore;

public final class SessionAckHandler extends BaseHandler {

    @Override
    public final void handle(Packet packet) {
        switch (packet.getCommandId()) {
            case 1: {
                FriendPacket origin = (FriendPacket) packet;
                if (origin.isSuccess()) {
                    // The request object holds the data sent; the store is written only after the
                    // server confirms.
                    SessionResponse pk = (SessionResponse) ProtocolDispatcher.getInstance().getRequest(origin);
                    // Types other than 1 and 3 are acknowledged without touching the store.
                    if (pk.getType() == 1 || pk.getType() == 3) {
                        SessionStore.update(pk.getPayload());
                    }
                }
                // Runs after the store update, so a caller notified of success sees the new
                // session data.
                deliverResult(origin, null);
                break;
            }
            case 2: {
                FriendPacket origin = (FriendPacket) packet;
                if (origin.isSuccess()) {
                    SessionPairResponse pk = (SessionPairResponse) ProtocolDispatcher.getInstance().getRequest(origin);
                    SessionStore.update(pk.getKey(), pk.getValue());
                }
                deliverResult(origin, null);
                break;
            }
            case 3: {
                FriendPacket origin = (FriendPacket) packet;
                if (origin.isSuccess()) {
                    SessionInfoResponse pk = (SessionInfoResponse) ProtocolDispatcher.getInstance().getRequest(origin);
                    SessionStore.update(pk.getPayload());
                }
                deliverResult(origin, null);
                break;
            }
        }
    }
}
