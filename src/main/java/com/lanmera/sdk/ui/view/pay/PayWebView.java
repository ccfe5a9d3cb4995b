/*
 * Hosts the payment web page and steers its navigations to drive payment. Every submit URL records
 * its order id. Wallet-specific submit links are then diverted to the listener or to an HTTP call,
 * and wallet scheme links are handed to the installed app. An alipay return URL triggers the
 * game's pay callback and a payment report. Tapping the title runs OrderClickListener, which
 * queries the recorded orderId before closing, so orderId is state shared by this view, that
 * listener and OrderQueryCallback.
 */
package com.lanmera.sdk.ui.view.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.payment.SdkLauncher;
import app.view.ViewCode;
import app.view.ViewOperation;

import biu.core.SdkController;

import callback.ViewListener;

import com.lanmera.sdk.ui.base.BaseWebView;

import java.util.HashMap;
import java.util.Map;

import network.HttpClient;

import pay.AliPayBridge;

import sdk.dialog.SdkDialog;

import util.AppResources;

public class PayWebView extends BaseWebView {
    public static final int DEFAULT_FLAG = 0;
    public String payUrl;
    /**
     * Empty means no order has been submitted yet. OrderClickListener treats empty as nothing to
     * query, and the field is reset to empty after a reported alipay return.
     */
    public String orderId = "";

    public PayWebView(Context context) {
        this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation obj) {
                //do nothing
            }

            @Override
            public void onClose(ViewOperation obj) {
                //do nothing
            }
        });
    }

    public PayWebView(Context context, ViewListener listener) {
        this(context, listener, null);
    }

    public PayWebView(final Context context, final ViewListener listener, String payUrl) {
        super(context, listener);
        double scale = SdkDialog.scale;
        try {
            // When no URL is given, the page comes from the configured pay base URL and order id:
            // the base followed by flow?order=, the order id, then &v=3.
            if (payUrl == null) {
                this.payUrl = SdkController.getInstance().getGameConfig().getPayBaseUrl() + "flow?order=" + SdkController.getInstance().getGameConfig().getOrderId() + "&v=3";
            } else {
                this.payUrl = payUrl;
            }

            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            addView(rootLayout, rootParams);

            /**
             * 初始化标题及logo
             */
            RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Margins and the web view height are multiples of SdkDialog.scale truncated to int;
            // for example, scale 0.5 gives 10 for the margins and 440 for the height.
            headerLayoutParams.topMargin = Double.valueOf(20 * scale).intValue();
            headerLayoutParams.rightMargin = Double.valueOf(20 * scale).intValue();
            // The header is placed at the top-right corner of this view, outside the vertical
            // column, and tapping it runs the order check in OrderClickListener.
            LinearLayout titleLayout = createTitleLogoLayout(context);
            titleLayout.setOnClickListener(new OrderClickListener(this, listener));
            addView(titleLayout, headerLayoutParams);

            LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Double.valueOf(880 * scale).intValue());
            webView = new WebView(context);
            initWebView(webView);
            rootLayout.addView(webView, webViewParams);
            // The custom client is set before loadUrl runs, so every navigation of the pay page
            // passes through shouldOverrideUrlLoading.
            webView.setWebViewClient(new PayWebViewClient());

            // Loading is posted to the main looper, so it runs on the UI thread after this
            // constructor returns and reads the payUrl field chosen above.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(PayWebView.this.payUrl);
                }
            });
        } catch (Exception e) {
            error(e, "WebPayView");
        }
    }

    /**
     * Routes payment-related navigations; returning true stops the WebView from loading the URL
     * itself.
     */
    public class PayWebViewClient extends WebClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An alipay return URL carries total_amount as a decimal string, which is scaled by
            // 100 and rounded, so 12.34 becomes 1234. The pay callback receives the current
            // orderId, which is cleared only afterwards. If any step throws, the remaining steps
            // are skipped.
            if (-1 != url.indexOf("PayCenter/paycallback/alipay/return")) {
                try {
                    Map map = parseQueryParams(PayWebView.this, url);
                    int amount = (int) Math.round(Double.parseDouble((String) map.get("total_amount")) * 100);
                    SdkController.getInstance().listener.payCallback(orderId);
                    orderId = "";
                    SdkLauncher.getInstance().reportPayment("zfb", amount, 2);
                } catch (Exception ignored) {
                }
            } else if (-1 != url.indexOf("/submit?")) {
                // A submit URL records its order parameter as the current orderId. This runs
                // before the routing below, so the id is stored even when the URL is then
                // diverted.
                Map map = parseQueryParams(PayWebView.this, url);
                orderId = (String) map.get("order");
            }

            // replace swaps every occurrence of submit, so /pay/submit?order=7&payWay=wechatGFAPP
            // becomes /pay/submit/wxapp?order=7&payWay=wechatGFAPP, which is handed to the
            // listener as a WebPay operation.
            if (url.contains("/submit?") && url.contains("payWay=wechatGFAPP")) {
                //微信
                url = url.replace("submit", "submit/wxapp");
                listener.onState(new ViewOperation(ViewCode.WebPay, url));
                return true;
            } else if (url.contains("/submit?") && url.contains("payWay=alipay")) {
                // 支付宝
                url = url.replace("submit", "submit/zfbapp");
                // The rewritten alipay URL is fetched with an HTTP GET and AliPayBridge handles
                // the reply; the web page itself does not navigate.
                HttpClient.getInstance().get(url, new AliPayBridge(PayWebView.this));
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                // A scheme link is opened through the game activity only when the matching app
                // package is installed. Either way true is returned, so the WebView never tries to
                // load the scheme itself.
                if (AppResources.isPackageInstalled(SdkController.getInstance().initParams.getGameActivity(), "com.tencent.mm")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    SdkController.getInstance().initParams.getGameActivity().startActivity(intent);
                }
                return true;
            } else if (url.startsWith("alipays://platformapi")) {
                if (AppResources.isPackageInstalled(SdkController.getInstance().initParams.getGameActivity(), "com.eg.android.AlipayGphone")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    SdkController.getInstance().initParams.getGameActivity().startActivity(intent);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Splits the raw encoded query on & and =, so keys and values stay percent-encoded. Parts
     * without exactly one = sign, such as flag or a=b=c, are dropped, and a repeated key keeps its
     * last value. An empty map is returned when the URL has no query.
     */
    public static Map parseQueryParams(PayWebView payWebView, String url) {
        HashMap<String, String> hashMap = new HashMap<>();
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            for (String param : query.split("&")) {
                String[] kv = param.split("=");
                if (kv != null && kv.length == 2) {
                    hashMap.put(kv[0], kv[1]);
                }
            }
        }
        return hashMap;
    }

    /**
     * Adds the class name to the tag, as in the login view, before delegating.
     */
    @Override
    public void error(Throwable throwable, String tag) {
        super.error(throwable, tag + "\nActivity:" + getClass().getSimpleName());
    }

    @Override
    public void log(String tag, Object object) {
        super.log(tag + "\nActivity:" + getClass().getSimpleName(), object);
    }

    @Override
    public void warn(String tag, String msg) {
        super.warn(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }
}
