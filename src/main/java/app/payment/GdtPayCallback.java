package app.payment;

import android.util.Log;

import com.qq.gdt.action.ActionUtils;

import callback.ReportListener;

import org.json.JSONObject;

/**
 * money here is the raw money2 from reportPayment, not divided by 100: 650 stays 650.
 */
public class GdtPayCallback implements ReportListener {
    public final String productName;
    public final int points;
    public final int money;

    public GdtPayCallback(SdkLauncher sdkLauncher, String productName, int points, int money) {
        this.productName=productName;
        this.points=points;
        this.money=money;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            if (code == 1) {
                Log.v("广点通", productName+" 支付成功，广点通上报数据+"+ points+"money:"+money);
                // Currency comes before the amount in this call, unlike the GameReportHelper call.
                ActionUtils.onPurchase("cz", "zuanshi", "", 1, productName, "CNY",money, true);

            }
        } catch (Exception ex1) {

        }
    }

    @Override
    public void onStringResult(String s) {

    }
}
