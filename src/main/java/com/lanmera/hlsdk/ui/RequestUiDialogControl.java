/*
 * Keeps a single loading dialog for the SDK's network requests. ShowLoading first hides any
 * current dialog, then builds a new translucent, non-cancelable one over the given activity.
 * HideLoading dismisses it if it is showing.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.util.ResUtil;

public class RequestUiDialogControl implements DialogInterface.OnCancelListener{
	private Dialog mRequestDialog;
	
	private static RequestUiDialogControl mInstance;
	
	/**
	 * Lazily creates the shared instance on first call.
	 */
	public static RequestUiDialogControl getInstance(){
		if(mInstance == null)
			mInstance = new RequestUiDialogControl();
		return mInstance;
	}
	
	
	public synchronized void ShowLoading(Activity context){
		synchronized (context) {
			// Dismisses the previous dialog first, so a repeat call never leaves an older dialog
			// on screen.
			HideLoading();
			if(context instanceof Activity)
			if (context.isFinishing()) return;
			mRequestDialog = new Dialog(context,
					android.R.style.Theme_Translucent_NoTitleBar);
			View view = ResUtil.GetLayout(context, "biu_customer_dialog");
			mRequestDialog.setContentView(view);
			mRequestDialog.setCancelable(false);
			mRequestDialog.setOnCancelListener(this);
			mRequestDialog.getWindow().setGravity(Gravity.CENTER);
			mRequestDialog.show();
		}
	}
	
	
	public synchronized void HideLoading(){
		// Dismiss errors are logged and swallowed, so callers can hide the dialog at any time.
		try {
			if(mRequestDialog !=null){
	    		if(mRequestDialog.isShowing()){
	    			mRequestDialog.dismiss();
	    		}
	    	}
		} catch (Exception ex) {
			BiuLog.e("dimiss loading error " + ex.getMessage() , ex);
		}
	}


	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
