/*
 * Handles a tap on the bind button of BindingPhoneView. It reads the phone and verify code that
 * the view keeps from its input rows, and shows a toast if either is empty. Otherwise it reports a
 * Loading state to the listener and posts a bind request with the passport, phone, code, the
 * manager's mmsId, a bind type and the stored "bindPhone" preference. The result goes to a
 * PhoneBindCallback wrapped in a ForwardingCallback.
 */
package com.lanmera.sdk.ui.view.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import biu.core.SdkController;

import callback.ViewListener;

import com.lanmera.sdk.model.api.request.BindPhoneRequest;

import messages.Messages;

import network.HttpClient;

import app.view.ViewCode;
import app.view.ViewOperation;

import com.google.gson.Gson;

import sdk.request.ForwardingCallback;
import sdk.request.SdkRequestManager;
import sdk.request.SmsMapTypeToken;

import java.util.Map;

/**
 * The view supplies phone, verifyCode and bound at click time; the listener gets the Loading state
 * here and stays reachable from the callback through this object.
 */
public class BindButtonListener implements View.OnClickListener {
    public final BindingPhoneView phoneView;
    public final Context context;
    public final ViewListener listener;

    public BindButtonListener(BindingPhoneView phoneView, Context context, ViewListener listener) {
        this.phoneView = phoneView;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats null and "" alike, so a code row never typed into (verifyCode
        // still null) also gets the toast and no request is sent.
        if (TextUtils.isEmpty(phoneView.phone) || TextUtils.isEmpty(phoneView.verifyCode)) {
            phoneView.showToast(context, Messages.inputEmpty);
        } else {
            listener.onState(new ViewOperation(ViewCode.Loading));
            // The bind type follows the view's bound flag: false sends "1" and true sends "2", the
            // same values VerifyCodeHandler sends with the SMS request.
            String requestType = "1";
            if (phoneView.bound) {
                requestType = "2";
            }
            SdkRequestManager sdkRequestManager = SdkRequestManager.getInstance();
            String phone = phoneView.phone;
            String verifyCode = phoneView.verifyCode;
            // The callback is given this listener, so later steps can reach the view's
            // ViewListener through its buttonListener field.
            PhoneBindCallback callback = new PhoneBindCallback(this);
            try {
                BindPhoneRequest request = new BindPhoneRequest();
                request.setPassport(SdkController.getInstance().gameConfig.passport);
                request.setMobile(phone);
                request.setVerifyCode(verifyCode);
                request.setMmsId(sdkRequestManager.mmsId);
                request.setBindType(requestType);
                request.setFirst(SdkController.getInstance().getPrefValue("bindPhone"));
                request.connect(new String[]{"token", "deviceId", "mac"});
                // round-trip through JSON to turn the request into a parameter map
                sdkRequestManager.params = (Map) new Gson().fromJson(new Gson().toJson(request), new SmsMapTypeToken(sdkRequestManager).getType());
                // Posts the map just stored in the shared manager's params field; the finally
                // block clears that field as soon as post returns or throws.
                HttpClient.getInstance().post(sdkRequestManager.params, "/SdkServer/user/bindMobile", new ForwardingCallback(sdkRequestManager, callback));
            } catch (Exception e) {
                // Any exception from building, serializing or posting the request is passed to the
                // manager's error method instead of propagating out of onClick.
                sdkRequestManager.error(e, "modifyPWD");
            } finally {
                // clearParams runs whether building and posting the request succeed or throw.
                sdkRequestManager.clearParams();
            }
        }
    }
}
