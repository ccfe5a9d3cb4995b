/*
 * Shows a draggable floating ball through the WindowManager and reacts to touches on it.
 * FloatTouchListener records the press and moves the window by each drag delta through moveBy. On
 * release it treats a small movement as a tap that opens the user center dialog, and otherwise
 * snaps the ball to the nearer screen edge. After a show or a snap, startAnim plays the left or
 * right slide animation three seconds later, matching the ball's edge. The views, layout params,
 * animations and screen sizes are public fields the caller assigns before show. The shown flag
 * keeps addView and removeViewImmediate from running twice.
 */
package floating;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import app.view.ViewCode;
import app.view.ViewOperation;

import biu.core.SdkController;

import com.lanmera.sdk.ui.view.floatview.BiuFloatView;
import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;

/**
 * 悬浮球窗口：支持拖动、松手自动贴边、单击打开用户中心以及显示隐藏
 */
public class FloatWindow implements ILoggerOperation {
    public static FloatWindow instance;
    public BiuFloatView floatView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Animation slideLeftAnim, slideRightAnim;
    /**
     * When positive, it is subtracted from the release x before the edge is chosen.
     */
    public int inset;

    public int screenWidth;
    public int screenHeight, navigationBarHeight;
    public int offsetY;


    /**
     * Touch x inside the view at press time, used to turn the pointer's raw x into the view's left
     * edge.
     */
    public float downX;
    /**
     * Updated on every move event, so after a drag these hold the last pointer position rather
     * than the press point.
     */
    public float downRawX, downRawY;
    /**
     * The press point, kept unchanged so the tap test on release can measure the total movement.
     */
    public float pressRawX;
    public float pressRawY;


    /**
     * Which edge the ball last snapped to; startAnim chooses the animation from it.
     */
    public boolean snapLeft = true;
    public int mode;
    public boolean shown = false;

    public FloatWindow() {

    }

    /**
     * Creates the shared window on the first call; later calls return that same object.
     */
    public static FloatWindow getInstance() {
        if (instance == null) {
            synchronized (FloatWindow.class) {
                if (instance == null) {
                    instance = new FloatWindow();
                }
            }
        }
        return instance;
    }

    public void hide() {
        log("hide", "");
        try {
            if (floatView != null && windowManager != null && shown) {
                floatView.stopAnimation();
                windowManager.removeViewImmediate(floatView);
                shown = false;
            }
        } catch (Exception e) {
            error(e, "hide");
        }
    }

    public void show() {
        log("show", "");
        try {

            if (floatView != null && windowManager != null && !shown) {
                windowManager.addView(floatView, layoutParams);
                shown = true;
                startAnim();
            }

        } catch (Exception e) {
            error(e, "show");
        }
    }


    public class FloatTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event == null) return false;
            // Any touch first stops the running slide animation.
            floatView.stopAnimation();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = event.getX();
                    event.getY();
                    pressRawX = downRawX;
                    pressRawY = downRawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves by the change since the previous event, then resets the reference
                    // point so the same movement is never applied twice.
                    moveBy(FloatWindow.this, event.getRawX() - downRawX, (event.getRawY() - downRawY));
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: a pointer at raw x 700 that touched 40 px into the ball gives a
                    // left edge of 660.
                    int x = (int) (downRawX - downX);
                    int width = layoutParams.width;
                    //x位置应该排除开状态栏之类的
                    if (inset != 0 && inset > 0) {
                        x = x - inset;
                    }
                    //判断是不是点击事件
                    float xDiff = pressRawX - downRawX;
                    float yDiff = pressRawY - downRawY;
                    // A release within 5 px of the press on both axes, with the bounds excluded,
                    // counts as a tap.
                    if (xDiff < 5 && yDiff < 5 && xDiff > -5 && yDiff > -5) {
                        //点击

                        log("onTouch","点击");

                        floatView.log("onClick", "");
                        try {
                            floatView.stopAnimation();
                            SdkController.getInstance().showDialog(new ViewOperation(ViewCode.UserCenter));
                        } catch (Exception e) {
                            floatView.error(e, "onClick");
                        }
                    } else { // 不是点击
                        log("onTouch","自动贴边");

                        // Example: with screenWidth 1080, a left edge of 540 or less snaps left.
                        // Moving by -layoutParams.x brings x to 0, while the other branch brings
                        // it to screenWidth - width.
                        if (x <= screenWidth / 2) {
                            snapLeft = true;
                            moveBy(FloatWindow.this, -layoutParams.x, event.getRawY() - downRawY);

                        } else {
                            snapLeft = false;
                            moveBy(FloatWindow.this, screenWidth - width - layoutParams.x, (event.getRawY() - downRawY));

                        }
                        startAnim();
                    }
                    break;
            }
            return true;
        }

    }


    /**
     * Posts to the main looper with a 3000 ms delay; the animation is chosen when the task runs,
     * so a snap made in the meantime decides which one plays.
     */
    public final void startAnim() {
        log("startAnim", "");
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    log("run", "开始动画");
                    if (layoutParams != null) {
                        if (snapLeft)
                            floatView.playAnimation(slideLeftAnim);
                        else
                            floatView.playAnimation(slideRightAnim);
                    }
                }
            }, 3000);
        } catch (Exception e) {
            error(e, "");
        }
    }


    /**
     * Adds the deltas to layoutParams, where the compound assignment truncates the floats to int,
     * and pushes the new position to the window manager. Failures, such as the view not being
     * attached, are logged rather than thrown.
     */
    public static void moveBy(FloatWindow window, float x, float y) {
        window.log("updateViewLayout", "x:" + x + "\ny:" + y + "\nParams X:" + window.layoutParams.x + "\nParams Y:" + window.layoutParams.y);
        try {
            window.layoutParams.x += x;
            window.layoutParams.y += y;
            window.windowManager.updateViewLayout(window.floatView, window.layoutParams);
        } catch (Exception e) {
            window.error(e, "updateViewLayout");
        }
    }

    /**
     * All three logger methods forward to the logger held by SdkController.
     */
    @Override
    public void error(Throwable tr, String method) {
        SdkController.getInstance().getLogger().error(tr, method);
    }

    @Override
    public void log(String method, Object arg) {
        SdkController.getInstance().getLogger().log(method, arg);
    }

    @Override
    public void warn(String method, String arg) {
        SdkController.getInstance().getLogger().warn(method, arg);
    }
}
