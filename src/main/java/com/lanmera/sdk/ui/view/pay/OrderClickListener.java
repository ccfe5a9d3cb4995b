/*
 * Handles a tap on the pay screen's title. With no order recorded it just closes the screen;
 * otherwise it asks the server for the order's state and leaves reporting and closing to
 * OrderQueryCallback.
 */
package com.lanmera.sdk.ui.view.pay;

import android.view.View;

import com.lanmera.sdk.model.api.request.OrderInquiryRequest;

import app.view.ViewCode;
import app.view.ViewOperation;

import callback.ViewListener;

import network.HttpClient;

import com.google.gson.Gson;

import sdk.request.JsonDataUnwrapCallback;
import sdk.request.LoginMapTypeToken;
import sdk.request.SdkRequestManager;

import java.util.Map;

public class OrderClickListener implements View.OnClickListener {
    final PayWebView payWebView;
    final ViewListener listener;

    public OrderClickListener(PayWebView payWebView, ViewListener listener) {
        this.payWebView = payWebView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // PayWebView starts orderId as an empty string and fills it only from a submit URL, so an
        // empty value means no order has been submitted to query.
        if (payWebView.orderId.equals("")) {
            listener.onClose(new ViewOperation(ViewCode.Finish));
        } else {
            SdkRequestManager requestManager = SdkRequestManager.getInstance();
            String orderId = payWebView.orderId;
            OrderQueryCallback callback = new OrderQueryCallback(this);
            // query the order state on the server
            try {
                OrderInquiryRequest request = new OrderInquiryRequest();
                request.setPlatformOrder(orderId);
                // A Gson round trip turns the request into a map, which is stored on the shared
                // manager where the post reads it. The finally block clears those params whether
                // the post returns or throws.
                requestManager.params = (Map) new Gson().fromJson(new Gson().toJson(request), new LoginMapTypeToken(requestManager).getType());
                HttpClient.getInstance().post(requestManager.params, "/PayCenter/orderQuery/ttUp?", new JsonDataUnwrapCallback(requestManager, callback));
            } catch (Exception e) {
                requestManager.error(e, "orderInquiry");
            } finally {
                requestManager.clearParams();
            }
        }
    }
}
