/*
 * Shows a welcome-back screen for the first stored user and, after a 3 second wait, logs that user
 * in automatically unless the switch-account link is tapped first. The constructor lays out the
 * title, a row with the welcome text, the username and the switch link, and an animated logging-in
 * line. It then starts two background threads, one running DotsAnimator for the dots and one for
 * the delayed login. The switch handler and the delayed thread share localUser: the handler clears
 * its auto-login flag, and the thread checks that flag again when it wakes, which is what cancels
 * the pending login.
 */
package com.lanmera.sdk.ui.view.login;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.ViewListener;

import com.lanmera.sdk.model.local.LocalUserBean;
import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import biu.core.SdkController;

import sdk.dialog.SdkDialog;

import app.logging.LoggerBridge;

import messages.Messages;

import app.view.ViewCode;
import app.view.ViewOperation;

/**
 *
 * 自动登录时展示的页面
 */
public class AutoLoginView extends BaseView {
    /**
     * This is the first user the DAO returns. It is read and written both on the UI thread (by the
     * switch link) and on the delayed login thread.
     */
    public LocalUserBean localUser;

    /**
     * The listener here ignores every callback, so onState and onClose requests from this view are
     * dropped.
     */
    public AutoLoginView(final Context context) {
       this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation viewOperation) {

            }

            @Override
            public void onClose(ViewOperation viewOperation) {

            }
        });
    }

    public AutoLoginView(final Context context, final ViewListener listener) {
        super(context, listener);

        double scale = SdkDialog.scale;

        setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
        // One value serves as the view padding and as the row margins; for example, a scale of 1.5
        // gives 30 px.
        int paddingPx = Double.valueOf(20 * scale).intValue();
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        addView(root, layoutParams);

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View titleLayout = createTitleLogoLayout(context);
        root.addView(titleLayout, titleLayoutParams);

        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayoutParams.topMargin = paddingPx;
        LinearLayout account = new LinearLayout(context);
        account.setGravity(Gravity.CENTER);
        account.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(account, rowLayoutParams);

        LinearLayout.LayoutParams welcomeBackLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView welcomeBack = new TextView(context);
        welcomeBack.setText(Messages.welcomeBack);
        welcomeBack.setTextColor(Color.parseColor("#FFFFFF"));
        welcomeBack.setTextSize(Double.valueOf(18  * scale).intValue());
        account.addView(welcomeBack, welcomeBackLayoutParams);

        // Expects the DAO to hold at least one user, and the first entry is the account to resume.
        // On an empty list, get(0) throws before any thread is started.
        localUser = SdkController.getInstance().getUserDao().getAllUsers().get(0);

        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView accountTv = new TextView(context);
        accountTv.setText(localUser.getUsername());
        accountTv.setTextColor(Color.parseColor("#FFFFFF"));
        accountTv.setTextSize(Double.valueOf(18  * scale).intValue());
        account.addView(accountTv, accountLayoutParams);

        LinearLayout.LayoutParams switchLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        switchLayoutParams.leftMargin = paddingPx;
        TextView switchAccountTv = new TextView(context);
        switchAccountTv.setText(Messages.switchAccount);
        switchAccountTv.setTextColor(Color.parseColor("#f1a51b"));
        switchAccountTv.setTextSize(Double.valueOf(18 * scale).intValue());
        switchAccountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag on the shared object stops the delayed thread from logging in
                // if it has not woken yet. updateUser then receives the changed user.
                localUser.setAutoLogin(false);
                LoggerBridge logger = LoggerBridge.getInstance();
                try {
                    logger.log("editData", "localUserBeans:" + null);
                } catch (Exception e) {
                    logger.error(e, "editData");
                }
                SdkController.getInstance().userDao.updateUser(localUser);
                // Navigation is handed to the listener, which is asked for the login screen.
                listener.onState(new ViewOperation(ViewCode.Login));
            }
        });
        account.addView(switchAccountTv, switchLayoutParams);

        LinearLayout.LayoutParams loggingInLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loggingInLayoutParams.topMargin = paddingPx;
        TextView loggingInTv = new TextView(context);
        loggingInTv.setText(Messages.loggingIn + "...");
        loggingInTv.setTextColor(Color.parseColor("#FFFFFF"));
        loggingInTv.setTextSize(Double.valueOf(18  * scale).intValue());
        root.addView(loggingInTv, loggingInLayoutParams);

        // The dots animation runs on its own thread and posts each text change to the UI thread.
        new Thread(new DotsAnimator(this, loggingInTv)).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The switch link can cancel only during these 3 seconds, because the
                    // auto-login flag is read after the sleep.
                    Thread.sleep(3000);
                    if(localUser.isAutoLogin()) {
                        // Runs on this background thread, not the UI thread, and the remember
                        // argument is the same auto-login flag, which is true at this point. Any
                        // exception here, including one from the sleep, is reported through error
                        // with the tag auto_login.
                        loginWithAccount(context, localUser.getUsername(), localUser.getPassword(), false, localUser.isAutoLogin(), listener);
                    }
                }catch (Exception e) {
                    error(e, "auto_login");
                }
            }
        }).start();

    }

    @Override
    public void error(Throwable throwable, String message) {
        // Tags the message with this class name, so "auto_login" is reported as
        // "auto_login\nActivity:AutoLoginView".
        super.error(throwable, message + "\nActivity:" + this.getClass().getSimpleName());
    }

    @Override
    public void log(String message,  Object code) {
        super.log(message + "\nActivity:" + this.getClass().getSimpleName(), code);
    }

    @Override
    public void warn(String message, String data) {
        super.warn(message + "\nActivity:" + this.getClass().getSimpleName(), data);
    }
}
