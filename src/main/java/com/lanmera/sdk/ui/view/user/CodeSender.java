/*
 * Receives events from the verification-code row. It stores each typed code on the owner view. On
 * a send click it validates the owner's email, prepares a 120-step countdown and posts a code
 * request to /SdkServer/user/bindEmail/verifyCode. SendCodeCallback handles the reply: it saves
 * mmsId and starts the countdown, which CountdownCallback shows on the send button.
 */
package com.lanmera.sdk.ui.view.user;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import callback.VerifyCodeListener;
import callback.ViewListener;

import com.lanmera.sdk.model.api.request.GetEmailCodeRequest;

import sdk.request.ForwardingCallback;
import sdk.request.SdkRequestManager;
import sdk.request.SmsMapTypeToken;

import com.google.gson.Gson;

import biu.core.SdkController;

import network.HttpClient;

import app.view.ViewCode;
import app.view.ViewOperation;

import java.util.Map;
import java.util.regex.Pattern;

import messages.Messages;

public class CodeSender implements VerifyCodeListener {
	
	public final Context context;
	public final LinearLayout emailRow;
	public final ViewListener listener;
	public final BindingEmailView owner;
	
	public CodeSender(BindingEmailView owner, Context context, LinearLayout emailRow, final ViewListener listener) {
		this.owner = owner;
		this.context = context;
		this.emailRow = emailRow;
		this.listener = listener;
	}

	@Override
	public void onCodeChanged(String verifyCode) {
		// The code is kept on the owner so that BindClickListener can send it with the bind
		// request.
		owner.verifyCode = verifyCode;
	}

	@Override
	public void onSendCodeClick(EditText editText, Button button) {
		// An empty email, or one that does not match owner.emailRegex, stops here with a toast,
		// before any countdown is prepared or any request is sent.
		if(TextUtils.isEmpty(owner.email) || !Pattern.matches(owner.emailRegex, owner.email)){
			owner.showToast(context, Messages.promptValidEmail);
			return;
		}	
		// The countdown is only prepared here. SendCodeCallback starts it after a JSON reply, so a
		// text reply or a failed post leaves the send button as it was.
		owner.timer.prepare(120L, new CountdownCallback(this, button));
		// "1" binds a new email, "2" unbinds the current one
		String bindType = "1";
		// The same bindType rule as BindClickListener, so the code is requested for the same
		// action that the button will perform.
		if(owner.bound){
			bindType = "2";
		}
		listener.onState(new ViewOperation(ViewCode.Loading));
		SdkRequestManager requestManager = SdkRequestManager.getInstance();
		String email = owner.email;
		SendCodeCallback callback = new SendCodeCallback(CodeSender.this);
		try {
			GetEmailCodeRequest request = new GetEmailCodeRequest();
			request.setEmail(email);
			request.setBindType(bindType);
			request.setPassport(SdkController.getInstance().gameConfig.passport);
			request.setFirst(SdkController.getInstance().getPrefValue("getEmailCode"));
			request.connect(new String[]{"token", "deviceId", "mac"});
			// The same bean-to-Map conversion as in BindClickListener. The map lives on the shared
			// request manager and is cleared in finally.
			requestManager.params = (Map) new Gson().fromJson(new Gson().toJson(request), new SmsMapTypeToken(requestManager).getType());
			HttpClient.getInstance().post(requestManager.params, "/SdkServer/user/bindEmail/verifyCode", new ForwardingCallback(requestManager, callback));
		} catch (Exception e) {
			requestManager.error(e, "getSmsCode");
		} finally {
			requestManager.clearParams();
		}
	}
}
