/*
 * Shows one shared, non-cancelable ban notice with a 30-second countdown, then hands control back
 * through an ExitCutDownCall. ShowDialog hides whatever was shown before, builds a full-screen
 * dialog from biu_banuser_dialog, appends the customer contact value to its tip and starts the
 * timer. The timer writes remaining seconds into the number view and calls Continue() when it
 * ends, while the commit button stops it and calls Continue() at once. Dialog, views, timer and
 * callback live in fields of one lazily created instance, so each call replaces the previous
 * state.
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
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.ExitCutDownCall;
import com.lanmera.hlsdk.util.ResUtil;

public class BanControl implements DialogInterface.OnCancelListener {

    private static BanControl mInstance;

    /**
     * Creates the instance on first call and returns that same object afterwards, so all callers
     * share its dialog and timer.
     */
    public static BanControl getInstance() {
        if (mInstance == null) {
            mInstance = new BanControl();
        }
        return mInstance;
    }

    private Dialog mDialog;

    private TextView mNumber = null;

    private TextView mCommitBtn = null;
    private TextView mTip = null;

    private static final int TimeOut = 30;
    private BanCutDownTimer mTimer;
    private ExitCutDownCall mExitCall;


    // show ban dialog with countdown
    public void ShowDialog(final Activity context, ExitCutDownCall call) {
        // A running countdown is cancelled before mExitCall is replaced by the new callback.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mExitCall = call;
        // HideLoading runs first so the earlier dialog and timer are dismissed and stopped before
        // the fields are overwritten; a finishing activity then gets no new dialog.
        synchronized (context) {
            HideLoading();
            if (!(context instanceof Activity)) {
            } else if (context.isFinishing()) {

            } else {
                mDialog = new Dialog(context, ResUtil.GetStyleId(context, "BiuDialog"));
                mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // Each time the system bars change visibility the immersive flags are applied
                // again, hiding navigation once more; IMMERSIVE_STICKY needs KitKat, older
                // versions use LOW_PROFILE instead.
                mDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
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
                View view = ResUtil.GetLayout(context, "biu_banuser_dialog");
                mDialog.setContentView(view);
                mDialog.setCancelable(false);
                mDialog.setOnCancelListener(this);
                mDialog.getWindow().setGravity(Gravity.CENTER);
                mNumber = (TextView) mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_ban_timenumber"));
                mCommitBtn = (TextView) mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_ban_commit"));
                mTip = (TextView) mDialog.getWindow().findViewById(ResUtil.GetId(context, "biu_ban_tip"));
                // The tip keeps its layout text and gets SdkComm.Current_CustomerQq appended; a
                // missing tip view is simply skipped.
                if (mTip != null) {
                    String tip = mTip.getText().toString();
                    mTip.setText(tip + SdkComm.Current_CustomerQq);
                }
                mDialog.show();
                mCommitBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancelling first keeps onFinish from calling Continue() a second time
                        // after the user has pressed the button.
                        mTimer.cancel();
                        mExitCall.Continue();
                    }
                });
                // Built once as 30 000 ms in 1 000 ms steps and reused; start() always counts
                // again from the full 30 seconds.
                if (mTimer == null) {
                    mTimer = new BanCutDownTimer(30 * 1000, 1000);
                }
                mTimer.start();
            }
        }

    }

    private class BanCutDownTimer extends CountDownTimer {

        BanCutDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mNumber != null) {
                // The cast binds before the division, so whole seconds are shown truncated: 29 600
                // ms left displays 29.
                int showNumber = (int) millisUntilFinished / 1000;
                mNumber.setText(showNumber + "");
            }
        }

        @Override
        public void onFinish() {
            // Continue() runs only if a callback was given, and only when the countdown ends
            // without cancel() first.
            if (mExitCall != null) {
                mExitCall.Continue();
            }
        }
    }

    // hide loading
    public synchronized void HideLoading() {
        // Stops the countdown, then dismisses the dialog if it is showing; any exception is logged
        // and not rethrown, so ShowDialog carries on.
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            BiuLog.e("dimiss ban loading error " + ex.getMessage(), ex);
        }
    }

    /**
     * Registered as the cancel listener but empty; with setCancelable(false) the back key does not
     * cancel the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
