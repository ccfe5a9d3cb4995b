/*
 * Shows one shared, non-cancelable exit dialog with a 60-second countdown, then hands off to an
 * ExitCutDownCall. ShowDialog closes whatever this instance showed before, builds a full-screen
 * dialog from biu_exitcutdown_layout and starts the timer. The timer writes remaining seconds into
 * the number view and calls Continue() when it runs out, while the commit button cancels it and
 * calls Continue() straight away. All state sits in fields of the lazily created singleton, so a
 * new call replaces the old dialog, views and callback.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.inf.ExitCutDownCall;
import com.lanmera.hlsdk.util.ResUtil;

public class ExitCutdownControl implements DialogInterface.OnCancelListener {

    private static ExitCutdownControl mInstance;
    /**
     * Creates the instance on first call and returns the same one afterwards, so all callers share
     * one dialog and timer.
     */
    public static ExitCutdownControl getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new ExitCutdownControl();
        }
        return mInstance;
    }

    private Dialog mDialog;

    private TextView mNumber = null;

    private TextView mCommitBtn = null;


    private static final int TimeOut = 60;
    private ExitCutDownTimer mTimer;
    private ExitCutDownCall mExitCall;


    // show exit dialog with countdown
    public void ShowDialog(final Activity context,ExitCutDownCall call) {
        // A running countdown is cancelled before the new callback replaces the previous one.
        if (mTimer!= null)
        {
            mTimer.cancel();
        }
        mExitCall=call;
        // HideLoading runs before any new view is built, stopping the old timer and dismissing the
        // old dialog; a finishing activity then gets no dialog at all.
        synchronized (context) {
            HideLoading();
            if (!(context instanceof Activity))
            {
            }
            else if (context.isFinishing()) ;
            else {
                mDialog = new Dialog(context, ResUtil.GetStyleId(context,"BiuDialog"));
                mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // Re-applies hide-navigation and layout flags each time the bars reappear; KitKat
                // and later use IMMERSIVE_STICKY, older versions LOW_PROFILE.
                mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int  uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        } else {
                            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        }
                        mDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);

                    }
                });
                View view = ResUtil.GetLayout(context, "biu_exitcutdown_layout");
                mDialog.setContentView(view);
                mDialog.setCancelable(false);
                mDialog.setOnCancelListener(this);
                mDialog.getWindow().setGravity(Gravity.CENTER);
                mNumber = (TextView) mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_exit_cutdown_number"));
                mCommitBtn = (TextView) mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_exit_commit"));
                mDialog.show();
                mCommitBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancelling first keeps onFinish from firing Continue() again after the
                        // user already confirmed.
                        mTimer.cancel();
                        mExitCall.Continue();
                    }
                });
                // Built once as 60 000 ms with 1 000 ms ticks and reused; start() always counts
                // from the full 60 seconds.
                if (mTimer==null) {
                    mTimer = new ExitCutDownTimer(60*1000, 1000);
                }
                mTimer.start();
            }
        }

    }

    private class ExitCutDownTimer extends CountDownTimer {

        ExitCutDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mNumber != null) {
                // Whole seconds, truncated: 59 400 ms remaining shows 59.
                int showNumber = (int) millisUntilFinished / 1000;
                mNumber.setText(showNumber + "");
            }
        }

        @Override
        public void onFinish() {
            if (mExitCall  != null) {
                mExitCall.Continue();
            }
        }
    }

    // hide loading
    public synchronized void HideLoading() {
        // The timer is cancelled before the dismiss so no later tick or finish acts on a closed
        // dialog; errors are logged, not thrown.
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            if(mDialog != null) {
                if(mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        } catch(Exception ex) {
            BiuLog.e("dimiss exitcutdown loading error " + ex.getMessage(), ex);
        }
    }

    /**
     * Empty listener; the dialog is non-cancelable, so back presses do not reach it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
