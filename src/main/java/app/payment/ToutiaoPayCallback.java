package app.payment;

import android.util.Log;

import com.bytedance.applog.GameReportHelper;

import callback.ReportListener;

import org.json.JSONObject;

/**
 * Reports a purchase to GameReportHelper only when the server JSON has code 1. Other codes and
 * parse errors are dropped silently.
 */
public class ToutiaoPayCallback implements ReportListener {
    public final String productName;
    public final int points;
    public final int money;

    public ToutiaoPayCallback(SdkLauncher sdkLauncher, String productName,int points, int money) {
        this.productName=productName;
        this.points=points;
        this.money=money;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            if (code == 1) {
                Log.v("toutiao", productName+" 支付成功，今日头条上报数据+"+ points+"money:"+money);
                // money is the whole-unit amount from reportPayment, always at least 1.
                GameReportHelper.onEventPurchase("cz", "zuanshi", "", 1, productName, "¥", true,money);
            }
        } catch (Exception ex1) {

        }
    }

    @Override
    public void onStringResult(String s) {

    }
}
