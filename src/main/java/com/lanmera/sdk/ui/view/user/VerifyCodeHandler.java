/*
 * Connects the SMS code row of BindingPhoneView to the form state and the code request. Code edits
 * are stored in the view's verifyCode. A send tap checks the stored phone against the view's
 * phoneRegex. A match prepares the shared countdown with 120, reports Loading and asks
 * SdkRequestManager for an SMS with bind type "1" or "2". An empty or non-matching phone shows a
 * toast instead.
 */
package com.lanmera.sdk.ui.view.user;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.view.ViewCode;
import app.view.ViewOperation;

import callback.VerifyCodeListener;
import callback.ViewListener;

import messages.Messages;

import sdk.request.SdkRequestManager;

import java.util.regex.Pattern;

public class VerifyCodeHandler implements VerifyCodeListener {
    public final BindingPhoneView phoneView;
    public final Context context;
    public final ViewListener listener;
    public final LinearLayout phoneRow;

    public VerifyCodeHandler(BindingPhoneView phoneView, Context context, LinearLayout phoneRow, ViewListener listener) {
        this.phoneView = phoneView;
        this.context = context;
        this.phoneRow = phoneRow;
        this.listener = listener;
    }

    @Override
    public void onCodeChanged(String newCode) {
        phoneView.verifyCode = newCode;
    }

    @Override
    public void onSendCodeClick(EditText phoneEdit, final Button verifyCodeButton) {
        // Checks phoneView.phone rather than the phoneEdit argument. The phone row listener copies
        // each edit into phone while unbound and reverts edits while bound. Pattern.matches
        // requires the whole phone to match.
        if (!TextUtils.isEmpty(phoneView.phone) && Pattern.matches(phoneView.phoneRegex, phoneView.phone)) {
            // the countdown only runs once the code has been sent
            long time = 120L;
            phoneView.countdown.prepare(time, new PhoneCountdownCallback(this, verifyCodeButton));
            //send message
            String bindType = phoneView.bound ? "2" : "1";
            listener.onState(new ViewOperation(ViewCode.Loading));
            SdkRequestManager sdkRequestManager = SdkRequestManager.getInstance();
            sdkRequestManager.getSmsCode(phoneView.phone, bindType, "/SdkServer/user/bindMobile/verifyCode", new PhoneSendCodeCallback(this));
        } else {
            phoneView.showToast(context, Messages.promptValidPhone);
        }
    }
}
