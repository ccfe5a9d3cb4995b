/*
 * Listener for the verify-code countdown. onTick locks the send button and the phone row and shows
 * the seconds left; onFinish restores them. The background swaps between the on and off drawables,
 * looked up by name through ResourceHelper.
 */
package com.lanmera.sdk.ui.view.user;

import android.annotation.SuppressLint;
import android.widget.Button;

import com.lanmera.sdk.utils.ResourceHelper;

import messages.Messages;

import util.Countdown;

/**
 * Drives the send button and the phone row while the code countdown runs.
 */
public class PhoneCountdownCallback implements Countdown.CountdownListener {
    public final VerifyCodeHandler handler;
    public final Button button;

    public PhoneCountdownCallback(VerifyCodeHandler handler, Button button) {
        this.handler = handler;
        this.button = button;
    }

    @Override
    public void onFinish() {
        // Finish re-enables both and relabels the button for a resend.
        button.setEnabled(true);
        button.setText(Messages.resend);
        button.setBackgroundResource(ResourceHelper.getRes(handler.context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
        handler.phoneRow.setEnabled(true);
        // Child 1 of the phone row is toggled separately because disabling a ViewGroup does not
        // disable its children. The row's layout must keep that child at index 1.
        handler.phoneRow.getChildAt(1).setEnabled(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long secondsUntilFinished) {
        // Each tick disables the button and phone row; with 57 seconds left the label is
        // Messages.resend followed by "(57)".
        button.setEnabled(false);
        button.setText(Messages.resend + "(" + secondsUntilFinished + ")");
        button.setBackgroundResource(ResourceHelper.getRes(handler.context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_off"));
        handler.phoneRow.setEnabled(false);
        handler.phoneRow.getChildAt(1).setEnabled(false);
    }
}
