/*
 * Validates the form state held by RegisterView. Once every check passes, it shows Loading, builds
 * a RegisterRequest from the form and the stored 'register' preference, and hands it to
 * SdkRequestManager. The view's agreed, username, password and regType fields are read when
 * onClick runs, so they must be current at that moment.
 */
package com.lanmera.sdk.ui.view.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanmera.sdk.model.api.request.RegisterRequest;

import java.util.regex.Pattern;

import biu.core.SdkController;
import callback.ViewListener;
import messages.Messages;
import app.view.ViewCode;
import app.view.ViewOperation;
import sdk.request.SdkRequestManager;

/**
 * Handles the register button. Checks run in the order agreement, non-empty, username, password,
 * emulator. The first failing check shows its toast and stops, so at most one toast appears per
 * click.
 */
public class AccountRegisterClickListener implements View.OnClickListener {
    public final RegisterView registerView;
    public final Context context;
    public final ViewListener listener;

    public AccountRegisterClickListener(RegisterView registerView, Context context, ViewListener listener) {
        this.registerView = registerView;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Agreement is checked before anything else, so an unticked box hides even the empty-field
        // hint.
        if (!registerView.agreed) {
            registerView.showToast(context, Messages.readPrivacyFirst);
            return;
        }
        // 用户名和密码
        if (!TextUtils.isEmpty(registerView.username) && !TextUtils.isEmpty(registerView.password)) {
            // Length 4 to 32, using only ASCII letters, digits and underscore. Pattern.matches
            // requires the whole string to match, not just a part of it.
            if (registerView.username.length() < 4 || registerView.username.length() > 32 || !Pattern.matches("^[a-zA-Z_0-9]+$", registerView.username)) {
                // Example: "ab1" fails on length 3, "user-name" fails the pattern because of the
                // hyphen, and "user_01" passes on to the password check.
                registerView.showToast(context, Messages.accountLengthHint);
            } else if (registerView.password.length() < 6 || registerView.password.length() > 32 || !Pattern.matches("^[a-zA-Z_0-9]+$", registerView.password)) {
                registerView.showToast(context, Messages.passwordLengthHint);
            } else {
                // Checked after input validation, so this toast only appears once both fields are
                // acceptable.
                if (SdkController.getInstance().isEmulator) {
                    registerView.showToast(context, Messages.emulatorNotAllowed);
                } else {
                    // The loading view is shown only after every check has passed.
                    listener.onState(new ViewOperation(ViewCode.Loading));
                    SdkRequestManager requestManager = SdkRequestManager.getInstance();
                    RegisterRequest request = new RegisterRequest();
                    // Passport carries the username exactly as checked; a leading space would
                    // already have failed the pattern above.
                    request.setPassport(registerView.username);
                    request.setNewPassword(registerView.password);
                    // Both password fields carry the same value.
                    request.setPassword(registerView.password);
                    request.setRegType(registerView.regType);
                    request.setOaid("123465");
                    // The first flag is whatever value the 'register' preference currently holds.
                    request.setFirst(SdkController.getInstance().getPrefValue("register"));
                    try {
                        // connect is given the names token and newPassword. If it throws, the
                        // error is only logged and the request is still sent below.
                        request.connect(new String[]{"token", "newPassword"});
                    } catch (Exception e) {
                        requestManager.error(e, "register");
                    }
                    // The callback keeps this listener so it can reach the view, the context and
                    // the navigation listener when the response arrives.
                    requestManager.register(request, new RegisterResponseCallback(this));
                }
            }
        } else {
            registerView.showToast(context, Messages.inputEmpty);
        }
    }
}
