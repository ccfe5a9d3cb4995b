/*
 * Runnable that calls onClose with ViewCode.Loading on the bind button's ViewListener, reached
 * through the given PhoneBindCallback's buttonListener field.
 */
package com.lanmera.sdk.ui.view.user;

import app.view.ViewCode;
import app.view.ViewOperation;

public class LoadingRunnable implements Runnable {
    public final PhoneBindCallback bindCallback;

    public LoadingRunnable(PhoneBindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    @Override
    public void run() {
        bindCallback.buttonListener.listener.onClose(new ViewOperation(ViewCode.Loading));
    }
}
