/*
 * Polls the server on a timer for a ban on the current account and reports a ban to the BanCall
 * given in InitBan. One lazily created instance holds the activity, the callback and the single
 * Timer. InitBan must run before the first tick, because mBanCall is called without a null check.
 * ReStoreReport (re)starts polling and StopReport cancels it.
 */
package com.lanmera.hlsdk.manger;

import android.app.Activity;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.BanCall;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.request.RequestAction;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BanManger {
    private Timer mReportTimer = null;
    private Activity mAc = null;
    private BanCall mBanCall = null;

    private static BanManger mInstance = null;

    public static BanManger GetInstance() {
        if (mInstance == null) mInstance = new BanManger();
        return mInstance;
    }

    public void InitBan(Activity ac, BanCall banCall) {
        mAc = ac;
        mBanCall = banCall;
    }


    // delay and interval are given in minutes
    public void ReStoreReport(int delay, int interval) {
        // Cancelling first means a restart replaces any running timer instead of adding a second
        // one. Because of this, the null check below is always true.
        StopReport();
        if (mReportTimer == null) {
            mReportTimer = new Timer();
            // Minutes become milliseconds in int arithmetic, e.g. delay 3 gives 180000 ms. Values
            // must stay below 35792 minutes to remain positive, and Timer.schedule throws
            // IllegalArgumentException for a negative delay or an interval of zero.
            mReportTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The account id is read on each tick, so a later change to
                    // SdkComm.Current_AccoutId is picked up by the next check.
                    RequestAction.RequestCheckBan(mAc, SdkComm.Current_AccoutId, new IRequesCall() {
                        @Override
                        public void OnNetWorkErrCallback() {

                        }

                        @Override
                        public void OnUnKnowError(String error) {

                        }

                        @Override
                        public void OnApiSuccessCallback(int code, String msg, Map<String, Object> params) {
                            // Only a successful reply with code 2001 or 2002 triggers the ban
                            // callback; network errors and failures are ignored, and polling
                            // continues.
                            if (code == 2001 || code == 2002) {
                                mBanCall.TriBan();
                            }
                        }

                        @Override
                        public void OnApiFailueCallback(int code, String msg, Map<String, Object> value) {

                        }
                    });
                }
            }, delay * 60 * 1000, interval * 60 * 1000);
        }
    }

    public void StopReport() {
        if (mReportTimer != null) {
            mReportTimer.cancel();
            mReportTimer = null;
        }
    }
}
