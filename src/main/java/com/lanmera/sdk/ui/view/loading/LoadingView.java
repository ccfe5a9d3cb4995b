/*
 * Builds a full-screen overlay with a centered card that holds an endlessly spinning image and a
 * 加载中... caption, all sized from SdkDialog.scale. The constructor does all the setup and starts
 * the animation, so the view spins as soon as it is created. The three logging overrides tag each
 * message with this class's simple name.
 */
package com.lanmera.sdk.ui.view.loading;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import sdk.dialog.SdkDialog;

/**
 * 显示菊花的View(一般都为菊花)
 */
public class LoadingView extends BaseView {

    /**
     * Copied once per instance from SdkDialog.scale, so later changes to that static value do not
     * resize a view that already exists. Every pixel size below is a base value times this,
     * truncated by intValue: for example 60 * 1.5 = 90 px of padding, or 60 * 0.75 = 45.
     */
    public double scale3 = SdkDialog.scale;

    public LoadingView(final Context context) {
        super(context);

        //全屏布局
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(rootLayoutParams);

        //根布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout card = new LinearLayout(context);
        card.setPadding(Double.valueOf(60 * scale3).intValue(), Double.valueOf(60 * scale3).intValue(), Double.valueOf(60 * scale3).intValue(), Double.valueOf(60 * scale3).intValue());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_loading_bg"));
        addView(card, layoutParams);

        // 旋轉圖片
        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(Double.valueOf(100 * scale3).intValue(), Double.valueOf(100 * scale3).intValue());
        imageLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        final ImageView image = new ImageView(context);
        image.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "loading"));
        card.addView(image, imageLayout);

        RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParam.topMargin= Double.valueOf(20  * scale3).intValue();
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        // setTextSize with a plain number is taken as sp, and the value is truncated first, so 18
        // * 0.9 = 16.2 becomes 16.
        textView.setTextSize(Double.valueOf(18 * scale3).intValue());
        card.addView(textView, textViewParam);

      // A pivot of 0.5, 0.5 relative to the image itself spins it around its own center, at one
      // full turn per 1500 ms at constant speed, restarting forever.
      final RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      rotateAnim.setDuration(1500);
      rotateAnim.setFillAfter(true);
      rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatMode(RotateAnimation.RESTART);
      rotateAnim.setRepeatCount(RotateAnimation.INFINITE);
      image.startAnimation(rotateAnim);
    }

    @Override
    public void error(Throwable throwable, String message) {
        // Appends the view class name before passing the message to BaseView, so "x" becomes
        // "x\nActivity:LoadingView". log and warn below tag only their message argument in the
        // same way.
        super.error(throwable, message + "\nActivity:" + this.getClass().getSimpleName());
    }

    @Override
    public void log(String message,  Object code) {
        super.log(message + "\nActivity:" + this.getClass().getSimpleName(), code);
    }

    @Override
    public void warn(String message, String data) {
        super.warn(message + "\nActivity:" + this.getClass().getSimpleName(), data);
    }
}
