/*
 * Reports a purchase through ByteDance GameReportHelper for media type 1 once the report check
 * returns JSON with code 1. Any other outcome, including an exception, is dropped without output.
 */
package app.payment;

import android.util.Log;

import com.bytedance.applog.GameReportHelper;

import callback.ReportListener;

import org.json.JSONObject;

public class ToutiaoPayCallback implements ReportListener {
    public final String payChannel;
    public final int orderState;
    public final int money;

    public ToutiaoPayCallback(SdkLauncher sdkLauncher, String payChannel,int orderState, int money) {
        this.payChannel=payChannel;
        this.orderState=orderState;
        this.money=money;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            if (code == 1) {
                Log.v("toutiao", payChannel+" 支付成功，今日头条上报数据+"+ orderState+"money:"+money);
                // Quantity 1, currency "¥" and success true are fixed; money is the whole-unit
                // amount computed in reportPayment.
                GameReportHelper.onEventPurchase("cz", "zuanshi", "", 1, payChannel, "¥", true,money);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStringResult(String result) {

    }
}
