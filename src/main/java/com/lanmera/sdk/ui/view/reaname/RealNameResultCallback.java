/*
 * Turns the server's reply to a real-name submission into a toast, a stored status and a next step
 * for the dialog. The JSON path reads "success" and "code", shows a message through the submit
 * listener's view and context, writes the code into the shared game config and tells the dialog
 * listener how to close. The string path only shows the text. Both paths reach the view, context
 * and listener through the public fields of the RealNameSubmitListener that built this callback.
 */
package com.lanmera.sdk.ui.view.reaname;

import callback.ReportListener;
import biu.core.SdkController;
import messages.Messages;
import app.view.ViewCode;
import app.view.ViewOperation;

import org.json.JSONObject;

/**
 * 实名认证结果
 */
public class RealNameResultCallback implements ReportListener {

    /**
     * Source of the view, context and dialog listener; it is set once by the constructor.
     */
    private final RealNameSubmitListener submitListener;

    public RealNameResultCallback(RealNameSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        // getBoolean and getInt throw JSONException when a key is missing or has another type; the
        // catch below discards it, so such a reply shows nothing and changes no state.
        try {
            boolean result = json.getBoolean("success");
            // A reply whose success is false is ignored: no toast, no status change.
            if (result) {
                int code = json.getInt("code");
                // Codes 0, 1 and 3 finish the dialog and stop the online timer. Code 2 sends
                // Loading and leaves the timer running. Any other code does nothing. Every handled
                // code is stored as realNameStatus.
                switch (code) {
                    case 3:
                        submitListener.view.showToast(submitListener.context, Messages.realNameVerified);
                        SdkController.getInstance().gameConfig.realNameStatus = 3;
                        submitListener.listener.onClose(new ViewOperation(ViewCode.Finish));
                        SdkController.getInstance().stopOnlineTimer();
                        break;
                    case 0:
                        submitListener.view.showToast(submitListener.context, Messages.realNameVerified);
                        SdkController.getInstance().gameConfig.realNameStatus = 0;
                        submitListener.listener.onClose(new ViewOperation(ViewCode.Finish));
                        SdkController.getInstance().stopOnlineTimer();
                        break;
                    case 1:
                        submitListener.view.showToast(submitListener.context, Messages.verifyingCheckLater);
                        SdkController.getInstance().gameConfig.realNameStatus = 1;
                        submitListener.listener.onClose(new ViewOperation(ViewCode.Finish));
                        SdkController.getInstance().stopOnlineTimer();
                        break;
                    case 2:
                        submitListener.view.showToast(submitListener.context, Messages.verifyFailedCheckName);
                        SdkController.getInstance().gameConfig.realNameStatus = 2;
                        submitListener.listener.onClose(new ViewOperation(ViewCode.Loading));
                        break;
                }
            }
        } catch (Exception ex) {
        }

    }

    @Override
    public void onStringResult(String msg) {
        // The message is shown as it arrives, and the listener gets Loading, the same as a code 2
        // reply.
        submitListener.view.showToast(submitListener.context, msg);
        submitListener.listener.onClose(new ViewOperation(ViewCode.Loading));
    }

}
