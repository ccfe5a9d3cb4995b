/*
 * Builds the account login form and keeps the entered values in fields, which the login button
 * then checks and submits. The constructor prefills username, password and the remember flag from
 * the first stored user. It then builds a scrolling column with a username row that drops down
 * other stored accounts, a password row with a show/hide toggle, a row with the forgot-password
 * link and the auto-login toggle, the login button and a register link. Text rows report edits
 * through EditTextListener callbacks into username and password. Every screen change goes through
 * listener.onState with a ViewCode, and a valid submit requests Loading before calling
 * loginWithAccount.
 */
package com.lanmera.sdk.ui.view.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ui.UserListAdapter;

import callback.EditTextListener;
import callback.ViewListener;

import com.lanmera.sdk.model.local.LocalUserBean;
import com.lanmera.sdk.ui.base.BaseView;
import com.lanmera.sdk.utils.ResourceHelper;

import biu.core.SdkController;

import sdk.dialog.SdkDialog;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.regex.Pattern;

import messages.Messages;

import app.view.ViewCode;
import app.view.ViewOperation;

import login.popup.AccountSelectListener;
import login.popup.PopupHolder;

/**
 *
 * 登录页面
 */
public class LoginView extends BaseView {

    /**
     * The toggle image in the remember row. It switches between biu_trigger_on and biu_trigger_off
     * whenever rememberAccount flips.
     */
    public ImageView rememberIcon;
    /**
     * Starts false to match the initial biu_pwd_hide icon, and changes only through
     * setPasswordVisible.
     */
    public boolean passwordVisible = false;
    /**
     * Defaults to true and is replaced by the first stored user's auto-login flag when such a user
     * exists. Its value is passed as the remember argument to loginWithAccount.
     */
    public boolean rememberAccount = true;
    /**
     * Assigned only by the onTextChanged callbacks below.
     */
    public EditText usernameInput;
    public EditText passwordInput;
    public final double scale4 = SdkDialog.scale;
    /**
     * Used both as the anchor and as the width source for the account dropdown. It is assigned in
     * the constructor before any click can read it.
     */
    public final LinearLayout usernameRow;

    /**
     * The current form values: prefilled from storage, then overwritten on every text change. The
     * login button checks these fields, not the EditText contents.
     */
    public String username;
    public String password;


    /**
     * The listener here ignores every callback, so navigation requests from this view go nowhere.
     */
    public LoginView(final Context context) {
        this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation viewOperation) {

            }

            @Override
            public void onClose(ViewOperation viewOperation) {

            }
        });
    }

    public LoginView(final Context context, final ViewListener listener) {
        super(context, listener);

        setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_view_bg"));
        setPadding(Double.valueOf(20 * scale4).intValue(), Double.valueOf(20 * scale4).intValue(), Double.valueOf(20 * scale4).intValue(), Double.valueOf(20 * scale4).intValue());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        addView(root, layoutParams);

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title area has a fixed height of 140 * scale, which is 210 px at a scale of 1.5.
        titleLayoutParams.height = Double.valueOf(140 * scale4).intValue();

        View titleLayout = createTitleLogoLayout(context);
        root.addView(titleLayout, titleLayoutParams);

        LinearLayout.LayoutParams scrollViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        root.addView(scrollView, scrollViewParam);

        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layout, rowLayoutParams);

        // The prefill has to run before the rows are built, because the username and password rows
        // get these values as initial text and createRememberRow picks its icon from
        // rememberAccount.
        if(SdkController.getInstance().getUserDao() != null && SdkController.getInstance().getUserDao().getAllUsers().size() > 0) {
            LocalUserBean localUserBean = SdkController.getInstance().getUserDao().getAllUsers().get(0);
            this.username = localUserBean.getUsername();
            this.password = localUserBean.getPassword();
            this.rememberAccount = localUserBean.isAutoLogin();
        }

        LinearLayout.LayoutParams usernameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Input rows use a fixed height and side margins derived from scale; at a scale of 1.0 a
        // row is 140 px high and inset 80 px on each side.
        usernameLayoutParams.height = Double.valueOf(140 * scale4).intValue();
        usernameLayoutParams.topMargin = Double.valueOf(20 * scale4).intValue();
        usernameLayoutParams.leftMargin = Double.valueOf( 80 * scale4).intValue();
        usernameLayoutParams.rightMargin = Double.valueOf(80 * scale4).intValue();
        this.usernameRow = createInputRowWithIcon(context, InputType.Normal, "biu_user_name", username, Messages.promptUsername, "biu_arrow_down", new EditTextListener() {
            @Override
            public void onTextChanged(EditText usernameEditText, String txt) {
                usernameInput = usernameEditText;
                username = txt;
            }

            @Override
            public void onRightIconClick(EditText et, ImageView arrow) {

                // Works on a new list, so removing the current name leaves the DAO's own list
                // untouched.
                ArrayList<LocalUserBean> accountLists = new ArrayList<LocalUserBean>();

                if(SdkController.getInstance().userDao != null && SdkController.getInstance().userDao.getAllUsers().size()!= 0) {
                    accountLists.addAll(SdkController.getInstance().userDao.getAllUsers());
                }
                // Drops each stored entry whose name equals the current username, so the dropdown
                // offers only other accounts. A null username matches nothing.
                for(ListIterator<LocalUserBean> iterator= accountLists.listIterator(); iterator.hasNext();) {
                    LocalUserBean localUserBean = iterator.next();
                    if(localUserBean.getUsername().equals(username)) {
                        iterator.remove();
                    }
                }
                // When nothing is left to offer, a toast is shown instead of an empty popup. This
                // happens, for example, when there is one stored account and it is the one already
                // entered.
                if(accountLists.size() == 0) {
                    showToast(context, Messages.noMoreAccounts);
                } else {

                    View popUpView = usernameRow;

                    ListView listView = new ListView(context);
                    listView.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_more_account_bg"));

                    // Above three accounts the height is fixed at 240 * scale and the list scrolls.
                    int height = LinearLayout.LayoutParams.WRAP_CONTENT;

                    if(accountLists.size() > 3) {
                        height = Double.valueOf(scale4 * 240).intValue();
                    }

                    // The popup width is the row's measured width, so the list lines up under the
                    // username row.
                    final PopupWindow popupWindow = new PopupWindow(listView,  popUpView.getMeasuredWidth(), height);
                    // The adapter, the holder and the item listener all get the same filtered list
                    // and the same popup window, so a list position refers to the same account in
                    // each of them.
                    final UserListAdapter adapter = new UserListAdapter(context, accountLists, new PopupHolder(LoginView.this, accountLists, context, popupWindow));
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AccountSelectListener(LoginView.this, accountLists,  context, popupWindow));
                    // A focusable popup with a background drawable can be dismissed by touching
                    // outside it or by pressing back.
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.showAsDropDown(popUpView, 0, 0);
                }
            }
        });
        layout.addView(usernameRow, usernameLayoutParams);

        LinearLayout.LayoutParams pwLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pwLayoutParams.height = Double.valueOf(140 * scale4).intValue();
        pwLayoutParams.topMargin = Double.valueOf( 10 * scale4).intValue();
        pwLayoutParams.leftMargin = Double.valueOf(80 * scale4).intValue();
        pwLayoutParams.rightMargin = Double.valueOf(80 * scale4).intValue();
        // The initial icon biu_pwd_hide matches passwordVisible starting out false.
        LinearLayout pwRow = createInputRowWithIcon(context, InputType.Pass, "biu_user_password", password, Messages.promptPassword, "biu_pwd_hide", new EditTextListener() {
            @Override
            public void onTextChanged(EditText passwordEditText, String txt) {
                passwordInput = passwordEditText;
                password = txt;
            }

            @Override
            public void onRightIconClick(EditText et, ImageView visibilityIcon) {
                // Flips based on the current flag. PasswordTransformationMethod masks the text and
                // HideReturnsTransformationMethod shows it plain, and the icon is changed to
                // match.
                if(passwordVisible) {
                    setPasswordVisible(LoginView.this, false);
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    visibilityIcon.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_pwd_hide"));
                } else {
                    setPasswordVisible(LoginView.this, true);
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    visibilityIcon.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_pwd_show"));
                }
            }
        });
        layout.addView(pwRow, pwLayoutParams);

        LinearLayout.LayoutParams rememberAccountLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rememberAccountLayoutParams.height = Double.valueOf(100 * scale4).intValue();
        rememberAccountLayoutParams.topMargin = Double.valueOf( 10 * scale4).intValue();
        rememberAccountLayoutParams.leftMargin = Double.valueOf( 80 * scale4).intValue();
        rememberAccountLayoutParams.rightMargin = Double.valueOf(80 * scale4).intValue();
        // The remember row only wraps its content, and this gravity pushes it to the end side of
        // the column.
        rememberAccountLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        LinearLayout rememberAccountRow = createRememberRow(context);
        layout.addView(rememberAccountRow, rememberAccountLayoutParams);

        LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loginLayoutParams.height = Double.valueOf(140  * scale4).intValue();
        loginLayoutParams.topMargin = Double.valueOf(20  * scale4).intValue();
        loginLayoutParams.leftMargin = Double.valueOf(80  * scale4).intValue();
        loginLayoutParams.rightMargin = Double.valueOf(80  * scale4).intValue();

        Button login = new Button(context);
        // Zero padding (0 * scale is always 0) removes the button's default insets, so the label
        // has the whole fixed 140 * scale height to itself.
        login.setPadding(Double.valueOf(0  * scale4).intValue(), Double.valueOf(0  * scale4).intValue(), Double.valueOf(0  * scale4).intValue(), Double.valueOf(0  * scale4).intValue());
        login.setText(Messages.login);
        login.setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_button_bg_on"));
        login.setTextColor(Color.WHITE);
        login.setGravity(Gravity.CENTER);
        login.setTextSize(Double.valueOf(20 * scale4).intValue());
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, each with its own toast.
                // isEmpty also covers a field that was never filled.
                if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    showToast(context, Messages.inputEmpty);
                    return;
                }

                // A username must be 4 to 32 characters drawn from letters, digits, _, @ and the
                // dot. For example, "abc" fails on length and "a b c d" fails on the spaces.
                if(username.length() < 4 || username.length() > 32 || (!Pattern.matches("^[a-zA-Z_0-9@.]+$", username)) ) {
                    showToast(context, Messages.accountLengthHint);
                    return;
                }

                // The password uses the same character set with a length of 6 to 32, so "12345" is
                // too short.
                if(password.length() < 6 || password.length() > 32 || (!Pattern.matches("^[a-zA-Z_0-9@.]+$", password)) ) {
                    showToast(context, Messages.passwordLengthHint);
                    return;
                }
                // The Loading screen is requested before loginWithAccount is called, and
                // rememberAccount is passed as the fifth argument.
                listener.onState(new ViewOperation(ViewCode.Loading));
                loginWithAccount(context, username, password, false, rememberAccount, listener);
            }
        });
        layout.addView(login, loginLayoutParams);

        LinearLayout.LayoutParams registerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Built with MATCH_PARENT, but the height is then fixed at 100 * scale.
        registerLayoutParams.height = Double.valueOf(100  * scale4).intValue();
        registerLayoutParams.topMargin = Double.valueOf(20  * scale4).intValue();
        registerLayoutParams.leftMargin = Double.valueOf(80  * scale4).intValue();
        registerLayoutParams.rightMargin = Double.valueOf(80  * scale4).intValue();

        LinearLayout accountRegister = createPhoneRegisterRow(context);
        layout.addView(accountRegister, registerLayoutParams);
    }

    @Override
    public void error(Throwable throwable, String message) {
        // Tags messages with this class name, as the other views do; log and warn tag only their
        // message argument.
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

    /**
     * Builds the row that holds the forgot-password link, the remember icon and its caption. It
     * reads rememberAccount to pick the first icon, so it has to run after the prefill.
     */
    public final LinearLayout createRememberRow(final Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        layout.setPadding(Double.valueOf(10 * scale4).intValue(), Double.valueOf(10 * scale4).intValue(), Double.valueOf(10 * scale4).intValue(), Double.valueOf(10 * scale4).intValue());

        LinearLayout.LayoutParams forgetLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        forgetLayoutParams.rightMargin = Double.valueOf(40  * scale4).intValue();

        TextView forget = new TextView(context);
        forget.setText(Messages.forgotPassword);
        // ORs in the underline flag, so the paint flags already set are kept.
        forget.getPaint().setFlags(forget.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forget.setTextColor(Color.parseColor("#f1a51b"));
        forget.setTextSize(Double.valueOf(18 * scale4).intValue());
        // The link handles its own taps, so these go to ForgetPass and do not reach the row's
        // toggle below.
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onState(new ViewOperation(ViewCode.ForgetPass));
            }
        });
        layout.addView(forget, forgetLayoutParams);

        LinearLayout.LayoutParams autologinLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The icon is square, 50 px per side at a scale of 1.0.
        int imageWidth = Double.valueOf(50  * scale4).intValue();
        autologinLayoutParams.width = imageWidth;
        autologinLayoutParams.height = imageWidth;

        rememberIcon = new ImageView(context);
        //默认选中
        if(rememberAccount) {
            rememberIcon.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_on"));
        } else {
            rememberIcon.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_off"));
        }

        // The whole row is the toggle target, not just the icon, so taps on the caption or the
        // padding flip the flag too. The field and the icon are changed together so they stay in
        // step.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rememberAccount) {
                    setRememberAccount(LoginView.this, false);
                    rememberIcon.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_off"));
                } else {
                    setRememberAccount(LoginView.this, true);
                    rememberIcon.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_trigger_on"));
                }
            }
        });
        layout.addView(rememberIcon, autologinLayoutParams);

        LinearLayout.LayoutParams autologinTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        autologinTextParams.leftMargin = Double.valueOf(20  * scale4).intValue();
        TextView autologinText = new TextView(context);
        autologinText.setText(Messages.autoLogin);
        autologinText.setTextColor(Color.parseColor("#FFFFFF"));
        autologinText.setTextSize(Double.valueOf(18  * scale4).intValue());
        layout.addView(autologinText, autologinTextParams);
        return layout;
    }


    /**
     * Builds a row aligned to the end side, whose register container asks for the PhoneRegister
     * screen when tapped.
     */
    public final LinearLayout createPhoneRegisterRow(final Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams registerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        registerLayoutParams.rightMargin = Double.valueOf(20  * scale4).intValue();

        LinearLayout register = new LinearLayout(context);
        register.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        register.setOrientation(LinearLayout.VERTICAL);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onState(new ViewOperation(ViewCode.PhoneRegister));

            }
        });
        layout.addView(register, registerLayoutParams);

        LinearLayout.LayoutParams registerTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView registerText = new TextView(context);
        // The caption has no click handler of its own, so taps on it and on its padding reach the
        // container's listener.
        registerText.setPadding(Double.valueOf(10  * scale4).intValue(), Double.valueOf(10  * scale4).intValue(), Double.valueOf(10  * scale4).intValue(), Double.valueOf(10  * scale4).intValue());

        registerText.setText(Messages.register);
        registerText.setTextColor(Color.parseColor("#FFFFFF"));
        registerText.setTextSize(Double.valueOf(18  * scale4).intValue());
        register.addView(registerText, registerTextLayoutParams);
        return layout;
    }

    /**
     * Stores the flag on the given view and returns the same value. The toggles above ignore that
     * return value and update the icon themselves.
     */
    public static boolean setPasswordVisible(LoginView view, boolean passwordVisible) {
        view.passwordVisible = passwordVisible;
        return passwordVisible;
    }

    /**
     * Same pattern for rememberAccount: it changes only the field and leaves the icon to the
     * caller.
     */
    public static boolean setRememberAccount(LoginView view, boolean rememberAccount) {
        view.rememberAccount = rememberAccount;
        return rememberAccount;
    }

}
