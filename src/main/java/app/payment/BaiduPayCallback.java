/*
 * Listener handed to the report check for media type 5. When the JSON result carries code 1, it
 * may upload Baidu payment data, and it logs the payment either way.
 */
package app.payment;

import android.util.Log;

import sdk.request.SdkRequestManager;

import biu.core.SdkController;

import callback.ReportListener;

import org.json.JSONObject;

/**
 * On code 1, uploads with type "7" only when the "baiduPay" preference is exactly "1". money and
 * orderState are only logged.
 */
public class BaiduPayCallback implements ReportListener {
    public final String payChannel;
    public final int orderState;
    public final int money;

    public BaiduPayCallback(SdkLauncher sdkLauncher, String payChannel, int orderState, int money) {
        this.payChannel=payChannel;
        this.orderState=orderState;
        this.money=money;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        // Any exception, such as a missing or non-integer "code" key, is caught and dropped, so
        // that result uploads and logs nothing.
        try {
            int code = jsonObject.getInt("code");
            if (code == 1) {
                String content= SdkController.getInstance().getPrefValue("baiduPay");
                if (content.equals("1")){
                    SdkRequestManager.getInstance().uploadBaiduData(content,"7");
                }
                Log.v("百度", payChannel+" 支付成功，百度上报数据+"+ orderState+"money:"+money);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ignored; only JSON results can trigger an upload.
     */
    @Override
    public void onStringResult(String result) {

    }
}
