/*
 * Callback contract through which the SDK hands its outcomes back to the host app. Login and pay
 * results arrive as strings, failures arrive as a Code plus a message, and onExist carries a
 * single boolean.
 */
package com.lanmera.sdk.impl.sdk;

import com.lanmera.sdk.model.code.Code;

/**
 * 外部的监听器，也是sdk所有结果最全的返回
 *
 */
public interface ISdkListener {
    /**
     * sdk初始化成功
     */
    void initSuccess();

    /**
     * 登录成功
     * @param result 登录信息
     */
    void loginSuccess(String result);

    /**
     * 注销成功
     */
    void logout();

    /**
     * 错误信息回传
     * @param code 错误码
     * @param msg 错误信息
     */
    void onErrorCallback(Code code,
                         String msg);

    /**
     * 支付结果,成功
     * @param result 结果信息
     */
    void payCallback(String result);

    /**
     * 上传游戏信息成功回调
     */
    void submitGameInfoSuccess();
    
    void onExist(boolean isConfirm);
}
