/*
 * Runs the account registration screen, which has two modes: phone number with SMS code, and
 * username with password. InitView looks up every widget by resource name and sends the tab,
 * close, code, submit and link clicks to onClick, which compares the clicked id against ids looked
 * up by name. A successful registration copies the server response into static SdkComm session
 * fields, saves the credentials through UserManger, and then opens the real-name view, the
 * bind-phone view or reports login success through mInter. RefreshUi clears the form and timer,
 * then asks the server for a suggested account name. mIsAgree and mTimer are shared between the
 * listeners and the request callbacks.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.Map;

/**
 * Screen view driven by the inherited mLoginAc activity and mInter callback interface; every
 * widget and string is resolved by name through ResUtil rather than through generated ids.
 */
public class RegisterView extends BaseView {

	
	private TextView mRegisterPhoneDesc,mRegisterNormalDesc,mGetCode,mPhoneCommit,mNormalCommit,mAgreement,mSecret;
	private ImageView mRegisterPhoneLine, mRegisterNormalLine;
	private LinearLayout mRegisterPhoneLayout, mRegisterNormalLayout,mProtocalCheckLayout;
	private ImageView mLogo;
	
	private EditText mPhoneEd,mPhonePwdEd,mCodeEd,mUserEd,mNormalPwdEd;
	private CheckBox mPhonePwdBox,mNormalPwdBox;
	private CheckBox mAgree;
	
	/**
	 * Mirrors the checked state of mAgree. Both the row click listener and the checkbox listener
	 * write it, and both submit paths refuse to send anything while it is false.
	 */
	private boolean mIsAgree = false;
	/**
	 * Countdown for the code button. It is null until the first successful code request, replaced
	 * on each later success, and cancelled by RefreshUi.
	 */
	private RegisterCodeTimer mTimer;
	
	public RegisterView(Activity ac, ActivityInter inter) {
		// The layout is resolved by name, so InitView can only run after super has inflated it;
		// otherwise the findViewById lookups below would have nothing to search.
		super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "biu_register_layout"));
		
		InitView();
	}
	
	private void InitView(){
		
		// Close and tab buttons are not kept in fields; they only need this view as their click
		// listener so that onClick can tell them apart by id.
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_registerview_close")).setOnClickListener(this);
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_registerview_tophone")).setOnClickListener(this);
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_registerview_tonormal")).setOnClickListener(this);
		
		mRegisterPhoneDesc = (TextView)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_phone_register_desc"));
		mRegisterPhoneLine = (ImageView)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_phonebtn_line"));
		mRegisterNormalDesc = (TextView)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_normal_register_desc"));
		mRegisterNormalLine = (ImageView)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normalbtn_line"));
		
		mRegisterPhoneLayout = (LinearLayout)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_phone_layout"));
		mRegisterNormalLayout = (LinearLayout)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normal_layout"));
		
		mPhoneEd = (EditText)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_phone_phone"));
		mPhonePwdEd = (EditText)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_pnone_pwd"));
		mPhonePwdBox = (CheckBox)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_phone_eyecl"));
		// Gives the eye checkbox its two background drawables by name, one per checked state.
		ResUtil.SetCheckBoxBackGround(mLoginAc, mPhonePwdBox, "biu_pwd_hide", "biu_pwd_show");
		mPhonePwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text; unchecked masks it again. RefreshUi
				// unchecks the box, which restores the mask.
				if (isChecked) {
					mPhonePwdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
				} else {  
					mPhonePwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		mProtocalCheckLayout = (LinearLayout)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_check"));
		mAgree = (CheckBox)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_protocal_protocal_check"));
		// Tapping anywhere on the agreement row toggles the state. setChecked also fires the
		// checkbox listener below, which writes the same value to mIsAgree again.
		mProtocalCheckLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mIsAgree) {
					mIsAgree = false;
					mAgree.setChecked(false);
				}else{
					mIsAgree = true;
					mAgree.setChecked(true);
				}
			}
		});
		ResUtil.SetCheckBoxBackGround(mLoginAc, mAgree, "biu_reprotocal_normal", "biu_reprotocal_select");
		// Keeps mIsAgree in step when the box itself is tapped or when RefreshUi unchecks it.
		mAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mIsAgree = true;
				}else{
					mIsAgree = false;
				}
			}
		});
		
		
		mCodeEd = (EditText)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_code"));
		mGetCode = (TextView)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_codebtn"));
		mGetCode.setOnClickListener(this);
		mPhoneCommit = (TextView)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_regsiter_phone_commit"));
		mPhoneCommit.setOnClickListener(this);
		
		mUserEd = (EditText)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normaluser"));
		mNormalPwdEd = (EditText)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normal_pwd"));
		mNormalPwdBox = (CheckBox)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normal_eyecl"));
		ResUtil.SetCheckBoxBackGround(mLoginAc, mNormalPwdBox, "biu_pwd_hide", "biu_pwd_show");
		mNormalPwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mNormalPwdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
				} else {  
					mNormalPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		mNormalCommit = (TextView)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normal_commit"));
		mNormalCommit.setOnClickListener(this);
		
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_agreement_descment")).setOnClickListener(this);
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_secret_desc")).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// Each branch resolves its id by name at click time; the first matching branch handles the
		// click and the rest are skipped.
		int uiId = v.getId();
		
		//关闭
		if (uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_registerview_close")) 
		{
			// Close goes back to whatever view was shown before this one.
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Last_View);
		}
		//切换到手机注册
		else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_registerview_tophone")) 
		{
			// Switching tabs toggles three things together: the underline, the input layout and
			// the tab text colour, so only one mode's fields are ever visible.
			mRegisterPhoneLine.setVisibility(View.VISIBLE);
			mRegisterNormalLine.setVisibility(View.GONE);
			
			mRegisterPhoneLayout.setVisibility(View.VISIBLE);
			mRegisterNormalLayout.setVisibility(View.GONE);
			
			mRegisterPhoneDesc.setTextColor(ResUtil.GetColor(mLoginAc, "biu_default_color"));
			mRegisterNormalDesc.setTextColor(ResUtil.GetColor(mLoginAc, "biu_un_color"));
			
		}
		//切换到账号注册
		else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_registerview_tonormal"))
		{
			mRegisterPhoneLine.setVisibility(View.GONE);
			mRegisterNormalLine.setVisibility(View.VISIBLE);
			
			mRegisterPhoneLayout.setVisibility(View.GONE);
			mRegisterNormalLayout.setVisibility(View.VISIBLE);
			
			mRegisterPhoneDesc.setTextColor(ResUtil.GetColor(mLoginAc, "biu_un_color"));
			mRegisterNormalDesc.setTextColor(ResUtil.GetColor(mLoginAc, "biu_default_color"));
		}
		//获取验证码
		else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_codebtn"))
		{
			String phone = mPhoneEd.getText().toString();
			
			// Only the length is checked, so an 8-character entry is rejected while any 9 or more
			// characters are sent, digits or not.
			if (phone.length() < 9) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_phone_numer"));
	        }
			else
			{
				RequestAction.Request_RegsterGetCode(mLoginAc, phone, new IRequesCall() {
					
					@Override
					public void OnNetWorkErrCallback() {
						mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_net_error"));
					}
					
					@Override
					public void OnUnKnowError(String msg) {
						mInter.ShowMsg(msg);
					}
					
					@Override
					public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
						mInter.ShowMsg(msg);
						
						// Cancelling the previous countdown first stops two timers from writing
						// the same button at once.
						if (mTimer != null) mTimer.cancel();
						// A 60000 ms countdown with 1000 ms ticks keeps the button disabled for
						// about a minute, showing values such as "59s" down to "00s".
						mTimer = new RegisterCodeTimer(60000, 1000);
						mTimer.start();
					}
					
					@Override
					public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
						mInter.ShowMsg(msg);
					}
				});
			}
		}
		//手机注册提交
		else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_regsiter_phone_commit"))
		{
			final String phone = mPhoneEd.getText().toString();
			final String pwd = mPhonePwdEd.getText().toString();
			String code = mCodeEd.getText().toString();
			
			// Checks run in order: agreement, phone length, password length of at least 6, then a
			// non-empty code. The first one that fails shows its message and stops the request.
			if (!mIsAgree) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_notagree"));
				return;
			}
			
			if (phone.length() < 9) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_phone_numer"));
				return;
	        }
			
			if (pwd.length() < 6) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_password_number"));
				return;
	        }
			
			if (code.length() == 0) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_code_nil"));
				return;
	        }
			
			
			RequestAction.Request_PhoneRegister(mLoginAc, phone, pwd, code, new IRequesCall() {
				
				@Override
				public void OnNetWorkErrCallback() {
					mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_net_error"));
				}
				
				@Override
				public void OnUnKnowError(String msg) {
					mInter.ShowMsg(msg);
				}
				
				@Override
				public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
					// Overwrites the process-wide session fields that other parts of the SDK read
					// after login.
					SdkComm.Current_UserName = phone;
			        SdkComm.Current_PassWord = pwd;
					// The token is cast to String, while account_id goes through toString, so it
					// may arrive as a number or a string, but it must be present in the response.
					String token = (String) values.get("login_token");
					
					String open_id = values.get("account_id").toString();
					
					// Defaults for keys the server leaves out. The phone path never reads "bind",
					// so the bind status stays 0 and the bind-phone view is never chosen here.
					int bind = 0;
					int report_interval = 3;
					int open_limit = 0;
					int real_status = 0;
					int gift_status = 0;
					int user_check = 0;
					
					// Each optional value is unboxed as an int, so the server must send these keys
					// as integers when it includes them.
					if(values.get("open_limit") != null){
			        	open_limit =  (int) values.get("open_limit");
			        }
			        if(values.get("real_status") != null){
			        	real_status =  (int) values.get("real_status");
			        }
			        if(values.get("effect_gift") != null){
			        	gift_status =  (int) values.get("effect_gift");
			        }
			        if(values.get("is_user_check") != null){
			        	user_check =  (int) values.get("is_user_check");
			        	// CurrentOpenBan changes only when is_user_check is present; otherwise it
			        	// keeps the value from an earlier session.
			        	SdkComm.CurrentOpenBan = user_check == 1;
			        }
			        
			        SdkComm.CurrentOpen_Gift = gift_status == 1;
			        SdkComm.CurrentOpen_Limit = open_limit == 1;
			        
			        SdkComm.Current_RealStatus = real_status;
					SdkComm.Current_AccoutId = open_id;
					
					
					if(values.get("report_interval") != null){
						report_interval =  (int) values.get("report_interval");
						// A report interval below 1 switches the limit off whatever open_limit
						// said. For example, open_limit 1 with report_interval 0 leaves
						// CurrentOpen_Limit false.
						if (report_interval < 1) {
			        		SdkComm.CurrentOpen_Limit = false;
			        	}
			        }
					
					SdkComm.Current_Token = token;
					SdkComm.Current_Mobile = phone;	
					SdkComm.Current_BindStatus = bind;
					SdkComm.Current_ReportInterval = report_interval;
					
					// Stores the phone number as the username, together with the password, so it
					// can be offered on later logins.
					UserManger.GetInstance(mLoginAc).UpdateUser(phone, pwd);

					// real-name status 1 or 2 requires real-name verification first
					if (SdkComm.Current_RealStatus == 1 || SdkComm.Current_RealStatus == 2) {
						mInter.CallUiAction(UiDeclare.LoginUiAction.Change_RealName_View);
					}else{
						// On this path RegisterSuccess is reported only when no real-name step is
						// needed, and it is followed immediately by LoginSuccess.
						LoginInfo info = new LoginInfo(open_id, token);
						mInter.RegisterSuccess(info);
						mInter.LoginSuccess(info, false);
					}
				}
				
				@Override
				public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
					mInter.ShowMsg(msg);
				}
			});
		}
		//普通注册提交
		else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_register_normal_commit"))
		{
			final String userName = mUserEd.getText().toString();
			final String pwd = mNormalPwdEd.getText().toString();
			
			if (!mIsAgree) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_notagree"));
				return;
			}
			
			// Username and password both need at least 6 characters; the emulator check comes
			// last, so field errors are shown first.
			if(userName.length() < 6){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_user_number"));
				return;
			}
			
			if (pwd.length() < 6) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_password_number"));
				return;
	        }
			
			if(SdkComm.IsEmulator){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_is_emulator"));
				return;
			}
			
			RequestAction.Request_NormalRegister(mLoginAc, userName, pwd, new IRequesCall() {
				
				@Override
				public void OnNetWorkErrCallback() {
					mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_net_error"));
				}
				
				@Override
				public void OnUnKnowError(String msg) {
					mInter.ShowMsg(msg);
				}
				
				@Override
				public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
					SdkComm.Current_UserName = userName;
			        SdkComm.Current_PassWord = pwd;
					String token = (String) values.get("login_token");
					
					String open_id = values.get("account_id").toString();
					
					int bind = 0;
					int report_interval = 3;
					int open_limit = 0;
					int real_status = 0;
					int gift_status = 0;
					int user_check = 0;
					
					if(values.get("open_limit") != null){
			        	open_limit =  (int) values.get("open_limit");
			        }
			        if(values.get("real_status") != null){
			        	real_status =  (int) values.get("real_status");
			        }
			        if(values.get("effect_gift") != null){
			        	gift_status =  (int) values.get("effect_gift");
			        }
			        if(values.get("is_user_check") != null){
			        	user_check =  (int) values.get("is_user_check");
			        	SdkComm.CurrentOpenBan = user_check == 1;
			        }
			        
			        SdkComm.CurrentOpen_Gift = gift_status == 1;
			        SdkComm.CurrentOpen_Limit = open_limit == 1;
			        
			        SdkComm.Current_RealStatus = real_status;
					SdkComm.Current_AccoutId = open_id;
					
					
					// Unlike the phone path, a bind value sent by the server is read here and can
					// send the user to the bind-phone view.
					if(values.get("bind") != null){
						bind =  (int) values.get("bind");
			        }
					if(values.get("report_interval") != null){
						report_interval =  (int) values.get("report_interval");
						if (report_interval < 1) {
			        		SdkComm.CurrentOpen_Limit = false;
			        	}
			        }
					
					SdkComm.Current_BindStatus = bind;
					SdkComm.Current_ReportInterval = report_interval;
					SdkComm.Current_Token = token;
					
					UserManger.GetInstance(mLoginAc).UpdateUser(userName, pwd);
					
					// RegisterSuccess fires before the routing below, so registration is reported
					// even when a real-name or bind step follows and LoginSuccess is deferred.
					LoginInfo info = new LoginInfo(open_id, token);
					mInter.RegisterSuccess(info);
					
					// real-name status 1 or 2 requires verification, bind status 1 or 2 requires a bound phone
					if (SdkComm.Current_RealStatus == 1 || SdkComm.Current_RealStatus == 2) {
						mInter.CallUiAction(UiDeclare.LoginUiAction.Change_RealName_View);
					}else if(SdkComm.Current_BindStatus == 1 || SdkComm.Current_BindStatus == 2){
						mInter.CallUiAction(UiDeclare.LoginUiAction.Change_BindPhone_View);
					}else{
						mInter.LoginSuccess(info, false);
					}
				}
				
				@Override
				public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
					mInter.ShowMsg(msg);
				}
			});
		}
		//协议
		else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_agreement_descment"))
		{
			// Both links open separate text views through mInter and leave the form contents
			// untouched.
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_UserPr_View);
		}
		//保密
		else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_secret_desc"))
		{
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Secret_View);
		}
	}

	@Override
	public void RefreshUi() {
		
		// Restores the code button only when a countdown has ever been created, so a countdown
		// left running does not carry over after a reset.
		if (mTimer != null && mGetCode != null) {
			mGetCode.setText(ResUtil.GetString(mLoginAc, "biu_normal_sendcode_desc"));
			mGetCode.setEnabled(true);
			mTimer.cancel();
		}
		
		// Unchecking the boxes fires their listeners, so both passwords are masked again and
		// mIsAgree returns to false.
		if (mPhonePwdBox != null) {
			mPhonePwdBox.setChecked(false);
		}
		
		if (mAgree != null) {
			mAgree.setChecked(false);
		}
		
		if (mNormalPwdBox != null) {
			mNormalPwdBox.setChecked(false);
		}
		
		// Every input is cleared before the suggestion request, so a suggestion that arrives later
		// is not overwritten.
		if (mPhoneEd != null) {
			mPhoneEd.setText("");
		}
		if (mPhonePwdEd != null) {
			mPhonePwdEd.setText("");
		}
		if (mCodeEd != null) {
			mCodeEd.setText("");
		}
		if (mUserEd != null) {
			mUserEd.setText("");
		}
		if (mNormalPwdEd != null) {
			mNormalPwdEd.setText("");
		}
		
		// pre-fill a suggested account name and password
		RequestAction.Request_Pregister(mLoginAc, new IRequesCall() {
			
			// Network and unknown errors are ignored here, so a failed suggestion simply leaves
			// the fields empty; only an API failure shows a message.
			@Override
			public void OnNetWorkErrCallback() {
			}
			
			@Override
			public void OnUnKnowError(String msg) {
			}
			
			@Override
			public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
				
				// The suggested account name fills the username field; the password field is
				// filled only when the response also carries a pwd value.
				String userName = (String) values.get("account_name");
				
				if(userName != null && mUserEd != null){
					mUserEd.setText(userName);
				}
				if(values.get("pwd") != null){
					String pwd = (String) values.get("pwd");
					if (pwd != null && mNormalPwdEd != null) {
						mNormalPwdEd.setText(pwd);
					}
				}
			}
			
			@Override
			public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
				mInter.ShowMsg(msg);
			}
		});
		
	}
	
	/**
	 * Counts down the wait before another code can be requested, updating mGetCode from the UI
	 * thread callbacks of CountDownTimer.
	 */
	private class RegisterCodeTimer extends CountDownTimer{

		RegisterCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled on every tick, so it cannot be pressed again until onFinish
			// or RefreshUi enables it.
			mGetCode.setEnabled(false);
			
			// Integer division drops the remainder: 59999 ms left shows "59s", and 999 ms left
			// shows "00s".
			String time = String.format("%02ds",millisUntilFinished/1000);
			mGetCode.setText(time);
		}

		@Override
		public void onFinish() {
			// Puts back the original button label and enables the button when the full minute has
			// run out.
			mGetCode.setText(ResUtil.GetString(mLoginAc, "biu_normal_sendcode_desc"));
			mGetCode.setEnabled(true);
		}
		
	}

}
