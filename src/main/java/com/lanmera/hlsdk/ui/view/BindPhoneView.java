/*
 * Screen that binds a phone number to the current account. The send-code button posts the typed
 * number to Request_BindCode and, on success, starts a 60-second BindCodeTimer that disables the
 * button and shows the seconds left. The commit button sends the number and code to Request_Bind;
 * on success it stores the number in SdkComm, sets Current_BindStatus to 0 and reports login
 * through mInter. Cancel completes login only when Current_BindStatus is 1, and otherwise returns
 * to the login view. RefreshUi stops the timer and clears both inputs.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.Map;

public class BindPhoneView extends BaseView {
	private ImageView mLogo;
	private EditText mPhoneEditor;
	private EditText mCodeEditor;
	private TextView mBindCodeBtn = null;
	private BindCodeTimer mCodeTimer = null;

	public BindPhoneView(Activity ac, ActivityInter inter) {
		super(ac, inter,ResUtil.GetLayoutId(ac.getBaseContext(),
				"biu_bindphone_layout"));

		InitView();
	}

	/**
	 * Finds widgets by resource name through ResUtil, so it must run after the BaseView
	 * constructor has inflated the layout.
	 */
	private void InitView() {
		View commitWidget = this
				.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),
						"biu_bindphone_commit"));
		commitWidget.setOnClickListener(this);

		View cancleBtn = this
				.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),
						"biu_bindphone_cancle"));
		cancleBtn.setOnClickListener(this);

		mBindCodeBtn = (TextView) this.findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_bindphone_codebtn"));
		mBindCodeBtn.setOnClickListener(this);

		mPhoneEditor = (EditText) this.findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_bindphone_phone"));
		mCodeEditor = (EditText) this.findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_bindphone_code"));
	}

	@Override
	public void onClick(View v) {
		// Ids come from ResUtil name lookups, so each branch compares against an id resolved at
		// runtime.
		int uiId = v.getId();

		if (uiId == ResUtil.GetId(mLoginAc.getBaseContext(),
				"biu_bindphone_commit")) { // 绑定按钮
			final String phoneStr = mPhoneEditor.getText().toString();
			final String codeStr = mCodeEditor.getText().toString();

			// Only length is checked: 8 characters is rejected and 9 or more passes, with no check
			// for digits.
			if (phoneStr.length() < 9) { // 手机号过短
				mInter.ShowMsg(ResUtil.GetString(mLoginAc,
						"biu_error_phone_numer"));
			} else if (codeStr.length() == 0) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc,
						"biu_error_code_nil"));
			} else {

				// User name and account id come from SdkComm fields set elsewhere; phoneStr and
				// codeStr are final so the callback can read them.
				RequestAction.Request_Bind(mLoginAc,
						SdkComm.Current_UserName, phoneStr, codeStr,
						SdkComm.Current_AccoutId, new IRequesCall() {

							@Override
							public void OnNetWorkErrCallback() {
								mInter.ShowMsg(ResUtil.GetString(mLoginAc,
										"biu_net_error"));
							}

							@Override
							public void OnUnKnowError(String msg) {
								mInter.ShowMsg(msg);
							}
 
							@Override
							public void OnApiSuccessCallback(int code,
									String showTips,
									Map<String, Object> values) {
								mInter.ShowMsg(showTips);

								// 绑定手机成功
								SdkComm.Current_Mobile = phoneStr;
								// The cancel branch tests this field for 1, so after a successful
								// bind cancel takes its error path.
								SdkComm.Current_BindStatus = 0;

								LoginInfo loginStateInfo = new LoginInfo(SdkComm.Current_AccoutId,
										SdkComm.Current_Token);
								mInter.LoginSuccess(loginStateInfo, false);
							}

							@Override
							public void OnApiFailueCallback(int code,
									String showMsg,
									Map<String, Object> values) {
								mInter.ShowMsg(showMsg);
							}
						});
			}

		} else if (uiId == ResUtil.GetId(mLoginAc.getBaseContext(),
				"biu_bindphone_cancle")) { // 取消按钮
			// With status 1, cancel still completes login with the current account id and token.
			// Any other value shows an error and switches to the login view.
			if (SdkComm.Current_BindStatus == 1) {
				LoginInfo loginStateInfo = new LoginInfo(SdkComm.Current_AccoutId,
						SdkComm.Current_Token);
				mInter.LoginSuccess(loginStateInfo, false);
			} else {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_bind_cancle_error"));
				mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
			}

		} else if (uiId == ResUtil.GetId(mLoginAc.getBaseContext(),
				"biu_bindphone_codebtn")) { // 发送验证码
			final String phoneStr = mPhoneEditor.getText().toString();

			if (phoneStr.length() < 9) { // 手机号过短
				mInter.ShowMsg(ResUtil.GetString(mLoginAc,
						"biu_error_phone_numer"));
			} else {
				RequestAction.Request_BindCode(mLoginAc,
						SdkComm.Current_UserName, phoneStr, new IRequesCall() {

							@Override
							public void OnNetWorkErrCallback() {
								mInter.ShowMsg(ResUtil.GetString(mLoginAc,
										"biu_net_error"));
							}

							@Override
							public void OnUnKnowError(String msg) {
								mInter.ShowMsg(msg);
							}

							@Override
							public void OnApiSuccessCallback(int code,
									String showTips,
									Map<String, Object> values) {
								mInter.ShowMsg(showTips);
								// 开启计时定时器
								if (mCodeTimer != null) mCodeTimer.cancel();
								// Any running timer is cancelled first so two countdowns never
								// write the button. With 60000 ms in 1000 ms steps, the first tick
								// shows 60s, and it counts down from there.
								mCodeTimer = new BindCodeTimer(1000 * 60, 1000);
								mCodeTimer.start();

							}

							@Override
							public void OnApiFailueCallback(int code,
									String showMsg,
									Map<String, Object> values) {
								mInter.ShowMsg(showMsg);
							}

						});

			}

		}
	}

	@Override
	public void RefreshUi() {
		// 清理定时器 和文本
		if (mBindCodeBtn != null && mCodeTimer != null) {
			// Runs only once a timer exists. It restores the label and enables the button itself,
			// because a cancelled CountDownTimer does not call onFinish.
			mBindCodeBtn.setText(ResUtil.GetString(mLoginAc,
					"biu_normal_sendcode_desc"));
			mBindCodeBtn.setEnabled(true);
			mCodeTimer.cancel();
		}
		if(mPhoneEditor!=null){
			mPhoneEditor.setText("");
		}
		if(mCodeEditor!=null){
			mCodeEditor.setText("");
		}

	}

	/**
	 * Countdown for the send-code button; as an inner class it updates mBindCodeBtn directly.
	 */
	private class BindCodeTimer extends CountDownTimer {

		BindCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled on every tick, so a new code can't be requested until
			// onFinish.
			mBindCodeBtn.setEnabled(false); // 按钮不可点击
			// Whole seconds by integer division, zero-padded: 59400 ms gives 59s and 5000 ms gives
			// 05s.
			String tickStr = String.format("%02ds", millisUntilFinished / 1000);
			mBindCodeBtn.setText(tickStr);
		}

		@Override
		public void onFinish() {
			// Restores the normal label and re-enables the button when the countdown ends.
			mBindCodeBtn.setText(ResUtil.GetString(mLoginAc,
					"biu_normal_sendcode_desc"));
			mBindCodeBtn.setEnabled(true);
		}

	}

}
