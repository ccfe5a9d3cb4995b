/*
 * Cycles the trailing dots of a TextView through ..., ., .., ... every 500 ms on the thread that
 * runs it. Each change is posted to the game activity's UI thread through DotsTextUpdater.
 */
package com.lanmera.sdk.ui.view.login;

import android.widget.TextView;

import biu.core.SdkController;

/**
 *
 * 不断更新文本，给予一个正在登陆中...的动画效果
 */
public class DotsAnimator implements Runnable {
    public final TextView textView;

    public DotsAnimator(AutoLoginView view, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        // Starting at 3 makes the first update, 500 ms in, show three dots; after that it goes 1,
        // 2, 3 again, a cycle of 1.5 seconds.
        int dotsCount = 3; // 初始点的数量

        while (true) {
            try {
                Thread.sleep(500); // 等待0.5秒

                String dots = ""; // 初始化一个空字符串

                switch (dotsCount) {
                    case 1:
                        dots = ".";
                        break;
                    case 2:
                        dots = "..";
                        break;
                    case 3:
                        dots = "...";
                        break;
                }

                // 在UI线程上更新文本
                SdkController.getInstance().initParams.getGameActivity().runOnUiThread(new DotsTextUpdater(this, dots));

                dotsCount++;
                if (dotsCount > 3) {
                    dotsCount = 1; // 重置点的数量
                }

            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop keeps going.
                e.printStackTrace();
            }
        }
    }
}
