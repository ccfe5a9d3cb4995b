/*
 * Receives the answer to the pay-center order request. A JSON answer must carry orderId, which is
 * written to the shared gameConfig before the pay task runs on the UI thread. A missing field, or
 * an answer that arrives as a plain string, is logged and reported to the game listener as
 * PAY_FAILED.
 */
package sdk.request;

import com.lanmera.sdk.model.code.Code;

import org.json.JSONObject;

import java.util.HashMap;

import biu.core.PayOrderTask;
import biu.core.SdkController;
import callback.ReportCallback;

/**
 * 下单（/PayCenter/p）回调：成功时记下平台订单号并在 UI 线程打开支付页，失败时以 PAY_FAILED 通知游戏。
 */
public class PayResponseCallback implements ReportCallback {
    private final SdkRequestManager owner;
    private final PayOrderTask task;
    private final HashMap<String, Object> payOption;

    public PayResponseCallback(SdkRequestManager sdkRequestManager, PayOrderTask task, HashMap<String, Object> payOption) {
        this.owner = sdkRequestManager;
        this.task = task;
        this.payOption = payOption;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        try {
            // getString throws when orderId is absent or null, so the task never starts without a
            // stored order id.
            SdkController.getInstance().gameConfig.orderId = jsonObject.getString("orderId");
            SdkController.getInstance().initParams.getGameActivity().runOnUiThread(task);
        } catch (Exception e) {
            // 应答缺少订单号
            owner.error(e, "pay");
            SdkController.getInstance().listener.onErrorCallback(Code.PAY_FAILED, jsonObject.toString());
        }
    }

    @Override
    public void onStringResult(String info) {
        // Within this class, payOption is used only here, so the log line shows what was sent.
        owner.log("pay", "failed:" + info + " option:" + payOption);
        SdkController.getInstance().listener.onErrorCallback(Code.PAY_FAILED, info);
    }
}
