/*
 * Result listener for the phone bind or unbind request started by BindButtonListener. Success
 * updates the session phone in SdkController's gameConfig, shows a toast and posts FinishRunnable.
 * Failure posts LoadingRunnable and toasts the message. phoneView.phone is read when the reply
 * arrives, so an edit made while the request is pending is what ends up stored.
 */
package com.lanmera.sdk.ui.view.user;

import callback.ReportListener;

import biu.core.SdkController;

import messages.Messages;

import org.json.JSONObject;

/**
 * Applies a bind or unbind result to the login session.
 */
public class PhoneBindCallback implements ReportListener {
    public final BindButtonListener buttonListener;

    public PhoneBindCallback(BindButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        // bound still holds the mode from click time, so it tells which operation succeeded. An
        // unbind clears the session phone; a bind stores the number that was sent.
        if (buttonListener.phoneView.bound) {
            buttonListener.phoneView.showToast(buttonListener.context, Messages.unbindSuccess);
            // An empty string, not null, marks that no phone is bound after an unbind.
            SdkController.getInstance().gameConfig.phone = "";
        } else {
            SdkController.getInstance().gameConfig.phone = buttonListener.phoneView.phone;
            buttonListener.phoneView.showToast(buttonListener.context, Messages.bindSuccess);
        }
        // The Finish dismissal is posted to the game activity's UI thread rather than run
        // directly.
        SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new FinishRunnable(this));
    }

    @Override
    public void onStringResult(String message) {
        // On failure only Loading is dismissed, so the form stays open for another try.
        SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new LoadingRunnable(this));
        buttonListener.phoneView.showToast(buttonListener.context, message);
    }
}
