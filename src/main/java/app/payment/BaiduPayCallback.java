package app.payment;

import android.util.Log;

import sdk.request.SdkRequestManager;

import biu.core.SdkController;

import callback.ReportListener;

import org.json.JSONObject;

/**
 * On code 1, uploads with type "7" only when the "baiduPay" preference is exactly "1". money and
 * points are only logged.
 */
public class BaiduPayCallback implements ReportListener {
    public final String productName;
    public final int points;
    public final int money;

    public BaiduPayCallback(SdkLauncher sdkLauncher, String productName, int points, int money) {
        this.productName=productName;
        this.points=points;
        this.money=money;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            if (code == 1) {
                String content= SdkController.getInstance().getPrefValue("baiduPay");
                // A null preference throws NullPointerException here. The catch below swallows it,
                // and the log line is skipped too.
                if (content.equals("1")){
                    SdkRequestManager.getInstance().uploadBaiduData(content,"7");
                }
                Log.v("百度", productName+" 支付成功，百度上报数据+"+ points+"money:"+money);
            }
        } catch (Exception ex1) {
        }
    }

    @Override
    public void onStringResult(String s) {

    }
}
