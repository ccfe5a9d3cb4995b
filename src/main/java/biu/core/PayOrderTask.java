package biu.core;

import app.view.ViewCode;
import app.view.ViewOperation;

import java.util.HashMap;

/**
 * 下单成功后在 UI 线程打开支付页；PayWebView 从 loginSession 读取订单号与支付地址。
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
        controller.log("pay", "order:" + controller.loginSession.orderId + " option:" + payOption);
        controller.showDialog(new ViewOperation(ViewCode.WebPay));
    }
}
