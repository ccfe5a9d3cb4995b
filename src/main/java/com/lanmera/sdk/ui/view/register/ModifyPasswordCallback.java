package com.lanmera.sdk.ui.view.register;

import callback.ReportListener;

import app.view.ViewCode;
import app.view.ViewOperation;

import messages.Messages;

import org.json.JSONObject;

/**
 * Handles the result of the password reset request.
 */
public class ModifyPasswordCallback implements ReportListener {
    public final ModifyPasswordListener outer;
    public ModifyPasswordCallback(ModifyPasswordListener outer){
        this.outer=outer;
    }
    /**
     * A JSON result counts as success: the SMS countdown stops, a toast is shown, loading closes,
     * and then login opens.
     */
    @Override
    public void onJsonResult(JSONObject result) {
        //停止计时
        outer.forgetView.countDown.cancel();
        outer.forgetView.showToast(outer.context, Messages.passwordResetSuccess);
        outer.listener.onClose(new ViewOperation(ViewCode.Loading));
        outer.listener.onState(new ViewOperation(ViewCode.Login));
    }

    /**
     * The server's message is shown unchanged, and the form stays filled so the user can retry.
     */
    @Override
    public void onStringResult(String result) {
        outer.forgetView.showToast(outer.context, result);
        outer.listener.onClose(new ViewOperation(ViewCode.Loading));
    }
}
