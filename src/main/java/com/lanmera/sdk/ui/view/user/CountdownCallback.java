/*
 * Drives the send-code button from the countdown. Each tick disables the button, shows the
 * remaining count and locks the email row. Finishing restores all three so a new code can be
 * requested.
 */
package com.lanmera.sdk.ui.view.user;

import android.annotation.SuppressLint;
import android.widget.Button;

import com.lanmera.sdk.utils.ResourceHelper;

import messages.Messages;

import util.Countdown;

public class CountdownCallback implements Countdown.CountdownListener {
	
	public final CodeSender sender;
	public final Button button;
	
	public CountdownCallback(CodeSender sender, Button button) {
		this.sender = sender;
		this.button = button;
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(Messages.resend);
		button.setBackgroundResource(ResourceHelper.getRes(sender.context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
		sender.emailRow.setEnabled(true);
		// In Android, enabling a ViewGroup does not pass on to its children, so the row's child at
		// index 1 is enabled as well.
		sender.emailRow.getChildAt(1).setEnabled(true);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onTick(long remaining) {
		button.setEnabled(false);
		// With 45 remaining, the label reads the resend text followed by "(45)".
		button.setText(Messages.resend + "(" + remaining + ")");
		button.setBackgroundResource(ResourceHelper.getRes(sender.context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_off"));
		sender.emailRow.setEnabled(false);
		// Locking the row and its child keeps the email fixed while a sent code is still counting
		// down.
		sender.emailRow.getChildAt(1).setEnabled(false);
	}
}
