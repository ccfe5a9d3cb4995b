/*
 * Handles a result reported through ReportListener, working only through the fields of the
 * AccountRegisterClickListener it was given. A JSON result sends a SaveBitmap operation and then
 * starts an account login, while a string result is shown as a toast.
 */
package com.lanmera.sdk.ui.view.register;

import org.json.JSONObject;

import callback.ReportListener;
import app.view.ViewCode;
import app.view.ViewOperation;

public class RegisterResponseCallback implements ReportListener {
    public final AccountRegisterClickListener clickListener;

    public RegisterResponseCallback(AccountRegisterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        // The JSON text carries the view's current username and password under the same keys
        // UserInfoView reads, and it is sent before the login call starts.
        clickListener.listener.onState(new ViewOperation(ViewCode.SaveBitmap, "{\n" +
                "\"username\": \"" + clickListener.registerView.username + "\",\n" +
                "\"password\": \"" + clickListener.registerView.password + "\"\n" +
                "}"));
        clickListener.registerView.loginWithAccount(clickListener.context, clickListener.registerView.username, clickListener.registerView.password, true, true, clickListener.listener);
    }

    @Override
    public void onStringResult(String result) {
        clickListener.registerView.showToast(clickListener.context, result);
    }
}
