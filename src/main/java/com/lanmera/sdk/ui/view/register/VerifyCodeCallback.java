/*
 * Handles the reply to an SMS code request; both outcomes close Loading. A JSON reply also cancels
 * the countdown, while a string reply shows its text and leaves the countdown running.
 */
package com.lanmera.sdk.ui.view.register;

import callback.ReportListener;

import app.view.ViewCode;
import app.view.ViewOperation;

import org.json.JSONObject;

public class VerifyCodeCallback implements ReportListener {
    public final SendCode sendCode;

    public VerifyCodeCallback(SendCode sendCode) {
        this.sendCode = sendCode;
    }

    @Override
    public void onJsonResult(JSONObject rep) {
        this.sendCode.phoneRegister.countdown.cancel();
        this.sendCode.listener.onClose(new ViewOperation(ViewCode.Loading));
    }

    @Override
    public void onStringResult(String text) {
        this.sendCode.phoneRegister.showToast(this.sendCode.context, text);
        this.sendCode.listener.onClose(new ViewOperation(ViewCode.Loading));
    }
}
