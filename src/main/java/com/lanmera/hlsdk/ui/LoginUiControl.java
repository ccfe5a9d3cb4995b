/*
 * Runs the SDK's login flow inside a dialog that cannot be cancelled. The dialog shows one content
 * view at a time: login, register, password recovery, protocol text, phone binding or real-name
 * check. A stack records the views shown so that Change_Last_View can step back. Other code
 * switches views or closes the dialog through CallUiAction and FinshWindow, which post to
 * mUiHandel, so onCreate must run before either is called. ToLogin copies the server's flags into
 * static SdkComm fields and uses them to pick the real-name view, the bind view or LoginSuccess.
 * Results are reported to the EventCall given to the constructor.
 */
package com.lanmera.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmera.hlsdk.biufloat.BiuFloatManger;
import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.EventCall;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.WaitLoginCall;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.ui.UiDeclare.LoginUiAction;
import com.lanmera.hlsdk.ui.view.BindPhoneView;
import com.lanmera.hlsdk.ui.view.FindPwdView;
import com.lanmera.hlsdk.ui.view.LoginView;
import com.lanmera.hlsdk.ui.view.ProtocalView;
import com.lanmera.hlsdk.ui.view.ProtocalView.ProtocalType;
import com.lanmera.hlsdk.ui.view.RealNameView;
import com.lanmera.hlsdk.ui.view.RegisterView;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class LoginUiControl extends Dialog implements OnClickListener,
ActivityInter {
	/**
	 * Activity used as the context for resources, preferences, requests and overlays.
	 */
	private Activity mAc;
	/**
	 * Receives OnLoginSuccess and OnReigsterSuccess.
	 */
	EventCall mMiddleCall;
	private LoginView mLoginView;
	private RegisterView mRegisterView;
	private ProtocalView mProtocalView;
	private BindPhoneView mBindView;
	private RealNameView mRealView;
	private FindPwdView mFindPwdView;
	/**
	 * Actions shown through ReceiveAction, with the current view on top.
	 */
	private Stack<LoginUiAction> mViewPushList;
	/**
	 * Set after a protocol page is shown, so that returning to the register view skips RefreshUi
	 * and keeps what the user typed; the next register switch clears it.
	 */
	private boolean mNotRefresh = false;

	/**
	 * Static, so it is shared by every instance in the process. Once one auto-login has been
	 * scheduled, later dialogs open on the login view.
	 */
	private static boolean UserAutoLogin = true;

	public LoginUiControl(Activity ac, int themeResId, EventCall call) {
		super(ac, themeResId);
		mAc = ac;
		mMiddleCall = call;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_login_activity"));
		mViewPushList = new Stack<LoginUiAction>();

		// A negative what closes the dialog, and any other value is an ordinal into
		// LoginUiAction.values(). This must match CallUiAction's use of ordinal(). The no-argument
		// Handler binds to the looper of the thread running onCreate.
		mUiHandel = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what >= 0) {
					LoginUiAction type = LoginUiAction.values()[msg.what];
					ReceiveAction(type);
				} else if (msg.what < 0) {
					dismiss();
				}
			}
		};
		
		// Must follow the stack and handler setup, because ReceiveAction pushes onto mViewPushList
		// and FinshWindow posts to mUiHandel.
		initCreate();
	
		setCancelable(false);
		
		// The agent string is cached under "biuuseragent". A WebView is only created to read the
		// default agent when no cached value exists. The agent is reported on every onCreate, and
		// the request's callbacks do nothing.
		String userAgent = Utils.GetPreferences(mAc, "biuuseragent");
		if(userAgent == null || userAgent.equals("")){
			WebView webView = new WebView(mAc);
			WebSettings webSettings = webView.getSettings();
			userAgent = webSettings.getUserAgentString();
			Utils.SetPreferences(mAc, "biuuseragent", userAgent);
		}
		
		RequestAction.RequestReportUserAgent(mAc, userAgent, new IRequesCall() {
			
			@Override
			public void OnUnKnowError(String msg) {
				
			}
			
			@Override
			public void OnNetWorkErrCallback() {
				
			}
			
			@Override
			public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
				
			}
			
			@Override
			public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
				
			}
		});
	}

	
	private void initCreate() {
		// 判断是否具备默认用户直接登录
		List<User> users = UserManger.GetInstance(mAc.getBaseContext())
				.GetUsers();
		// No saved users opens the register view. Saved users on the first attempt in the process
		// start an auto-login. Any other case opens the login view.
		if (users.size() == 0) {
			ReceiveAction(LoginUiAction.Change_Register_View);
		} else if (users.size() > 0 && UserAutoLogin) {
			// 取最后一个保存的账号，延时3秒自动登录
			final String userName = users.get(users.size() - 1).mUserName;
			final String passWord = users.get(users.size() - 1).mPassword;
			// Posts a dismiss, so the dialog is hidden while the waiting overlay is shown.
			FinshWindow();
			
			// Fires after 3000 ms: hides the overlay, reopens the dialog on the login view and
			// logs in with the saved account.
			final Handler autoLoginHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					WaitLoginChangeControl.getInstance().HideLoading();
					ShowWindow(true);
					ToLogin(userName, passWord);
				}
			};
			
			WaitLoginChangeControl.getInstance().ShowLoading(mAc, new WaitLoginCall() {
				@Override
				public void OnclickUser() {
				}
				@Override
				public void OnclickChange() {
					// Choosing to change account removes the pending message with what 0, so the
					// auto-login never runs and the login view stays.
					WaitLoginChangeControl.getInstance().HideLoading();
					ShowWindow(true);
					autoLoginHandler.removeMessages(0);
				}
			});
			
			autoLoginHandler.sendEmptyMessageDelayed(0, 3000);
			// Cleared as soon as the login is scheduled, so cancelling it still prevents any later
			// auto-login in this process.
			UserAutoLogin = false;
		} else {
			ReceiveAction(LoginUiAction.Change_Login_View);
		}
	}

	@Override
	public void ShowMsg(String msg) {
		Toast.makeText(mAc.getBaseContext(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void CallUiAction(LoginUiAction type) {
		// The switch is queued rather than done directly, so request callbacks on any thread can
		// change views.
		Message msg = new Message();
		msg.what = type.ordinal();
		mUiHandel.sendMessage(msg);
	}

	@Override
	public void ToLogin(final String userName, final String passWord) {
		RequestAction.Request_Login(mAc, userName, passWord,
				new IRequesCall() {

					@Override
					public void OnNetWorkErrCallback() {
						ShowMsg(ResUtil.GetString(mAc, "biu_net_error"));
					}

					@Override
					public void OnUnKnowError(String msg) {
						ShowMsg(msg);
					}

					@Override
					public void OnApiSuccessCallback(int code, String msg,
							Map<String, Object> values) {
						try {

							// Any exception in this block is only logged by the catch below, and
							// no view is switched. Examples are a missing account_id, which fails
							// at toString, or a flag that is not an Integer.
							SdkComm.Current_UserName = userName;
							SdkComm.Current_PassWord = passWord;
							String accoutid = values.get("account_id")
									.toString();
							// Flags default to 0 when their key is absent, and 1 means on.
							int restricted = 0;
							int real_status = 0;
							int open_gift = 0;
							if (values.get("open_limit") != null) {
								restricted = (Integer) values.get("open_limit");
							}
							if (values.get("real_status") != null) {
								real_status = (Integer) values
										.get("real_status");
							}

							if (values.get("effect_gift") != null) {
								open_gift = (Integer) values.get("effect_gift");
							}


							// When is_user_check is absent, CurrentOpenBan is left unchanged.
							if (values.get("is_user_check") != null) {
								SdkComm.CurrentOpenBan = (Integer) values
										.get("is_user_check") == 1 ? true : false;
							}

							SdkComm.CurrentOpen_Gift = open_gift == 1 ? true
									: false;
							SdkComm.CurrentOpen_Limit = restricted == 1 ? true
									: false;
							SdkComm.Current_RealStatus = real_status;
							SdkComm.Current_AccoutId = accoutid;
							String logintoken = (String) values
									.get("login_token");

							int bind = 0;
							// reportInterval defaults to 3. A sent value below 1, such as 0, turns
							// limit reporting off even when open_limit was 1.
							int reportInterval = 3;
							if (values.get("bind") != null) {
								bind = (Integer) values.get("bind");
							}
							if (values.get("report_interval") != null) {
								reportInterval = (Integer) values.get("report_interval");
								if(reportInterval < 1){
									SdkComm.CurrentOpen_Limit = false;
								}
							}											
							SdkComm.Current_BindStatus = bind;
							SdkComm.Current_ReportInterval = reportInterval;
							SdkComm.Current_Token = logintoken;
							// Stores the credentials through UserManger, whose GetUsers list
							// initCreate reads for auto-login.
							UserManger
									.GetInstance(mAc).UpdateUser(userName,
											passWord);
							// Real-name status takes priority. For example, real_status 1 with
							// bind 2 shows the real-name view. Login finishes here, without the
							// welcome overlay, only when both values are outside 1 and 2.
							if (SdkComm.Current_RealStatus == 1
									|| SdkComm.Current_RealStatus == 2) {
								CallUiAction(LoginUiAction.Change_RealName_View);
							} else if (SdkComm.Current_BindStatus == 1
									|| SdkComm.Current_BindStatus == 2) {
								CallUiAction(LoginUiAction.Change_BindPhone_View);
							} else {
								LoginInfo info = new LoginInfo(accoutid,
										logintoken);
								LoginSuccess(info, false);
							}
						} catch (Exception e) {
							BiuLog.e("login receiver error:" + e.getMessage() , e);
						}
					}

					@Override
					public void OnApiFailueCallback(int code, String msg,
							Map<String, Object> values) {
						ShowMsg(msg);
					}
				});
	}

	private Handler mUiHandel;

	@Override
	public void FinshWindow() {
		Message msg = new Message();
		// -1 is the value mUiHandel treats as dismiss.
		msg.what = -1;
		mUiHandel.sendMessage(msg);
	}

	@Override
	public void LoginSuccess(LoginInfo info, boolean draw) {
		// 首次在本机登录该游戏时，写入标记文件并同时回调注册成功
		String finalGameSignFile = "Android/biusdk/game" + SdkComm.GameId;
		String gameSign = Utils.GetFileStrFromExternal(mAc, finalGameSignFile);
		if (gameSign == null || gameSign.equals("")) {
			Utils.SavFileInExternalWithStr(mAc, finalGameSignFile, "137&%214");
			mMiddleCall.OnReigsterSuccess(info);
		}
		
		mMiddleCall.OnLoginSuccess(info);
		FinshWindow();
		SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
		BiuFloatManger.GetInstance(mAc).ShowSmallFloatView();
		
		// When draw is true, a welcome overlay naming the current user is shown and hidden 3000 ms
		// later. Tapping the user opens the floating view.
		if(draw){
			final Handler hideWaitHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					RequestWaitLoginControl.getInstance().HideLoading();
				}
			};
			
			RequestWaitLoginControl.getInstance().ShowLoading(mAc, SdkComm.Current_UserName, new WaitLoginCall() {
				@Override
				public void OnclickUser() {
					BiuFloatManger.GetInstance(mAc).OnClickSmallFloat();
				}
				@Override
				public void OnclickChange() {
				}
			});
			
			hideWaitHandler.sendEmptyMessageDelayed(0, 3000);
		}
		
		// Limit reporting takes precedence, and the ban check only starts when limits are off.
		if (SdkComm.CurrentOpen_Limit) {
			// 开启了限制才需要记录
			LimitManger.GetInstance().StartReport(SdkComm.Current_AccoutId, SdkComm.Current_ReportInterval);
		} else if(SdkComm.CurrentOpenBan){
			//检测是否被封了
			BanManger.GetInstance().ReStoreReport(0, SdkComm.Current_ReportInterval);
		}
	}

	@Override
	public void RegisterSuccess(LoginInfo info) {
		// Writes the same marker, so a later LoginSuccess does not report registration again. Here
		// registration is reported whether or not the marker existed.
		String finalGameSignFile = "Android/biusdk/game" + SdkComm.GameId;
		String gameSign = Utils.GetFileStrFromExternal(mAc, finalGameSignFile);
		if (gameSign == null || gameSign.equals("")) {
			Utils.SavFileInExternalWithStr(mAc, finalGameSignFile, "137&%214");
		}
		
		mMiddleCall.OnReigsterSuccess(info);
		// The picture uses the credentials held in SdkComm, not those in info.
		CutRegisteUserPng(SdkComm.Current_UserName, SdkComm.Current_PassWord);
	}

	@Override
	public void ShowWindow(boolean reOpen) {
		// Does nothing while the dialog is showing. The login-view switch is queued, so it applies
		// after show().
		if (!isShowing()) {
			// 即使隐藏，还要切回到登录页面
			if(reOpen){
				CallUiAction(LoginUiAction.Change_Login_View);
			}
			show();
		}
	}

	@Override
	public void onClick(View v) {
		//Do Nothing now
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the input fields hides the soft keyboard when a view has focus.
		InputMethodManager imm = (InputMethodManager) mAc
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	private void ReceiveAction(LoginUiAction action) {
		// Stays true except for Change_Last_View, whose recursive call pushes the restored view
		// itself.
		boolean isadding = true;
		this.getWindow().setGravity(Gravity.CENTER);
		switch (action) {
		case Change_Login_View:
			// Views are created lazily and reused, so their contents persist between switches
			// unless RefreshUi resets them.
			if (mLoginView == null) {
				mLoginView = new LoginView(mAc, this);
			}
			mLoginView.RefreshUi();
			setContentView(mLoginView);
			break;
		case Change_Register_View:
			if (mRegisterView == null) {
				mRegisterView = new RegisterView(mAc, this);
			}

			setContentView(mRegisterView);
			// Skipped when returning from a protocol page, so the typed registration data stays.
			if (!mNotRefresh) {
				mRegisterView.RefreshUi();
			}

			mNotRefresh = false;
			break;
		case Change_FindPwd_View:
			if (mFindPwdView == null) {
				mFindPwdView = new FindPwdView(mAc, this);
			}
			setContentView(mFindPwdView);
			mFindPwdView.RefreshUi();
			break;
		case Change_UserPr_View:
			if (mProtocalView == null) {
				mProtocalView = new ProtocalView(mAc, this);
			}

			mProtocalView.ChangeType(ProtocalType.UserPr);
			setContentView(mProtocalView);
			mProtocalView.RefreshUi();
			// Both protocol types share one view, and each sets mNotRefresh for the register view.
			mNotRefresh = true;
			break;
		case Change_Secret_View:
			if (mProtocalView == null) {
				mProtocalView = new ProtocalView(mAc, this);
			}

			mProtocalView.ChangeType(ProtocalType.Secret);
			setContentView(mProtocalView);
			mProtocalView.RefreshUi();

			mNotRefresh = true;
			break;
		case Change_BindPhone_View:
			if (mBindView == null) {
				mBindView = new BindPhoneView(mAc, this);
			}
			setContentView(mBindView);
			mBindView.RefreshUi();
			break;
		case Change_RealName_View:
			if (mRealView == null) {
				mRealView = new RealNameView(mAc, this);
			}
			setContentView(mRealView);
			mRealView.RefreshUi();
			break;
		case Change_Last_View:
			// Example: with the stack [Login, Register, UserPr], UserPr and then Register are
			// popped, and the call for Register pushes it again, giving [Login, Register]. With a
			// single entry, popping leaves the stack empty and the login view is shown. An empty
			// stack does nothing.
			if (mViewPushList == null || mViewPushList.isEmpty()) {
				break;
			}

			// 弹出当前页面，再回到上一个页面
			mViewPushList.pop();
			if (mViewPushList.empty()) {
				ReceiveAction(LoginUiAction.Change_Login_View);
				isadding = false;
				break;
			}

			LoginUiAction lastaction = mViewPushList.pop();
			ReceiveAction(lastaction);
			isadding = false;
			break;
		}
		if (isadding) {
			mViewPushList.push(action);
		}
	}

	/**
	 * Builds the login layout off screen, fills in the account, and saves it to the album as a
	 * PNG.
	 */
	private void CutRegisteUserPng(String username, String password) {

		LayoutInflater inflater = LayoutInflater.from(mAc.getBaseContext());
		int screenWidth = mAc.getBaseContext().getResources().getDisplayMetrics().widthPixels;
		int screenHeight = mAc.getBaseContext().getResources().getDisplayMetrics().heightPixels;

		View loginLayout = inflater.inflate(
				ResUtil.GetLayoutId(mAc.getBaseContext(), "biu_login_layout"),
				null);

		// UNSPECIFIED gives the layout its natural size, and layout() positions the children so
		// the view can be drawn without being attached.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		loginLayout.measure(widthMeasureSpec, heightMeasureSpec);
		loginLayout.layout(0, 0, loginLayout.getMeasuredWidth(), loginLayout.getMeasuredHeight());

		EditText accountEdit = (EditText) loginLayout.findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "biu_loginview_account"));
		EditText pwdEdit = (EditText) loginLayout.findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "biu_loginview_password"));
		if (accountEdit != null) {
			accountEdit.setText(username);
		}
		if (pwdEdit != null) {
			pwdEdit.setText(password);
			// Shows the password characters plainly in the picture.
			pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}
		
		Date date = new Date();
		// The file name is "sdkui" followed by year_month_day_hour_minute_second and ".png", so
		// two saves in the same second share a name.
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

		String fileName = "sdkui" + format.format(date) + ".png";

		boolean result = Utils.SaveAlbumWithView(mAc, loginLayout, loginLayout.getMeasuredWidth(),
				loginLayout.getMeasuredHeight(), fileName);
		// A toast is shown only on success. A failed save shows nothing.
		if(result){
			ShowMsg(ResUtil.GetString(mAc, "biu_save_user_success"));
		}
	}
}
