/*
 * Reports the current account's play time to the server on a timer and forwards the server's limit
 * decision to the LimitCall given in InitLimit. One lazily created instance holds the activity,
 * the callback and one Timer. StartReport starts the timer once, and StopReport cancels it. On a
 * successful reply the "action" value is adjusted for accounts already verified. On a failed reply
 * with code 2001 or 2002, a ban is reported only when SdkComm.CurrentOpenBan is set.
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.LimitCall;
import com.lanmera.hlsdk.request.RequestAction;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LimitManger {
    private Timer mReportTimer = null;
    private Activity mAc = null;
    private LimitCall mLimitCall = null;

    /**
     * Set to true when the timer starts and back to false when it stops; StopReport acts only
     * while it is true.
     */
    boolean mIsReport = false;

    private static LimitManger mInstance = null;

    public static LimitManger GetInstance() {
        if (mInstance == null) mInstance = new LimitManger();
        return mInstance;
    }

    public void InitLimit(Activity ac, LimitCall limitCall) {
        mAc = ac;
        mLimitCall = limitCall;
    }

    private String mUid;

    /**
     * While a timer already exists, a repeat call only replaces mUid and keeps the old interval.
     * The first report comes three minutes after the start, then every `minutes` minutes, both
     * converted to milliseconds in int arithmetic.
     */
    public void StartReport(String uid, int minutes) {
        mUid = uid;
        if (mReportTimer == null) {
            mReportTimer = new Timer();
            mReportTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    RequestAction.RequestReportUserTime(mAc, SdkComm.Current_AccoutId, new IRequesCall() {
                        @Override
                        public void OnNetWorkErrCallback() {

                        }

                        @Override
                        public void OnUnKnowError(String error) {

                        }

                        @Override
                        public void OnApiSuccessCallback(int code, String msg, Map<String, Object> params) {
                            int action = 0;
                            try {
                                if (params.get("action") != null) {
                                    // A non-Integer "action" value throws ClassCastException,
                                    // which the catch below logs. The action then is not
                                    // delivered.
                                    action = (Integer) params.get("action");
                                }
                                // Action 1 (RealOrOffline) becomes 2 (Offline) for an account that
                                // is already verified, e.g. server 1 with Current_AlreadyReal true
                                // delivers 2.
                                if (action == 1 && SdkComm.Current_AlreadyReal) {
                                    action = 2;
                                }

                                // While Current_ShowReal is set, or with no callback, the decision
                                // is dropped and not queued.
                                if (!SdkComm.Current_ShowReal && mLimitCall != null) {
                                    mLimitCall.ActionCall(action, msg);
                                }
                            } catch (Exception ex) {
                                BiuLog.e("login receiver error:" + ex.getMessage(), ex);
                            }
                        }

                        @Override
                        public void OnApiFailueCallback(int code, String msg, Map<String, Object> value) {
                            // 3 is the Ban id in LimitAction. This path has no null check, so
                            // InitLimit must have run first.
                            if (SdkComm.CurrentOpenBan && (code == 2001 || code == 2002)) {
                                mLimitCall.ActionCall(3, msg);
                            }
                        }
                    });
                }
            }, 3 * 60 * 1000, minutes * 60 * 1000);
            // The flip is inside the null check, so it runs only on an actual start and stays
            // paired with the flip in StopReport.
            mIsReport = !mIsReport;
        }
    }

    public void StopReport() {
        if (mReportTimer != null && mIsReport) {
            mIsReport = !mIsReport;
            mReportTimer.cancel();
            mReportTimer = null;
        }
    }
}
