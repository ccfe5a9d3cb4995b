/*
 * Reports a purchase to the GDT action SDK for media type 7 when the report check returns JSON
 * with code 1. Other codes, string results and exceptions report nothing.
 */
package app.payment;

import android.util.Log;

import com.qq.gdt.action.ActionUtils;

import callback.ReportListener;

import org.json.JSONObject;

/**
 * money here is the raw moneyInFen from reportPayment, not divided by 100: 650 stays 650.
 */
public class GdtPayCallback implements ReportListener {
    public final String payChannel;
    public final int orderState;
    public final int money;

    public GdtPayCallback(SdkLauncher sdkLauncher, String payChannel, int orderState, int money) {
        this.payChannel=payChannel;
        this.orderState=orderState;
        this.money=money;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            if (code == 1) {
                Log.v("广点通", payChannel+" 支付成功，广点通上报数据+"+ orderState+"money:"+money);
                // Quantity 1, currency CNY and success true are fixed, and the other literal
                // fields never change; only payChannel and money vary between calls.
                ActionUtils.onPurchase("cz", "zuanshi", "", 1, payChannel, "CNY",money, true);

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStringResult(String result) {

    }
}
