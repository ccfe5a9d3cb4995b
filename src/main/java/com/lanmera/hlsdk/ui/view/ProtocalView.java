/*
 * Shows the user agreement or the privacy page in an embedded WebView under a matching title, with
 * a back control that asks the host to return to the previous view. ChangeType chooses the page
 * and must be called whenever the view is to show content. InitView sets the WebView to run
 * JavaScript, skip the cache and allow pinch zoom without on-screen zoom buttons. Links clicked
 * inside the page load in the same WebView.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ResUtil;

public class ProtocalView extends BaseView {

    private TextView mTitle;
    private ImageView mClose;

    private WebView mWebView;

    public ProtocalView(Activity ac, ActivityInter inter)
    {
        super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "biu_protocal_layout"));
        InitView();
    }

    private void InitView()
    {
        mTitle = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_title"));
        mClose = (ImageView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_back"));

        mClose.setOnClickListener(this);

        mWebView = (WebView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_webview"));

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches the page from the network on every load instead of reusing a
        // stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // Returning true after loadUrl keeps navigation inside this WebView rather than handing
        // the link to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The warning dialog is built on the host activity so it appears over the login
                // window.
                AlertDialog.Builder builder = new AlertDialog.Builder(mLoginAc);
                builder.setMessage("warning, the web SSL is invalid");
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int uiId = v.getId();

        if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_back"))
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Last_View);
    }

    /**
     * Sets the title and loads the page for the chosen type. Both addresses carry
     * SdkComm.PlatformId and SdkComm.Appid as query parameters, read at call time, so those values
     * must be set before this is called.
     */
    public void ChangeType(ProtocalType type)
    {
        String loadUrl = "";
        switch (type)
        {
            case Secret:
                mTitle.setText(ResUtil.GetString(mLoginAc, "biu_secret_desc"));

                loadUrl = "http://sdk.example/sdkprotocal/secret?platform_id=" + SdkComm.PlatformId + "&app_id=" + SdkComm.Appid;
                break;
            case UserPr:
                mTitle.setText(ResUtil.GetString(mLoginAc, "biu_agreement_desc"));
                loadUrl = "http://sdk.example/sdkprotocal/user_agreement?platform_id=" + SdkComm.PlatformId + "&app_id=" + SdkComm.Appid;
                break;
            default:
                break;
        }

        mWebView.loadUrl(loadUrl);
    }

    /**
     * Selects which of the two titles and pages ChangeType uses.
     */
    public enum ProtocalType
    {
        UserPr(0), Secret(1);

        private ProtocalType(int id)
        {
            mId = id;
        }

        private int mId;
    }
}
