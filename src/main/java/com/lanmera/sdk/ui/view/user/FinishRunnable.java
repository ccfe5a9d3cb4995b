/*
 * Runnable that calls onClose with ViewCode.Finish on the bind button's ViewListener, reached
 * through the given PhoneBindCallback's buttonListener field.
 */
package com.lanmera.sdk.ui.view.user;

import app.view.ViewCode;
import app.view.ViewOperation;

public class FinishRunnable implements Runnable {
    public final PhoneBindCallback bindCallback;

    public FinishRunnable(PhoneBindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    @Override
    public void run() {
        bindCallback.buttonListener.listener.onClose(new ViewOperation(ViewCode.Finish));
    }
}
