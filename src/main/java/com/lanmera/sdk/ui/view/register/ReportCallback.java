package com.lanmera.sdk.ui.view.register;

import callback.ReportListener;

import app.view.ViewCode;
import app.view.ViewOperation;

import org.json.JSONObject;

/**
 * Handles the result of the SMS code request.
 */
public class ReportCallback implements ReportListener {
    public final SendCodeListener outer;
    public ReportCallback(SendCodeListener outer){
        this.outer=outer;
    }
    /**
     * A JSON result stops the countdown and closes the loading view.
     */
    @Override
    public void onJsonResult(JSONObject result) {
        // 停止计时
        outer.forgetView.countDown.cancel();
        outer.listener.onClose(new ViewOperation(ViewCode.Loading));
    }

    /**
     * A string result is shown as a toast, and the countdown keeps running.
     */
    @Override
    public void onStringResult(String result) {
        outer.forgetView.showToast(outer.context, result);
        // 关闭正在加载
        outer.listener.onClose(new ViewOperation(ViewCode.Loading));
    }
}
