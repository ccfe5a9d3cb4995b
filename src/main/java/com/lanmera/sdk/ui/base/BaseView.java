/*
 * Base RelativeLayout for the SDK's dialog pages. It builds the recurring parts of those pages in
 * code: icon-plus-text input rows, a verification code row with a send button, back buttons and a
 * logo strip. It also runs the account-and-password login request. Every size is a design value
 * multiplied by scale, which the two-argument constructor copies from SdkDialog. Typing and clicks
 * are passed back through listener interfaces given to each builder. The login flow stores the
 * account through SdkController's userDao, fills its gameConfig and drives the page through the
 * ViewListener on the game Activity's UI thread.
 */
package com.lanmera.sdk.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import callback.EditTextListener;
import callback.VerifyCodeListener;
import callback.ViewListener;

import callback.ReportListener;

import app.logging.LoggerBridge;
import app.view.ViewCode;
import app.view.ViewOperation;

import biu.core.SdkController;

import com.lanmera.sdk.model.local.LocalUserBean;
import com.lanmera.sdk.utils.ResourceHelper;
import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;

import messages.Messages;

import config.GameConfig;

import org.json.JSONObject;

import sdk.dialog.SdkDialog;
import sdk.request.SdkRequestManager;

/**
 * Also implements the logger interface by delegating to SdkController's logger, so subclasses and
 * anonymous callbacks can call log, warn and error directly.
 */
public class BaseView extends RelativeLayout implements ILoggerOperation {

    /**
     * Chooses the keyboard type, the accepted characters and the masking in
     * createInputRowWithIcon.
     */
    public enum InputType{
        Normal,
        Phone,
        Pass,
        Email,
        Chinese,
    }

    /**
     * Multiplier applied to every pixel size and text size. It stays 0 unless the two-argument
     * constructor ran, and at 0 every scaled dimension collapses to 0.
     */
    public double scale;

    /**
     * Matches exactly 11 digits: a three-digit prefix from the listed groups followed by 8 more
     * digits. For example, 138 plus 8 digits matches, while a number starting 120 does not.
     */
    public String phoneRegex = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(16[6])|(17[0,1,3,5-8])|(18[0-9])|(19[5,8,9]))\\d{8}$";

    /**
     * Accepts a local part of letters, digits, '_', '.' or '-', then '@', then one or more
     * dot-separated labels, and a final label of 2 to 6 letters or digits.
     */
    public String emailRegex = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$";

    /**
     * Page-level callback set by the two-argument constructor. The builder methods take their own
     * listener parameters, which shadow this field inside them.
     */
    public ViewListener listener;

    /**
     * Leaves listener null and scale 0.
     */
    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, ViewListener listener){
        super(context);
        this.listener = listener;
        scale = SdkDialog.scale;
    }

    /**
     * 包含图标和提示
     */
    public LinearLayout createInputRow(Context context, InputType inputType, String iconName, String hint
            , String text, EditTextListener listener) {
        // Delegates with rightIconName null, so no trailing icon is added; hint and text are
        // reordered to match the target's parameter list.
        return createInputRowWithIcon(context,inputType,iconName, text, hint, null, listener);
    }

    /**
     * Builds a horizontal row: a left icon, an EditText that takes the leftover width, and an
     * optional right icon. Any exception while building is logged under "initEdtLayout", and the
     * row is returned with whatever children were added before the failure.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public LinearLayout createInputRowWithIcon(Context context, InputType inputType, String iconName, String text,
                                               String hint, String rightIconName, EditTextListener listener) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // All rows share the same background drawable, looked up by name through ResourceHelper.
        linearLayout.setBackgroundResource(
                ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_edit_bg"));
        try {
            // The icon is a square of 60 design units. With scale 1.5 it is 90 px, with 30 px side
            // margins and 6 px vertical margins. Double.intValue truncates, so 4 × 1.3 = 5.2
            // becomes 5.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    Double.valueOf(60 * scale).intValue(),
                    Double.valueOf(60 * scale).intValue());
            iconParams.setMargins(Double.valueOf(20 * scale).intValue(),
                    Double.valueOf(4 * scale).intValue(),
                    Double.valueOf(20 * scale).intValue(),
                    Double.valueOf(4 * scale).intValue());
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(
                    ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE,
                            iconName));
            linearLayout.addView(imageView, iconParams);
            // With weight 1, the field absorbs the width left over after the icons.
            LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            inputParams.setMargins(0, 0, 0, 0);
            inputParams.weight = 1;
            EditText editText = new EditText(context);
            editText.setPadding(0, 0, 0, 0);
            editText.setBackgroundColor(Color.TRANSPARENT);
            editText.setTextColor(Color.parseColor("#FFFFFF"));
            editText.setHintTextColor(Color.parseColor("#5c5859"));
            // setTextSize with a plain number is taken in scaled pixels (sp), so the scaled value
            // is further adjusted by the user's font-size setting.
            editText.setTextSize(Double.valueOf(18 * scale).intValue());
            editText.setHint(hint);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setSingleLine(true);
            editText.setMaxLines(1);
            editText.setEllipsize(TextUtils.TruncateAt.END);
            // Chinese gets plain text, Phone gets the numeric keyboard, and Email sets only the
            // email variation flag. Normal and Pass fall through to the last branch.
            if (inputType == InputType.Chinese){
                editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            }else
            if (inputType == InputType.Phone){
                editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            }else
            if (inputType == InputType.Email){
                editText.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }else {
                editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                // Normal and Pass restrict entry to ASCII letters, digits, '@' and '.'.
                // setKeyListener takes the editor's input type from the listener's getInputType,
                // so the value returned below replaces the TYPE_CLASS_TEXT set just above.
                editText.setKeyListener(new DigitsKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@.".toCharArray();
                    }

                    public int getInputType() {
                        return android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }
                });
            }
            // Only Pass is masked. The other four types get HideReturnsTransformationMethod, which
            // shows the text as typed.
            if (inputType == InputType.Pass) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            if (inputType == InputType.Chinese || inputType == InputType.Normal || inputType == InputType.Phone || inputType == InputType.Email){
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Registered before the initial setText, so a supplied text reaches
            // listener.onTextChanged once during construction. After that, every edit reports the
            // field together with its full current text.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    listener.onTextChanged(editText,editText.getText().toString());
                }
            });
            // A null text leaves the field empty and fires no callback.
            if (text != null) {
                editText.setText(text);
            }
            linearLayout.addView(editText, inputParams);
            // The right icon appears only for a non-empty name. Its click hands both the EditText
            // and the icon to the listener.
            if (rightIconName!=null && !TextUtils.isEmpty(rightIconName)) {
                LinearLayout.LayoutParams rightIconParams = new LinearLayout.LayoutParams(
                        Double.valueOf(60 * scale).intValue(),
                        Double.valueOf(60 * scale).intValue());
                // Unlike the left icon, the right one gets 20-unit margins on all four sides.
                rightIconParams.setMargins(Double.valueOf(20 * scale).intValue(),
                        Double.valueOf(20 * scale).intValue(),
                        Double.valueOf(20 * scale).intValue(),
                        Double.valueOf(20 * scale).intValue());
                ImageView rightIcon = new ImageView(context);
                rightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                rightIcon.setImageResource(
                        ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, rightIconName));
                rightIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRightIconClick(editText,rightIcon);
                    }
                });
                linearLayout.addView(rightIcon, rightIconParams);
            }
        } catch (Exception e) {
            error(e,"initEdtLayout");
        }
        return linearLayout;
    }

    /**
     * 验证码输入框
     */
    public LinearLayout createSmsRow(Context context, VerifyCodeListener listener) {
        // Same as createSmsRowWithPhone with no prefilled value.
        return createSmsRowWithPhone(context, null, listener);
    }

    /**
     * 验证码输入框
     */
    public LinearLayout createSmsRowWithPhone(Context context, String phoneNum, VerifyCodeListener listener) {
        // Builds a row of a phone icon, a digits-only code field and a send button. Unlike the
        // input row, it has no try/catch, so an exception while building reaches the caller. A
        // non-null phoneNum is placed in the field as its initial text.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundResource(
                ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_edit_bg"));
        LinearLayout.LayoutParams phoneLayout = new LinearLayout.LayoutParams(
                Double.valueOf(60 * scale).intValue(),
                Double.valueOf(60 * scale).intValue());
        phoneLayout.setMargins(Double.valueOf(20 * scale).intValue(),
                Double.valueOf(4 * scale).intValue(),
                Double.valueOf(20 * scale).intValue(),
                Double.valueOf(4 * scale).intValue());
        ImageView phoneImg = new ImageView(context);
        phoneImg.setImageResource(
                ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE,
                        "biu_phone_sms"));
        linearLayout.addView(phoneImg, phoneLayout);
        // Width 0 with weight 1 makes the field take exactly the space left after the icon and the
        // wrap-content button.
        LinearLayout.LayoutParams smsLayout = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        smsLayout.setMargins(0, 0, 0, 0);
        smsLayout.weight = 1;
        EditText smsText = new EditText(context);
        smsText.setPadding(0, 0, 0, 0);
        smsText.setBackgroundColor(Color.TRANSPARENT);
        smsText.setTextColor(Color.parseColor("#FFFFFF"));
        smsText.setHintTextColor(Color.parseColor("#5c5859"));
        smsText.setTextSize(Double.valueOf(18 * scale).intValue());
        smsText.setHint(Messages.promptCaptcha);
        smsText.setGravity(Gravity.CENTER_VERTICAL);
        smsText.setSingleLine(true);
        smsText.setMaxLines(1);
        smsText.setEllipsize(TextUtils.TruncateAt.END);
        smsText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        // Set before the TextWatcher is attached, so this initial value is not reported through
        // onCodeChanged.
        if (phoneNum != null) {
            smsText.setText(phoneNum);
        }
        // Accepts only 0-9 and reports the number class as its input type, which setKeyListener
        // installs on the field.
        smsText.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return "0123456789".toCharArray();
            }

            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_NUMBER;
            }
        });
        smsText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        smsText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change reports the whole current code string, not just the characters that
                // changed.
                listener.onCodeChanged(smsText.getText().toString());
            }
        });
        linearLayout.addView(smsText, smsLayout);
        LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        Button btnSms = new Button(context);
        btnSms.setPadding(Double.valueOf(20 * scale).intValue(), 0, Double.valueOf(20 * scale).intValue(), 0);
        btnSms.setText(Messages.getCaptcha);
        btnSms.setBackgroundResource(
                ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
        btnSms.setTextColor(Color.WHITE);
        btnSms.setGravity(Gravity.CENTER);
        btnSms.setTextSize(Double.valueOf(18 * scale).intValue());
        // The click passes the code field and the button itself to the listener, which decides
        // what sending does.
        btnSms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSendCodeClick(smsText,btnSms);
            }
        });
        linearLayout.addView(btnSms, btnLayout);
        return linearLayout;
    }

    /**
     * 返回按钮
     */
    public LinearLayout createBackButton(Context context){
        // Holds only an arrow image, 100 design units square and stretched by FIT_XY. Failures are
        // logged under "initTitleBackLayout", and an empty or partial layout is returned.
        LinearLayout backButton = new LinearLayout(context);
        backButton.setGravity(Gravity.CENTER);
        backButton.setOrientation(LinearLayout.HORIZONTAL);
        try {
            LinearLayout.LayoutParams imgLayout = new LinearLayout.LayoutParams(
                    Double.valueOf(100 * scale).intValue(),
                    Double.valueOf(100 * scale).intValue());
            ImageView arrowImg = new ImageView(context);
            arrowImg.setScaleType(ImageView.ScaleType.FIT_XY);
            arrowImg.setImageResource(
                    ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_arrow_left_2"));
            backButton.addView(arrowImg, imgLayout);
        }catch (Exception e){
            error(e,"initTitleBackLayout");
        }
        return backButton;
    }

    /**
     * 返回文字 返回按钮
     */
    public LinearLayout createBackTitleLayout(Context context) {
        // Shows a 60-unit arrow followed by the Messages.back text with 20-unit padding. Failures
        // are logged under the same tag as createBackButton.
        LinearLayout titleBackLayout = new LinearLayout(context);
        titleBackLayout.setGravity(Gravity.CENTER);
        titleBackLayout.setOrientation(LinearLayout.HORIZONTAL);
        try {
            LinearLayout.LayoutParams imgLayout = new LinearLayout.LayoutParams(
                    Double.valueOf(60 * scale).intValue(),
                    Double.valueOf(60 * scale).intValue());
            ImageView arrowImg = new ImageView(context);
            arrowImg.setScaleType(ImageView.ScaleType.FIT_XY);
            arrowImg.setImageResource(
                    ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_arrow_left"));
            titleBackLayout.addView(arrowImg, imgLayout);
            LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView titleBack = new TextView(context);
            titleBack.setPadding(Double.valueOf(20 * scale).intValue(),
                    Double.valueOf(20 * scale).intValue(),
                    Double.valueOf(20 * scale).intValue(),
                    Double.valueOf(20 * scale).intValue());
            titleBack.setText(Messages.back);
            titleBack.setTextColor(Color.parseColor("#FFFFFF"));
            // The text size is 20 units here, against 18 in the input rows.
            titleBack.setTextSize(Double.valueOf(20 * scale).intValue());
            titleBackLayout.addView(titleBack, titleLayout);
        }catch (Exception e){
            error(e,"initTitleBackLayout");
        }
        return titleBackLayout;
    }

    /**
     * 游戏logo 信息
     */
    public LinearLayout createTitleLogoLayout(Context context) {
        // Holds a single logo image of 200 by 100 units with a 20-unit left margin, centered in a
        // horizontal layout.
        LinearLayout titleLinear = new LinearLayout(context);
        titleLinear.setGravity(Gravity.CENTER);
        titleLinear.setOrientation(LinearLayout.HORIZONTAL);
        try {
            LinearLayout.LayoutParams layoutInfo = new LinearLayout.LayoutParams(
                    Double.valueOf(200 * scale).intValue(),
                    Double.valueOf(100 * scale).intValue());
            layoutInfo.leftMargin = Double.valueOf(20 * scale).intValue();
            ImageView userIcon = new ImageView(context);
            userIcon.setImageResource(
                    ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "top_logo"));
            titleLinear.addView(userIcon, layoutInfo);
        }catch (Exception e){
            error(e,"initTitleLayout");
        }
        return titleLinear;
    }

    public void showToast(Context context,String content){
        Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
    }

    /**
     * 账号密码登录，成功后保存本地用户并更新登录信息
     */
    public void loginWithAccount(Context context, String username, String password,
                                 boolean isLoginPage,boolean isAutoLogin, ViewListener viewListener){
       try {
           // Sends the username and password through SdkRequestManager. The JSON callback handles
           // a successful reply, and the string callback treats its argument as an error message.
           SdkRequestManager.getInstance().login(username, password, new ReportListener() {
               @Override
               public void onJsonResult(JSONObject object) {
                   // Both values stay 0 if getInt throws before they are assigned.
                   int time = 0;
                   int userId = 0;
                   try {
                       // getInt throws when userId or time is missing or not numeric. The catch
                       // below then skips saving and the config update, but realNameStats and
                       // closing the loading view still run.
                       userId = object.getInt("userId");
                       time = object.getInt("time");
                       // Snapshot of this login, built from the request arguments plus the
                       // server's id and time; the password is stored as given.
                       LocalUserBean lub = new LocalUserBean();
                       lub.setUid(userId);
                       lub.setUsername(username);
                       lub.setPassword(password);
                       lub.setLoginTime(time);
                       lub.setAutoLogin(isAutoLogin);
                       LoggerBridge loggerBridge = LoggerBridge.getInstance();
                       try {
                           loggerBridge.log("insertData", "localUserBeans:" + null);
                       } catch (Exception e) {
                           loggerBridge.error(e, "insertData");
                       }
                       // Insert-or-update keyed on the server user id: a first login inserts a
                       // row, and a later one overwrites the stored entry.
                       LocalUserBean u = SdkController.getInstance().userDao.findUser(lub.getUid());
                       if (u == null){
                           SdkController.getInstance().userDao.insertUser(lub);
                       }else {
                           SdkController.getInstance().userDao.updateUser(lub);
                       }
                       // gameConfig is shared SDK state. passport is required, since getString
                       // throws if it is absent, while mobile and mail use optString and become ""
                       // when missing. If passport is missing, userId, phone and email keep their
                       // previous values.
                       GameConfig gc = SdkController.getInstance().gameConfig;
                       gc.passport = object.getString("passport");
                       // Stored as text; for example, 1024 becomes "1024".
                       gc.userId = userId+"";
                       gc.phone = object.optString("mobile");
                       gc.email = object.optString("mail");
                       object.getString("loginToken");
                       object.getString("password");
                   } catch (Exception e) {
                       error(e, "login");
                   }
                   // isLoginPage is true in this branch, so both branches pass true to
                   // realNameStats and differ in nothing else.
                   if (isLoginPage){
                       SdkRequestManager.getInstance().realNameStats(isLoginPage, viewListener);
                       // The close is posted to the game Activity's UI thread because view changes
                       // must run there. runOnUiThread runs it at once if the callback is already
                       // on that thread.
                       SdkController.getInstance().initParams.getGameActivity()
                               .runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               viewListener.onClose(new ViewOperation(ViewCode.Loading));
                           }
                       });
                   }else {
                       SdkRequestManager.getInstance().realNameStats(true, viewListener);
                       SdkController.getInstance().initParams.getGameActivity()
                               .runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               viewListener.onClose(new ViewOperation(ViewCode.Loading));
                           }
                       });
                   }
               }

               @Override
               public void onStringResult(String string) {
                   // Error path: the message is logged, shown as a toast, and the loading view is
                   // closed.
                   BaseView.this.log("login","errorMsg:"+string);
                   BaseView.this.showToast(context,string);
                   SdkController.getInstance().initParams.getGameActivity()
                           .runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           viewListener.onClose(new ViewOperation(ViewCode.Loading));
                       }
                   });
                   // A failed automatic login also asks the ViewListener for the Login view, after
                   // the loading close has been posted.
                   if (isAutoLogin){
                       SdkController.getInstance().initParams.getGameActivity()
                               .runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               viewListener.onState(new ViewOperation(ViewCode.Login));
                           }
                       });
                   }
               }
           });
       }catch (Exception e){
           // Catches exceptions thrown while issuing the request. The JSON callback catches its
           // own parsing failures and logs them under "login".
           error(e,"loginSdk");
       }
    }

    /**
     * The three logger methods forward to SdkController's logger. The anonymous callbacks above
     * reach them as methods of the enclosing instance.
     */
    @Override
    public void error(Throwable e, String tag) {
        SdkController.getInstance().getLogger().error(e,tag);
    }

    @Override
    public void log(String tag, Object o) {
        SdkController.getInstance().getLogger().log(tag,o);
    }

    @Override
    public void warn(String tag, String content) {
        SdkController.getInstance().getLogger().warn(tag,content);
    }
}
