/*
 * Bridges the SMS code row and the register view. Typed codes are stored in the view's verifyCode.
 * A send tap checks the phone number, starts the 120 countdown that locks the button and the phone
 * row, opens Loading and requests a code. VerifyCodeCallback then handles the reply.
 */
package com.lanmera.sdk.ui.view.register;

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

public class SendCode implements VerifyCodeListener {

    public final PhoneRegister phoneRegister;
    public final Context context;
    public final ViewListener listener;
    public final LinearLayout phoneRow;

    public SendCode(PhoneRegister phoneRegister, Context context, LinearLayout phoneRow, ViewListener listener) {
        this.phoneRegister = phoneRegister;
        this.context = context;
        this.phoneRow = phoneRow;
        this.listener = listener;
    }

    @Override
    public void onCodeChanged(String text) {
        // 获取输入的验证码
        this.phoneRegister.verifyCode = text;
    }

    @Override
    public void onSendCodeClick(EditText editText, Button button) {
        // The phone must be non-empty and match phoneRegex in full; otherwise only a toast is
        // shown, and no countdown or request starts.
        if (TextUtils.isEmpty(this.phoneRegister.phone) || !Pattern.matches(this.phoneRegister.phoneRegex, this.phoneRegister.phone)) {
            this.phoneRegister.showToast(context, Messages.promptValidPhone);
            return;
        }

        //开启倒计时
        phoneRegister.countdown.start(120L, new CountdownCallback(this, button));
        this.listener.onState(new ViewOperation(ViewCode.Loading));
        SdkRequestManager.getInstance().getSmsCode(phoneRegister.phone, "1", "/SdkServer/user/register/verify", new VerifyCodeCallback(this));
    }

}
