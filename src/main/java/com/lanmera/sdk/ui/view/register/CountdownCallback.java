/*
 * Drives the send-code button and the phone input row while a Countdown runs. Each tick locks both
 * and shows the remaining value on the button; finishing unlocks them and restores the resend
 * label and the enabled background.
 */
package com.lanmera.sdk.ui.view.register;

import android.annotation.SuppressLint;
import android.widget.Button;

import com.lanmera.sdk.utils.ResourceHelper;

import messages.Messages;

import util.Countdown;

public class CountdownCallback implements Countdown.CountdownListener {
    public final SendCode sendCode;
    public final Button button;

    public CountdownCallback(SendCode sendCode, Button button) {
        this.sendCode = sendCode;
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(Messages.resend);
        button.setBackgroundResource(ResourceHelper.getRes(sendCode.context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
        sendCode.phoneRow.setEnabled(true);
        // ViewGroup.setEnabled does not reach a layout's children, so the row's second child is
        // toggled separately, both here and in onTick.
        sendCode.phoneRow.getChildAt(1).setEnabled(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // The tick value is shown as received, so a tick of 37 reads as Messages.resend followed
        // by (37).
        button.setText(Messages.resend + "(" + millisUntilFinished + ")");
        button.setBackgroundResource(ResourceHelper.getRes(sendCode.context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_off"));
        sendCode.phoneRow.setEnabled(false);
        sendCode.phoneRow.getChildAt(1).setEnabled(false);
    }
}
