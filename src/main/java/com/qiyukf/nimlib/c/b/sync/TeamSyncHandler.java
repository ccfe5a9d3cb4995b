/*
 * Routes team packets by command id, either answering a pending request or broadcasting a push.
 * Team info replies (1) get the change event built by the original request, with the server's team
 * data attached. Operation and event replies (3, 4, 6, 7) forward their result, and a dismiss
 * reply (5) forwards null. Team notifications (2) and system packets (9) become events posted to
 * listeners. Other ids are ignored.
 */
package com.qiyukf.nimlib.c.b.sync;

import com.qiyukf.nimlib.biz.ProtocolDispatcher;
import com.qiyukf.nimlib.biz.handler.BaseHandler;
import com.qiyukf.nimlib.biz.request.team.TeamInfoResponse;
import com.qiyukf.nimlib.biz.response.Packet;
import com.qiyukf.nimlib.biz.response.team.TeamDismissPacket;
import com.qiyukf.nimlib.biz.response.team.TeamEventPacket;
import com.qiyukf.nimlib.biz.response.team.TeamListPacket;
import com.qiyukf.nimlib.biz.response.team.TeamNotifyPacket;
import com.qiyukf.nimlib.biz.response.team.TeamOperationPacket;
import com.qiyukf.nimlib.biz.response.team.TeamSysPacket;
import com.qiyukf.nimlib.notify.EventDispatcher;
import com.qiyukf.nimlib.sdk.event.model.Event;
import com.qiyukf.nimlib.team.TeamChangedEvent;

import java.util.ArrayList;
import java.util.List;

public final class TeamSyncHandler extends BaseHandler {

    @Override
    public final void handle(Packet packet) {
        switch (packet.getCommandId()) {
            case 1: {
                TeamListPacket pk = (TeamListPacket) packet;
                if (pk.isSuccess()) {
                    // The request prepared the event object, so the reply only fills in the team
                    // data before handing it back.
                    TeamInfoResponse response = (TeamInfoResponse) ProtocolDispatcher.getInstance().getRequest(pk);
                    TeamChangedEvent event = response.getChangedEvent();
                    event.setTeamData(pk.getTeamData());
                    deliverResult(pk, event);
                } else {
                    // A failed reply still completes the request, with no event.
                    deliverResult(pk, null);
                }
                break;
            }
            case 2: {
                TeamNotifyPacket pk = (TeamNotifyPacket) packet;
                // Posted as a one-item list of events, not as a bare event.
                List<Event> list = new ArrayList<>(1);
                list.add(new TeamChangedEvent(pk.getTeamData()));
                EventDispatcher.post(list);
                break;
            }
            case 3:
            case 4: {
                TeamOperationPacket pk = (TeamOperationPacket) packet;
                deliverResult(pk, pk.getResult());
                break;
            }
            case 5:
                // A dismiss reply carries no result; delivering null only signals completion.
                deliverResult((TeamDismissPacket) packet, null);
                break;
            case 6:
            case 7: {
                TeamEventPacket pk = (TeamEventPacket) packet;
                deliverResult(pk, pk.getResult());
                break;
            }
            case 9:
                // Posted directly as the packet's event, without wrapping it in a list.
                EventDispatcher.post(((TeamSysPacket) packet).getEvent());
                break;
        }
    }
}
