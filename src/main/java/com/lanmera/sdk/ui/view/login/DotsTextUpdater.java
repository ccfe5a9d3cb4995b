/*
 * Sets the logging-in text plus dots on the UI thread, where TextView changes have to happen,
 * reaching the TextView through the DotsAnimator that posted it.
 */
package com.lanmera.sdk.ui.view.login;

import android.annotation.SuppressLint;

import messages.Messages;

/**
 *
 * 不断更新文本，给予一个正在登陆中...的动画效果
 */
public class DotsTextUpdater implements Runnable {


    public final String dots;
    public final DotsAnimator animator;
    public DotsTextUpdater(DotsAnimator animator, String dots) {
        this.animator = animator;
        this.dots = dots;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        animator.textView.setText(Messages.loggingIn + dots);
    }
}
