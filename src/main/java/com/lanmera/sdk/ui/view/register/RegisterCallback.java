/*
 * Handles the server reply to a registration request. A JSON reply passes the new account's
 * username and password text to the listener under ViewCode.SaveBitmap and then logs in with them.
 * A string reply closes Loading and shows the text.
 */
package com.lanmera.sdk.ui.view.register;

import callback.ReportListener;

import app.view.ViewCode;
import app.view.ViewOperation;

import org.json.JSONObject;

public class RegisterCallback implements ReportListener {
    public final RegisterClickListener registerClickListener;
    public final String username;

    public RegisterCallback(RegisterClickListener registerClickListener, String username) {
        this.registerClickListener = registerClickListener;
        this.username = username;
    }

    @Override
    public void onJsonResult(JSONObject rep) {
        // Built by concatenation without escaping; the password has already passed
        // RegisterClickListener's pattern, so it cannot contain a quote or backslash.
        String signText = "{\n" +
                "\"username\": \"" + username + "\",\n" +
                "\"password\": \"" + registerClickListener.phoneRegister.password + "\"\n" +
                "}";
        // The login after registration reads the view's current password field, the same one used
        // in the text above.
        registerClickListener.listener.onState(new ViewOperation(ViewCode.SaveBitmap, signText));
        // 注册成功后进行登录
        registerClickListener.phoneRegister.loginWithAccount(registerClickListener.context, username, registerClickListener.phoneRegister.password, true, true, registerClickListener.listener);
    }

    @Override
    public void onStringResult(String text) {
        // This path closes the Loading view that RegisterClickListener opened before sending the
        // request.
        registerClickListener.listener.onClose(new ViewOperation(ViewCode.Loading));
        registerClickListener.phoneRegister.showToast(registerClickListener.context, text);
    }

}
