/*
 * Password-reset screen driven by a phone number. The code button validates the number and calls
 * Request_FindGetCode, starting a 60-second ResetCodeTimer on success. The commit button validates
 * the number, the new password and the code, then calls Request_FindPwdByPhone. On success it
 * updates the stored user through UserManger and hands the credentials to mInter.ToLogin. A
 * checkbox toggles whether the password field shows its text; close returns to the previous view,
 * and RefreshUi stops the timer, resets the checkbox and clears all three inputs.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.Map;

public class FindPwdView extends BaseView {

	private ImageView mLogo;
	private EditText mPhoneEd;
	private EditText mPwdEd;
	private EditText mCodeEd;
	private TextView mGetCode;
	private TextView mCommit;
	private CheckBox mPwdCheck;
	
	/**
	 * Holds the latest countdown so it can be cancelled before another starts or in RefreshUi;
	 * null until the first code request succeeds.
	 */
	private ResetCodeTimer mTimer;
	
	public FindPwdView(Activity ac, ActivityInter inter) {
		super(ac, inter,ResUtil.GetLayoutId(ac.getBaseContext(), "biu_findpwd_layout"));
		InitView();
	}
	
	/**
	 * Wires the close, get-code and commit buttons and the checkbox listener, using the layout
	 * inflated by the BaseView constructor.
	 */
	private void InitView(){
		View closeBtn = this
				.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),
						"biu_findpwd_close"));
		closeBtn.setOnClickListener(this);
		
		mGetCode = (TextView) this.findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findpwd_codebtn"));
		mGetCode.setOnClickListener(this);
		
		mCommit = (TextView) this.findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findpwd_commit"));
		mCommit.setOnClickListener(this);
		
		mPwdEd = (EditText)this.findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findpwd_pwd"));
		
		mPhoneEd = (EditText)this.findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findpwd_phone"));
		
		mCodeEd = (EditText)this.findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findowd_code"));
		
		mPwdCheck = (CheckBox)this.findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findpwd_eyecl"));
		
		// Applies the hide and show drawables to the checkbox by resource name.
		ResUtil.SetCheckBoxBackGround(mLoginAc,mPwdCheck,"biu_pwd_hide","biu_pwd_show");
		
		mPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				// Checked shows the password as plain text and unchecked masks it; swapping the
				// transformation method leaves the typed text unchanged.
				if(isCheck){//显示密码
					mPwdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					mPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int uiId=v.getId();
		
		if(uiId==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_findpwd_close")){//关闭按钮
			// Returns to whichever view came before rather than to a fixed one.
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Last_View);
			
		}else if(uiId==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_findpwd_codebtn")){//获取验证码
			
			final String phoneStr=mPhoneEd.getText().toString();
			
			// Fewer than 9 characters returns early, so no request is sent; a 9-character number
			// passes.
			if(phoneStr.length()<9){ //手机号过短
				mInter.ShowMsg( ResUtil.GetString(mLoginAc,"biu_error_phone_numer")); 
				return;
			}
			

			RequestAction.Request_FindGetCode(mLoginAc, phoneStr,new IRequesCall() {
				
				@Override
				public void OnNetWorkErrCallback() {
					mInter.ShowMsg(ResUtil.GetString(mLoginAc,"biu_net_error"));
				}
				
				@Override
				public void OnUnKnowError(String msg) {
					mInter.ShowMsg(msg);
				}
				
				@Override
				public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
					mInter.ShowMsg(msg);
					//开启计时定时器
					if(mTimer!=null) mTimer.cancel();
					// Cancelling the previous timer keeps a single countdown on the button. With
					// 60000 ms at 1000 ms steps, the first tick shows 60s.
					mTimer=new ResetCodeTimer(1000*60, 1000);
					mTimer.start();
					
				}
				
				@Override
				public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
					mInter.ShowMsg(msg);
				}
			});
			
		}else if(uiId==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_findpwd_commit")){//确定修改按钮
			final String phoneStr=mPhoneEd.getText().toString();
			final String pwdStr=mPwdEd.getText().toString();
			final String codeStr=mCodeEd.getText().toString();
			
			// Checks run in order and stop at the first failure: a phone of at least 9 characters,
			// a password of at least 6, then a non-empty code. A 9-digit phone with a 5-character
			// password gets only the password error.
			if(phoneStr.length()<9){ //手机号过短
				mInter.ShowMsg( ResUtil.GetString(mLoginAc,"biu_error_phone_numer")); 
				return;
			}else if(pwdStr.length()<6){
				mInter.ShowMsg( ResUtil.GetString(mLoginAc,"biu_error_password_number")); 
				return;
			}else if(codeStr.length()==0){
				mInter.ShowMsg( ResUtil.GetString(mLoginAc,"biu_error_code_nil")); 
				return;
			}

			RequestAction.Request_FindPwdByPhone(mLoginAc, 
					phoneStr, pwdStr, codeStr, new IRequesCall() {
				
				@Override
				public void OnNetWorkErrCallback() {
					mInter.ShowMsg(ResUtil.GetString(mLoginAc,"biu_net_error"));
				}
				
				@Override
				public void OnUnKnowError(String msg) {
					mInter.ShowMsg(msg);
				}
				
				@Override
				public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
					mInter.ShowMsg(msg);
					
					//更新用户信息
					UserManger.GetInstance(mLoginAc).UpdateUser(phoneStr, pwdStr);
					// ToLogin receives the same phone and new password that were just saved
					// through UserManger.
					mInter.ToLogin(phoneStr, pwdStr);
				}
				
				@Override
				public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
					mInter.ShowMsg(msg);
				}
			});
		}
	}
	
	/**
	 * Overrides BaseView.RefreshUi. If the box was checked, unchecking it fires the listener,
	 * which masks the password field again.
	 */
	public void RefreshUi(){
		//清理定时器 和文本
		if(mGetCode!=null&&mTimer!=null){
			mGetCode.setText(ResUtil.GetString(mLoginAc,"biu_normal_sendcode_desc")); 
			mGetCode.setEnabled(true);
			// cancel does not call onFinish, so the label and enabled state are restored just
			// above.
			mTimer.cancel();
		}
		//清理输入框选项
		if(mPwdCheck!=null){
			mPwdCheck.setChecked(false);
		}
		
		//清空内容
		if(mPhoneEd!=null){
			mPhoneEd.setText("");
		}
		if(mPwdEd!=null){
			mPwdEd.setText("");
		}
		if(mCodeEd!=null){
			mCodeEd.setText("");
		}
		
	}
	
	private class ResetCodeTimer extends CountDownTimer{

		ResetCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mGetCode.setEnabled(false); //按钮不可点击
			// Integer seconds padded to two digits: 7800 ms remaining gives 07s.
			String tickStr=String.format("%02ds", millisUntilFinished/1000);
			mGetCode.setText(tickStr);
		}

		@Override
		public void onFinish() {
			// Puts back the normal label and re-enables the button once the 60 seconds run out.
			mGetCode.setText(ResUtil.GetString(mLoginAc,"biu_normal_sendcode_desc"));
			mGetCode.setEnabled(true);
		}
		
	}

}
