/*
 * Builds the forgot-password screen and holds its state. The screen has a phone row, an SMS-code
 * row, a new-password row, a customer-service link, a change-password button and a back control.
 * Each input listener writes its text into the phone, verifyCode or newPassword field as the text
 * changes. SendCodeListener and ModifyPasswordListener then read those fields when their buttons
 * are clicked, rather than reading the widgets. The countDown timer is also shared.
 * SendCodeListener starts it, and ReportCallback or ModifyPasswordCallback cancels it through this
 * view. Navigation is never done here; each action is reported as a ViewOperation to the
 * ViewListener.
 */
package com.lanmera.sdk.ui.view.register;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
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

import biu.core.SdkController;

import callback.EditTextListener;
import callback.ViewListener;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import messages.Messages;

import sdk.dialog.SdkDialog;

import util.Countdown;

public class ForgetPassView extends BaseView {

    /**
     * Updated on every keystroke in the password row, and read by ModifyPasswordListener at click
     * time.
     */
    public String newPassword;
    /**
     * Seeded from the constructor argument, then overwritten by each change in the phone row.
     */
    public String phone;
    /**
     * Written only through SendCodeListener.onCodeChanged.
     */
    public String verifyCode;

    /**
     * A single timer per screen, so starting a new send and cancelling on a server reply both act
     * on the same instance.
     */
    public Countdown countDown=new Countdown();

    /**
     * Uses a listener whose methods do nothing, so loading, navigation and close requests from
     * this screen have no effect.
     */
    public ForgetPassView(Context context){
        this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation viewOperation) {

            }

            @Override
            public void onClose(ViewOperation viewOperation) {

            }
        });
    }

    @Override
    public void error(Throwable error, String message) {
        super.error(error, message + "\nActivity:" + this.getClass().getSimpleName());
    }

    @Override
    public void log(String type, Object param) {
        super.log(type + "\nActivity:" + this.getClass().getSimpleName(), param);
    }

    @Override
    public void warn(String message, String parameter) {
        super.warn(message + "\nActivity:" + this.getClass().getSimpleName(), parameter);
    }


    public ForgetPassView(Context context, final ViewListener listener){
        this(context, listener, null);
    }
    /**
     * phone may be null. When non-empty, it prefills the phone row.
     */
    public ForgetPassView(Context context, final ViewListener listener, String phone){
        super(context, listener);
        this.phone = phone;

        // Every size below is a base value multiplied by this scale and then truncated by
        // intValue(). For example, a scale of 0.66 gives 120 × 0.66 = 79.2, which becomes a row
        // height of 79.
        double scale = SdkDialog.scale;
        try {
            // 更改整体背景
            this.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
            this.setPadding(Double.valueOf(20 * scale).intValue(), Double.valueOf(20 * scale).intValue(), Double.valueOf(20 * scale).intValue(), Double.valueOf(20 * scale).intValue());
            ViewGroup.MarginLayoutParams layoutParam = null;
            LinearLayout linearLayout = null;
            layoutParam = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            // The vertical column holds the title and a scroll area. The back control is added to
            // this view afterwards, so it draws on top of the column at the top-start corner.
            this.addView(linearLayout, layoutParam);

            // 标题leyout
            LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // The title keeps a fixed scaled height; the scroll view below takes the remaining
            // space.
            layoutParam1.height=Double.valueOf(140 * scale).intValue();
            linearLayout.addView(this.createTitleLogoLayout(context), layoutParam1);

            // 中间部分
            layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // The form scrolls, so its rows stay reachable when the scaled heights exceed the
            // screen.
            ScrollView scrollView = new ScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            linearLayout.addView(scrollView, layoutParam);
            {
                layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                scrollView.addView(layout, layoutParam);
                {
                    //手机号
                    layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParam.height = Double.valueOf(120 * scale).intValue();
                    layoutParam.topMargin = Double.valueOf(20 * scale).intValue();
                    layoutParam.leftMargin = Double.valueOf(80 * scale).intValue();
                    layoutParam.rightMargin = Double.valueOf(80 * scale).intValue();
                    // An empty phone string is passed as null, so the row gets no preset text and
                    // shows only the prompt.
                    LinearLayout telInputLayout = createInputRowWithIcon(context, InputType.Normal, "biu_phone",
                            this.phone != null && !TextUtils.isEmpty(this.phone) ? this.phone : null, Messages.promptPhone, null,
                            new EditTextListener() {
                                @Override
                                public void onRightIconClick(EditText input, ImageView icon) {
                                }

                                @Override
                                public void onTextChanged(EditText input, String text) {
                                    // Keeps phone current for both the send-code check and the
                                    // change-password check.
                                    ForgetPassView.this.phone = text;
                                }
                            }
                    );

                    layout.addView(telInputLayout, layoutParam);


                    //验证码
                    layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParam.height = Double.valueOf(120 * scale).intValue();
                    layoutParam.topMargin = Double.valueOf(10 * scale).intValue();
                    layoutParam.leftMargin = Double.valueOf(80 * scale).intValue();
                    layoutParam.rightMargin = Double.valueOf(80 * scale).intValue();
                    // Passes the phone row as the SendCodeListener's phoneRow. This lets
                    // CountdownAdapter disable phone editing while a code is pending, so the
                    // number cannot change after the code is sent.
                    LinearLayout verifyCodeLayout = createSmsRowWithPhone(context, this.verifyCode != null
                                    && !TextUtils.isEmpty(this.verifyCode) ? this.verifyCode : null,
                            new SendCodeListener(this, context, telInputLayout, listener));
                    layout.addView(verifyCodeLayout, layoutParam);

                    //新密码
                    layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParam.height = Double.valueOf(120 * scale).intValue();
                    layoutParam.topMargin = Double.valueOf(10 * scale).intValue();
                    layoutParam.leftMargin = Double.valueOf(80 * scale).intValue();
                    layoutParam.rightMargin = Double.valueOf(80 * scale).intValue();
                    // Prefills with newPassword, whatever that holds when the row is built.
                    LinearLayout pwdInputLayout = this.createInputRowWithIcon(context, InputType.Normal, "biu_user_password",
                            this.newPassword,
                            Messages.promptPassword, null, new EditTextListener() {
                                @Override
                                public void onTextChanged(EditText input, String text) {
                                    // This is the value ModifyPasswordListener submits as the new
                                    // password.
                                    ForgetPassView.this.newPassword = text;
                                }

                                @Override
                                public void onRightIconClick(EditText input, ImageView icon) {

                                }
                            });
                    layout.addView(pwdInputLayout, layoutParam);

                    //提示
                    layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParam.height = Double.valueOf(100 * scale).intValue();
                    layoutParam.topMargin = Double.valueOf(20 * scale).intValue();
                    layoutParam.leftMargin = Double.valueOf(80 * scale).intValue();
                    layoutParam.rightMargin = Double.valueOf(80 * scale).intValue();
                    LinearLayout btnLayout = new LinearLayout(context);
                    btnLayout.setOrientation(LinearLayout.HORIZONTAL);
                    btnLayout.setGravity(Gravity.CENTER_VERTICAL);
                    // Places the hint text and the link side by side on one vertically centred
                    // line.
                    layout.addView(btnLayout, layoutParam);
                    {
                        layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        TextView hintText = new TextView(context);
                        hintText.setText(Messages.unboundPhoneCanUse);
                        hintText.setTextColor(Color.parseColor("#FFFFFF"));
                        hintText.setTextSize(Double.valueOf(16 * scale).intValue());
                        btnLayout.addView(hintText, layoutParam);

                        //找回密码
                        layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        TextView customerServiceLink = new TextView(context);
                        customerServiceLink.setText(Messages.recoverPasswordOther);
                        // The underline is added to the paint's existing flags.
                        customerServiceLink.getPaint().setFlags(customerServiceLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        customerServiceLink.setTextColor(Color.parseColor("#f1a51b"));
                        customerServiceLink.setTextSize(Double.valueOf(16 * scale).intValue());
                        customerServiceLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Only reports ForgetPassCustomerInfo; the listener decides which
                                // screen follows.
                                listener.onState(new ViewOperation(ViewCode.ForgetPassCustomerInfo));
                            }
                        });
                        btnLayout.addView(customerServiceLink, layoutParam);
                    }

                    //修改密码按钮
                    layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParam.height = Double.valueOf(120 * scale).intValue();
                    layoutParam.topMargin = Double.valueOf(10 * scale).intValue();
                    layoutParam.leftMargin = Double.valueOf(80 * scale).intValue();
                    layoutParam.rightMargin = Double.valueOf(80 * scale).intValue();
                    Button modifyButton = new Button(context);
                    modifyButton.setText(Messages.changePassword);
                    modifyButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
                    modifyButton.setTextColor(Color.WHITE);
                    modifyButton.setGravity(Gravity.CENTER);
                    modifyButton.setTextSize(Double.valueOf(20 * scale).intValue());

                    // The click handler checks phone, verifyCode and newPassword in that order
                    // and, if all pass, sends the reset request.
                    modifyButton.setOnClickListener(new ModifyPasswordListener(this, context, listener));
                    layout.addView(modifyButton, layoutParam);
                }
            }


            // Pins the back control to the top-start corner of this view, independent of the
            // column's layout.
            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            // 返回
            final LinearLayout backLayout = createBackTitleLayout(context);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back target depends on SDK state: the user center when fromUserCenter is
                    // set, otherwise the login screen.
                    if(SdkController.getInstance().fromUserCenter){
                        // When the screen was opened from the user center, back returns there.
                        listener.onState(new ViewOperation(ViewCode.UserCenter));
                    }else{
                        listener.onState(new ViewOperation(ViewCode.Login));
                    }
                }
            });
            // Added last so that it stays above the column in drawing order and keeps receiving
            // its clicks.
            this.addView(backLayout, backParams);
        }catch (Exception e){
            // Any failure during construction is reported under the tag "ForgetPassView". The view
            // keeps whatever children were already added.
            error(e,"ForgetPassView");
        }
    }
}
