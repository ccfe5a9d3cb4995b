/*
 * Applies successful message and pin responses to SessionCache, picking a branch by the packet's
 * numeric command id and casting to the matching packet class. The id pairs 18/115, 19/116 and
 * 20/117 share add, update and delete paths that broadcast through EventDispatcher instead of
 * answering a caller. Ids 15, 16, 17 and 21 parse a result through ProtocolDispatcher, change the
 * cache (and for 21 the msg_pin table), then call notifyResult. A failed packet is answered with
 * null before any cache change, and unknown ids are ignored.
 */
package com.qiyukf.nimlib.message.handler;

import android.text.TextUtils;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.database.util.SqlUtils;
import com.qiyukf.nimlib.event.EventDispatcher;
import com.qiyukf.nimlib.protocol.ProtocolDispatcher;
import com.qiyukf.nimlib.protocol.handler.BaseHandler;
import com.qiyukf.nimlib.protocol.packet.Packet;
import com.qiyukf.nimlib.protocol.packet.extension.MsgAddPacket;
import com.qiyukf.nimlib.protocol.packet.extension.MsgAddPinPacket;
import com.qiyukf.nimlib.protocol.packet.extension.MsgDeletePacket;
import com.qiyukf.nimlib.protocol.packet.extension.MsgPinListPacket;
import com.qiyukf.nimlib.protocol.packet.extension.MsgPinRemovePacket;
import com.qiyukf.nimlib.protocol.packet.extension.MsgPinUpdatePacket;
import com.qiyukf.nimlib.protocol.packet.extension.MsgUpdatePacket;
import com.qiyukf.nimlib.protocol.result.extension.MsgKeyResult;
import com.qiyukf.nimlib.protocol.result.extension.MsgPinAddResult;
import com.qiyukf.nimlib.protocol.result.extension.MsgPinListResult;
import com.qiyukf.nimlib.protocol.result.extension.MsgPinUpdateResult;
import com.qiyukf.nimlib.session.MsgEntry;
import com.qiyukf.nimlib.session.MsgInfo;
import com.qiyukf.nimlib.session.MsgKeyUtil;
import com.qiyukf.nimlib.session.MsgPinListEvent;
import com.qiyukf.nimlib.session.SessionCache;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;

import java.util.ArrayList;
import java.util.List;

public final class MsgOperationHandler extends BaseHandler {

    /**
     * Each case casts without checking, so a packet whose class does not match its command id
     * throws ClassCastException.
     */
    @Override
    public final void handle(Packet packet) {
        if (!packet.isSuccess()) {
            notifyResult(packet, null);
            return;
        }
        switch (packet.getCommandId()) {
            // Both ids take the same path: the entry is cached through addPins and broadcast as
            // added, with no notifyResult call.
            case 18:
            case 115: {
                MsgAddPacket msgAddPacket = (MsgAddPacket) packet;
                MsgEntry entry = new MsgEntry(msgAddPacket.getKey(), msgAddPacket.getInfo());
                List<MsgEntry> msgList = new ArrayList<>(1);
                msgList.add(entry);
                SessionCache.addPins(msgList);
                EventDispatcher.notifyMsgAdded(entry);
                break;
            }
            case 19:
            case 116: {
                MsgUpdatePacket msgUpdatePacket = (MsgUpdatePacket) packet;
                MsgEntry entry = new MsgEntry(msgUpdatePacket.getKey(), msgUpdatePacket.getInfo());
                MessageKey key = entry.getKey();
                MsgInfo msgInfo = entry.getInfo();
                // The cache write is skipped when the key or the info is missing, but the updated
                // event still goes out with the entry.
                if (key != null && msgInfo != null) {
                    // The uuid and the record key derived from the same MessageKey locate the
                    // stored message; its ext and update time are then overwritten.
                    SessionCache.updateMsgExt(key.getUuid(), MsgKeyUtil.toRecordKey(key), msgInfo.getExt(), msgInfo.getUpdateTime());
                }
                EventDispatcher.notifyMsgUpdated(entry);
                break;
            }
            case 20:
            case 117: {
                MsgDeletePacket msgDeletePacket = (MsgDeletePacket) packet;
                MsgEntry entry = new MsgEntry(msgDeletePacket.getKey(), msgDeletePacket.getInfo());
                MessageKey key = entry.getKey();
                // Without a key nothing is deleted, yet listeners still receive the deleted event.
                if (key != null) {
                    SessionCache.deleteMsg(key.getUuid(), MsgKeyUtil.toRecordKey(key));
                }
                EventDispatcher.notifyMsgDeleted(entry);
                break;
            }
            case 15: {
                MsgAddPinPacket addPinPacket = (MsgAddPinPacket) packet;
                long time = addPinPacket.getTime();
                MsgPinAddResult result = (MsgPinAddResult) ProtocolDispatcher.getInstance().parse(addPinPacket);
                // The current account and the session id from the parsed result build the info.
                // The packet time fills both time arguments, so a pin at time 1000 gets 1000 in
                // each.
                MsgInfo msgInfo = new MsgInfo(NimCore.getAccount(), result.getSessionId(), time, time);
                MsgEntry entry = new MsgEntry(result.getKey(), msgInfo);
                List<MsgEntry> msgList = new ArrayList<>(1);
                msgList.add(entry);
                SessionCache.addPins(msgList);
                // The caller receives only the packet time, not the entry.
                notifyResult(addPinPacket, time);
                break;
            }
            case 16: {
                MsgPinUpdatePacket msgPinUpdatePacket = (MsgPinUpdatePacket) packet;
                long time = msgPinUpdatePacket.getTime();
                MsgPinUpdateResult result = (MsgPinUpdateResult) ProtocolDispatcher.getInstance().parse(msgPinUpdatePacket);
                MessageKey key = result.getKey();
                String ext = result.getExt();
                // The ext and the packet time from this response overwrite the stored values for
                // the message the result's key points to.
                SessionCache.updateMsgExt(key.getUuid(), MsgKeyUtil.toRecordKey(key), ext, time);
                notifyResult(msgPinUpdatePacket, time);
                break;
            }
            case 17: {
                MsgPinRemovePacket removePinPacket = (MsgPinRemovePacket) packet;
                // The key of the pin to remove comes from the parsed result, not from the packet.
                MsgKeyResult result = (MsgKeyResult) ProtocolDispatcher.getInstance().parse(removePinPacket);
                MessageKey key = result.getKey();
                SessionCache.deleteMsg(key.getUuid(), MsgKeyUtil.toRecordKey(key));
                notifyResult(removePinPacket, removePinPacket.getTime());
                break;
            }
            case 21: {
                MsgPinListPacket pinListPacket = (MsgPinListPacket) packet;
                long time = pinListPacket.getTime();
                // When the flag is true, the session's stored pins are replaced: its msg_pin rows
                // are deleted first, then the packet's entries are added. When it is false,
                // nothing is stored.
                boolean isLocal = pinListPacket.isPinned();
                ArrayList<MsgEntry> entries = pinListPacket.getPins();
                MsgPinListResult result = (MsgPinListResult) ProtocolDispatcher.getInstance().parse(pinListPacket);
                if (isLocal) {
                    String sessionId = result.getSessionId();
                    // An empty session id skips the delete, so the entries are added on top of
                    // whatever rows already exist.
                    if (!TextUtils.isEmpty(sessionId)) {
                        String sql = String.format("DELETE FROM msg_pin WHERE session_id='%s'", SqlUtils.escape(sessionId));
                        DatabaseManager.getInstance().getDatabase().execSQL(sql);
                    }
                    SessionCache.addPins(entries);
                }
                // The event carries the time, the flag and the entries whether or not they were
                // stored.
                notifyResult(pinListPacket, new MsgPinListEvent(time, isLocal, entries));
                break;
            }
            default:
                break;
        }
    }
}
