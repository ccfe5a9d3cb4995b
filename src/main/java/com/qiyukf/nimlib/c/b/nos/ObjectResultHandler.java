/*
 * Delivers a NosListPacket's result to the caller on success, or null on failure, always
 * completing the pending request.
 */
package com.qiyukf.nimlib.c.b.nos;

import com.qiyukf.nimlib.biz.handler.BaseHandler;
import com.qiyukf.nimlib.biz.response.Packet;
import com.qiyukf.nimlib.biz.response.misc.NosListPacket;

public final class ObjectResultHandler extends BaseHandler {

    @Override
    public final void handle(Packet packet) {
        Object data = null;
        if (packet.isSuccess()) {
            data = ((NosListPacket) packet).getResult();
        }
        deliverResult(packet, data);
    }
}
