/*
 * Locks and unlocks the send-code controls of the password-recovery form as a countdown runs. It
 * is built from a SendCodeListener and its button. While the countdown is running, the button
 * shows the resend label with the remaining count. When the countdown ends, the controls are
 * re-enabled.
 */
package com.lanmera.sdk.ui.view.register;

import android.annotation.SuppressLint;
import android.widget.Button;

import com.lanmera.sdk.utils.ResourceHelper;

import messages.Messages;

import util.Countdown;

public class CountdownAdapter implements Countdown.CountdownListener {
    public final SendCodeListener sendCodeListener;
    public final Button button;
    public CountdownAdapter(SendCodeListener sendCodeListener, Button button){
        this.sendCodeListener=sendCodeListener;
        this.button=button;
    }
    @Override
    @SuppressLint("SetTextI18n")
    public void onTick(long duration) {
        button.setEnabled(false);
        button.setText(Messages.resend + "(" + duration + ")");
        button.setBackgroundResource(ResourceHelper.getRes(sendCodeListener.context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_off"));
        sendCodeListener.phoneRow.setEnabled(false);
        sendCodeListener.phoneRow.getChildAt(1).setEnabled(false);
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(Messages.resend);
        button.setBackgroundResource(ResourceHelper.getRes(sendCodeListener.context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
        sendCodeListener.phoneRow.setEnabled(true);
        sendCodeListener.phoneRow.getChildAt(1).setEnabled(true);
    }
}
