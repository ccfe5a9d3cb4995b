/*
 * Shows a payment dialog that displays the amount and lets the user pick WeChat or Alipay. It then
 * requests an order from the server and loads the returned pay URL in an embedded WebView. WeChat
 * and Alipay links from that page are handed to an external activity, and the dialog closes three
 * seconds later. mPayParams is shared state: clicks set its pay type, a successful order stores
 * the bill number, and it goes back through EventCall.OnPayClose. onCreate runs InitView, which
 * ends in InitWeb. ShowWindow with reOpen runs InitView again to restore the selection screen.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.inf.EventCall;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.RealCall;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayUiControl extends Dialog implements View.OnClickListener {

	private Activity mAc;
	private TextView mMoney;
	/**
	 * The select layout shows the two payment choices until an order succeeds; the end layout
	 * replaces it while the pay page loads; the load layout is a loading overlay hidden on the
	 * first finished page.
	 */
	private LinearLayout mSelectLayout, 
	mEndPayLayout,mLoadLayout;
	private EventCall mMiddleCall;
	private WebView mCenterWeb;
	private GameRoleInfo mRoleInfo;
	/**
	 * Mutated in place by onClick and GetPayOrder, then passed to OnPayClose, so the callback sees
	 * the chosen type and the order id.
	 */
	private PayParams mPayParams;
	

	public PayUiControl(Activity ac, int themeid,
			PayParams param,GameRoleInfo roleInfo,
			EventCall call) {
		super(ac, themeid);
		mAc = ac;
		mMiddleCall = call;
		mRoleInfo = roleInfo;
		mPayParams  = param;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(),
				"biu_pay_layout"));
		InitView();
		// The back key cannot dismiss the dialog, so each close goes through a path that reports
		// OnPayClose or handles the dismissal itself.
		setCancelable(false);
	}

	private void InitView() {
		findViewById(
				ResUtil.GetId(mAc.getBaseContext(), "biu_pay_close"))
				.setOnClickListener(this);
		mSelectLayout = (LinearLayout) findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "biu_pay_select_layout"));
		mEndPayLayout = (LinearLayout) findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "biu_pay_end_layout"));
		mLoadLayout = (LinearLayout) findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "biu_load_layout"));
		mSelectLayout.setVisibility(View.VISIBLE);
		mEndPayLayout.setVisibility(View.GONE);
		// The loading overlay starts visible and stays so until onPageFinished fires.
		mLoadLayout.setVisibility(View.VISIBLE);
		
		mMoney = (TextView) findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "biu_pay_money"));
		// Prefixes the amount with the currency sign, e.g. an mPayMoney of 6 gives "￥6".
		mMoney.setText(String.format("\uffe5%s",mPayParams.mPayMoney + ""));

		findViewById(
				ResUtil.GetId(mAc.getBaseContext(),
						"biu_pay_weixin_layout")).setOnClickListener(this);
		findViewById(
				ResUtil.GetId(mAc.getBaseContext(),
						"biu_pay_ali_layout")).setOnClickListener(this);

		mCenterWeb = (WebView) findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "biu_pay_load_web"));
		InitWeb();
	}

	private void InitWeb() {
		WebSettings settings = mCenterWeb.getSettings();
		settings.setDatabaseEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setTextZoom(70);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
		mCenterWeb.setFocusable(true);
		mCenterWeb.setFocusableInTouchMode(true);
		mCenterWeb.requestFocus(View.FOCUS_DOWN);
		mCenterWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mCenterWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself; both wallet
				// branches return true even when they fall back to view.loadUrl.
				boolean result = true;
				if (url.startsWith("weixin")) {
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						// The BROWSABLE category and the cleared component and selector let only
						// link-handling activities receive the intent, not a component or selector
						// named inside the URL.
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						mAc.startActivity(intent);
						// After the wallet app is launched, the dialog closes itself after a delay
						// and reports OnPayClose.
						DealyCloseWindow();
					} catch (Exception ex) {
						// If parsing or starting the intent fails, e.g. when no app handles the
						// scheme, the URL is loaded in the WebView instead.
						view.loadUrl(url);
						BiuLog.e("shouldurl wx error " + ex.getMessage(), ex);
					}
				} else if (url.toLowerCase().contains("platformapi/startapp")) {
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						mAc.startActivity(intent);
						DealyCloseWindow();
					} catch (Exception ex) {
						view.loadUrl(url);
						BiuLog.e("shouldurl ali error " + ex.getMessage(), ex);
					}
				} else {
					result = super.shouldOverrideUrlLoading(view, url);
				}
				return result;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				 // Runs on every finished page, so the overlay is gone after the first load and
				 // stays hidden.
				 mLoadLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Does nothing while the dialog is showing; otherwise it swaps in the new params and role, and
	 * reOpen resets the layouts to the selection state before showing.
	 */
	public void ShowWindow(boolean reOpen,PayParams params,GameRoleInfo roleInfo ) {
		if (isShowing() != true) {
			mPayParams = params;
			mRoleInfo = roleInfo;
			if(reOpen)
				InitView();
			show();
		}
	}

	@Override
	public void onClick(View v) {
		int uiId = v.getId();
		if (uiId == ResUtil.GetId(mAc.getBaseContext(), "biu_pay_close")) {
			// The select layout is hidden only after an order succeeded, so loading is stopped
			// only when a pay page may be in progress.
			if (mSelectLayout.getVisibility() == View.GONE)
				mCenterWeb.stopLoading();
			mMiddleCall.OnPayClose(mPayParams);
			dismiss();
			
		} else if (uiId == ResUtil.GetId(mAc.getBaseContext(),
				"biu_pay_weixin_layout")) {
			// Checks for the WeChat package by name; Alipay is instead checked by whether its URL
			// scheme resolves.
			if (!Utils.CheckInstallApk(mAc, "com.tencent.mm")) {
				ShowMsg(ResUtil.GetString(mAc, "biu_wx_install_error"));
			} else {
					// Type 2 is WeChat and 1 is Alipay; LoadPayUrl picks its loading method from
					// this value.
					mPayParams.mPayType = 2;
					GetPayOrder();
			}
		} else if (uiId == ResUtil.GetId(mAc.getBaseContext(),
				"biu_pay_ali_layout")) {
				if(!CheckAliPayInstalled(mAc)){
					ShowMsg(ResUtil.GetString(mAc,"biu_alipay_install_error"));
				}else{
			       mPayParams.mPayType = 1;
			       GetPayOrder();
				}
			}
	}
	
		/**
		 * Requests an order for the current account; success needs both hl_bill_no and pay_url
		 * present and non-null, and then switches to the end layout and loads the pay URL.
		 */
		private void GetPayOrder(){
			RequestAction.Request_Pay(mAc, SdkComm.Current_AccoutId, mPayParams, mRoleInfo, new IRequesCall() {
				
				@Override
				public void OnUnKnowError(String msg) {
					ShowMsg(msg);
				}
				@Override
				public void OnNetWorkErrCallback() {
					ShowMsg(ResUtil.GetString(mAc,"biu_net_error"));
					
				}
				
				@Override
				public void OnApiSuccessCallback(int code, String msg,
						Map<String, Object> values) {
					if(values.containsKey("hl_bill_no") && values.containsKey("pay_url")){
					String  fsBillNo = values.get("hl_bill_no").toString();
					String payUrl = values.get("pay_url").toString();
					// A JSON null arrives as JSONObject.NULL, whose toString gives "null" without
					// throwing, so this identity check catches it.
					if(values.get("hl_bill_no") != JSONObject.NULL && values.get("pay_url") != JSONObject.NULL){
						mPayParams.mSdkOrderId = fsBillNo;
						mEndPayLayout.setVisibility(View.VISIBLE);
						mSelectLayout.setVisibility(View.GONE);
						LoadPayUrl(payUrl);
					}else{
						ShowMsg(ResUtil.GetString(mAc,"biu_pay_api_error"));
					}
					}else{
						ShowMsg(ResUtil.GetString(mAc,"biu_pay_api_error"));
					}
				}
				
				@Override
				public void OnApiFailueCallback(int code, String msg,
						Map<String, Object> values) {
					ShowMsg(msg);
					// Code 7005 hides the pay dialog and opens the real-name dialog; on success
					// the pay dialog reappears, the order is requested again and user info is
					// refreshed, while cancel leaves it dismissed.
					if(code==7005){
						dismiss();
						IndependentRealDialog realDialog   = new IndependentRealDialog(mAc, ResUtil.GetStyleId(mAc, "BiuDialog"), new RealCall() {
							
							@Override
							public void OnRealSuccess() {
								show();
								GetPayOrder();
								SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
							}
							
							@Override
							public void OnRealCancle() {
								ShowMsg(ResUtil.GetString(mAc,"biu_pay_real_error"));
							}
						});
						SdkComm.Current_ShowReal = true;
						realDialog.show();
					}
				}
			});
		}
		
		
		
		/**
		 * WeChat on Android 4.4.3 or 4.4.4 is redirected from a script page with the given base
		 * URL; other WeChat loads send that address as a Referer header, and Alipay loads the URL
		 * plainly.
		 */
		private void LoadPayUrl(String url){
			if(mPayParams.mPayType == 2){
				if("4.4.3".equals(android.os.Build.VERSION.RELEASE) 
						|| "4.4.4".equals(android.os.Build.VERSION.RELEASE)){
					// the url is quoted as a JavaScript string literal so it cannot break out of the script
					mCenterWeb.loadDataWithBaseURL(
							"http://pay.example/",
							"<script>window.location.href=" + JSONObject.quote(url) + ";</script>",
							"text/html", "utf-8", null);
				}else{
					  Map<String, String> webviewHead = new HashMap<String, String>();     
			        	webviewHead.put("Referer", "http://pay.example/");
			        	mCenterWeb.loadUrl(url,webviewHead); 
				}
			}else{
				mCenterWeb.loadUrl(url);
			}
		}
		
		
		
	/**
	 * Closes the dialog 3000 ms after a wallet hand-off; the isShowing check stops a second
	 * dismiss and a second OnPayClose if the user already closed it.
	 */
	private void DealyCloseWindow(){
		 new Handler().postDelayed(new Runnable() {  
               @Override  
               public void run() {  
                 mAc.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(PayUiControl.this ==null || !PayUiControl.this.isShowing())
							return;
						dismiss();
						mMiddleCall.OnPayClose(mPayParams);
					}
				});
               }  
          }, 3000);  
	}
	
	
	private void ShowMsg(String tip){
		Toast.makeText(mAc,tip,Toast.LENGTH_LONG).show();
	}
	
	
	
    /**
     * True when some activity can handle an ACTION_VIEW intent for the given URL.
     */
    private boolean CheckWeiChatInstalled(Context context,String url) {
       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
       return intent.resolveActivity(context.getPackageManager()) != null; 
    }
    
    
    /**
     * True when some installed activity resolves the alipays scheme URL.
     */
    private boolean CheckAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
