/*
 * Applies successful session responses and session notifications to SessionCache, dispatching on
 * the command id. Ids 12, 13 and 14 answer a waiting caller through notifyResult, while 112, 113
 * and 114 broadcast through EventDispatcher. Ids 12 and 112 save the whole session, 14 and 114
 * change only ext and update time, and 13 and 113 remove sessions. Every handled case then passes
 * a time to updateStickTopSession. A failed packet is answered with null and changes nothing.
 */
package com.qiyukf.nimlib.message.handler;

import com.qiyukf.nimlib.event.EventDispatcher;
import com.qiyukf.nimlib.protocol.ProtocolDispatcher;
import com.qiyukf.nimlib.protocol.SyncConfig;
import com.qiyukf.nimlib.protocol.handler.BaseHandler;
import com.qiyukf.nimlib.protocol.packet.Packet;
import com.qiyukf.nimlib.protocol.packet.extension.SessionDeleteNotifyPacket;
import com.qiyukf.nimlib.protocol.packet.extension.SessionRemovePacket;
import com.qiyukf.nimlib.protocol.packet.extension.SessionUpdatePacket;
import com.qiyukf.nimlib.protocol.result.extension.SessionIdsResult;
import com.qiyukf.nimlib.session.SessionCache;
import com.qiyukf.nimlib.session.SessionInfo;

public final class SessionHandler extends BaseHandler {

    @Override
    public final void handle(Packet packet) {
        if (!packet.isSuccess()) {
            notifyResult(packet, null);
            return;
        }
        switch (packet.getCommandId()) {
            // Saves the full SessionInfo, unlike id 14, which updates only some fields.
            case 12: {
                SessionUpdatePacket updatePacket = (SessionUpdatePacket) packet;
                SessionInfo info = updatePacket.getSessionInfo();
                SessionCache.saveSession(info);
                // The session's own update time serves as the sync mark here.
                updateStickTopSession(info.getUpdateTime());
                notifyResult(updatePacket, info);
                break;
            }
            case 13: {
                SessionRemovePacket removePacket = (SessionRemovePacket) packet;
                long time = removePacket.getTime();
                // The ids to remove come from the parsed result, and the sync mark comes from the
                // packet time.
                SessionIdsResult result = (SessionIdsResult) ProtocolDispatcher.getInstance().parse(removePacket);
                SessionCache.removeSessions(result.getSessionIds());
                updateStickTopSession(time);
                // The caller receives null, the same value the failure path sends.
                notifyResult(removePacket, null);
                break;
            }
            case 14: {
                SessionUpdatePacket updatePacket = (SessionUpdatePacket) packet;
                SessionInfo info = updatePacket.getSessionInfo();
                // The session is located by id and type; only its ext and update time change.
                SessionCache.updateSession(info.getSessionId(), info.getSessionType(), info.getExt(), info.getUpdateTime());
                updateStickTopSession(info.getUpdateTime());
                notifyResult(updatePacket, info);
                break;
            }
            case 112: {
                SessionUpdatePacket updatePacket = (SessionUpdatePacket) packet;
                SessionInfo info = updatePacket.getSessionInfo();
                SessionCache.saveSession(info);
                updateStickTopSession(info.getUpdateTime());
                EventDispatcher.notifySessionAdded(info);
                break;
            }
            case 113: {
                SessionDeleteNotifyPacket deleteNotifyPacket = (SessionDeleteNotifyPacket) packet;
                long time = deleteNotifyPacket.getTime();
                SessionInfo info = deleteNotifyPacket.getSessionInfo();
                // Removes one session by its id, and uses the packet time, not the session's
                // update time, as the sync mark.
                SessionCache.removeSession(info.getSessionId());
                updateStickTopSession(time);
                EventDispatcher.notifySessionDeleted(info);
                break;
            }
            case 114: {
                SessionUpdatePacket updatePacket = (SessionUpdatePacket) packet;
                SessionInfo info = updatePacket.getSessionInfo();
                SessionCache.updateSession(info.getSessionId(), info.getSessionType(), info.getExt(), info.getUpdateTime());
                updateStickTopSession(info.getUpdateTime());
                EventDispatcher.notifySessionUpdated(info);
                break;
            }
            default:
                break;
        }
    }

    // Stores the stick-top sync timestamp only when it is newer than the saved one
    private static void updateStickTopSession(long time) {
        // With 500 stored, a time of 400 leaves 500 and a time of 600 stores 600.
        if (time > SyncConfig.getLong("k_stick_top_session")) {
            SyncConfig.putLong("k_stick_top_session", time);
        }
    }
}
