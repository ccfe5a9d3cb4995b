/*
 * Applies successful collect-info responses to local storage and answers the waiting caller
 * through notifyResult, choosing a branch by the packet's concrete class. Add and query responses
 * feed SessionCache.updateCollectInfos. Remove responses delete cached entries by the ids taken
 * from the parsed result. Update responses rewrite the collect_info row with a direct SQL
 * statement. A failed packet skips every branch and is answered with null, and a packet of any
 * other class gets no notification at all.
 */
package com.qiyukf.nimlib.message.handler;

import android.util.Pair;

import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.database.util.SqlUtils;
import com.qiyukf.nimlib.protocol.ProtocolDispatcher;
import com.qiyukf.nimlib.protocol.handler.BaseHandler;
import com.qiyukf.nimlib.protocol.packet.Packet;
import com.qiyukf.nimlib.protocol.packet.extension.CollectInfoAddPacket;
import com.qiyukf.nimlib.protocol.packet.extension.CollectInfoQueryPacket;
import com.qiyukf.nimlib.protocol.packet.extension.CollectInfoRemovePacket;
import com.qiyukf.nimlib.protocol.packet.extension.CollectInfoUpdatePacket;
import com.qiyukf.nimlib.protocol.result.extension.CollectInfoQueryResult;
import com.qiyukf.nimlib.protocol.result.extension.CollectInfoRemoveResult;
import com.qiyukf.nimlib.session.CollectInfo;
import com.qiyukf.nimlib.session.CollectInfoResult;
import com.qiyukf.nimlib.session.SessionCache;

import java.util.ArrayList;
import java.util.List;

public final class CollectInfoHandler extends BaseHandler {

    @Override
    public final void handle(Packet packet) {
        // The success check runs before any branch, so a failed response never reaches the cache
        // or the database.
        if (!packet.isSuccess()) {
            notifyResult(packet, null);
            return;
        }
        if (packet instanceof CollectInfoAddPacket) {
            CollectInfoAddPacket collectInfoAddPacket = (CollectInfoAddPacket) packet;
            CollectInfo collectInfo = collectInfoAddPacket.getCollectInfo();
            // A single added item is wrapped in a one-element list because updateCollectInfos
            // takes a list.
            ArrayList<CollectInfo> list = new ArrayList<>(1);
            list.add(collectInfo);
            SessionCache.updateCollectInfos(list);
            notifyResult(collectInfoAddPacket, collectInfo);
        } else if (packet instanceof CollectInfoRemovePacket) {
            removeRecentSessions((CollectInfoRemovePacket) packet);
        } else if (packet instanceof CollectInfoUpdatePacket) {
            CollectInfoUpdatePacket collectInfoUpdatePacket = (CollectInfoUpdatePacket) packet;
            CollectInfo collectInfo = collectInfoUpdatePacket.getCollectInfo();
            // A null CollectInfo skips the SQL, but the caller is still notified below, with null
            // as the result.
            if (collectInfo != null) {
                // The statement overwrites every stored column from the packet. Only the text
                // fields data, ext and uniqueId go through SqlUtils.escape before quoting. An id
                // of 42 produces the clause WHERE id='42'.
                StringBuilder builder = new StringBuilder();
                builder.append("UPDATE collect_info SET ");
                builder.append("type='").append(collectInfo.getType()).append("'");
                builder.append(", data='").append(SqlUtils.escape(collectInfo.getData())).append("'");
                builder.append(", ext='").append(SqlUtils.escape(collectInfo.getExt())).append("'");
                builder.append(", uniqueId='").append(SqlUtils.escape(collectInfo.getUniqueId())).append("'");
                builder.append(", createTime='").append(collectInfo.getCreateTime()).append("'");
                builder.append(", updateTime='").append(collectInfo.getUpdateTime()).append("'");
                builder.append(" WHERE id='").append(collectInfo.getId()).append("'");
                DatabaseManager.getInstance().getDatabase().execSQL(builder.toString());
            }
            notifyResult(collectInfoUpdatePacket, collectInfoUpdatePacket.getCollectInfo());
        } else if (packet instanceof CollectInfoQueryPacket) {
            CollectInfoQueryPacket collectInfoQueryPacket = (CollectInfoQueryPacket) packet;
            ArrayList<CollectInfo> infos = collectInfoQueryPacket.getCollectInfos();
            // The query result is parsed only for its cache flag; the infos themselves come from
            // the packet.
            CollectInfoQueryResult result = (CollectInfoQueryResult) ProtocolDispatcher.getInstance().parse(collectInfoQueryPacket);
            if (result.shouldUpdateCache()) {
                SessionCache.updateCollectInfos(infos);
            }
            // The caller gets the packet time and the infos whether or not the cache was
            // refreshed.
            notifyResult(collectInfoQueryPacket, new CollectInfoResult(collectInfoQueryPacket.getTime(), infos));
        }
    }

    /**
     * Only the first element of each parsed pair is used, as the id to delete, so pairs (5,100)
     * and (7,200) delete ids [5, 7]. A null or empty pair list skips the deletion, yet the caller
     * is still notified with the packet id.
     */
    private static void removeRecentSessions(CollectInfoRemovePacket packet) {
        CollectInfoRemoveResult result = (CollectInfoRemoveResult) ProtocolDispatcher.getInstance().parse(packet);
        List<Pair<Long, Long>> pairs = result.getPairs();
        if (pairs != null && !pairs.isEmpty()) {
            ArrayList<Long> ids = new ArrayList<>(pairs.size());
            for (Pair<Long, Long> pair : pairs) {
                ids.add(pair.first);
            }
            SessionCache.deleteCollectInfos(ids);
        }
        notifyResult(packet, packet.getId());
    }
}
