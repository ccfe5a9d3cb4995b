/*
 * Handles successful thread-talk save and query responses, choosing by packet class. A save
 * response turns the root reader and each reply reader into SessionMessage objects. It stores the
 * root and replies, minus duplicates and messages already stored, and returns a ThreadTalkInfo. A
 * query response converts each reader, stores those carrying a thread uuid, logs their uuids and
 * returns the list, which can hold nulls. In both paths the parsed result's isSave flag gates
 * storage. A failed packet gets null before any parsing, and other packet classes are ignored.
 */
package com.qiyukf.nimlib.message.handler;

import android.text.TextUtils;

import com.qiyukf.nimlib.log.Logger2;
import com.qiyukf.nimlib.protocol.ProtocolDispatcher;
import com.qiyukf.nimlib.protocol.handler.BaseHandler;
import com.qiyukf.nimlib.protocol.packet.Packet;
import com.qiyukf.nimlib.protocol.packet.extension.ThreadTalkQueryPacket;
import com.qiyukf.nimlib.protocol.packet.extension.ThreadTalkSavePacket;
import com.qiyukf.nimlib.protocol.result.extension.ThreadTalkQueryResult;
import com.qiyukf.nimlib.protocol.result.extension.ThreadTalkSaveResult;
import com.qiyukf.nimlib.push.packet.model.PacketReader;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.MsgKeyUtil;
import com.qiyukf.nimlib.session.SessionCache;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.session.ThreadTalkInfo;
import com.qiyukf.nimlib.util.Joiner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ThreadTalkHandler extends BaseHandler {

    @Override
    public final void handle(Packet packet) {
        if (!packet.isSuccess()) {
            notifyResult(packet, null);
            return;
        }
        if (packet instanceof ThreadTalkSavePacket) {
            ThreadTalkSavePacket savePacket = (ThreadTalkSavePacket) packet;
            ThreadTalkSaveResult result = (ThreadTalkSaveResult) ProtocolDispatcher.getInstance().parse(savePacket);
            // The flag decides only whether anything is stored; ThreadTalkInfo is returned either
            // way.
            boolean shouldSave = result.isSave();
            SessionMessage root = MsgKeyUtil.toSessionMessage(savePacket.getReader());
            List<PacketReader> readerList = savePacket.getReaders();
            List<SessionMessage> replyList = new ArrayList<>(readerList.size());
            for (PacketReader eachReader : readerList) {
                replyList.add(MsgKeyUtil.toSessionMessage(eachReader));
            }
            if (shouldSave) {
                // The root goes first, so if a reply repeats the root's uuid, the duplicate filter
                // keeps the root and drops the reply.
                List<SessionMessage> messageList = new ArrayList<>(replyList.size() + 1);
                messageList.add(root);
                messageList.addAll(replyList);
                SessionCache.saveThreadTalks(filterDuplicateMessages(messageList));
            }
            // The returned info lists every converted reply, including ones the filter left out of
            // storage.
            ThreadTalkInfo threadTalkInfo = new ThreadTalkInfo(root, savePacket.getSessionId(), savePacket.getTime(), replyList);
            notifyResult(savePacket, threadTalkInfo);
        } else if (packet instanceof ThreadTalkQueryPacket) {
            handleQueryHistoryByIdsResponse((ThreadTalkQueryPacket) packet);
        }
    }

    private static void handleQueryHistoryByIdsResponse(ThreadTalkQueryPacket responsePacket) {
        ThreadTalkQueryResult result = (ThreadTalkQueryResult) ProtocolDispatcher.getInstance().parse(responsePacket);
        boolean shouldSave = result.isSave();
        List<PacketReader> readerList = responsePacket.getReaders();
        ArrayList<SessionMessage> messageList = new ArrayList<>(readerList.size());
        for (PacketReader eachReader : readerList) {
            SessionMessage message = MsgKeyUtil.toSessionMessage(eachReader, false);
            // A null conversion is never saved but is still added to the list, so list positions
            // match the readers one to one.
            if (message != null && shouldSave) {
                String threadId = MsgKeyUtil.getThreadUuid(eachReader);
                // Only messages whose reader carries a non-empty thread uuid are saved, even when
                // saving is requested.
                if (!TextUtils.isEmpty(threadId)) {
                    SessionCache.saveThreadTalk(message);
                }
            }
            messageList.add(message);
        }
        // Null entries are logged as empty text, so uuids a, null and b join as "a, , b".
        Logger2.info("ThreadTalkResponseHandler", "onQueryHistoryByIdsResponse, " + Joiner.join(messageList, ", ", ThreadTalkHandler::getUuidOrEmpty));
        notifyResult(responsePacket, messageList);
    }

    /**
     * Accepts null because the query list can contain null entries.
     */
    private static String getUuidOrEmpty(IMMessage message) {
        return message == null ? "" : message.getUuid();
    }

    // Drops repeated uuids; messages already stored are left out and only get their status refreshed
    private static List<SessionMessage> filterDuplicateMessages(List<SessionMessage> messageList) {
        if (messageList.isEmpty()) {
            return new ArrayList<>(0);
        }
        int size = messageList.size();
        // The set is sized at twice the message count, e.g. 20 for 10 messages.
        Set<String> uuidSet = new HashSet<>(size << 1);
        List<SessionMessage> result = new ArrayList<>(size);
        for (SessionMessage eachMsg : messageList) {
            String uuid = eachMsg.getUuid();
            // The first message with a given uuid wins; later copies are dropped without the
            // status refresh below.
            if (uuidSet.contains(uuid)) {
                continue;
            }
            uuidSet.add(uuid);
            // A record id of 0 is taken as not yet stored, and only such messages are returned for
            // saving.
            long recordId = SessionCache.getRecordId(eachMsg.getUuid());
            if (recordId == 0) {
                result.add(eachMsg);
            } else {
                // The boolean argument picks which stored status is read: false feeds
                // MsgStatusEnum here, and true feeds AttachStatusEnum below.
                MsgStatusEnum status = MsgStatusEnum.statusOfValue(SessionCache.getStatus(eachMsg.getUuid(), false));
                eachMsg.setStatus(status);
                // Only file attachments get their attachment status refreshed.
                if (eachMsg.getAttachment() instanceof FileAttachment) {
                    AttachStatusEnum attachStatus = AttachStatusEnum.statusOfValue(SessionCache.getStatus(eachMsg.getUuid(), true));
                    eachMsg.setAttachStatus(attachStatus);
                }
            }
        }
        // The returned messages keep their input order.
        return result;
    }
}
