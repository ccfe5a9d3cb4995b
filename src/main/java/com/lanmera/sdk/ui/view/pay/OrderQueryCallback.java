/*
 * Receives the order query reply and always finishes the pay screen afterwards. Only a JSON reply
 * with an order state of at least 2 triggers the game's pay callback and a payment report.
 */
package com.lanmera.sdk.ui.view.pay;

import app.payment.SdkLauncher;
import app.view.ViewCode;
import app.view.ViewOperation;

import biu.core.SdkController;

import callback.ReportListener;

import org.json.JSONObject;

public class OrderQueryCallback implements ReportListener {
    private final OrderClickListener orderClickListener;

    public OrderQueryCallback(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        try {
            int state = json.getInt("orderState");
            // States 0 and 1 are only logged; a state such as 2 or 3 reads money and reports it
            // together with that state.
            if (state >= 2) {
                int money = json.getInt("money");

                SdkController.getInstance().listener.payCallback(orderClickListener.payWebView.orderId);

                SdkLauncher.getInstance().reportPayment("wechat", money, state);
            } else {
                orderClickListener.payWebView.log("weixin", "支付失败，不上报数据+" + state);
            }
        } catch (Exception e) {
            orderClickListener.payWebView.error(e, "weixin");
        }
        orderClickListener.listener.onClose(new ViewOperation(ViewCode.Finish));
    }

    @Override
    public void onStringResult(String result) {
        // A plain string reply clears the stored order id before closing.
        orderClickListener.payWebView.orderId = "";
        orderClickListener.listener.onClose(new ViewOperation(ViewCode.Finish));
    }
}
