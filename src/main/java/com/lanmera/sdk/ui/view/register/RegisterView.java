/*
 * Builds the account register screen as a tree of views: a title logo, then a scrolling column
 * with username and password rows, an agreement switch with a privacy link, the register button,
 * and a bottom row of two navigation links. The constructor fills username and password with
 * random digits before it builds their rows, so the rows open showing those values. Edit callbacks
 * and the switch then write back into the public fields, which the register button's listener
 * reads when tapped. Every navigation tap becomes a ViewOperation sent to the ViewListener passed
 * in.
 */
package com.lanmera.sdk.ui.view.register;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import java.security.SecureRandom;

import biu.core.SdkController;
import sdk.dialog.SdkDialog;
import callback.EditTextListener;
import callback.ViewListener;
import messages.Messages;
import app.view.ViewCode;
import app.view.ViewOperation;

/**
 * 注册页面
 */
public class RegisterView extends BaseView {
    /**
     * Copied from SdkDialog.scale when the instance fields initialise, which is after the BaseView
     * constructor returns and before the body of this class's constructor runs. Every size below
     * is a design value times this factor, cut to int by Double.intValue. With a scale of 0.5, a
     * height of 140 becomes 70 and an icon of 30 becomes 15.
     */
    public final double scale7 = SdkDialog.scale;
    /**
     * Holds the generated name until the username field reports an edit. AccountRegisterClickListener and
     * RegisterResponseCallback read this field directly.
     */
    public String username;
    /**
     * Holds the generated six-digit password until the password field reports an edit, and holds
     * the typed text after that.
     */
    public String password;
    /**
     * Set to "1" while the username is the generated one and to "2" by the username field's change
     * callback; nothing here sets it back to "1".
     */
    public String regType;
    /**
     * Starts true, so the switch is drawn on and register works without a tap.
     * AccountRegisterClickListener refuses to register while this is false.
     */
    public boolean agreed = true;

    /**
     * Passes a listener whose two methods do nothing, so operations this view sends, such as link
     * taps, are dropped.
     */
    public RegisterView(Context context) {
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
     * Builds the row under the register button: a group at the start edge that sends PhoneRegister
     * and a group at the end edge that sends Login, each an icon followed by a label. The click
     * listener sits on the whole group, so a tap on the icon or the text both count.
     */
    public final RelativeLayout createBottomLayout(final Context context) {
        RelativeLayout bottomLayout = new RelativeLayout(context);
        try {
            // 左边布局
            RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // ALIGN_PARENT_START and ALIGN_PARENT_END push the two groups to opposite sides of the
            // same RelativeLayout.
            leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            LinearLayout leftLayout = new LinearLayout(context);
            leftLayout.setGravity(Gravity.CENTER);
            leftLayout.setOrientation(LinearLayout.HORIZONTAL);
            leftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onState(new ViewOperation(ViewCode.PhoneRegister));
                }
            });
            bottomLayout.addView(leftLayout, leftLayoutParams);
            // 左边图标布局
            LinearLayout.LayoutParams leftIconParams = new LinearLayout.LayoutParams(Double.valueOf(30 * scale7).intValue(), Double.valueOf(30 * scale7).intValue());
            ImageView imageView2 = new ImageView(context);
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_register"));
            leftLayout.addView(imageView2, leftIconParams);
            // 左边标题布局
            LinearLayout.LayoutParams leftTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView textView2 = new TextView(context);
            // Ten units of padding on every side widen the tap area of the group around the label.
            textView2.setPadding(Double.valueOf(10 * scale7).intValue(), Double.valueOf(10 * scale7).intValue(), Double.valueOf(10 * scale7).intValue(), Double.valueOf(10 * scale7).intValue());
            textView2.setText(Messages.phoneRegister);
            textView2.setTextColor(Color.parseColor("#FFFFFF"));
            // The size is truncated to int before setTextSize, so 18 * 0.75 = 13.5 is set as 13.
            textView2.setTextSize(Double.valueOf(18 * scale7).intValue());
            leftLayout.addView(textView2, leftTextViewParams);
            //右边体布局
            RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            LinearLayout rightLayout = new LinearLayout(context);
            rightLayout.setGravity(Gravity.CENTER);
            rightLayout.setOrientation(LinearLayout.HORIZONTAL);
            rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onState(new ViewOperation(ViewCode.Login));
                }
            });
            bottomLayout.addView(rightLayout, rightLayoutParams);
            // 右边图标布局
            LinearLayout.LayoutParams rightIconParams = new LinearLayout.LayoutParams(Double.valueOf(30 * scale7).intValue(), Double.valueOf(30 * scale7).intValue());
            ImageView imageView3 = new ImageView(context);
            imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView3.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_login"));
            rightLayout.addView(imageView3, rightIconParams);
            // 右边标题布局
            LinearLayout.LayoutParams rightTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView textView3 = new TextView(context);
            textView3.setPadding(Double.valueOf(10 * scale7).intValue(), Double.valueOf(10 * scale7).intValue(), Double.valueOf(10 * scale7).intValue(), Double.valueOf(10 * scale7).intValue());
            textView3.setText(Messages.login);
            textView3.setTextColor(Color.parseColor("#FFFFFF"));
            textView3.setTextSize(Double.valueOf(18 * scale7).intValue());
            rightLayout.addView(textView3, rightTextViewParams);
        } catch (Exception e) {
            // Any exception stops the building here. The layout is still returned with whatever
            // groups were added before the failure, so the caller always gets a non-null view.
            error(e, "initBottomLayout");
        }
        return bottomLayout;
    }

    /**
     * The three overrides append the view's simple class name to the message or tag before passing
     * it to BaseView. Because getClass() is used, a subclass would report its own name.
     */
    @Override
    public void error(Throwable throwable, String msg) {
        super.error(throwable, msg + "\nActivity:" + getClass().getSimpleName());
    }

    @Override
    public void log(String tag, Object msg) {
        super.log(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }

    @Override
    public void warn(String tag, String msg) {
        super.warn(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }

    /**
     * Order matters here. regType, username and password get their generated values before the
     * rows that display them are created, and agreed is already true when the switch image is
     * chosen. The register button is handed this view so it can read those fields later.
     */
    public RegisterView(final Context context, final ViewListener listener) {
        super(context, listener);
        this.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
        // 20 units of padding go on each side of the whole screen, scaled by scale7.
        this.setPadding(Double.valueOf(20 * scale7).intValue(), Double.valueOf(20 * scale7).intValue(), Double.valueOf(20 * scale7).intValue(), Double.valueOf(20 * scale7).intValue());
        // 总布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // region 总布局
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        this.addView(linearLayout, layoutParams);
        // endregion
        // region 标题图标布局
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The logo area gets a fixed height of 140 units instead of its content height.
        params0.height = Double.valueOf(140 * scale7).intValue();
        linearLayout.addView(createTitleLogoLayout(context), params0);
        // endregion
        // region 输入布局（可滚动）
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        // The input column sits inside a ScrollView, so the rows, switch, button and links can
        // scroll when they are taller than the space left under the logo.
        linearLayout.addView(scrollView, layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layout, layoutParams2);
        // region 注册方式-自动生成的用户
        regType = "1";
        StringBuilder username0sb = new StringBuilder();
        // Ten digits, each (int)(Math.random() * 9), so every digit is 0 to 8. The result always
        // passes the 4–32 length and [a-zA-Z_0-9] check in AccountRegisterClickListener.
        for (int i = 0; i < 10; i++) {
            username0sb.append(String.valueOf((int) (Math.random() * 9)));
        }
        username = username0sb.toString();
        // endregion
        // 注册方式-输入用户名
        // region 用户名
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.height = Double.valueOf(140 * scale7).intValue();
        params1.topMargin = Double.valueOf(20 * scale7).intValue();
        params1.leftMargin = Double.valueOf(80 * scale7).intValue();
        params1.rightMargin = Double.valueOf(80 * scale7).intValue();
        // The generated username is passed as the row's starting text. Each later change replaces
        // the field and switches regType to "2", even if the user types the generated name back
        // in.
        layout.addView(createInputRowWithIcon(context, InputType.Normal, "biu_user_name", username, Messages.promptUsername, null, new EditTextListener() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                username = text;
                // 注册方式-输入用户名
                regType = "2";
            }

            @Override
            public void onRightIconClick(EditText editText, ImageView drawRight) {

            }
        }), params1);
        // endregion
        // region 密码
        StringBuilder password0sb = new StringBuilder();
        // The password uses SecureRandom while the username uses Math.random. nextInt(9) returns 0
        // to 8, so the six digits never include 9, for example "407218".
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            password0sb.append(String.valueOf(random.nextInt(9)));
        }
        password = password0sb.toString();
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.height = Double.valueOf(140 * scale7).intValue();
        params2.topMargin = Double.valueOf(10 * scale7).intValue();
        params2.leftMargin = Double.valueOf(80 * scale7).intValue();
        params2.rightMargin = Double.valueOf(80 * scale7).intValue();
        // Edits here only replace password; regType keeps whatever value the username row set.
        layout.addView(createInputRowWithIcon(context, InputType.Normal, "biu_user_password", password, Messages.promptPassword, null, new EditTextListener() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                password = text;
            }

            @Override
            public void onRightIconClick(EditText editText, ImageView drawRight) {

            }
        }), params2);
        // endregion
        // region 隐私协议
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params3.height = Double.valueOf(100 * scale7).intValue();
        params3.topMargin = Double.valueOf(20 * scale7).intValue();
        params3.leftMargin = Double.valueOf(80 * scale7).intValue();
        params3.rightMargin = Double.valueOf(80 * scale7).intValue();
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(bottomLayout, params3);
        // 同意开关
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(Double.valueOf(50 * scale7).intValue(), Double.valueOf(50 * scale7).intValue());
        final ImageView trigger = new ImageView(context);
        // agreed is still true here, as its initialiser set it, so the on image is drawn first;
        // the branch picks the image that matches the flag.
        if (agreed) {
            trigger.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_on"));
        } else {
            trigger.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_off"));
        }
        trigger.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and its image together, so the picture always matches
                // what the register listener will read.
                if (agreed) {
                    agreed = false;
                    trigger.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_off"));
                } else {
                    agreed = true;
                    trigger.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_on"));
                }
            }
        });
        bottomLayout.addView(trigger, params4);
        // 前部分文字
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params5.leftMargin = Double.valueOf(20 * scale7).intValue();
        TextView agreedText = new TextView(context);
        agreedText.setText(Messages.agreedPrivacy);
        agreedText.setTextColor(Color.parseColor("#FFFFFF"));
        agreedText.setTextSize(Double.valueOf(18 * scale7).intValue());
        bottomLayout.addView(agreedText, params5);
        // 后部分文字
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView agreementLink = new TextView(context);
        agreementLink.setText(Messages.privacyAgreement);
        // The underline is added to the paint's flags; anti-aliasing and the rest stay.
        agreementLink.getPaint().setFlags(agreementLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        agreementLink.setTextColor(Color.parseColor("#f1a51b"));
        agreementLink.setTextSize(Double.valueOf(18 * scale7).intValue());
        agreementLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // registerMode on the shared SdkController instance is set to 1 before the
                // listener runs, so the value is already in place when the UserAgreement operation
                // is handled.
                SdkController.getInstance().registerMode = 1;
                listener.onState(new ViewOperation(ViewCode.UserAgreement));
            }
        });
        bottomLayout.addView(agreementLink, params6);
        // endregion
        // region 注册按钮
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params7.height = Double.valueOf(140 * scale7).intValue();
        params7.topMargin = Double.valueOf(20 * scale7).intValue();
        params7.leftMargin = Double.valueOf(80 * scale7).intValue();
        params7.rightMargin = Double.valueOf(80 * scale7).intValue();
        Button registerButton = new Button(context);
        // 0 * scale7 is 0 for any scale, so the button has no padding and its text is centred by
        // gravity alone.
        registerButton.setPadding(Double.valueOf(0 * scale7).intValue(), Double.valueOf(0 * scale7).intValue(), Double.valueOf(0 * scale7).intValue(), Double.valueOf(0 * scale7).intValue());
        registerButton.setText(Messages.register);
        registerButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
        registerButton.setTextColor(Color.WHITE);
        registerButton.setGravity(Gravity.CENTER);
        registerButton.setTextSize(Double.valueOf(20 * scale7).intValue());
        // Validation and the request live in AccountRegisterClickListener. It reads username, password,
        // regType and agreed from this view at click time, not at construction.
        registerButton.setOnClickListener(new AccountRegisterClickListener(this, context, listener));
        // The button goes below the agreement row in the scrolling column.
        layout.addView(registerButton, params7);
        // endregion
        // region 底部布局
        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params8.height = Double.valueOf(100 * scale7).intValue();
        params8.topMargin = Double.valueOf(20 * scale7).intValue();
        params8.leftMargin = Double.valueOf(80 * scale7).intValue();
        params8.rightMargin = Double.valueOf(80 * scale7).intValue();
        // The navigation row from createBottomLayout closes the column at a height of 100 units.
        layout.addView(createBottomLayout(context), params8);
        // endregion

        showToast(context, "请确保完整阅读《隐私协议守则》！");
    }


}
