/*
 * Validates the form when the register button is tapped and, if all checks pass, sends a
 * registration request for a random ten-digit account. Checks run in a fixed order: agreement,
 * empty fields, password format, password equal to phone, then emulator. Each failure shows one
 * toast and stops. Loading opens only after every check has passed, and RegisterCallback handles
 * the reply.
 */
package com.lanmera.sdk.ui.view.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import callback.ViewListener;

import com.lanmera.sdk.model.api.request.RegisterRequest;

import sdk.request.SdkRequestManager;

import biu.core.SdkController;

import java.util.regex.Pattern;

import messages.Messages;

import app.view.ViewCode;
import app.view.ViewOperation;

public class RegisterClickListener implements View.OnClickListener {

    public final PhoneRegister phoneRegister;
    public final Context context;
    public final ViewListener listener;

    public RegisterClickListener(PhoneRegister phoneRegister, Context context, ViewListener listener) {
        this.phoneRegister = phoneRegister;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!phoneRegister.agreed) {
            phoneRegister.showToast(context, Messages.readPrivacyFirst);
            return;
        }
        // Null and "" count as empty for all three fields.
        if (TextUtils.isEmpty(phoneRegister.phone) || TextUtils.isEmpty(phoneRegister.verifyCode) || TextUtils.isEmpty(phoneRegister.password)) {
            phoneRegister.showToast(context, Messages.inputEmpty);
            return;
        }
        // Requires 6 to 32 characters, using only letters, digits, underscore, @ and dot. For
        // example, abc12 fails on length and abc 123 fails on the space.
        if (phoneRegister.password.length() < 6 || phoneRegister.password.length() > 32 || !Pattern.matches("^[a-zA-Z_0-9@.]+$", phoneRegister.password)) {
            phoneRegister.showToast(context, Messages.passwordLengthHint);
            return;
        }
        // Compared exactly against the phone string, so a password equal to the phone number is
        // refused.
        if (phoneRegister.password.equals(phoneRegister.phone)) {
            phoneRegister.showToast(context, Messages.passwordMatchesAccount);
            return;
        }

        // 模拟器
        if (SdkController.getInstance().isEmulator) {
            phoneRegister.showToast(context, Messages.emulatorNotAllowed);
            return;
        }

        this.listener.onState(new ViewOperation(ViewCode.Loading));

        // 注册帐号是10位数字
        StringBuilder stringBuilder = new StringBuilder();
        // Each digit is Math.random() times 10, truncated to 0 through 9, so the username is
        // always ten digits and may start with 0, for example 0482719305.
        for (int i = 0; i < 10; i++) {
            stringBuilder.append(String.valueOf((int) (Math.random() * 10)));
        }
        String username = stringBuilder.toString();
        SdkRequestManager requestManager = SdkRequestManager.getInstance();
        RegisterRequest request = new RegisterRequest();
        request.setMobile(phoneRegister.phone);
        request.setPassport(username);
        request.setNewPassword(phoneRegister.password);
        // The same password fills both password fields of the request.
        request.setPassword(phoneRegister.password);
        request.setVerifyCode(phoneRegister.verifyCode);
        request.setMmsId(requestManager.mmsId);
        request.setRegType("5");
        request.setFirst(SdkController.getInstance().getPrefValue("registerPhone"));
        try {
            // If connect throws, the error is logged and the request is still sent below.
            request.connect(new String[]{"token", "newPassword"});
        } catch (Exception e) {
            requestManager.error(e, "register");
        }
        // RegisterCallback keeps this listener to reach the view, the context and the ViewListener
        // when the reply arrives.
        requestManager.register(request, new RegisterCallback(this, username));
    }

}
