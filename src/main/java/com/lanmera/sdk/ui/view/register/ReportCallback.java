/*
 * Receives the reply to the SMS code request started by SendCodeListener. In both outcomes it
 * closes the loading state. It reaches the screen through that listener's forgetView.
 */
package com.lanmera.sdk.ui.view.register;

import callback.ReportListener;

import app.view.ViewCode;
import app.view.ViewOperation;

import org.json.JSONObject;

public class ReportCallback implements ReportListener {
    public final SendCodeListener sendCodeListener;
    public ReportCallback(SendCodeListener sendCodeListener){
        this.sendCodeListener=sendCodeListener;
    }
    @Override
    public void onJsonResult(JSONObject result) {
        // 停止计时
        sendCodeListener.forgetView.countDown.cancel();
        sendCodeListener.listener.onClose(new ViewOperation(ViewCode.Loading));
    }

    @Override
    public void onStringResult(String result) {
        sendCodeListener.forgetView.showToast(sendCodeListener.context, result);
        // 关闭正在加载
        sendCodeListener.listener.onClose(new ViewOperation(ViewCode.Loading));
    }
}
