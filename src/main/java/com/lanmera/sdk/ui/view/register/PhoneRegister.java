/*
 * Builds the phone registration screen as one view tree: title, then a scrolling column with
 * phone, SMS code and password rows, the agreement toggle, the register button and a bottom row of
 * navigation links. The input callbacks write into the public fields phone, verifyCode, password
 * and agreed. RegisterClickListener and SendCode read those fields at tap time rather than taking
 * copies. Navigation is requested only through the ViewListener, with a ViewCode. The countdown
 * field is shared by SendCode, which starts it, and VerifyCodeCallback, which cancels it.
 */
package com.lanmera.sdk.ui.view.register;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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

import biu.core.SdkController;

import callback.EditTextListener;
import callback.ViewListener;

import app.view.ViewCode;
import app.view.ViewOperation;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import messages.Messages;

import sdk.dialog.SdkDialog;

import util.Countdown;

public class PhoneRegister extends BaseView {

    /**
     * Delegates with a listener whose callbacks do nothing, so any navigation or loading request
     * made by this screen is dropped.
     */
    public PhoneRegister(Context context) {
        this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation operation) {

            }

            @Override
            public void onClose(ViewOperation operation) {

            }
        });
    }

    /**
     * Everything is built eagerly here, and the order of addView calls on linkLayout fixes the
     * vertical order of the rows. Field initializers such as scale6 and agreed run after super
     * returns, so they are ready for every line below, but BaseView's constructor cannot see them.
     */
    public PhoneRegister(final Context context, final ViewListener listener) {
        super(context, listener);
        this.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
        // All sizes are design units times scale6, truncated by intValue; with a scale of 1.5 this
        // padding is 30 pixels on each side.
        this.setPadding(Double.valueOf(20 * scale6).intValue(), Double.valueOf(20 * scale6).intValue(), Double.valueOf(20 * scale6).intValue(), Double.valueOf(20 * scale6).intValue());
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setGravity(Gravity.CENTER);
        this.addView(parentLayout, parentParams);

        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title and logo block gets a fixed height of 140 scaled units; the body below takes
        // the remaining height.
        topParams.height = Double.valueOf(140 * scale6).intValue();
        parentLayout.addView(createTitleLogoLayout(context), topParams);

        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A ScrollView may hold only one direct child, which is why every row goes into linkLayout
        // instead of into bodyLayout itself. It also keeps the rows reachable on short screens.
        ScrollView bodyLayout = new ScrollView(context);
        bodyLayout.setVerticalScrollBarEnabled(false);
        parentLayout.addView(bodyLayout, bodyParams);

        LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linkLayout = new LinearLayout(context);
        linkLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.addView(linkLayout, linkParams);

        // 输入手机号
        LinearLayout.LayoutParams phoneRowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each input row uses the same height of 120 scaled units and side margins of 80; only the
        // top margin differs between rows.
        phoneRowLp.height = Double.valueOf(120 * scale6).intValue();
        phoneRowLp.topMargin = Double.valueOf(20 * scale6).intValue();
        phoneRowLp.leftMargin = Double.valueOf(80 * scale6).intValue();
        phoneRowLp.rightMargin = Double.valueOf(80 * scale6).intValue();
        // The phone text is stored on every change, so phone always holds the latest input. It
        // stays null until the first change. The right icon tap is ignored.
        LinearLayout phoneRow = createInputRow(context, InputType.Email, "biu_phone", Messages.promptPhone, null, new EditTextListener() {
            @Override
            public void onRightIconClick(EditText editText, ImageView view) {
            }

            @Override
            public void onTextChanged(EditText editText, String text) {
                // 获取输入的文字
                phone = text;
            }
        });
        linkLayout.addView(phoneRow, phoneRowLp);

        // 输入验证码
        LinearLayout.LayoutParams smsRowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smsRowLp.height = Double.valueOf(120 * scale6).intValue();
        smsRowLp.topMargin = Double.valueOf(10 * scale6).intValue();
        smsRowLp.leftMargin = Double.valueOf(80 * scale6).intValue();
        smsRowLp.rightMargin = Double.valueOf(80 * scale6).intValue();
        // SendCode receives phoneRow so that the countdown callback can lock the phone input while
        // a code is pending. It also stores typed codes into verifyCode.
        LinearLayout smsRow = createSmsRow(context, new SendCode(this, context, phoneRow, listener));
        linkLayout.addView(smsRow, smsRowLp);

        // 输入密码
        LinearLayout.LayoutParams pwdRowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pwdRowLp.height = Double.valueOf(120 * scale6).intValue();
        pwdRowLp.topMargin = Double.valueOf(10 * scale6).intValue();
        pwdRowLp.leftMargin = Double.valueOf(80 * scale6).intValue();
        pwdRowLp.rightMargin = Double.valueOf(80 * scale6).intValue();
        // The password is stored on every change. It is validated only when the register button is
        // tapped.
        LinearLayout pwdRow = createInputRow(context, InputType.Normal, "biu_user_password", Messages.promptPassword, null, new EditTextListener() {
            @Override
            public void onRightIconClick(EditText editText, ImageView view) {
            }

            @Override
            public void onTextChanged(EditText editText, String text) {
                // 获取输入的密码
                password = text;
            }
        });
        linkLayout.addView(pwdRow, pwdRowLp);

        // 隐私协议
        LinearLayout.LayoutParams checkRowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkRowLp.height = Double.valueOf(100 * scale6).intValue();
        checkRowLp.topMargin = Double.valueOf(10 * scale6).intValue();
        checkRowLp.leftMargin = Double.valueOf(80 * scale6).intValue();
        checkRowLp.rightMargin = Double.valueOf(80 * scale6).intValue();
        LinearLayout checkRow = new LinearLayout(context);
        checkRow.setOrientation(LinearLayout.HORIZONTAL);
        checkRow.setGravity(Gravity.CENTER_VERTICAL);
        linkLayout.addView(checkRow, checkRowLp);

        LinearLayout.LayoutParams checkBoxLp = new LinearLayout.LayoutParams(Double.valueOf(50 * scale6).intValue(), Double.valueOf(50 * scale6).intValue());
        final ImageView checkBox = new ImageView(context);
        // agreed starts as true from its initializer, so the toggle first shows the on image.
        if (agreed) {
            checkBox.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_on"));
        } else {
            checkBox.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_off"));
        }
        // Each tap flips agreed and swaps the image to match. RegisterClickListener refuses to
        // register while agreed is false.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed = false;
                    checkBox.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_off"));
                } else {
                    agreed = true;
                    checkBox.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_on"));
                }
            }
        });
        checkRow.addView(checkBox, checkBoxLp);

        LinearLayout.LayoutParams tvReadLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvReadLp.leftMargin = Double.valueOf(20 * scale6).intValue();
        TextView tvRead = new TextView(context);
        tvRead.setText(Messages.agreedPrivacy);
        tvRead.setTextColor(Color.parseColor("#FFFFFF"));
        // setTextSize with an int is read in sp, and the value is truncated first, so 18 times 1.5
        // gives 27.
        tvRead.setTextSize(Double.valueOf(18 * scale6).intValue());
        checkRow.addView(tvRead, tvReadLp);

        LinearLayout.LayoutParams tvAgreementLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvAgreement = new TextView(context);
        tvAgreement.setText(Messages.privacyAgreement);
        // OR-ing in the underline flag keeps the paint's existing flags, such as anti-aliasing.
        tvAgreement.getPaint().setFlags(tvAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.setTextColor(Color.parseColor("#f1a51b"));
        tvAgreement.setTextSize(Double.valueOf(18 * scale6).intValue());
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // registerMode is set to 0 before the agreement view is requested.
                SdkController.getInstance().registerMode = 0;
                listener.onState(new ViewOperation(ViewCode.UserAgreement));
            }
        });
        checkRow.addView(tvAgreement, tvAgreementLp);

        // 注册
        LinearLayout.LayoutParams registerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        registerLp.height = Double.valueOf(120 * scale6).intValue();
        registerLp.topMargin = Double.valueOf(10 * scale6).intValue();
        registerLp.leftMargin = Double.valueOf(80 * scale6).intValue();
        registerLp.rightMargin = Double.valueOf(80 * scale6).intValue();
        Button registerButton = new Button(context);
        // Zero padding lets the label stay centred inside the fixed 120-unit height.
        registerButton.setPadding(Double.valueOf(0 * scale6).intValue(), Double.valueOf(0 * scale6).intValue(), Double.valueOf(0 * scale6).intValue(), Double.valueOf(0 * scale6).intValue());
        registerButton.setText(Messages.register);
        registerButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
        registerButton.setTextColor(Color.WHITE);
        registerButton.setGravity(Gravity.CENTER);
        registerButton.setTextSize(Double.valueOf(20 * scale6).intValue());
        // The listener keeps this view and reads phone, verifyCode, password and agreed at the
        // moment of the tap.
        registerButton.setOnClickListener(new RegisterClickListener(this, context, listener));
        linkLayout.addView(registerButton, registerLp);

        // 底部
        LinearLayout.LayoutParams oneRegisterLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        oneRegisterLp.height = Double.valueOf(100 * scale6).intValue();
        oneRegisterLp.topMargin = Double.valueOf(10 * scale6).intValue();
        oneRegisterLp.leftMargin = Double.valueOf(80 * scale6).intValue();
        oneRegisterLp.rightMargin = Double.valueOf(80 * scale6).intValue();
        // The bottom row uses the link layout params: a height of 100 and the same side margins as
        // the rows above.
        RelativeLayout bottomLayout = createBottomLayout(context);
        linkLayout.addView(bottomLayout, oneRegisterLp);

        // The reminder toast is shown each time this view is constructed.
        this.showToast(context, "请确保完整阅读《隐私协议守则》！");
    }

    /**
     * 底部的 登录 和 一键注册
     */
    public final RelativeLayout createBottomLayout(final Context context) {
        // Any exception while building the links is logged with the tag initBottomLayout. The
        // layout is still returned with whatever was added before the failure, so callers never
        // get null.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        try {
            RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // START and END alignment put the login link on the leading edge and the other link on
            // the trailing edge, which swaps sides in right-to-left locales.
            leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            LinearLayout leftLayout = new LinearLayout(context);
            leftLayout.setGravity(Gravity.CENTER);
            leftLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The whole left layout, not only its text, is the tap target, and it asks the
            // listener for the Login view.
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onState(new ViewOperation(ViewCode.Login));
                }
            });
            relativeLayout.addView(leftLayout, leftLayoutParams);

            LinearLayout.LayoutParams tvLoginLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvLogin = new TextView(context);
            tvLogin.setPadding(Double.valueOf(10 * scale6).intValue(), Double.valueOf(10 * scale6).intValue(), Double.valueOf(10 * scale6).intValue(), Double.valueOf(10 * scale6).intValue());
            tvLogin.setText(Messages.login);
            tvLogin.setTextColor(Color.parseColor("#FFFFFF"));
            tvLogin.setTextSize(Double.valueOf(18 * scale6).intValue());
            leftLayout.addView(tvLogin, tvLoginLp);

            RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            LinearLayout rightLayout = new LinearLayout(context);
            rightLayout.setGravity(Gravity.CENTER);
            rightLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The trailing link sends ViewCode.Register through the listener.
            rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onState(new ViewOperation(ViewCode.Register));
                }
            });
            relativeLayout.addView(rightLayout, rightLayoutParams);

            LinearLayout.LayoutParams tvRegisterLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvOneKeyRegister = new TextView(context);
            tvOneKeyRegister.setPadding(Double.valueOf(10 * scale6).intValue(), Double.valueOf(10 * scale6).intValue(), Double.valueOf(10 * scale6).intValue(), Double.valueOf(10 * scale6).intValue());
            tvOneKeyRegister.setText(Messages.oneKeyRegister);
            tvOneKeyRegister.setTextColor(Color.parseColor("#FFFFFF"));
            tvOneKeyRegister.setTextSize(Double.valueOf(18 * scale6).intValue());
            rightLayout.addView(tvOneKeyRegister, tvRegisterLp);
        } catch (Exception e) {
            this.error(e, "initBottomLayout");
        }
        return relativeLayout;
    }

    /**
     * Null until the phone row reports a change; TextUtils.isEmpty in the readers treats null and
     * "" the same.
     */
    public String phone;

    /**
     * Read by the toggle's image setup, its click handler and RegisterClickListener.
     */
    public boolean agreed = true;
    /**
     * Written only by SendCode.onCodeChanged.
     */
    public String verifyCode;

    public String password;

    /**
     * One Countdown per view, so a second send-code tap restarts the same instance rather than
     * running two.
     */
    public Countdown countdown = new Countdown();

    /**
     * Read once from SdkDialog.scale when the instance is created; every size in this view is
     * multiplied by it.
     */
    public final double scale6 = SdkDialog.scale;

    // 日志附加当前视图类名
    @Override
    public void error(Throwable e, String des) {
        // The runtime class name is appended, so error(e, "initBottomLayout") logs
        // initBottomLayout, then a new line, then Activity:PhoneRegister.
        super.error(e, des + "\nActivity:" + this.getClass().getSimpleName());
    }

    @Override
    public void log(String message, Object obj) {
        // log and warn add the same class-name suffix to the message and the tag.
        super.log(message + "\nActivity:" + this.getClass().getSimpleName(), obj);
    }

    @Override
    public void warn(String tag, String msg) {
        super.warn(tag + "\nActivity:" + this.getClass().getSimpleName(), msg);
    }
}
