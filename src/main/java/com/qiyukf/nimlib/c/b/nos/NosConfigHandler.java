/*
 * Reads the storage upload config (endpoint, token, expiry, bucket) from a server packet, turns
 * the expiry into an absolute deadline, and stores it as the SDK-wide NosConfig. When the stored
 * config counts as valid, a refresh request is scheduled on the main thread for the moment it
 * expires. Failed packets change nothing.
 */
package com.qiyukf.nimlib.c.b.nos;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkState;
import com.qiyukf.nimlib.biz.ProtocolDispatcher;
import com.qiyukf.nimlib.biz.handler.BaseHandler;
import com.qiyukf.nimlib.biz.request.misc.NosRefreshRequest;
import com.qiyukf.nimlib.biz.response.Packet;
import com.qiyukf.nimlib.biz.response.misc.NosTokenPacket;
import com.qiyukf.nimlib.push.packet.marshal.PacketReader;
import com.qiyukf.nimlib.sdk.misc.model.NosConfig;
import com.qiyukf.nimlib.thread.handler.MainThreadHandler;
import com.qiyukf.nimlib.util.TimeSync;

public final class NosConfigHandler extends BaseHandler {

    @Override
    public final void handle(Packet packet) {
        if (packet.isSuccess()) {
            NosTokenPacket pk = (NosTokenPacket) packet;
            PacketReader reader = pk.getReader();
            final String endpoint = reader.getString(1);
            final String token = reader.getString(2);
            long deadline = reader.getLong(3);
            final String bucket = reader.getString(4);
            // An empty token or an expiry below -1 is forced to 0, which the next line keeps as a
            // deadline of 0 instead of converting it.
            if (TextUtils.isEmpty(token) || deadline < -1) {
                deadline = 0;
            }
            // -1 means the config never expires
            deadline = (deadline == -1) ? Long.MAX_VALUE : ((deadline == 0) ? 0 : deadline * 800 + TimeSync.now());
            final NosConfig config = new NosConfig(endpoint, token, deadline, bucket);
            SdkState.setNosConfig(config);

            if (config.isValid()) {
                // The delay is the time left until the absolute deadline, so the refresh fires
                // when the config expires; a never-expiring config gives a delay near
                // Long.MAX_VALUE.
                long delay = config.getDeadline() - TimeSync.now();
                MainThreadHandler.get(SdkState.getContext())
                        .postDelayed(() -> refreshNosConfig(), delay);
            }
        }
    }

    /**
     * Only sends the refresh request; the new config is applied when its reply is handled like
     * this one.
     */
    private static void refreshNosConfig() {
        ProtocolDispatcher.getInstance().send(new NosRefreshRequest());
    }
}
