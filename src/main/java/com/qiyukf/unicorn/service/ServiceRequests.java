/*
 * Sends two requests through RequestSender to RequestSender.getTarget(): a config request whose
 * result is ignored, and a pending-data request. sendPendingRequest reads PendingStore and does
 * nothing when it is already marked done or holds no data. It marks the data done only when the
 * reply code is 200, so a failed send leaves it to be sent again on a later call.
 */
package com.qiyukf.unicorn.service;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.protocol.attach.request.ConfigRequest;
import com.qiyukf.unicorn.protocol.attach.request.PendingRequest;
import com.qiyukf.unicorn.request.RequestSender;
import com.qiyukf.unicorn.store.PendingStore;

public final class ServiceRequests {

    /**
     * Receives the config reply and does nothing with it, whatever the code.
     */
    private static final class ConfigCallback extends RequestCallbackWrapper {
        @Override
        public final void onResult(int code, Object result, Throwable exception) {
        }
    }

    public static void sendConfigRequest() {
        ConfigRequest configRequest = new ConfigRequest();
        configRequest.init();
        RequestSender.send(configRequest, RequestSender.getTarget()).setCallback(new ConfigCallback());
    }

    public static void sendPendingRequest() {
        if (PendingStore.isPendingDone()) {
            return;
        }
        String pendingData = PendingStore.getPendingData();
        if (TextUtils.isEmpty(pendingData)) {
            return;
        }
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.setData(pendingData);
        RequestSender.send(pendingRequest, RequestSender.getTarget()).setCallback(new RequestCallbackWrapper() {
            @Override
            public final void onResult(int code, Object result, Throwable exception) {
                // Any code other than 200, including an exception result, leaves the data pending.
                if (code == 200) {
                    PendingStore.setPendingDone();
                }
            }
        });
    }
}
