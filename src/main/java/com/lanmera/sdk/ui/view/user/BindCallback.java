/*
 * Handles the server's reply to the bind or unbind request that BindClickListener sends. A JSON
 * reply updates the email cached in the SDK game config. It then finishes the view on the game
 * activity's UI thread through UiTask.
 */
package com.lanmera.sdk.ui.view.user;

import callback.ReportListener;

import biu.core.SdkController;

import messages.Messages;

import app.view.ViewCode;
import app.view.ViewOperation;

import org.json.JSONObject;

public class BindCallback implements ReportListener {
	
	public final BindClickListener clickListener;
	
	public BindCallback(BindClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onJsonResult(JSONObject jsonObject) {
		// bound keeps the value set when the view was built, so true here means this reply answers
		// an unbind request and the cached email is cleared.
		if(clickListener.owner.bound){
			clickListener.owner.showToast(clickListener.context, Messages.unbindSuccess);
			SdkController.getInstance().gameConfig.email = "";
		}else{
			SdkController.getInstance().gameConfig.email = clickListener.owner.email;
			clickListener.owner.showToast(clickListener.context, Messages.bindSuccess);
		}
		SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new UiTask(this));		
	}

	@Override
	public void onStringResult(String retMessage) {
		// A text reply only closes the Loading state, and the binding view stays open.
		clickListener.listener.onClose(new ViewOperation(ViewCode.Loading));
	}
}
