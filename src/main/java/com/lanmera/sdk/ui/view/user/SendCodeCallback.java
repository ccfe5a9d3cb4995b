/*
 * Handles the reply to CodeSender's code request. A JSON reply saves mmsId and starts the owner's
 * countdown; a text reply is shown as a toast. Both close the Loading state.
 */
package com.lanmera.sdk.ui.view.user;

import callback.ReportListener;

import app.view.ViewCode;
import app.view.ViewOperation;

import org.json.JSONObject;

import sdk.request.SdkRequestManager;

public class SendCodeCallback implements ReportListener {
	
	public final CodeSender sender;
	
	public SendCodeCallback(CodeSender sender) {
		this.sender = sender;
	}

	@Override
	public void onJsonResult(JSONObject jsonObject) {
		// 保存 mmsId，绑定邮箱时随请求发送（同 getSmsCode 的回调）
		try {
			SdkRequestManager.getInstance().mmsId = jsonObject.getString("mmsId");
		} catch (Exception e) {
			// A missing or unreadable mmsId is reported, and the countdown still starts.
			SdkRequestManager.getInstance().error(e, "mmsId");
		}
		sender.owner.timer.start();
		sender.listener.onClose(new ViewOperation(ViewCode.Loading));
	}

	@Override
	public void onStringResult(String retMessage) {
		sender.owner.showToast(sender.context, retMessage);
		sender.listener.onClose(new ViewOperation(ViewCode.Loading));
	}
}
