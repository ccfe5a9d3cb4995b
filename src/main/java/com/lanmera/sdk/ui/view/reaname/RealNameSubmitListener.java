/*
 * Validates the name and identity number typed into a RealNameView and, when every check passes,
 * posts them to the real-name endpoint. onClick runs the checks in a fixed order; each failing
 * check shows a toast and returns. After the checks it switches the dialog to Loading, converts a
 * RealNameRequset into the request manager's shared params map and posts it with a
 * RealNameResultCallback. The fields are public so that callback can reach the same view, context
 * and listener.
 */
package com.lanmera.sdk.ui.view.reaname;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanmera.sdk.model.api.request.RealNameRequset;

import java.lang.Character.UnicodeBlock;
import java.util.Map;

import com.google.gson.Gson;
import callback.ViewListener;
import messages.Messages;
import network.HttpClient;
import app.view.ViewCode;
import app.view.ViewOperation;
import sdk.request.ForwardingCallback;
import sdk.request.SdkRequestManager;
import sdk.request.SmsMapTypeToken;

/**
 * 实名认证提交按钮事件
 */
public class RealNameSubmitListener implements View.OnClickListener {

    public final RealNameView view;

    public final Context context;

    public final ViewListener listener;

    public RealNameSubmitListener(RealNameView view, Context context, ViewListener listener) {
        this.view = view;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both fields stay null until the user types, and TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(view.userName) && !TextUtils.isEmpty(view.idNumber)) {
            boolean isChinese = true;
            char[] ch = view.userName.toCharArray();
            // Any character outside the listed CJK, fullwidth and general-punctuation blocks stops
            // the loop and rejects the name, for example a Latin letter or an ASCII space.
            for (int i = 0; i < ch.length; i++) {
                char c = ch[i];
                UnicodeBlock ub = UnicodeBlock.of(c);
                if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                        || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                        || ub == UnicodeBlock.GENERAL_PUNCTUATION) {
                    isChinese = true;
                } else {
                    isChinese = false;
                    break;
                }
            }
            if (!isChinese) {
                view.showToast(context, Messages.nameNonChinese);
                return;
            }
            // Lengths 16 and 17 pass this check but then fail the pattern in isValidIdNumber.
            if (view.idNumber.length() < 15 || view.idNumber.length() > 18) {
                view.showToast(context, Messages.idLengthInvalid);
                return;
            }
            if (!RealNameView.isValidIdNumber(view, view.idNumber)) {
                view.showToast(context, Messages.idInvalid);
                return;
            }
            // isAdult parses substrings as numbers, so it must run only after isValidIdNumber has
            // confirmed the format.
            if (!RealNameView.isAdult(this.view, view.idNumber)) {
                view.showToast(context, "未成年限制注册！");
                return;
            }
            listener.onState(new ViewOperation(ViewCode.Loading));
            SdkRequestManager requestManager = SdkRequestManager.getInstance();
            RealNameResultCallback callback = new RealNameResultCallback(this);
            try {
                RealNameRequset request = new RealNameRequset();
                request.setName(view.userName);
                request.setIdNum(view.idNumber);
                // The Gson round trip turns the request's fields into a Map keyed by their JSON
                // names. params lives on the singleton manager, so it is set right before post and
                // emptied in the finally block whether post returns or throws.
                requestManager.params = (Map) new Gson().fromJson(new Gson().toJson(request), new SmsMapTypeToken(requestManager).getType());
                HttpClient.getInstance().post(requestManager.params, "/SdkServer/user/realname/realnameaction", new ForwardingCallback(requestManager, callback));
            } catch (Exception e) {
                // The exception is reported with the tag "realName"; the dialog has already been
                // switched to Loading by then.
                requestManager.error(e, "realName");
            } finally {
                requestManager.clearParams();
            }
        } else {
            view.showToast(context, Messages.nameOrIdEmpty);
        }

    }
}
