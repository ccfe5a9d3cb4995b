/*
 * Both outcomes end in the same startSdk(guid) call. A refusal only adds a warning log and a
 * PERMISSION_DENIED error to the game listener ahead of it.
 */
package biu.core;

import com.lanmera.sdk.model.code.Code;
import com.lanmera.sdk.model.code.CodeMessage;
import com.pillowcase.normal.tools.permission.impl.IPermissionRequestCallback;

/**
 * 初始化时的权限申请结果：授予后启动 SDK；被拒绝时提示游戏，SDK 仍照常启动（startSdk 对缺失的权限使用默认值）。
 */
public class PermissionResultCallback implements IPermissionRequestCallback {
    public final SdkController controller;
    public final String guid;

    public PermissionResultCallback(SdkController controller, String guid) {
        this.controller = controller;
        this.guid = guid;
    }

    @Override
    public void allGranted() {
        controller.log("requestPermission", "allGranted");
        controller.startSdk(guid);
    }

    @Override
    public void refused(String msg) {
        controller.warn("requestPermission", "refused:" + msg);
        // The error callback is sent before startSdk runs, so the game hears of the denial first.
        controller.listener.onErrorCallback(Code.PERMISSION_DENIED, CodeMessage.PERMISSION_DENIED);
        controller.startSdk(guid);
    }
}
