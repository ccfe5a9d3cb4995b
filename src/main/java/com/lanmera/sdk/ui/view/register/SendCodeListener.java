/*
 * Handles the SMS row of the forgot-password screen. Typed codes go into
 * ForgetPassView.verifyCode, and send-code clicks trigger an SMS request. Before a send, the phone
 * field must be non-empty and match phoneRegex. When a send starts, the shared countdown begins
 * with a CountdownAdapter, which locks the button and phone row. Loading is then shown, and the
 * request's reply goes to a ReportCallback.
 */
package com.lanmera.sdk.ui.view.register;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.view.ViewCode;
import app.view.ViewOperation;

import callback.ViewListener;
import callback.VerifyCodeListener;

import messages.Messages;

import sdk.request.SdkRequestManager;

import java.util.regex.Pattern;

/**
 * 选择“联系方式“输入框中发送验证码的回调
 */
public class SendCodeListener implements VerifyCodeListener {

    public final ForgetPassView forgetView;
    public final Context context;
    /**
     * The phone input row. CountdownAdapter disables it and its second child while the countdown
     * runs.
     */
    public final LinearLayout phoneRow;
    public final ViewListener listener;
    public SendCodeListener(ForgetPassView forgetView, Context context, LinearLayout phoneRow, ViewListener listener) {
        this.forgetView=forgetView;
        this.context=context;
        this.phoneRow=phoneRow;
        this.listener=listener;
    }

    @Override
    public void onCodeChanged(String text) {
        // Stores each change, so verifyCode always matches the current text of the code input.
        forgetView.verifyCode=text;
    }

    /**
     * The countdown of 60 * 2 = 120 starts before the request, so the button is locked even if the
     * request fails at once. The literal "1" and the path are passed to getSmsCode as they are. An
     * invalid phone only shows a toast and starts no timer.
     */
    @Override
    public void onSendCodeClick(final EditText phoneInput, final Button btn) {
        // 判断是否输入电话号码
        if (!TextUtils.isEmpty(forgetView.phone) &&Pattern.matches(forgetView.phoneRegex, forgetView.phone)) {
            //创建计时器
            forgetView.countDown.start(60 * 2, new CountdownAdapter(this,btn));
            // 显示正在加载
            listener.onState(new ViewOperation(ViewCode.Loading));
            //发送请求
            SdkRequestManager.getInstance().getSmsCode(forgetView.phone, "1", "/SdkServer/user/rePwd/verifyCode", new ReportCallback(this));

        } else {
            // 提示用户输入联系方式
            forgetView.showToast(context, Messages.promptValidPhone);
        }
    }


}
