/*
 * Handles the server reply to a password reset. It reaches the screen, context and ViewListener
 * through the ModifyPasswordListener that created it. A JSON result counts as success: it stops
 * the SMS countdown, shows a toast, closes loading and moves to login.
 */
package com.lanmera.sdk.ui.view.register;

import callback.ReportListener;

import app.view.ViewCode;
import app.view.ViewOperation;

import messages.Messages;

import org.json.JSONObject;

public class ModifyPasswordCallback implements ReportListener {
    public final ModifyPasswordListener modifyListener;
    public ModifyPasswordCallback(ModifyPasswordListener modifyListener){
        this.modifyListener=modifyListener;
    }
    @Override
    public void onJsonResult(JSONObject result) {
        //停止计时
        modifyListener.forgetView.countDown.cancel();
        modifyListener.forgetView.showToast(modifyListener.context, Messages.passwordResetSuccess);
        modifyListener.listener.onClose(new ViewOperation(ViewCode.Loading));
        modifyListener.listener.onState(new ViewOperation(ViewCode.Login));
    }

    @Override
    public void onStringResult(String result) {
        modifyListener.forgetView.showToast(modifyListener.context, result);
        modifyListener.listener.onClose(new ViewOperation(ViewCode.Loading));
    }
}
