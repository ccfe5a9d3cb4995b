/*
 * Builds and sends a UC payment event for media type 3 when the report check returns JSON with
 * code 1. Other codes, string results and exceptions send nothing.
 */
package app.payment;

import android.text.TextUtils;
import android.util.Log;

import callback.ReportListener;

import org.json.JSONObject;

import tracking.UcReporter;

import events.UcEvent;

/**
 * pay_ch carries the pay channel that reportPayment is given ("zfb", "wechat").
 */
public class UcPayCallback implements ReportListener {
    public final int money;
    public final String payChannel;
    public final int orderState;

    public UcPayCallback(SdkLauncher sdkLauncher,int money,String payChannel, int orderState) {
        this.money=money;
        this.payChannel=payChannel;
        this.orderState=orderState;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            if (code == 1) {
                // success is always "1" here, since the event is built only after code 1.
                UcEvent.UcEventBuilder builder = (UcEvent.UcEventBuilder) new UcEvent.UcEventBuilder()
                        .put("success", "1");

                // The int is widened to float, so money 6 is sent as "6.0". Zero or negative
                // amounts leave the money key out; when reportPayment builds this object, money is
                // at least 1.
                float amount = money;
                if (!(amount <= 0.0F)) {
                    builder = (UcEvent.UcEventBuilder) builder.put("money", String.valueOf(amount));
                }

                // A null or empty pay channel omits pay_ch instead of sending an empty value.
                if (!TextUtils.isEmpty(payChannel)) {
                    builder = (UcEvent.UcEventBuilder) builder.put("pay_ch", payChannel);
                }
                UcEvent event = new UcEvent(builder);
                UcReporter.report(event);
                Log.v("weixin", "支付成功，UC上报数据+" + orderState);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStringResult(String result) {

    }
}
