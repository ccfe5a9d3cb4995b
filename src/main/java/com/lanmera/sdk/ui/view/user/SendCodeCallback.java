package com.lanmera.sdk.ui.view.user;

import callback.ReportListener;

import app.view.ViewCode;
import app.view.ViewOperation;

import org.json.JSONObject;

public class SendCodeCallback implements ReportListener {
	
	public final CodeSender sender;
	
	public SendCodeCallback(CodeSender sender) {
		this.sender = sender;
	}

	/**
	 * The countdown starts only on a JSON result. Both results close the loading view.
	 */
	@Override
	public void onJsonResult(JSONObject jsonObject) {
		sender.owner.timer.start();
		sender.listener.close(new ViewOperation(ViewCode.Loading));
	}

	@Override
	public void onStringResult(String retMessage) {
		// On failure the server message is shown and no countdown runs.
		sender.owner.showToast(sender.context, retMessage);
		sender.listener.close(new ViewOperation(ViewCode.Loading));
	}
}
