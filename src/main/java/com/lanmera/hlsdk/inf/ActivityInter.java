/*
 * Lets the login UI code call back into its host for UI actions, login and register results,
 * messages and opening or closing the window.
 */
package com.lanmera.hlsdk.inf;

import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.ui.UiDeclare;

public interface ActivityInter {
    void CallUiAction(UiDeclare.LoginUiAction action);

    void ToLogin(String userName, String pwd);

    void ShowMsg(String msg);

    void LoginSuccess(LoginInfo info, boolean isFacLogin);

    void FinshWindow();

    void ShowWindow(boolean reOpen);

    void RegisterSuccess(LoginInfo info);
}
