/*
 * Builds the bind or unbind phone screen: a scaled layout with a logo title, an account row held
 * at the passport, a phone row, an SMS code row and a bind button, plus a back title. The public
 * fields hold the form state. The constructor seeds phone and bound from the stored game config,
 * the row listeners and VerifyCodeHandler update phone and verifyCode as the user types, and
 * BindButtonListener and VerifyCodeHandler read them when they send their requests. The log, warn
 * and error overrides tag output with the class name.
 */
package com.lanmera.sdk.ui.view.user;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import biu.core.SdkController;

import callback.EditTextListener;
import callback.ViewListener;

import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import app.view.ViewCode;
import app.view.ViewOperation;

import messages.Messages;

import sdk.dialog.SdkDialog;

import util.Countdown;

public class BindingPhoneView extends BaseView {
    /**
     * bound is true when the game config already holds a phone. It sets the button label, decides
     * whether the phone row accepts edits, and picks the bind type "1" or "2" that both handlers
     * send.
     */
    public boolean bound = false;
    /**
     * After construction phone is the stored phone or "", not null. While bound it stays fixed;
     * otherwise it follows the phone row text.
     */
    public String phone;
    /**
     * Stays null until the SMS row reports a change through VerifyCodeHandler.onCodeChanged.
     */
    public String verifyCode;
    /**
     * VerifyCodeHandler prepares this countdown with 120 and a PhoneCountdownCallback each time a
     * code is requested.
     */
    public Countdown countdown = new Countdown();

    /**
     * Passes a listener whose callbacks do nothing, so state changes and close requests from this
     * view are dropped.
     */
    public BindingPhoneView(final Context context) {
        this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation operation) {

            }

            @Override
            public void onClose(ViewOperation operation) {

            }
        });
    }

    public BindingPhoneView(final Context context, final ViewListener listener) {
        super(context, listener);
        // Every size below is a base value times SdkDialog.scale, cast to int; at scale 0.5, for
        // example, the 120 row height becomes 60 and the 80 side margins become 40.
        double scale = SdkDialog.scale;
        setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
        setPadding((int) (20.0d * scale), (int) (20.0d * scale), (int) (20.0d * scale), (int) (20.0d * scale));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);
        addView(mainLayout, layoutParams);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.height = (int) (140.0d * scale);
        LinearLayout titleLinearLayout = createTitleLogoLayout(context);
        mainLayout.addView(titleLinearLayout, titleLayoutParams);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        mainLayout.addView(scrollView, scrollParams);
        LinearLayout.LayoutParams scrollContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout scrollContentLayout = new LinearLayout(context);
        scrollContentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollContentLayout, scrollContentParams);
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountParams.height = (int) (120.0d * scale);
        accountParams.topMargin = (int) (40.0d * scale);
        accountParams.leftMargin = (int) (80.0d * scale);
        accountParams.rightMargin = (int) (80.0d * scale);
        LinearLayout account = createInputRowWithIcon(context, InputType.Normal, "biu_user_name", SdkController.getInstance().getGameConfig().getUserName(), Messages.promptUsername, null, new EditTextListener() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                // Any edit is reverted to gameConfig.passport. If setText re-enters this
                // callback, the text then matches, so the revert stops after one round.
                if (!text.equals(SdkController.getInstance().gameConfig.passport)) {
                    showToast(context, Messages.accountNameLocked);
                    editText.setText(SdkController.getInstance().gameConfig.passport);
                }
            }

            @Override
            public void onRightIconClick(EditText editText, ImageView deleteImage) {
            }
        });
        scrollContentLayout.addView(account, accountParams);
        String phoneField = SdkController.getInstance().getGameConfig().getPhone();
        // The stored phone counts as bound unless it is "" or the literal text "null"; a stored
        // "null" gives bound false and an empty phone row.
        if (!phoneField.equals("") && !phoneField.equals("null")) {
            bound = true;
            phone = phoneField;
        } else {
            bound = false;
            phone = "";
        }
        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneParams.height = (int) (120.0d * scale);
        phoneParams.topMargin = (int) (20.0d * scale);
        phoneParams.leftMargin = (int) (80.0d * scale);
        phoneParams.rightMargin = (int) (80.0d * scale);
        LinearLayout phoneLayout = createInputRowWithIcon(context, InputType.Phone, "biu_phone", phone, Messages.promptPhone, null, new EditTextListener() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                // While bound, any edit is reverted to phone with a toast, and a re-entered call
                // then matches and stops. Otherwise the text is copied into phone unchecked;
                // VerifyCodeHandler checks it against phoneRegex only when a code is requested.
                if (bound) {
                    if (!text.equals(phone)) {
                        showToast(context, Messages.boundPhoneLocked);
                        editText.setText(phone);
                    }
                } else {
                    phone = text;
                }
            }

            @Override
            public void onRightIconClick(EditText editText, ImageView deleteImage) {

            }
        });
        scrollContentLayout.addView(phoneLayout, phoneParams);
        LinearLayout.LayoutParams verifyCodeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        verifyCodeLayoutParams.height = (int) (120.0d * scale);
        verifyCodeLayoutParams.topMargin = (int) (20.0d * scale);
        verifyCodeLayoutParams.leftMargin = (int) (80.0d * scale);
        verifyCodeLayoutParams.rightMargin = (int) (80.0d * scale);
        // The SMS row reports code edits and send taps to a VerifyCodeHandler that holds this
        // view, the phone row and the same listener.
        LinearLayout smsRow = createSmsRow(context, new VerifyCodeHandler(this, context, phoneLayout, listener));
        scrollContentLayout.addView(smsRow, verifyCodeLayoutParams);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.height = (int) (120.0d * scale);
        buttonLayoutParams.topMargin = (int) (40.0d * scale);
        buttonLayoutParams.leftMargin = (int) (80.0d * scale);
        buttonLayoutParams.rightMargin = (int) (80.0d * scale);
        Button bindButton = new Button(context);
        bindButton.setPadding((int) (0.0d * scale), (int) (0.0d * scale), (int) (0.0d * scale), (int) (0.0d * scale));
        // The label follows the bound state read from the config during construction.
        if (bound) {
            bindButton.setText(Messages.unbindPhone);
        } else {
            bindButton.setText(Messages.bindPhone);
        }
        bindButton.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
        bindButton.setTextColor(Color.WHITE);
        bindButton.setGravity(Gravity.CENTER);
        bindButton.setTextSize((int) (20.0d * scale));
        // The handler keeps a reference to this view and reads its fields on each tap, so it
        // always sees the latest typed values.
        bindButton.setOnClickListener(new BindButtonListener(this, context, listener));
        scrollContentLayout.addView(bindButton, buttonLayoutParams);
        // title layout
        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        LinearLayout title = createBackTitleLayout(context);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to UserCenter while fromUserCenter is set, and to ForgetPass otherwise.
                if (SdkController.getInstance().fromUserCenter) {
                    listener.onState(new ViewOperation(ViewCode.UserCenter));
                } else {
                    listener.onState(new ViewOperation(ViewCode.ForgetPass));
                }
            }
        });
        addView(title, backLayoutParams);
    }

    @Override
    public void log(String tag, Object msg) {
        // Each override appends "\nActivity:" and the simple class name, to the tag for log and
        // warn and to the message for error, before calling BaseView.
        super.log(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }

    @Override
    public void warn(String tag, String msg) {
        super.warn(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }

    @Override
    public void error(Throwable throwable, String msg) {
        super.error(throwable, msg + "\nActivity:" + getClass().getSimpleName());
    }
}
