/*
 * Submits a bind or unbind request for the email entered in BindingEmailView. It first checks that
 * an email and a verification code were entered. It then posts the request to
 * /SdkServer/user/bindEmail, and BindCallback receives the reply. The request carries the mmsId
 * that SendCodeCallback saved on SdkRequestManager after the code request.
 */
package com.lanmera.sdk.ui.view.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import callback.ViewListener;

import com.lanmera.sdk.model.api.request.BindEmailRequest;

import sdk.request.ForwardingCallback;
import sdk.request.SdkRequestManager;
import sdk.request.SmsMapTypeToken;

import com.google.gson.Gson;

import biu.core.SdkController;

import network.HttpClient;

import app.view.ViewCode;
import app.view.ViewOperation;

import java.util.Map;

import messages.Messages;

public class BindClickListener implements View.OnClickListener {
	
	public final Context context;
	public final BindingEmailView owner;
	public final ViewListener listener;
	
	public BindClickListener(BindingEmailView owner, Context context, ViewListener listener) {
		this.owner = owner;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only emptiness is checked here. The email format is checked earlier, when CodeSender
		// sends the code.
		if(TextUtils.isEmpty(owner.email) || TextUtils.isEmpty(owner.verifyCode)){
			owner.showToast(context, Messages.inputEmpty);
			return;
		}
		// Loading is shown before the request. BindCallback then either closes it on a text reply
		// or finishes the view on a JSON reply.
		listener.onState(new ViewOperation(ViewCode.Loading));
		// "1" binds a new email, "2" unbinds the current one
		String bindType = "1";
		if(owner.bound){
			bindType = "2";
		}
		SdkRequestManager requestManager = SdkRequestManager.getInstance();
		String email = owner.email;
		String verifyCode = owner.verifyCode;
		BindCallback callback = new BindCallback(BindClickListener.this);
		try {
			BindEmailRequest request = new BindEmailRequest();
			request.setPassport(SdkController.getInstance().gameConfig.passport);
			request.setEmail(email);
			request.setVerifyCode(verifyCode);
			request.setMmsId(requestManager.mmsId);
			request.setBindType(bindType);
			request.setFirst(SdkController.getInstance().getPrefValue("bindEamil"));
			request.connect(new String[]{"token", "deviceId", "mac"});
			// The request bean is serialized to JSON and parsed back into a Map through
			// SmsMapTypeToken, which gives the parameter map that HttpClient.post takes. The map
			// is stored on the shared request manager, so the finally block clears it once post
			// returns or throws.
			requestManager.params = (Map) new Gson().fromJson(new Gson().toJson(request), new SmsMapTypeToken(requestManager).getType());
			HttpClient.getInstance().post(requestManager.params, "/SdkServer/user/bindEmail", new ForwardingCallback(requestManager, callback));
		} catch (Exception e) {
			requestManager.error(e, "bindEamil");
		} finally {
			requestManager.clearParams();
		}
	}
}
