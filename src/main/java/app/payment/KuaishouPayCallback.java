/*
 * Forwards a confirmed payment to the Kuaishou TurboAgent for media type 2, acting only on a JSON
 * result whose code is 1.
 */
package app.payment;

import android.util.Log;

import com.kwai.monitor.log.TurboAgent;

import callback.ReportListener;

import org.json.JSONObject;

public class KuaishouPayCallback implements ReportListener {
    public final String payChannel;
    public final int orderState;
    public final int money;

    public KuaishouPayCallback(SdkLauncher sdkLauncher, String payChannel, int orderState, int money) {
        this.payChannel=payChannel;
        this.orderState=orderState;
        this.money=money;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        // Exceptions, including a missing "code" key, are swallowed and nothing is sent.
        try {
            int code = jsonObject.getInt("code");
            if (code == 1) {
                Log.v("快手", payChannel+" 支付成功，快手上报数据+"+ orderState+"money:"+money);
                // When built by reportPayment, money is in whole units and at least 1; for
                // example, 650 fen arrives as 6.
                TurboAgent.onPay(money);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStringResult(String result) {

    }
}
