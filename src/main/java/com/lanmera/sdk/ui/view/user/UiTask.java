/*
 * Posted by BindCallback to the game activity's UI thread, where it reports ViewCode.Finish to the
 * view listener.
 */
package com.lanmera.sdk.ui.view.user;

import app.view.ViewCode;
import app.view.ViewOperation;

public class UiTask implements Runnable {
	
	public final BindCallback callback;
	
	public UiTask(BindCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.clickListener.listener.onClose(new ViewOperation(ViewCode.Finish));		
	}
}
