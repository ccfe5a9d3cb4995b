/*
 * Listener for the send-code request. A JSON reply starts the countdown that PhoneView already
 * holds; a string reply toasts the message. Either way, Loading is then closed through the
 * handler's ViewListener.
 */
package com.lanmera.sdk.ui.view.user;

import callback.ReportListener;

import app.view.ViewCode;
import app.view.ViewOperation;

import org.json.JSONObject;

/**
 * Result of the send-code request; both paths dismiss the Loading view that VerifyCodeHandler
 * showed.
 */
public class PhoneSendCodeCallback implements ReportListener {
    public final VerifyCodeHandler handler;

    public PhoneSendCodeCallback(VerifyCodeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        // Only a JSON result starts the prepared countdown; a string result just shows the
        // message.
        handler.phoneView.countdown.start();
        handler.listener.onClose(new ViewOperation(ViewCode.Loading));
    }

    @Override
    public void onStringResult(String message) {
        handler.phoneView.showToast(handler.context, message);
        handler.listener.onClose(new ViewOperation(ViewCode.Loading));
    }
}
