/*
 * Hosts a web page screen inside the SDK's view framework. The constructor lays a full-size
 * vertical column over a drawable background and puts a hidden loading indicator in it.
 * initWebView configures whatever WebView it is given and installs the inner WebClient. The
 * WebClient shares the loadingView and contentLayout fields with the constructor, showing the
 * indicator when a page starts and hiding it when the page finishes. A header row with a close
 * icon replaces the base header, and every log, warn and error call is tagged with the runtime
 * class name.
 */
package com.lanmera.sdk.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import callback.ViewListener;
import app.view.ViewOperation;

import com.lanmera.sdk.ui.view.loading.LoadingView;
import com.lanmera.sdk.utils.ResourceHelper;

public class BaseWebView extends BaseView{
    public WebView webView;
    public LinearLayout contentLayout;
    public LoadingView loadingView;

    /**
     * Passes a listener whose callbacks do nothing, so the two-argument constructor always
     * receives a non-null listener.
     */
    public BaseWebView(Context context) {
        this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation viewOperation) {

            }

            @Override
            public void onClose(ViewOperation viewOperation) {

            }
        });
    }

    public BaseWebView(Context context, ViewListener viewListener) {
        super(context, viewListener);
        setBackgroundResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_web_bg"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        addView(contentLayout, lp);

        LinearLayout.LayoutParams linLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        loadingView = new LoadingView(context);
        // Starts GONE so the indicator takes no space in the column until WebClient.onPageStarted
        // makes it visible.
        loadingView.setVisibility(GONE);
        contentLayout.addView(loadingView ,linLp);
    }

    /**
     * Applies the settings and the client to the WebView passed in, which need not be the webView
     * field; any exception is caught and reported through error, which can leave the view partly
     * configured.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public void initWebView(WebView webView) {
        try {
            WebSettings webSettings = webView.getSettings();
            // 自适应屏幕
            webSettings.setUseWideViewPort(true);
            //设置支持JavaScript
            webSettings.setJavaScriptEnabled(true);
            // 支持通过JS打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //设置缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Narrows text columns toward the screen width, working together with the wide
            // viewport enabled above.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // 开启 DOM storage API 功能
            webSettings.setDomStorageEnabled(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            // File URLs may be loaded, but the next two settings stop scripts on a file page from
            // reading other file URLs or content from any other origin.
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            //是否可以缩放
            webSettings.setSupportZoom(true);
            //缩放至屏幕的大小
            webSettings.setLoadWithOverviewMode(true);
            // 隐藏原生的缩放控件
            webSettings.setDisplayZoomControls(false);
            webSettings.setBuiltInZoomControls(false);
            // Fixes page text at 100 percent, so the system font-size setting does not scale the
            // page's text.
            webSettings.setTextZoom(100);
            // 禁止保持登录信息
            webSettings.setSavePassword(false);
            // 设置是否自动加载图片
            webSettings.setLoadsImagesAutomatically(true);
            // android 5.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(webSettings.getMixedContentMode());
            }

            //WebView背景变成透明色
            webView.setBackgroundColor(Color.TRANSPARENT);
            // 获取焦点
            webView.requestFocus();
            // Hides both scroll indicators; the content can still be scrolled by touch.
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            //子视图中加载网页
            webView.setWebViewClient(new WebClient());
        } catch (Exception e) {
            error(e, "initWebView");
        }
    }

    /**
     * Builds the header as a centered horizontal row holding one square close icon whose side is
     * 60 × scale, truncated to whole pixels (scale 1.5 gives 90, scale 1.33 gives 79). If loading
     * the image throws, the exception is logged and the empty row is still returned, so callers
     * never get null.
     */
    @Override
    public LinearLayout createTitleLogoLayout(Context context) {
        LinearLayout logoLayout = new LinearLayout(context);
        logoLayout.setGravity(Gravity.CENTER);
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        try {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Double.valueOf(scale * 60).intValue(), Double.valueOf(scale * 60).intValue());
            ImageView closeImage = new ImageView(context);
            closeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            closeImage.setImageResource(ResourceHelper.getRes(context, ResourceHelper.ResourceType.DRAWABLE, "biu_close"));
            logoLayout.addView(closeImage, lp);
        } catch (Exception e) {
            error(e, "initTitleBackLayout");
        }
        return logoLayout;
    }

    /**
     * An inner (non-static) client, so its callbacks reach this view's loadingView, contentLayout
     * and logging methods directly.
     */
    public class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Makes the indicator visible while a page loads; onPageFinished below hides it again.
            if (loadingView != null) {
                loadingView.setVisibility(VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The loading view is hidden, not detached, so onPageStarted can show it again for
            // the next page.
            if (contentLayout != null && loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Logs the error and then cancels, so loading stops for a page whose certificate check
            // fails; super is not called because cancel already answers the handler.
            log("onReceivedSslError", "error : " + sslError);
            // 证书校验失败时取消加载
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Only adds logging; the super call keeps the WebView's own error handling.
            log("onReceivedError", "errorCode:" + errorCode + "\ndescription:" + description + "\nfailingUrl:" + failingUrl);
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        /**
         * This request-based overload exists only from API 21, which is why the NewApi lint check
         * is suppressed.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            log("shouldOverrideUrlLoading",
                    "Method : " + request.getMethod() + "\n" +
                    "RequestHeaders : " + request.getRequestHeaders() + "\n" +
                    "Url : " + request.getUrl());

            // Returning the default result (false) lets this WebView load the URL itself instead
            // of handing it to another app.
            return super.shouldOverrideUrlLoading(webView, request);
        }
    }

    /**
     * getClass() gives the runtime class, so each message carries a subclass's own name rather
     * than BaseWebView; log and warn below tag their messages the same way.
     */
    @Override
    public void error(Throwable e, String msg) {
        super.error(e, msg + "\nActivity:" + getClass().getSimpleName());
    }

    @Override
    public void log(String flag, Object object) {
        super.log(flag + "\nActivity:" + getClass().getSimpleName(), object);
    }

    @Override
    public void warn(String tag, String msg) {
        super.warn(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }
}
