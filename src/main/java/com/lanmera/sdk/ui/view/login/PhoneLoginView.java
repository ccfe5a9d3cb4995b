/*
 * Builds a phone-number login panel in code: a title/logo header, then a scrolling column with a
 * phone input row, an SMS code row, a login button and a pair of login/register links. The phone
 * input copies its text into the phone field on every change. The send-code handler checks that
 * value against phoneRegex before starting the shared countdown, which locks the phone row and the
 * send button until it finishes. Every button or link reports to the ViewListener passed in as a
 * ViewOperation carrying a ViewCode, so navigation and the login itself are left to that listener.
 */
package com.lanmera.sdk.ui.view.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.view.ViewCode;
import app.view.ViewOperation;

import callback.EditTextListener;
import callback.VerifyCodeListener;
import callback.ViewListener;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import java.util.regex.Pattern;

import messages.Messages;

import util.Countdown;
import util.DensityUtil;

public class PhoneLoginView extends BaseView {
    /**
     * Latest text of the phone input, written by its text listener on each change; it is null
     * until the listener first fires, which is why the send-code check tests for empty before
     * matching the pattern.
     */
    public String phone;

    /**
     * Convenience constructor with a listener whose callbacks do nothing, so the login, loading
     * and register taps have no effect.
     */
    public PhoneLoginView(Context context) {
        this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation obj) {
                //do nothing
            }

            @Override
            public void onClose(ViewOperation obj) {
                //do nothing
            }
        });
    }

    public PhoneLoginView(final Context context, final ViewListener listener) {
        super(context, listener);
        setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
        // The same DensityUtil.dp(context, 10) value is used for all four sides of the panel's
        // padding.
        setPadding(DensityUtil.dp(context, 10), DensityUtil.dp(context, 10), DensityUtil.dp(context, 10), DensityUtil.dp(context, 10));

        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Vertical column holding the header above the scroll area; it is added at full width and
        // content height with RelativeLayout params.
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        addView(rootLayout, rootParams);

        /**
         * 初始化标题及logo
         */
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(createTitleLogoLayout(context), headerLayoutParams);

        //创建用户登录滚动框
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The form sits in a ScrollView so the rows stay reachable when they are taller than the
        // space left under the header; the scrollbar is hidden.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        rootLayout.addView(scrollView, scrollViewParams);

        /**
         * 登录布局，输入框，登录按钮
         */
        LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A ScrollView takes only one direct child, so every form row is stacked inside this
        // single vertical LinearLayout.
        LinearLayout loginLayout = new LinearLayout(context);
        loginLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(loginLayout, loginLayoutParams);

        // Margin params for the phone row: 30 above and 40 on each side. The next row gets a new
        // params object instead of this one being changed, because a view keeps the params object
        // it was added with.
        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLayoutParams.topMargin = DensityUtil.dp(context, 30);
        inputLayoutParams.leftMargin = DensityUtil.dp(context, 40);
        inputLayoutParams.rightMargin = DensityUtil.dp(context, 40);

        // Phone input row. Its listener is the only writer of phone, and the send-code check reads
        // the number from there. The row is final so the countdown callbacks below can lock it.
        final LinearLayout phoneLayout = createInputRow(context, InputType.Phone, "biu_phone",
                Messages.promptPhone, null, new EditTextListener() {
                    @Override
                    public void onTextChanged(EditText editText, String text) {
                        phone = text;
                    }

                    @Override
                    public void onRightIconClick(EditText editText, ImageView icon) {
                        //do nothing
                    }
                });
        loginLayout.addView(phoneLayout, inputLayoutParams);

        // Fresh params for the SMS row with a smaller top margin of 10; reusing the previous
        // object would also change the phone row's margins.
        inputLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLayoutParams.topMargin = DensityUtil.dp(context, 10);
        inputLayoutParams.leftMargin = DensityUtil.dp(context, 40);
        inputLayoutParams.rightMargin = DensityUtil.dp(context, 40);
        // SMS code row; onCodeChanged keeps nothing, so this view does not store the entered code.
        loginLayout.addView(createSmsRow(context, new VerifyCodeListener() {
            @Override
            public void onCodeChanged(String code) {
            }

            @Override
            public void onSendCodeClick(EditText editText, final Button codeButton) {
                // Precondition for starting the countdown: phone must be non-empty and fully match
                // phoneRegex, since Pattern.matches needs the whole string to match. Null, empty
                // or a number with extra characters shows the prompt and returns without touching
                // the button.
                if (TextUtils.isEmpty(phone) || !Pattern.matches(phoneRegex, phone)) {
                    showToast(context, Messages.promptValidPhone);
                    return;
                }
                // countdown is a field initialiser, so it runs before this constructor body even
                // though the field is declared further down; it is therefore never null here. A
                // tick value of 57 renders as Messages.resend followed by (57).
                countdown.start(120, new Countdown.CountdownListener() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onTick(long time) {
                        // Each tick reapplies the locked state: the button is disabled with the
                        // off background, and both the phone row and its child at index 1 are
                        // disabled so the number cannot change while the countdown runs.
                        codeButton.setEnabled(false);
                        codeButton.setText(Messages.resend + "(" + time + ")");
                        codeButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_off"));
                        phoneLayout.setEnabled(false);
                        phoneLayout.getChildAt(1).setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        // Undoes every change made in onTick, leaving the button text as plain
                        // Messages.resend and re-enabling the phone row and its second child.
                        codeButton.setEnabled(true);
                        codeButton.setText(Messages.resend);
                        codeButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
                        phoneLayout.setEnabled(true);
                        phoneLayout.getChildAt(1).setEnabled(true);
                    }
                });
            }
        }), inputLayoutParams);

        // The login button has a fixed height of 45, sits 30 below the SMS row and uses the same
        // 40 side inset as the inputs.
        LinearLayout.LayoutParams actionLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp(context, 45));
        actionLayoutParams.topMargin = DensityUtil.dp(context, 30);
        actionLayoutParams.leftMargin = DensityUtil.dp(context, 40);
        actionLayoutParams.rightMargin = DensityUtil.dp(context, 40);
        Button loginButton = new Button(context);
        loginButton.setText(Messages.login);
        loginButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
        loginButton.setTextColor(Color.WHITE);
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setTextSize(DensityUtil.sp(context, 8));
        // A tap reports only ViewCode.Loading; neither phone nor any code is attached to the
        // operation.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onState(new ViewOperation(ViewCode.Loading));
            }
        });
        loginLayout.addView(loginButton, actionLayoutParams);

        //登录，注册
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.topMargin = DensityUtil.dp(context, 10);
        bottomLayoutParams.leftMargin = DensityUtil.dp(context, 40);
        bottomLayoutParams.rightMargin = DensityUtil.dp(context, 40);
        // The login and register links go last, under the button.
        loginLayout.addView(createBottomLayout(context), bottomLayoutParams);
    }

    /**
     * Builds a row with a login link pinned to the start edge and a register link pinned to the
     * end edge; tapping them reports ViewCode.Login or ViewCode.PhoneRegister. Any exception
     * during construction is logged through error with tag initBottomLayout, and the layout built
     * so far is still returned, so the caller always gets a non-null view.
     */
    public final RelativeLayout createBottomLayout(final Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        try {
            RelativeLayout.LayoutParams loginLinkParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            loginLinkParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            // The click listener is on the wrapping LinearLayout, not the TextView, so the text's
            // padding counts toward the tap area.
            LinearLayout loginLink = new LinearLayout(context);
            loginLink.setGravity(Gravity.CENTER);
            loginLink.setOrientation(LinearLayout.HORIZONTAL);
            loginLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onState(new ViewOperation(ViewCode.Login));
                }
            });
            layout.addView(loginLink, loginLinkParams);

            LinearLayout.LayoutParams loginTextParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView loginText = new TextView(context);
            // Each side gets 5dp of padding, converted to pixels by TypedValue.applyDimension and
            // truncated to int; for example, 5dp at density 2.0 gives 10px.
            loginText.setPadding(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
            loginText.setText(Messages.login);
            loginText.setTextColor(Color.parseColor("#FFFFFF"));
            // applyDimension turns 6sp into pixels, and setTextSize(float) then reads that number
            // as sp. For example, at a scaled density of 2.0 the value 12 is passed.
            loginText.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics()));
            loginLink.addView(loginText, loginTextParams);

            RelativeLayout.LayoutParams registerLinkParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // ALIGN_PARENT_END places the register link on the side opposite the login link,
            // following the layout direction.
            registerLinkParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            LinearLayout registerLink = new LinearLayout(context);
            registerLink.setGravity(Gravity.CENTER);
            registerLink.setOrientation(LinearLayout.HORIZONTAL);
            registerLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onState(new ViewOperation(ViewCode.PhoneRegister));
                }
            });
            layout.addView(registerLink, registerLinkParams);

            LinearLayout.LayoutParams registerTextParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView registerText = new TextView(context);
            registerText.setPadding(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
            // Same padding, colour and size as the login text, so both links match.
            registerText.setText(Messages.register);
            registerText.setTextColor(Color.parseColor("#FFFFFF"));
            registerText.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics()));
            registerLink.addView(registerText, registerTextParams);
        } catch (Exception e) {
            error(e, "initBottomLayout");
        }
        return layout;
    }

    /**
     * Created once per view; every valid send-code tap calls start on this same instance.
     */
    public Countdown countdown = new Countdown();

    /**
     * Appends the concrete class name to the tag before delegating; for example, initBottomLayout
     * becomes initBottomLayout, a newline, then Activity:PhoneLoginView.
     */
    @Override
    public void error(Throwable throwable, String tag) {
        super.error(throwable, tag + "\nActivity:" + getClass().getSimpleName());
    }

    /**
     * Same tag suffix as error, applied to log messages.
     */
    @Override
    public void log(String tag, Object object) {
        super.log(tag + "\nActivity:" + getClass().getSimpleName(), object);
    }

    /**
     * Same tag suffix, applied to warnings.
     */
    @Override
    public void warn(String tag, String msg) {
        super.warn(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }
}
