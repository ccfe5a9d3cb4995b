/*
 * Handles the answer to an Alipay order request made from the pay web screen. It takes the pay
 * address from the data field. An alipays scheme address goes to the installed Alipay app through
 * a view intent, and any other address loads in the same WebView. A missing address, or an answer
 * that arrives as a string, becomes a toast.
 */
package pay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import biu.core.SdkController;

import callback.ReportCallback;

import com.lanmera.sdk.ui.view.pay.PayWebView;

import org.json.JSONObject;

import util.AppResources;

/**
 * 支付宝下单(submit/zfbapp)的应答：data 为支付地址。
 * alipays:// 地址交给支付宝 App 打开，网页地址在支付页的 WebView 中加载。
 */
public class AliPayBridge implements ReportCallback {
    public final PayWebView payWebView;

    public AliPayBridge(PayWebView payWebView) {
        this.payWebView = payWebView;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        String url = result.optString("data");
        payWebView.log("zfbapp", result);
        // With no address, the toast shows the server's message, or the whole JSON when the answer
        // has no message.
        if (TextUtils.isEmpty(url)) {
            payWebView.showToast(payWebView.getContext(), result.optString("message", result.toString()));
            return;
        }
        if (url.startsWith("alipays://")) {
            // When the app is not installed, nothing is opened and no message is shown.
            if (AppResources.isPackageInstalled(SdkController.getInstance().initParams.getGameActivity(), "com.eg.android.AlipayGphone")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                SdkController.getInstance().initParams.getGameActivity().startActivity(intent);
            }
        } else {
            payWebView.webView.loadUrl(url);
        }
    }

    @Override
    public void onStringResult(String result) {
        payWebView.showToast(payWebView.getContext(), result);
    }
}
