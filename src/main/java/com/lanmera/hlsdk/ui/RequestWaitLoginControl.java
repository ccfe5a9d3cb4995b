/*
 * Shows a waiting dialog during login, with the user name, an animated logo and a tappable logo
 * that calls WaitLoginCall.OnclickUser. The instance keeps at most one such dialog: ShowLoading
 * hides the current one before building another, and HideLoading dismisses it. The dialog hides
 * the navigation bar and re-applies immersive flags whenever the system UI becomes visible again.
 * It sits at the top center and is sized to 350 by 150 dp after it is shown.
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
import android.widget.TextView;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;

public class RequestWaitLoginControl implements DialogInterface.OnCancelListener {
    private Dialog mLoginWaitDialog;

    private static RequestWaitLoginControl mInstance;

    /**
     * Lazily creates the shared instance; later calls return the same one.
     */
    public static RequestWaitLoginControl getInstance() {
        if (mInstance == null)
            mInstance = new RequestWaitLoginControl();
        return mInstance;
    }


    /**
     * Locks both this instance and the activity, then replaces any current waiting dialog with a
     * new one for userName.
     */
    public synchronized void ShowLoading(Activity context, String userName,final WaitLoginCall call) {
        synchronized (context) {
            // Hides the previous dialog before the finishing check, so a call on a finishing
            // activity still clears it.
            HideLoading();
            if (context instanceof Activity)
                if (context.isFinishing()) return;
            mLoginWaitDialog = new Dialog(context, ResUtil.GetStyleId(context, "BiuDialog"));
            // Hides the navigation bar when the dialog first appears.
            mLoginWaitDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            // Whenever the system UI changes, e.g. the bar reappears after a swipe, the
            // full-screen flags are set again.
            mLoginWaitDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

                    // Sticky immersive mode needs KitKat or later; older versions fall back to
                    // low-profile mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    mLoginWaitDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });

            View view = ResUtil.GetLayout(context, "biu_login_waitting");
            mLoginWaitDialog.setContentView(view);
            mLoginWaitDialog.setCancelable(false);
            // The dialog is not cancelable, so this listener gets no back-key cancels.
            mLoginWaitDialog.setOnCancelListener(this);
            mLoginWaitDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Assumes the relogo image holds an AnimationDrawable; any other drawable makes the
            // cast throw.
            AnimationDrawable loading = (AnimationDrawable) ((ImageView) mLoginWaitDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_login_wait_relogo"))).getDrawable();
            loading.start();
            TextView name = (TextView)mLoginWaitDialog.getWindow().findViewById(ResUtil.GetId(context,"biu_loginwait_user"));
            name.setText(userName);
            // Tapping the logo reports OnclickUser; a null callback is skipped.
            mLoginWaitDialog.getWindow().findViewById(ResUtil.GetId(context,"biu_login_wait_logo")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(call!=null)
                        call.OnclickUser();
                }
            });
            mLoginWaitDialog.show();
            // The size is set after show(), and each dp value is converted to pixels by PixValue.
            mLoginWaitDialog.getWindow().setLayout(PixValue.dip.valueOf(350f), PixValue.dip.valueOf(150f));
        }
    }


    /**
     * Dismisses the dialog if it is showing; exceptions are logged, not thrown.
     */
    public synchronized void HideLoading() {
        try {
            if (mLoginWaitDialog != null) {
                if (mLoginWaitDialog.isShowing()) {
                    mLoginWaitDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            BiuLog.e("dimiss login loading error " + ex.getMessage(), ex);
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
