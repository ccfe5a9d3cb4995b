/*
 * Shows a single point icon and plays a short fade on it, optionally combined with a rotation
 * supplied by the caller. playAnimation rebuilds the animation set through initAnimation on each
 * call and starts it only when the animating flag is false. stopAnimation cancels the set, clears
 * the icon's animation and resets the flag. All logging goes to SdkController's shared logger.
 */
package com.lanmera.sdk.ui.view.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import biu.core.SdkController;

import com.lanmera.sdk.utils.ResourceHelper;
import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;

public class BiuFloatView extends FrameLayout implements ILoggerOperation {

    public ImageView pointIcon;
    public AnimationSet animationSet;
    /**
     * True from a start by playAnimation until the next stopAnimation; it is not reset when the
     * animation ends on its own, because the end callback only logs.
     */
    public boolean animating = false;
    /**
     * Static, so it is shared by every instance; the first playAnimation that starts an animation
     * sets it to true, and this class never sets it back to false.
     */
    public static boolean animationStarted;

    public BiuFloatView(@NonNull Context context) {
        this(context, null);
    }

    public BiuFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        FrameLayout.LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointIcon = new ImageView(context);
        pointIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int pointId = ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "icon_point");
        pointIcon.setImageResource(pointId);
        addView(pointIcon, iconParams);

        animating = false;
    }

    /**
     * Replaces animationSet on each call. The set makes its children share one interpolator and
     * fades the icon from full to half opacity. Its 200 ms duration is pushed down to the rotation
     * as well, overriding whatever duration the rotation had. fillAfter keeps the icon at half
     * opacity and at the final angle after the animation ends, and a null rotation gives a fade
     * only.
     */
    public final void initAnimation(Animation rotateAnim) {
        log("initAnimation", "Animation:" + rotateAnim);
        try {
            animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
            animationSet.addAnimation(alphaAnimation);
            if (null != rotateAnim) {
                animationSet.addAnimation(rotateAnim);
            }
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    log("onAnimationStart", "Animation:" + animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    log("onAnimationEnd", "Animation:" + animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    log("onAnimationRepeat", "Animation:" + animation);
                }
            });
        } catch (Exception e) {
            error(e, "initAnimation");
        }
    }

    public void stopAnimation() {
        log("stopAnim", "");
        try {
            if (animationSet != null) {
                animationSet.cancel();
            }
            if (pointIcon != null) {
                pointIcon.clearAnimation();
            }
            animating = false;
        } catch (Exception e) {
            error(e, "stopAnim");
        }
    }

    public void playAnimation(Animation rotateAnim) {
        log("startAnim", "Animation : " + rotateAnim);
        try {
            initAnimation(rotateAnim);
            // A call made while the animation is running still rebuilds animationSet above, but
            // the icon keeps playing the animation it already has.
            if (animating) {
                log("startAnim", "Animation is Running");
            } else {
                pointIcon.startAnimation(animationSet);
                animating = true;
                if (!animationStarted) {
                    animationStarted = true;
                }
            }
        } catch (Exception e) {
            error(e, "startAnim");
        }
    }

    @Override
    public void error(Throwable e, String msg) {
        SdkController.getInstance().getLogger().error(e, msg);
    }

    @Override
    public void log(String flag, Object object) {
        SdkController.getInstance().getLogger().log(flag, object);
    }

    @Override
    public void warn(String tag, String msg) {
        SdkController.getInstance().getLogger().warn(tag, msg);
    }
}
