/*
 * Runnable run after an order is created. It logs the order, then picks between the real-name
 * dialog and the web pay dialog, using the session's anti-addiction flag and real-name status.
 */
package biu.core;

import com.lanmera.sdk.model.code.Code;
import com.lanmera.sdk.model.code.CodeMessage;

import app.view.ViewCode;
import app.view.ViewOperation;

import java.util.HashMap;

/**
 * 下单成功后在 UI 线程打开支付页；PayWebView 从 gameConfig 读取订单号与支付地址。
 * 防沉迷开启且未实名（状态 2、4，登录时会弹实名框的两种）时不打开支付页，以 PAY_TRUE_NAME 通知游戏并弹出实名框。
 */
public class PayOrderTask implements Runnable {
    public final SdkController controller;
    public final HashMap<String, Object> payOption;

    public PayOrderTask(SdkController controller, HashMap<String, Object> payOption) {
        this.controller = controller;
        this.payOption = payOption;
    }

    @Override
    public void run() {
        controller.log("pay", "order:" + controller.gameConfig.orderId + " option:" + payOption);
        int status = controller.gameConfig.realNameStatus;
        // Both conditions must hold, so with antiaddiction off even status 2 goes on to open the
        // pay page.
        if (controller.gameConfig.antiaddiction && (status == 2 || status == 4)) {
            controller.listener.onErrorCallback(Code.PAY_FAILED, CodeMessage.PAY_TRUE_NAME);
            controller.showDialog(new ViewOperation(ViewCode.RealName));
            // Returning here keeps the WebPay dialog from opening on top of the real-name dialog.
            return;
        }
        controller.showDialog(new ViewOperation(ViewCode.WebPay));
    }
}
