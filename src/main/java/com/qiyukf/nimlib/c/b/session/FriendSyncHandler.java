/*
 * Applies server pushes and sync packets about friends and session data to local storage, choosing
 * the work by command id. Friend list sync saves every received entry, splits them into added and
 * deleted accounts, advances the stored sync time tag, and posts one change notification. User
 * info sync saves profiles and records its own time tag. Other commands update the session store
 * from the packet payload or delete one friend row and announce the removal.
 */
package com.qiyukf.nimlib.c.b.session;

import com.qiyukf.nimlib.biz.SyncConfig;
import com.qiyukf.nimlib.biz.handler.BaseHandler;
import com.qiyukf.nimlib.biz.response.Packet;
import com.qiyukf.nimlib.biz.response.friend.FriendDeletePacket;
import com.qiyukf.nimlib.biz.response.friend.FriendListPacket;
import com.qiyukf.nimlib.biz.response.friend.FriendRemovePacket;
import com.qiyukf.nimlib.biz.response.friend.FriendStatusPacket;
import com.qiyukf.nimlib.database.DatabaseManager;
import com.qiyukf.nimlib.friend.FriendInfo;
import com.qiyukf.nimlib.friend.FriendStore;
import com.qiyukf.nimlib.friend.SessionStore;
import com.qiyukf.nimlib.log.Logger2;
import com.qiyukf.nimlib.notify.EventDispatcher;
import com.qiyukf.nimlib.push.packet.marshal.PacketReader;
import com.qiyukf.nimlib.sdk.friend.model.Friend;
import com.qiyukf.nimlib.sdk.friend.model.FriendChangedNotify;
import com.qiyukf.nimlib.user.UserInfo;
import com.qiyukf.nimlib.user.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

public final class FriendSyncHandler extends BaseHandler {

    @Override
    public final void handle(Packet packet) {
        // Command ids not listed below fall through and are ignored.
        switch (packet.getCommandId()) {
            case 5: {
                FriendListPacket pk = (FriendListPacket) packet;
                List<PacketReader> readers = pk.getItems();
                List<FriendInfo> infos = new ArrayList<>(readers.size());
                List<Friend> addFriends = new ArrayList<>();
                List<String> delFriends = new ArrayList<>();
                for (PacketReader reader : readers) {
                    FriendInfo info = FriendInfo.fromReader(reader);
                    infos.add(info);
                    // A flag of 0 marks a deleted friend, so only the account is reported; any
                    // other flag counts as an added or updated friend.
                    if (info.getFlag().intValue() == 0) {
                        delFriends.add(info.getAccount());
                    } else {
                        addFriends.add(info);
                    }
                }
                if (infos.size() > 0) {
                    // Deleted entries are saved too, so the store keeps their flag 0 rather than
                    // losing the row; an empty list skips the write.
                    FriendStore.save(infos);
                }
                long timeTag = pk.getTimeTag();
                // The tag only moves forward: with 100 stored, a packet tagged 90 leaves 100,
                // while 120 replaces it.
                if (timeTag > SyncConfig.getTimeTag("k_friend_list")) {
                    SyncConfig.setTimeTag("k_friend_list", timeTag);
                    Logger2.info("save friend list sync timetag=" + timeTag);
                }
                // Posted even when both lists are empty.
                EventDispatcher.post(new FriendChangedNotify(addFriends, delFriends));
                break;
            }
            case 6: {
                FriendListPacket pk = (FriendListPacket) packet;
                handleUserInfoSync(pk);
                break;
            }
            case 101: {
                FriendDeletePacket pk = (FriendDeletePacket) packet;
                // Only types 1 and 3 carry a payload worth storing; other types are dropped.
                if (pk.getType() == 1 || pk.getType() == 3) {
                    SessionStore.update(pk.getPayload());
                }
                break;
            }
            case 102: {
                FriendRemovePacket pk = (FriendRemovePacket) packet;
                String account = pk.getAccount();
                // quotes are doubled so the account cannot break out of the SQL literal
                String escaped = account == null ? null : account.replace("'", "''");
                String sql = String.format("DELETE from %s where account='%s'", "friend", escaped);
                DatabaseManager.getInstance().getDatabase().execSQL(sql);
                // Posted with the original account, not the escaped one used in the SQL.
                EventDispatcher.post(new FriendChangedNotify(null, account));
                break;
            }
            case 103: {
                FriendStatusPacket pk = (FriendStatusPacket) packet;
                // A failed status packet leaves the session store untouched.
                if (pk.isSuccess()) {
                    SessionStore.update(pk.getPayload());
                }
                break;
            }
        }
    }

    /**
     * Turns each reader into a UserInfo and saves them in one batch.
     */
    private static void handleUserInfoSync(FriendListPacket pk) {
        List<PacketReader> readers = pk.getItems();
        List<UserInfo> infos = new ArrayList<>(readers.size());
        for (PacketReader reader : readers) {
            infos.add(UserInfo.fromReader(reader));
        }
        if (infos.size() > 0) {
            UserInfoStore.saveAll(infos);
        }
        // Unlike the friend list tag, this one is written every time, even when it is older than
        // the stored tag or the packet had no items.
        SyncConfig.setTimeTag("k_friend_uinfo_tt", pk.getTimeTag());
    }
}
