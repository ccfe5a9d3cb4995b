/*
 * Shows an agreement page in a WebView under a tappable logo title. The constructors chain down to
 * the three-argument one. It builds a vertical root layout that holds a WebView 880 scaled units
 * tall, sets up the WebView through BaseWebView's initWebView and WebClient, and posts the page
 * load to the main looper. A tap on the title sends the listener to one of the register screens,
 * chosen by SdkController's registerMode. Setup errors are caught and passed to error, which, like
 * log and warn, appends the class name.
 */
package com.lanmera.sdk.ui.view.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import biu.core.SdkController;

import callback.DialogHolder;
import callback.ViewListener;

import com.lanmera.sdk.ui.base.BaseWebView;

import app.view.ViewCode;
import app.view.ViewOperation;

import sdk.dialog.SdkDialog;

public class UserAgreementView extends BaseWebView {
    /**
     * url is read inside the posted Runnable, so the value loaded is the one the field holds when
     * that Runnable runs, not when the constructor starts.
     */
    public String url = "http://sdk.example/agreement/privacy.html";

    /**
     * Uses a listener whose callbacks do nothing, so title taps have no effect on views built this
     * way.
     */
    public UserAgreementView(Context context) {
        this(context, new ViewListener() {
            @Override
            public void onState(ViewOperation operation) {

            }

            @Override
            public void onClose(ViewOperation operation) {

            }
        });
    }

    @Override
    public void error(Throwable throwable, String msg) {
        super.error(throwable, msg + "\nActivity:" + getClass().getSimpleName());
    }

    @Override
    public void log(String tag, Object msg) {
        super.log(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }

    @Override
    public void warn(String tag, String msg) {
        super.warn(tag + "\nActivity:" + getClass().getSimpleName(), msg);
    }

    public UserAgreementView(Context context, ViewListener listener) {
        this(context, listener, null);
    }

    public UserAgreementView(Context context, final ViewListener listener, DialogHolder dialogHolder) {
        super(context, listener);
        double scale = SdkDialog.scale;
        try {
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            addView(rootLayout, rootLayoutParams);
            // These params pin the title to the top right of this view with a scaled margin of 20.
            // The title is added to this view rather than rootLayout, so it sits over the web
            // content.
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonParams.topMargin = (int) (20.0d * scale);
            buttonParams.rightMargin = (int) (20.0d * scale);
            LinearLayout titleLayout = createTitleLogoLayout(context);
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title returns to a register screen by registerMode: 0 opens
                    // PhoneRegister and 1 opens Register. Any other mode does nothing.
                    switch (SdkController.getInstance().registerMode) {
                        case 0:
                            listener.onState(new ViewOperation(ViewCode.PhoneRegister));
                            break;
                        case 1:
                            listener.onState(new ViewOperation(ViewCode.Register));
                            break;
                    }
                }
            });
            addView(titleLayout, buttonParams);
            // The web area has a fixed height of 880 base units, for example 440 at scale 0.5.
            LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (880.0d * scale));
            webView = new WebView(context);
            initWebView(webView);
            rootLayout.addView(webView, webViewParams);
            webView.setWebViewClient(new BaseWebView.WebClient());
            // The load is posted to a main-looper handler, so loadUrl runs on the main thread in a
            // later message, not inside the constructor.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        } catch (Exception ex) {
            // Any exception during layout or WebView setup is reported here rather than thrown,
            // and the view stays as far as it got built.
            error(ex, "WebPayView");
        }
    }
}
