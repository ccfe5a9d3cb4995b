/*
 * Collects a real name and an ID card number and submits them through RequestAction.Request_Real
 * for the current account, then decides where the login flow goes next. On success it records the
 * identity in SdkComm. It then closes the window, moves to phone binding or reports login success,
 * depending on the server's can_login value and SdkComm.Current_BindStatus. Cancelling is allowed
 * only when SdkComm.Current_RealStatus is 1; otherwise the user is sent back to the login view. A
 * gift hint is shown when SdkComm.CurrentOpen_Gift is set.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.Map;

public class RealNameView extends BaseView {

    private ImageView                    mLogo;
    private TextView                     mRealCancle;
    private EditText                     mRealNameEditor;
    private EditText                     mRealNumberEditor;
    private TextView                     mGetGiftMessage;

    public RealNameView(Activity loginAc, ActivityInter inter)
    {
        super(loginAc, inter, ResUtil.GetLayoutId(loginAc.getBaseContext(), "biu_realname_layout"));
        InitView();
    }

    private void InitView()
    {
        findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_commit")).setOnClickListener(this);
        mRealCancle = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_cancle"));
        mRealCancle.setOnClickListener(this);

        mRealNameEditor = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_name"));
        mRealNumberEditor = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_number"));
        mGetGiftMessage = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_getgift_tip"));

        // The hint's visibility is only switched on here, at construction, so changing
        // CurrentOpen_Gift later does not affect a view that already exists.
        if(SdkComm.CurrentOpen_Gift)
        {
            mGetGiftMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        int uiId = v.getId();
        if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_commit"))
        {
            final String realName = mRealNameEditor.getText().toString();
            final String realNumber = mRealNumberEditor.getText().toString();
            // Only emptiness is checked here; no check is made on the format of the name or the
            // number.
            if(realName.length() == 0)
            {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_peoplename_nil"));
            }
            else if(realNumber.length() == 0)
            {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_idcard_nil"));
            }
            else
            {
                // The inputs are final so the callback can record exactly what was submitted once
                // the request succeeds.
                RequestAction.Request_Real(mLoginAc, SdkComm.Current_AccoutId, realName, realNumber, new IRequesCall() {
                    @Override
                    public void OnNetWorkErrCallback() {
                        mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        mInter.ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
                        mInter.ShowMsg(msg);
                        // Success marks the account as verified in the shared SdkComm state and
                        // sets Current_RealStatus to 0, so a later cancel on this view would take
                        // the error path.
                        SdkComm.Current_PeopleName = realName;
                        SdkComm.Current_IdCard = realNumber;
                        SdkComm.Current_AlreadyReal = true;
                        SdkComm.Current_RealStatus = 0;
                        // A can_login value of 0 ends the flow by closing the window before any
                        // binding or login step. A missing key or any other value lets the flow
                        // continue.
                        if(values.containsKey("can_login")) {
                            int canLogin = (int) values.get("can_login");
                            if (canLogin == 0) {
                                mInter.FinshWindow();
                                return;
                            }
                        }
                        // A bind status of 1 or 2 routes to phone binding. Any other value
                        // finishes login with the stored account id and token, passing false to
                        // LoginSuccess.
                        if(SdkComm.Current_BindStatus == 1 || SdkComm.Current_BindStatus == 2) {
                            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_BindPhone_View);
                        }else {
                            LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId, SdkComm.Current_Token);
                            mInter.LoginSuccess(info,false);
                        }
                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
                        mInter.ShowMsg(msg);
                        // Code 201 returns to the login view after showing the message; any other
                        // failure code leaves the form open for another attempt.
                        if(code == 201){
                            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
                        }
                    }
                });
            }
        }
        else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_realname_cancle"))
        {
            // A Current_RealStatus of 1 makes verification skippable. The flow then follows the
            // same bind-status routing as a successful submit, without recording an identity. Any
            // other value shows an error and returns to login.
            if(SdkComm.Current_RealStatus == 1) {
                //选择关闭 判断 绑定状态
                if(SdkComm.Current_BindStatus == 1 || SdkComm.Current_BindStatus == 2) {
                    mInter.CallUiAction(UiDeclare.LoginUiAction.Change_BindPhone_View);
                }else {
                    LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId, SdkComm.Current_Token);
                    mInter.LoginSuccess(info, false);
                }
            }else{
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_real_cancle_error"));
                mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
            }

        }
    }

    /**
     * Clears both fields each time the view is shown again, so an earlier entry does not stay on
     * screen.
     */
    @Override
    public void RefreshUi()
    {
        if(mRealNameEditor != null)
            mRealNameEditor.setText("");

        if(mRealNumberEditor != null)
            mRealNumberEditor.setText("");
    }
}
