/*
 * Asks the player to confirm leaving the account. A click builds a dialog whose neutral button
 * hands off to LogoutConfirmListener, which uses this object's listener to show the login view;
 * the positive button only closes the dialog.
 */
package com.lanmera.sdk.ui.view.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import callback.ViewListener;

import messages.Messages;

public class SwitchAccountListener implements View.OnClickListener {
    public final Context context;
    public final ViewListener listener;

    public SwitchAccountListener(UserCenterView userCenterView, final Context context, final ViewListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(Messages.warning);
        dialog.setMessage(Messages.confirmExitAccount);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, Messages.exit, new LogoutConfirmListener(this, dialog));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, Messages.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog2, int which) {
                dialog.dismiss();
            }
        });
        // The back key cannot close the dialog, so the player must press one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
