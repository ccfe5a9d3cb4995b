/*
 * Collects a name and ID number, sends them with the current account id through
 * RequestAction.Request_Real and reports the outcome through a RealCall. On success the values and
 * verification flags are written to SdkComm, the dialog closes and either OnRealSuccess runs or,
 * when is_adult and can_login are both 0, an AdultTipDialog takes over; a failure with code 201
 * leads to that notice too. Cancelling either calls OnRealCancle directly or asks for confirmation
 * first, depending on SdkComm.IsInPayCanCancleReal.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.RealCall;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.Map;

public class IndependentRealDialog extends Dialog implements View.OnClickListener {
    //点击退出
    private TextView mRealCancle;
    private EditText mRealNameEditor;
    private EditText mRealNumberEditor;
    private Activity mAc;
    private RealCall mRealCall;
    private TextView mCommit;
    private TextView mNotCancleCommit;
    private ImageView mLogo;
    private TextView mGetGiftMessage;

    public IndependentRealDialog(Activity ac, int themeid, RealCall call) {
        super(ac, themeid);
        mAc = ac;
        mRealCall = call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_realname_layout"));
        InitView();
        setCancelable(false);
    }

    private void InitView() {
        mCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_commit"));
        mCommit.setOnClickListener(this);
        mRealCancle = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_cancle"));
        mRealCancle.setOnClickListener(this);
        mNotCancleCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_notcancle_commit"));
        mNotCancleCommit.setOnClickListener(this);
        mRealNameEditor = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_name"));
        mRealNumberEditor = (EditText) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_realname_number"));
        mGetGiftMessage = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "biu_getgift_tip"));
        // The gift hint is only ever made visible here, never hidden, so its default visibility
        // comes from the layout.
        if (SdkComm.CurrentOpen_Gift) {
            mGetGiftMessage.setVisibility(View.VISIBLE);
        }
        // Status 2 swaps the cancel and normal commit controls for the commit-only variant,
        // leaving no cancel control; both commit ids run the same submit path in onClick.
        if (SdkComm.Current_RealStatus == 2) {
            mRealCancle.setVisibility(View.GONE);
            mCommit.setVisibility(View.GONE);
            mNotCancleCommit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int uiId = v.getId();
        if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_realname_commit")
                || uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_realname_notcancle_commit")
        ) {
            final String realName = mRealNameEditor.getText().toString();
            final String realNumber = mRealNumberEditor.getText().toString();
            // Only empty fields are rejected here, each with its own message, and in that case no
            // request is sent.
            if (realName.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_peoplename_nil"));
                return;
            }
            if (realNumber.length() == 0) {
                ShowMsg(ResUtil.GetString(mAc, "biu_error_idcard_nil"));
                return;
            }
            RequestAction.Request_Real(mAc, SdkComm.Current_AccoutId, realName, realNumber, new IRequesCall() {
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
                    // The entered values are stored in SdkComm, AlreadyReal is set, the status is
                    // reset to 0 and ShowReal cleared before the dialog closes.
                    ShowMsg(msg);
                    SdkComm.Current_PeopleName = realName;
                    SdkComm.Current_IdCard = realNumber;
                    SdkComm.Current_AlreadyReal = true;
                    SdkComm.Current_RealStatus = 0;
                    SdkComm.Current_ShowReal = false;
                    dismiss();
                    // Both keys must be in values as Integer; the casts unbox them. Only is_adult
                    // 0 together with can_login 0 shows the notice, whose close control exits the
                    // app; e.g. is_adult 0 with can_login 1 goes to OnRealSuccess.
                    int isAdult = (Integer) values.get("is_adult");
                    int canLogin = (Integer) values.get("can_login");
                    if (isAdult == 0 && canLogin == 0) {
                        AdultTipDialog adultDialog = new AdultTipDialog(mAc, ResUtil.GetStyleId(mAc, "BiuDialog"));
                        adultDialog.show();
                    } else {
                        if (mRealCall != null) {
                            mRealCall.OnRealSuccess();
                        }
                    }
                }

                @Override
                public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
                    // Code 201 closes this form and shows the same notice as a blocked success;
                    // any other code only shows the message and leaves the form open for another
                    // try.
                    if (code == 201) {
                        dismiss();
                        AdultTipDialog adultDialog = new AdultTipDialog(mAc, ResUtil.GetStyleId(mAc, "BiuDialog"));
                        adultDialog.show();
                    } else {
                        ShowMsg(msg);
                    }
                }
            });
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_realname_cancle")) {
            // When cancelling is allowed directly, nothing happens unless a RealCall was given,
            // since the flag reset and dismiss sit inside that check.
            if (SdkComm.IsInPayCanCancleReal) {
                if (mRealCall != null) {
                    mRealCall.OnRealCancle();
                    SdkComm.Current_ShowReal = false;
                    dismiss();
                }
            } else {
                // Otherwise a confirmation alert is built on the UI thread; only its positive
                // button cancels the verification.
                mAc.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
                        builder.setMessage("退出实名后将会受到限制，是否继续");
                        builder.setTitle("提示");
                        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // dialog here is the alert and is closed first; the bare dismiss()
                                // below closes this real-name dialog, again only when a RealCall
                                // exists.
                                dialog.dismiss();
                                if (mRealCall != null) {
                                    mRealCall.OnRealCancle();
                                    SdkComm.Current_ShowReal = false;
                                    dismiss();
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });

            }
        }
    }

    /**
     * Long toast on the activity, used by every message path in this dialog.
     */
    private void ShowMsg(String tip) {
        Toast.makeText(mAc, tip, Toast.LENGTH_LONG).show();
    }
}
