/*
 * Shows a fast-login dialog with a spinning animation and a button that calls
 * WaitLoginCall.OnclickChange. A single shared instance holds the dialog: ShowLoading replaces any
 * current one and HideLoading dismisses it. It uses the same full-screen and sizing steps as the
 * login waiting dialog.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;

public class WaitLoginChangeControl implements DialogInterface.OnCancelListener{
	private Dialog mDialog;
	
	private static WaitLoginChangeControl mInstance;
	
	public static WaitLoginChangeControl getInstance(){
		if(mInstance == null)
			mInstance = new WaitLoginChangeControl();
		return mInstance;
	}
	
	
	/**
	 * Locks the instance and the activity, hides any current dialog, then builds a new one unless
	 * the activity is finishing.
	 */
	public synchronized void ShowLoading(Activity context,final WaitLoginCall call){
		synchronized (context) {
			HideLoading();
			if(context instanceof Activity)
			if (context.isFinishing()) return;
			mDialog = new Dialog(context,ResUtil.GetStyleId(context, "BiuDialog"));
			mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

			// Re-applies hide-navigation flags whenever system UI visibility changes, so the bar
			// does not stay visible.
			mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

					// Sticky immersive mode needs KitKat or later; earlier versions use
					// low-profile mode.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
					} else {
						uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
					}
					mDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
				}
			});
			
			View view = ResUtil.GetLayout(context, "biu_fast_login_dialog");
			mDialog.setContentView(view);
			mDialog.setCancelable(false);
			mDialog.setOnCancelListener(this);
			mDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			// The wait image must hold an AnimationDrawable, or the cast throws.
			AnimationDrawable loading = (AnimationDrawable)((ImageView)mDialog.getWindow().findViewById(ResUtil.GetId(context,"biu_fast_login_wait"))).getDrawable();
			loading.start();
			// The cancel button reports OnclickChange but does not dismiss the dialog itself; a
			// null callback is skipped.
			mDialog.getWindow().findViewById(ResUtil.GetId(context,"biu_fast_login_cancle")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(call!=null)
					call.OnclickChange();
				}
			});
			mDialog.show();
			// Sized to 350 by 150 dp after show(), with PixValue converting each value to pixels.
			mDialog.getWindow().setLayout(PixValue.dip.valueOf(350f), PixValue.dip.valueOf(150f));
		}
	}
	
	
	/**
	 * Dismisses the dialog if it is showing; exceptions are logged rather than passed to the
	 * caller.
	 */
	public synchronized void HideLoading(){
		try {
			if(mDialog !=null){
	    	if(mDialog.isShowing()){
	    		mDialog.dismiss();
	    	}}
		} catch (Exception ex) {
			BiuLog.e("dimiss waitlogin loading error " + ex.getMessage() , ex);
		}
	}


	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	
	
}
