package com.lanmera.sdk.ui.view.user;

import android.app.AlertDialog;
import android.content.DialogInterface;

import biu.core.SdkController;

import app.view.ViewCode;
import app.view.ViewOperation;

/**
 * Runs on the exit button. It logs out, clears fromUserCenter, shows the login view, then closes the
 * dialog it was built with.
 */
public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final SwitchAccountListener switchAccountListener;
    public final AlertDialog dialog;

    public LogoutConfirmListener(SwitchAccountListener switchAccountListener, AlertDialog dialog) {
        this.switchAccountListener = switchAccountListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SdkController.getInstance().listener.logout();
        SdkController.getInstance().fromUserCenter = false;
        switchAccountListener.listener.onState(new ViewOperation(ViewCode.Login));
        this.dialog.dismiss();
    }
}
