/*
 * Validates the form fields on ForgetPassView when the change-password button is clicked. If they
 * pass, it posts a reset request whose reply goes to a ModifyPasswordCallback. The phone is
 * checked first against phoneRegex. Only then are the password and code required to be non-empty.
 * This callback is shared with ModifyPasswordCallback, which reads the three public fields.
 */
package com.lanmera.sdk.ui.view.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.view.ViewCode;
import app.view.ViewOperation;

import biu.core.SdkController;

import callback.ViewListener;

import com.lanmera.sdk.model.api.request.ModifyPWDRequest;

import messages.Messages;

import network.HttpClient;

import com.google.gson.Gson;

import sdk.request.ForwardingCallback;
import sdk.request.SmsMapTypeToken;
import sdk.request.SdkRequestManager;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * 找回密码中的密码修改按钮的监听
 */
public class ModifyPasswordListener implements View.OnClickListener{

    /**
     * Source of the phone, verifyCode and newPassword values, and of countDown, which the callback
     * cancels.
     */
    public final ForgetPassView forgetView;
    public final Context context;
    public final ViewListener listener;

    public ModifyPasswordListener(ForgetPassView view, Context context, ViewListener listener){
        this.forgetView=view;
        this.context=context;
        this.listener=listener;
    }
    @Override
    public void onClick(View v) {
        // 数据校验
        if (TextUtils.isEmpty(forgetView.phone) || !Pattern.matches(forgetView.phoneRegex, forgetView.phone)) {
            // An empty or malformed phone number shows this message first. For example, a blank
            // phone with a filled-in code gives this prompt rather than inputEmpty.
            forgetView.showToast(context, Messages.promptValidPhone);
        } else if (!TextUtils.isEmpty(forgetView.newPassword) && !TextUtils.isEmpty(forgetView.phone)
                && !TextUtils.isEmpty(forgetView.verifyCode)) {
            // 显示正在加载
            listener.onState(new ViewOperation(ViewCode.Loading));
            // The field values are copied into locals, so the request uses the values current at
            // the click.
            SdkRequestManager manager = SdkRequestManager.getInstance();
            String phone = forgetView.phone;
            String newPassword = forgetView.newPassword;
            String verifyCode = forgetView.verifyCode;
            ModifyPasswordCallback callback = new ModifyPasswordCallback(this);
            try {
                //参数设置
                ModifyPWDRequest request = new ModifyPWDRequest();
                request.setMobile(phone);
                request.setNewPassword(newPassword);
                request.setVerifyCode(verifyCode);
                request.setMmsId(manager.mmsId);
                // The first flag comes from the stored preference "modifyPWD".
                request.setFirst(SdkController.getInstance().getPrefValue("modifyPWD"));
                // Passes the field names token, deviceId and mac to the request before it is
                // serialized.
                request.connect(new String[]{"token", "deviceId", "mac"});
                // 请求对象转为参数表
                manager.params = (Map) new Gson().fromJson(new Gson().toJson(request), new SmsMapTypeToken(manager).getType());
                // The ForwardingCallback wraps the ModifyPasswordCallback, so the reply reaches
                // onJsonResult or onStringResult.
                HttpClient.getInstance().post(manager.params, "/SdkServer/user/rePwd", new ForwardingCallback(manager, callback));
            } catch (Exception e) {
                // An exception here is reported to the manager. No reply callback runs, so nothing
                // in this method closes the loading state.
                manager.error(e, "modifyPWD");
            } finally {
                // clearParams() runs whether post returns or throws.
                manager.clearParams();
            }

        } else {
            // Reached with a valid phone when the new password or the verification code is empty.
            forgetView.showToast(context, Messages.inputEmpty);
        }
    }
}
