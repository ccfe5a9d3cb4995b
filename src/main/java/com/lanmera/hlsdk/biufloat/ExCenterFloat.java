/*
 * Shows a non-cancelable account-center dialog over a host Activity, with a user tab (account
 * info, phone binding, real-name verification, password reset) and a customer-service tab.
 * InitView inflates the layout and binds its widgets by resource name, then InitCreate fills the
 * panels from the static session fields in SdkComm. ReOpenExCenter runs InitCreate again and
 * resets tabs, inputs and countdowns before the dialog is shown again. A single onClick dispatches
 * by view id: tab buttons swap panel visibility and text colors, while submit buttons validate
 * input locally and send RequestAction calls whose IRequesCall replies show a toast and, on
 * success, write back into SdkComm.
 */
package com.lanmera.hlsdk.biufloat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.BiuSDK;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.FloatReceive;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.Map;

/**
 * Acts as its own click listener, so the clickable widgets registered in InitView all route into
 * onClick. The host Activity is kept for resource lookup, toasts and system services.
 */
public class ExCenterFloat extends Dialog implements View.OnClickListener {
    private TextView                mMenuUser;
    private TextView                mMenuCustomer;
    private LinearLayout            mUserLayout;
    private TextView                mTwicePlatform;
    private TextView                mTwiceBind;
    private TextView                mTwiceReal;
    private TextView                mTwiceReset;
    private LinearLayout            mAccoountInfo;
    private TextView                mUserinfoAccount;
    private TextView                mUserChange;
    private TextView                mUserinfoBindPhone;
    private TextView                mUserinfoBindStatus;
    private TextView                mUserinfoName;
    private TextView                mUserInfoRealBtn;
    private TextView                mDeleteUserBtn;
    private TextView                mReportBtn;
    private LinearLayout            mBindInfo;
    private LinearLayout            mBindInsert;
    private EditText                mBindPhoneText;
    private EditText                mBindCodeText;
    private TextView                mBindSendCode;
    private LinearLayout            mBindAlreadyInfo;
    private TextView                mBindAlreadyText;
    private TextView                mBindCommit;
    private LinearLayout            mRealInfo;
    private LinearLayout            mRealInsert;
    private EditText                mRealNameText;
    private EditText                mRealIdcardText;
    private TextView                mRealCommit;
    private LinearLayout            mRealAlreadyInfo;
    private TextView                mRealAlreadText;
    private TextView                mReadAlreadyIdcard;
    private TextView                mGetFiftCode;
    private LinearLayout            mResetInfo;
    private TextView                mResetByPhone;
    private TextView                mResetByNormal;
    private LinearLayout            mResetByNormalInfo;
    private EditText                mResetByNormalPwd;
    private EditText                mResetByNormalNewPwd;
    private CheckBox                mResetByNormalPwdStatus;
    private TextView                mResetNormalCommit;
    private LinearLayout            mResetByPhoneInfo;
    private EditText                mResetByPhonePhone;
    private EditText                mResetByPhoneCode;
    private TextView                mResetByPhoneCodeBtn;
    private EditText                mResetByPhonePwd;
    private CheckBox                mResetByPhonePwdStatus;
    private TextView                mResetPhoneCommit;
    private LinearLayout            mCustomerLayout;
    private TextView                mCopyQq;
    private TextView                mCopyImage;
    private TextView                mCustomerQq;
    private ImageView               mCusTomerImage;
    private TextView                mCustomerOutBtn;
    private ImageView               mLogo;
    /**
     * Host Activity. Its base context resolves layouts and view ids, while the Activity itself is
     * used for colors, strings, drawables, toasts and system services.
     */
    private Activity                mAc;
    /**
     * Notified through OnCloseExCenterFloat each time CloseWindow dismisses the dialog.
     */
    private FloatReceive            mReveice;
    /**
     * True when SdkComm.Current_Mobile was non-empty at the last InitCreate. When it is true, the
     * reset-by-phone actions send that stored number instead of the input field, which holds a
     * masked copy. A successful bind in this dialog does not change it, so it only updates on the
     * next InitCreate.
     */
    private boolean                 isBind            = false;

    /**
     * Each send button has at most one live countdown. A successful send cancels the previous
     * timer before it starts a new 60-second one, and ReOpenExCenter cancels both.
     */
    private BindCodeTimer           mBindCodeTimer    = null;
    private ResetCodeTimer          mResetCodeTimer   = null;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the dialog. It runs the two delayed hide tasks below.
     */
    private Handler                 mHandler          = new Handler();
    /**
     * Hides the copy button that a long press on the contact number reveals. It is posted with a
     * 5-second delay and removed early when the copy is used.
     */
    private Runnable                mHideQqCopy       = new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              mCopyQq.setVisibility(View.GONE);
                                                          }
                                                      };
    /**
     * Hides the save-image button that a long press on the contact image reveals. It follows the
     * same 5-second post-and-remove rule.
     */
    private Runnable                mHideImageSave    = new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              mCopyImage.setVisibility(View.GONE);
                                                          }
                                                      };

    /**
     * themeid is passed to Dialog as the window theme. receive must be non-null, because
     * CloseWindow calls it without a check.
     */
    public ExCenterFloat(Activity ac, int themeid, FloatReceive receive) {
        super(ac, themeid);
        mAc = ac;
        mReveice = receive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, not in the constructor, so InitCreate and ReOpenExCenter can only
        // be used after the dialog has gone through onCreate.
        InitView();
        // Because the dialog is not cancelable, neither the back key nor a touch outside it
        // dismisses it. The close button is the user's way out.
        setCancelable(false);
    }

    private void InitView() {
        // Layout and view ids are looked up by name through ResUtil against the base context.
        // Renaming an id in the layout breaks the lookup here and also in onClick, which compares
        // against the same names.
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_float_menu_layout"));
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_close")).setOnClickListener(this);
        mMenuUser = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userbtn"));
        mMenuUser.setOnClickListener(this);
        mMenuCustomer = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customerbtn"));
        mMenuCustomer.setOnClickListener(this);
        mUserLayout = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_user_layout"));
        mTwicePlatform = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_platform_btn"));
        mTwicePlatform.setOnClickListener(this);
        mTwiceBind = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bindphone_btn"));
        mTwiceBind.setOnClickListener(this);
        mTwiceReal = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_realname_btn"));
        mTwiceReal.setOnClickListener(this);
        mTwiceReset = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_btn"));
        mTwiceReset.setOnClickListener(this);
        mAccoountInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_account_info_layout"));
        mUserinfoAccount = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_accounttext"));
        mUserChange = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_changeuser"));
        mUserChange.setOnClickListener(this);
        mUserinfoBindPhone = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_userinfo_phonetext"));
        mUserinfoBindStatus = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_bind"));
        mUserinfoBindStatus.setOnClickListener(this);
        mUserinfoName = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_name_text"));
        mUserInfoRealBtn = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_userinfo_realname_btn"));
        mUserInfoRealBtn.setOnClickListener(this);
        mDeleteUserBtn = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_userinfo_delte_btn"));
        mDeleteUserBtn.setOnClickListener(this);
        mReportBtn = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_userinfo_report_btn"));
        mReportBtn.setOnClickListener(this);
        mBindInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bindphone_layout"));
        mBindInsert = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_bind_insert_layout"));
        mBindPhoneText = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bind_phonetext"));
        mBindCodeText = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bind_codetext"));
        mBindSendCode = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bind_sendbtn"));
        mBindSendCode.setOnClickListener(this);
        mBindAlreadyInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_bind_havbind_layout"));
        mBindAlreadyText = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "real_phone_tv"));
        mBindCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_bind_commit"));
        mBindCommit.setOnClickListener(this);
        mRealInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_layout"));
        mRealInsert = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_real_insert_layout"));
        mRealNameText = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_nametext"));
        mRealIdcardText = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_idcardtext"));
        mRealCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_commit"));
        mRealCommit.setOnClickListener(this);
        mRealAlreadyInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_has_real_layout"));
        mRealAlreadText = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_has_real_name"));
        mReadAlreadyIdcard = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_has_real_idcard"));
        mGetFiftCode = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_getgift_tip"));
        mResetInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_layout"));
        mResetByPhone = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_phone"));
        mResetByPhone.setOnClickListener(this);
        mResetByNormal = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_normalbtn"));
        mResetByNormal.setOnClickListener(this);
        mResetByNormalInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_resetpwd_insert_bypwd"));
        mResetByNormalPwd = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_resetpwd_normal_pwd"));
        mResetByNormalNewPwd = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_resetpwd_normal_newpwd"));
        mResetByNormalPwdStatus = (CheckBox) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_resetpwd_normal_eyecl"));
        // The checkbox gets separate drawables for its two states. Checked shows the new password
        // in plain text and unchecked masks it again; only the new-password field is toggled, not
        // the old-password field.
        ResUtil.SetCheckBoxBackGround(mAc, mResetByNormalPwdStatus, "biu_pwd_hide", "biu_pwd_show");
        mResetByNormalPwdStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mResetByNormalNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mResetByNormalNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        mResetNormalCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_resetpwd_normal_commit"));
        mResetNormalCommit.setOnClickListener(this);
        mResetByPhoneInfo = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_resetpwd_insert_byphone"));
        mResetByPhonePhone = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_resetpwd_phone_phone"));
        mResetByPhoneCode = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_reset_byphone_code"));
        mResetByPhoneCodeBtn = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_reset_byphone_sendcode"));
        mResetByPhoneCodeBtn.setOnClickListener(this);
        mResetByPhonePwd = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_reset_byphone_newpwd"));
        mResetByPhonePwdStatus = (CheckBox) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_reset_byphone_eyecl"));
        // Same visibility toggle, applied to the new-password field of the phone reset form.
        ResUtil.SetCheckBoxBackGround(mAc, mResetByPhonePwdStatus, "biu_pwd_hide", "biu_pwd_show");
        mResetByPhonePwdStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mResetByPhonePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mResetByPhonePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        mResetPhoneCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_menu_resetpwd_phone_commit"));
        mResetPhoneCommit.setOnClickListener(this);
        mCustomerLayout = (LinearLayout) findViewById(ResUtil.GetId(mAc.getBaseContext(),
            "biu_muenu_customer_layout"));
        mCopyQq = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_copyqq"));
        mCopyQq.setOnClickListener(this);
        mCopyImage = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_copyimage"));
        mCopyImage.setOnClickListener(this);
        mCustomerQq = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customer_qq"));
        // A long press reveals the copy button for 5 seconds. If the button is already showing,
        // the pending hide is removed first, so the window restarts at a full 5 seconds instead of
        // ending early. Returning false leaves the long press unconsumed.
        mCustomerQq.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCopyQq.getVisibility() == View.VISIBLE) {
                    mHandler.removeCallbacks(mHideQqCopy);
                }
                mCopyQq.setVisibility(View.VISIBLE);
                mHandler.postDelayed(mHideQqCopy, 5000);
                return false;
            }
        });
        mCusTomerImage = (ImageView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customer_img"));
        // Same 5-second reveal, here for the button that saves the contact image to the album.
        mCusTomerImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCopyImage.getVisibility() == View.VISIBLE) {
                    mHandler.removeCallbacks(mHideImageSave);
                }
                mCopyImage.setVisibility(View.VISIBLE);
                mHandler.postDelayed(mHideImageSave, 5000);
                return false;
            }
        });
        mCustomerOutBtn = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customer_outbtn"));
        mCustomerOutBtn.setOnClickListener(this);
        // Runs last, so every field InitCreate fills has already been bound above.
        InitCreate();
    }

    /**
     * Copies the session state in SdkComm into the panels and can be rerun to refresh them, which
     * ReOpenExCenter does. The bound and unbound branches each set the same shared widgets, so a
     * rerun leaves no phone data from the previous state.
     */
    public void InitCreate() {
        mUserinfoAccount.setText(SdkComm.Current_AccoutId);
        if (SdkComm.Current_Mobile != null && !SdkComm.Current_Mobile.equals("")) {
            // Masks characters 3 to 6 with four asterisks, so an 11-digit 12345678901 becomes
            // 123****8901. StringBuilder.replace clips the end to the length, so a 5-character
            // value becomes its first 3 characters plus ****. The masked copy also fills the
            // disabled reset field, which is why the reset actions read SdkComm.Current_Mobile
            // when isBind is set.
            StringBuilder mobile = new StringBuilder(SdkComm.Current_Mobile);
            mobile.replace(3, 7, "****");
            mUserinfoBindPhone.setText(mobile);
            mUserinfoBindStatus.setVisibility(View.GONE);
            mBindInsert.setVisibility(View.GONE);
            mBindAlreadyInfo.setVisibility(View.VISIBLE);
            mBindAlreadyText.setText(mobile);
            mResetByPhonePhone.setText(mobile);
            mResetByPhonePhone.setEnabled(false);
            isBind = true;
        } else {
            mUserinfoBindPhone.setText("");
            mUserinfoBindStatus.setVisibility(View.VISIBLE);
            mBindInsert.setVisibility(View.VISIBLE);
            mBindAlreadyInfo.setVisibility(View.GONE);
            mBindAlreadyText.setText("");
            mResetByPhonePhone.setText("");
            mResetByPhonePhone.setEnabled(true);
            isBind = false;
        }

        if (SdkComm.Current_AlreadyReal) {
            // The name keeps its first character and replaces the next two with **: ABC becomes
            // A**, and a two-character AB also becomes A** because the end is clipped. The ID
            // number keeps its first 6 characters and everything from index 14 on, so 18
            // characters show as 6, then 8 asterisks, then the last 4.
            StringBuilder peopleName = new StringBuilder(SdkComm.Current_PeopleName);
            StringBuilder idCard = new StringBuilder(SdkComm.Current_IdCard);
            peopleName.replace(1, 3, "**");
            idCard.replace(6, 14, "********");
            mUserinfoName.setText(ResUtil.GetString(mAc, "biu_already_real"));
            mUserInfoRealBtn.setVisibility(View.GONE);
            mRealInsert.setVisibility(View.GONE);
            mRealAlreadyInfo.setVisibility(View.VISIBLE);
            mRealAlreadText.setText(peopleName);
            mReadAlreadyIdcard.setText(idCard);
            mUserInfoRealBtn.setVisibility(View.GONE);
        } else {
            mRealInsert.setVisibility(View.VISIBLE);
            mRealAlreadyInfo.setVisibility(View.GONE);
            mRealAlreadText.setText("");
            mReadAlreadyIdcard.setText("");
            mUserInfoRealBtn.setVisibility(View.VISIBLE);
        }

        mCustomerQq.setText(SdkComm.Current_CustomerQq);
        // Only the first bitmap of Current_bm is shown. When the array is null, the image view
        // keeps whatever it had.
        if (SdkComm.Current_bm != null) mCusTomerImage.setImageBitmap(SdkComm.Current_bm[0]);
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view's id with ids resolved by name, branch by branch in order, so
        // a click further down the chain resolves several names before it matches. An id with no
        // branch falls through and does nothing.
        int uiId = v.getId();
        if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_close")) {
            CloseWindow();
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userbtn")) {
            // Selects the user tab: the highlight color and bar background go on this button,
            // white text with no background goes on the customer button, and the two content
            // layouts swap. ReOpenExCenter repeats these steps.
            mMenuUser.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mMenuUser.setBackgroundDrawable(ResUtil.GetDrawable(mAc, "biu_bar_select_bg"));
            mMenuCustomer.setTextColor(ResUtil.GetColor(mAc, "biu_white"));
            mMenuCustomer.setBackgroundDrawable(null);
            mUserLayout.setVisibility(View.VISIBLE);
            mCustomerLayout.setVisibility(View.GONE);
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customerbtn")) {
            // The customer button does not switch layouts. It opens the Unicorn service screen
            // with a consult source built from the account id and user name, and the dialog stays
            // as it is.
            ConsultSource source = new ConsultSource(SdkComm.Current_AccoutId, SdkComm.Current_UserName, "");
            Unicorn.openServiceActivity(mAc, "", source);
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_platform_btn")) {
            // Each of the four sub-tab branches shows one panel, hides the other three, gives its
            // own button the selected color and gives the rest biu_un_color. The bind-status and
            // real-name shortcuts in the account panel reuse the same pattern.
            mAccoountInfo.setVisibility(View.VISIBLE);
            mBindInfo.setVisibility(View.GONE);
            mRealInfo.setVisibility(View.GONE);
            mResetInfo.setVisibility(View.GONE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bindphone_btn")) {
            mAccoountInfo.setVisibility(View.GONE);
            mBindInfo.setVisibility(View.VISIBLE);
            mRealInfo.setVisibility(View.GONE);
            mResetInfo.setVisibility(View.GONE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_realname_btn")) {
            mAccoountInfo.setVisibility(View.GONE);
            mBindInfo.setVisibility(View.GONE);
            mRealInfo.setVisibility(View.VISIBLE);
            mResetInfo.setVisibility(View.GONE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            // The gift tip shows only when gifts are open and the user is not yet verified. It is
            // re-evaluated each time this tab is chosen, not when verification succeeds.
            mGetFiftCode.setVisibility(SdkComm.CurrentOpen_Gift && !SdkComm.Current_AlreadyReal ? View.VISIBLE : View.GONE);
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_btn")) {
            mAccoountInfo.setVisibility(View.GONE);
            mBindInfo.setVisibility(View.GONE);
            mRealInfo.setVisibility(View.GONE);
            mResetInfo.setVisibility(View.VISIBLE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_bind")) {
            mAccoountInfo.setVisibility(View.GONE);
            mBindInfo.setVisibility(View.VISIBLE);
            mRealInfo.setVisibility(View.GONE);
            mResetInfo.setVisibility(View.GONE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_changeuser")) {
            // Logout is handed to BiuSDK. This branch neither dismisses the dialog nor notifies
            // the receiver.
            BiuSDK.getInstance().logout(mAc);
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_userinfo_realname_btn")) {
            mAccoountInfo.setVisibility(View.GONE);
            mBindInfo.setVisibility(View.GONE);
            mRealInfo.setVisibility(View.VISIBLE);
            mResetInfo.setVisibility(View.GONE);
            mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
            mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_userinfo_delte_btn")
                   || uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_userinfo_report_btn")) {
            // The delete and report buttons both open the same service screen as the customer tab.
            ConsultSource source = new ConsultSource(SdkComm.Current_AccoutId, SdkComm.Current_UserName, "");
            Unicorn.openServiceActivity(mAc, "", source);
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_bind_sendbtn")) {
            final String phone = mBindPhoneText.getText().toString();
            // A phone is accepted once it has at least 9 characters; its characters are not
            // checked. A failed send leaves the button enabled, and only a success starts the
            // countdown.
            if (phone.length() < 9) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_phone_numer"));
            } else {
                RequestAction.Request_BindCode(mAc, SdkComm.Current_UserName, phone, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
                        ShowMsg(msg);
                        if (mBindCodeTimer != null) mBindCodeTimer.cancel();
                        // 60 * 1000 ms in total with a 1000 ms interval gives about one tick per
                        // second. BindCodeTimer turns each tick into the button label.
                        mBindCodeTimer = new BindCodeTimer(60 * 1000, 1000);
                        mBindCodeTimer.start();
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
                        ShowMsg(msg);
                    }
                });
            }
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_bind_commit")) {
            final String phone = mBindPhoneText.getText().toString();
            final String code = mBindCodeText.getText().toString();
            // The phone is read again from the field at commit time, with the same checks: at
            // least 9 characters of phone and a non-empty code.
            if (phone.length() < 9) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_phone_numer"));
            } else if (code.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_code_nil"));
            } else {
                RequestAction.Request_Bind(mAc, SdkComm.Current_UserName, phone, code, SdkComm.Current_AccoutId,
                    new IRequesCall() {
                        @Override
                        public void OnNetWorkErrCallback() {
                            ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                        }

                        @Override
                        public void OnUnKnowError(String msg) {
                            ShowMsg(msg);
                        }

                        @Override
                        public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
                            ShowMsg(msg);
                            // On success, the unmasked number is stored in the session and shown
                            // unmasked in both panels, and Current_BindStatus is set to 0. isBind
                            // is not touched, so the reset panel still treats the user as unbound
                            // until InitCreate runs again.
                            SdkComm.Current_Mobile = phone;
                            SdkComm.Current_BindStatus = 0;
                            mUserinfoBindPhone.setText(SdkComm.Current_Mobile);
                            mUserinfoBindStatus.setVisibility(View.GONE);
                            mBindInsert.setVisibility(View.GONE);
                            mBindAlreadyInfo.setVisibility(View.VISIBLE);
                            mBindAlreadyText.setText(SdkComm.Current_Mobile);
                        }

                        @Override
                        public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
                            ShowMsg(msg);
                        }
                    });
            }
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_real_commit")) {
            final String peopleName = mRealNameText.getText().toString();
            final String idCard = mRealIdcardText.getText().toString();
            // Only emptiness is checked locally. The format of the name and ID number is left to
            // the server reply.
            if (peopleName.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_peoplename_nil"));
            } else if (idCard.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_idcard_nil"));
            } else {
                RequestAction.Request_Real(mAc, SdkComm.Current_AccoutId, peopleName, idCard, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
                        ShowMsg(msg);
                        // On success, the plain name and ID number go into the session and are
                        // displayed unmasked until InitCreate masks them on the next reopen.
                        // ToGetBaseUserInfo is then called with the account id.
                        SdkComm.Current_PeopleName = peopleName;
                        SdkComm.Current_IdCard = idCard;
                        SdkComm.Current_AlreadyReal = true;
                        mRealInsert.setVisibility(View.GONE);
                        mRealAlreadyInfo.setVisibility(View.VISIBLE);
                        mRealAlreadText.setText(SdkComm.Current_PeopleName);
                        mReadAlreadyIdcard.setText(SdkComm.Current_IdCard);
                        SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
                        // A failure reply with code 201 updates the session and the panel exactly
                        // as a success does. In every failure case the server message is still
                        // shown afterwards.
                        if (code == 201) {
                            SdkComm.Current_PeopleName = peopleName;
                            SdkComm.Current_IdCard = idCard;
                            SdkComm.Current_AlreadyReal = true;
                            mRealInsert.setVisibility(View.GONE);
                            mRealAlreadyInfo.setVisibility(View.VISIBLE);
                            mRealAlreadText.setText(SdkComm.Current_PeopleName);
                            mReadAlreadyIdcard.setText(SdkComm.Current_IdCard);
                            SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
                        }
                        ShowMsg(msg);
                    }
                });
            }
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_phone")) {
            // Picks between the phone and password reset forms by visibility and text color.
            // ReOpenExCenter resets to the phone form.
            mResetByNormalInfo.setVisibility(View.GONE);
            mResetByPhoneInfo.setVisibility(View.VISIBLE);
            mResetByPhone.setTextColor(ResUtil.GetColor(mAc, "biu_default_color"));
            mResetByNormal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_normalbtn")) {
            mResetByNormalInfo.setVisibility(View.VISIBLE);
            mResetByPhoneInfo.setVisibility(View.GONE);
            mResetByPhone.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
            mResetByNormal.setTextColor(ResUtil.GetColor(mAc, "biu_default_color"));
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_normal_commit")) {
            String oldPwd = mResetByNormalPwd.getText().toString();
            final String newPwd = mResetByNormalNewPwd.getText().toString();
            // Checks run in order: old password present, new password at least 6 characters, then
            // different from the old one. For example, abc123 as both old and new passes the first
            // two checks and stops at the third.
            if (oldPwd.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_password_nil"));
            } else if (newPwd.length() < 6) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_password_number"));
            } else if (oldPwd.equals(newPwd)) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_password_reset"));
            } else {
                RequestAction.Request_ResetPwdNormal(mAc, SdkComm.Current_UserName, oldPwd, newPwd,
                    SdkComm.Current_AccoutId, new IRequesCall() {
                        @Override
                        public void OnNetWorkErrCallback() {
                            ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                        }

                        @Override
                        public void OnUnKnowError(String msg) {
                            ShowMsg(msg);
                        }

                        @Override
                        public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
                            ShowMsg(msg);
                            // After the server accepts the change, the stored credential for this
                            // user name and the session password are both updated. The dialog then
                            // closes and the receiver is notified.
                            UserManger.GetInstance(mAc).UpdateUser(SdkComm.Current_UserName, newPwd);
                            SdkComm.Current_PassWord = newPwd;
                            CloseWindow();
                        }

                        @Override
                        public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
                            ShowMsg(msg);
                        }
                    });
            }
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_resetpwd_phone_commit")) {
            String phone = "";
            // When the user is bound, the field holds a masked number, so the stored full number
            // is sent instead; otherwise the typed number is used. Checks follow in order: phone
            // at least 9 characters, password at least 6, code non-empty.
            if (isBind) {
                phone = SdkComm.Current_Mobile;
            } else {
                phone = mResetByPhonePhone.getText().toString();
            }
            final String pwd = mResetByPhonePwd.getText().toString();
            String code = mResetByPhoneCode.getText().toString();
            if (phone.length() < 9) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_phone_numer"));
            } else if (pwd.length() < 6) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_password_number"));
            } else if (code.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_code_nil"));
            } else {
                RequestAction.Request_ResetPwdByPhone(mAc, SdkComm.Current_UserName, pwd, phone, code,
                    SdkComm.Current_AccoutId, new IRequesCall() {

                        @Override
                        public void OnNetWorkErrCallback() {
                            ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                        }

                        @Override
                        public void OnUnKnowError(String msg) {
                            ShowMsg(msg);
                        }

                        @Override
                        public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
                            ShowMsg(msg);
                            UserManger.GetInstance(mAc).UpdateUser(SdkComm.Current_UserName, pwd);
                            SdkComm.Current_PassWord = pwd;
                            CloseWindow();
                        }

                        @Override
                        public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
                            ShowMsg(msg);
                        }
                    });
            }
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_reset_byphone_sendcode")) {
            String phone = "";
            // Same phone choice as the reset commit. A successful send starts a countdown on the
            // reset button only, independent of the bind countdown.
            if (isBind) {
                phone = SdkComm.Current_Mobile;
            } else {
                phone = mResetByPhonePhone.getText().toString();
            }
            if (phone.length() < 9) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_phone_numer"));
            } else {
                RequestAction.Request_ResetCode(mAc, SdkComm.Current_UserName, phone, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
                        ShowMsg(msg);
                        if (mResetCodeTimer != null) mResetCodeTimer.cancel();
                        mResetCodeTimer = new ResetCodeTimer(60 * 1000, 1000);
                        mResetCodeTimer.start();
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
                        ShowMsg(msg);
                    }
                });
            }
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_menu_customer_outbtn")) {
            // The mqqwpa chat link is opened only when the named package is installed. It starts
            // from the clicked view's context with FLAG_ACTIVITY_NEW_TASK, and any exception from
            // starting it is printed and otherwise ignored.
            if (Utils.CheckInstallApk(mAc, "com.tencent.mobileqq")) {
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + SdkComm.Current_CustomerQq;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ShowMsg(ResUtil.GetString(mAc, "biu_qq_install_error"));
            }
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_copyqq")) {
            // Puts the contact number on the clipboard as plain text and shows a toast. It then
            // hides the copy button and drops its pending hide task, so that task does not run
            // later.
            ClipboardManager cm = (ClipboardManager) mAc.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", SdkComm.Current_CustomerQq);
            assert cm != null;
            cm.setPrimaryClip(clipData);
            ShowMsg(ResUtil.GetString(mAc, "biu_customer_copytip"));
            mCopyQq.setVisibility(View.GONE);
            mHandler.removeCallbacks(mHideQqCopy);
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_float_menu_copyimage")) {
            final String fileName = "biucustomer.png";
            // Saves the image view at its current width and height under a fixed file name. The
            // toast appears only when the save reports success, but the button is hidden either
            // way.
            if (Utils.SaveAlbumWithView(mAc, mCusTomerImage, mCusTomerImage.getWidth(), mCusTomerImage.getHeight(),
                fileName)) {
                ShowMsg(ResUtil.GetString(mAc, "biu_customerima_copytip"));
            }
            mCopyImage.setVisibility(View.GONE);
            mHandler.removeCallbacks(mHideImageSave);
        }
    }

    /**
     * All user feedback in this dialog, from local validation and from server replies alike, goes
     * through this long toast on the host Activity.
     */
    public void ShowMsg(String msg) {
        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog calls this for touches that no view in its window consumed. Such a tap hides the
        // soft keyboard for the focused view, then the default handling runs.
        InputMethodManager im = (InputMethodManager) mAc.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (im != null) {
            if (getCurrentFocus() != null) {
                im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Resets the dialog before it is shown again. It refreshes data through InitCreate and returns
     * to the user tab with the account panel and the phone reset form selected. It clears the
     * bind, real-name and password inputs and unchecks both visibility toggles.
     */
    public void ReOpenExCenter() {
        InitCreate();
        mMenuUser.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
        mMenuUser.setBackgroundDrawable(ResUtil.GetDrawable(mAc, "biu_bar_select_bg"));
        mMenuCustomer.setTextColor(ResUtil.GetColor(mAc, "biu_white"));
        mMenuCustomer.setBackgroundDrawable(null);
        mUserLayout.setVisibility(View.VISIBLE);
        mCustomerLayout.setVisibility(View.GONE);

        mAccoountInfo.setVisibility(View.VISIBLE);
        mBindInfo.setVisibility(View.GONE);
        mRealInfo.setVisibility(View.GONE);
        mResetInfo.setVisibility(View.GONE);

        mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "biu_float_menu_select_text_color"));
        mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));

        mResetByNormalInfo.setVisibility(View.GONE);
        mResetByPhoneInfo.setVisibility(View.VISIBLE);
        mResetByPhone.setTextColor(ResUtil.GetColor(mAc, "biu_default_color"));
        mResetByNormal.setTextColor(ResUtil.GetColor(mAc, "biu_un_color"));
        mBindPhoneText.setText("");
        mBindCodeText.setText("");
        mRealNameText.setText("");
        mRealIdcardText.setText("");
        mResetByNormalPwd.setText("");
        mResetByNormalNewPwd.setText("");
        mResetByPhonePwd.setText("");
        mResetByPhoneCode.setText("");
        mResetByNormalPwdStatus.setChecked(false);
        mResetByPhonePwdStatus.setChecked(false);
        // CountDownTimer.cancel does not call onFinish, so the label and enabled state are
        // restored by hand before cancelling. Without this, a reopened dialog would keep a
        // disabled button showing a frozen count.
        if (mBindCodeTimer != null && mBindSendCode != null) {
            mBindSendCode.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mBindSendCode.setEnabled(true);
            mBindCodeTimer.cancel();
        }
        if (mResetCodeTimer != null && mResetByPhoneCodeBtn != null) {
            mResetByPhoneCodeBtn.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mResetByPhoneCodeBtn.setEnabled(true);
            mResetCodeTimer.cancel();
        }
    }

    private void CloseWindow() {
        // dismiss runs before the receiver callback, so the receiver sees the dialog already
        // closed.
        dismiss();
        mReveice.OnCloseExCenterFloat();
    }

    /**
     * Countdown for the reset-by-phone send button. It disables the button on every tick, then
     * restores the default label and re-enables the button in onFinish.
     */
    private class ResetCodeTimer extends CountDownTimer {

        ResetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mResetByPhoneCodeBtn.setEnabled(false);
            // Whole seconds left, zero-padded to two digits: 59400 ms gives 59s and 5200 ms gives
            // 05s.
            String time = String.format("%02ds", (millisUntilFinished / 1000));
            mResetByPhoneCodeBtn.setText(time);
        }

        @Override
        public void onFinish() {
            mResetByPhoneCodeBtn.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mResetByPhoneCodeBtn.setEnabled(true);
        }

    }

    /**
     * Same countdown and label rules, applied to the bind send button.
     */
    private class BindCodeTimer extends CountDownTimer {

        BindCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBindSendCode.setEnabled(false);
            String time = String.format("%02ds", (millisUntilFinished / 1000));
            mBindSendCode.setText(time);
        }

        @Override
        public void onFinish() {
            mBindSendCode.setText(ResUtil.GetString(mAc, "biu_normal_sendcode_desc"));
            mBindSendCode.setEnabled(true);
        }
    }
}
