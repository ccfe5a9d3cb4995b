package com.lanmera.hlsdk.inf;

//悬浮框接收类
public interface FloatReceive {
    /*点击 小浮标*/
    void OnClickSmallFloat();

    /*关闭 悬浮窗*/
    void OnCloseExCenterFloat();
}
