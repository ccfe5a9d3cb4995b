/*
 * Gives each SDK server endpoint a static method: it builds the request parameters with ParamsFor
 * and hands them to Receive_Request. Receive_Request runs ReqTool.DoRequest in an AsyncTask and
 * passes the NetResult to exactly one IRequesCall method, chosen by the result type. Every public
 * method first checks for a null Activity and reports it through call.OnUnKnowError. The final
 * boolean decides whether a loading dialog covers the request: login, registration, captcha,
 * guest, account info, binding, real-name, password and payment calls pass true. Activation, time
 * and agent reports, the ban check, customer service, role update and order check pass false.
 */
package com.lanmera.hlsdk.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.ui.RequestUiDialogControl;
import com.lanmera.hlsdk.util.AsyncTask;

import java.util.Locale;

/*
 * 业务接口使用
 */
public class RequestAction {
    private static String mParams;
    private static Activity mAc;

    private static IRequesCall mCall;

    public static void Request_Active(Activity context, IRequesCall call) {
        // A null context is reported by calling call directly, so a null call together with a null
        // context throws NullPointerException. With a valid context, a null call is accepted and
        // the result is simply dropped.
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildActive_Params(context);
        // No loading dialog is shown, so this request may be started from a thread without a
        // Looper.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/device/activate", urlStr, call, false);
    }

    public static void RequestReportUserTime(Activity context, String accountID, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        // The accountID is passed through to the parameter builder unchanged; this report runs
        // without a loading dialog.
        String urlStr = ParamsFor.BuildReportTime_Params(context, accountID);
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/report_account_time", urlStr, call, false);
    }

    public static void RequestCheckBan(Activity context, String accountID, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildCheckBan_Params(context, accountID);
        // The ban check runs quietly; the caller decides from the callback what a failure code
        // means.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/offline", urlStr, call, false);
    }

    public static void RequestReportUserAgent(Activity context, String userAgent, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildReportUserAgent_Params(context, userAgent);
        // The caller supplies the userAgent string that is reported.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/get_useragent", urlStr, call, false);
    }

    public static void Request_Login(Activity context, String biuName,
                                     String passWord, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildLogin_Params(context, biuName, passWord);
        // Passing true shows the loading dialog, so this must be called on a thread with a Looper,
        // as Receive_Request requires.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/login", urlStr, call,true);
    }
    
    public static void Request_RegsterGetCode(Activity context, String phoneName, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildRegisterCode_Params(context, phoneName);
        // Four methods post to this same send_captcha endpoint: the register, find-password, bind
        // and reset code requests. They differ only in the ParamsFor builder that makes their
        // parameters.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/send_captcha", urlStr, call,true);
    }
    
    /**
     * 手机注册请求
     * @param context
     * @param phoneName
     * @param passWord
     * @param code
     * @param call
     */
    public static void Request_PhoneRegister(Activity context, String phoneName, String passWord,String code,  IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildRegisterPhone_Params(context,  phoneName,passWord,code);
        // The verification code comes from an earlier Request_RegsterGetCode call; it is passed
        // through with the phone number and password.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/mobile_register", urlStr, call, true);
    }
    
    public static void Request_NormalRegister(Activity context, String biuName, String passWord, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildRegisterNormal_Params(context,  biuName, passWord);
        // Registers a plain account name without a verification code.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/register", urlStr, call, true);
    }
    
    public static void Request_FindGetCode(Activity context, String phoneName, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildFindPwdCode_Params(context, phoneName);
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/send_captcha", urlStr, call,true);
    }
    
    public static void Request_FindPwdByPhone(Activity context, String phoneName,String newpwd,String code,IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildFindPwdPhone_Params(context, phoneName,newpwd,code);
        // The code comes from Request_FindGetCode and is sent with the new password to the same
        // phone number.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/find_account_formobile", urlStr, call,true);
    }
    
    public static void Request_GuestLogin(Activity context, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildGuest_Params(context);
        // Needs no user input: the builder takes everything from the context.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/guest", urlStr, call,true);
    }
    
    public static void Request_Pregister(Activity context, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildPreRegister_Params(context);
        // Shares the guest parameter style but posts to guest_name rather than guest.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/guest_name", urlStr, call,true);
    }
    
    public static void Request_BaseUserInfo(Activity context,String acID, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildBaseUserInfo_Params(context,acID);
        // The acID is passed unchanged to the builder; the request shows the loading dialog.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/account_baseinfo", urlStr, call,true);
    }
    
    
    public static void Request_BindCode(Activity context, String userName,String phone, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildBindCode_Params(context,userName,phone);
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/send_captcha", urlStr, call,true);
    }
    
    public static void Request_Bind(Activity context, String userName,String phone,String code ,String accountId,IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildBind_Params(context,userName,phone,code,accountId);
        // The code from Request_BindCode is sent together with the account id that the phone is
        // bound to.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/bind", urlStr, call,true);
    }
    
    public static void Request_Real(Activity context,String acc_id, String name, String number, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildReal_Params(context,acc_id, name, number);
        // The name and number are passed to the builder exactly as the caller gives them.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/verify_idcard", urlStr, call,true);
    }
    
    public static void Request_ResetCode(Activity context, String userName,String phone,IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildResetPhoneCode_Params(context,userName, phone);
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/send_captcha", urlStr, call,true);
    }
    
    public static void Request_ResetPwdByPhone(Activity context,String userName, String newpwd,String phone,String code,String accountId, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildResetPhone_Params(context,userName, newpwd,phone,code,accountId);
        // Sends both the user name and the accountId alongside the phone, the code from
        // Request_ResetCode and the new password.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/modify_account_formobile", urlStr, call,true);
    }
    
    public static void Request_ResetPwdNormal(Activity context,  String userName, String oldPwd,String newPwd,String accountId,IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildResetPwd_Params(context, userName,oldPwd,newPwd,accountId);
        // The old password travels with the new one; this path needs no verification code.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/modify_account", urlStr, call,true);
    }
    
    public static void Request_GetCustomer(Activity context, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildGetCustomer_Params(context);
        // Fetches customer-service information without a loading dialog.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/user/kf", urlStr, call,false);
    }
    
    public static void Request_UpLoadRoleMessage(Activity context,
                                                 GameRoleInfo roleinfo, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        // Numeric role fields are turned into strings by concatenation. The account id is not a
        // parameter: whatever SdkComm.Current_AccoutId holds when this is called is sent. A null
        // roleinfo throws NullPointerException here.
        String urlStr = ParamsFor.Build_UpdateRoleMessage(context,
                "" + roleinfo.mDataType,
                roleinfo.mRoleId,
                "" + roleinfo.mServerId,
                roleinfo.mServerName,
                SdkComm.Current_AccoutId,
                roleinfo.mRoleName,
                roleinfo.mRoleLevel + "",
                roleinfo.mRolePower+"",roleinfo.mVipLevel + "");

        Receive_Request(context, "https://sdk.gamehost.example/sdk/role/update_role", urlStr, call,false);
    }
    
    
    public static void Request_Pay(Activity context,String default_acc_id,PayParams pParams,GameRoleInfo roleinfo, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        // Locale.US keeps a dot as the decimal mark whatever the device locale, and %.2f always
        // gives two decimals: 6 becomes "6.00" and 12.5 becomes "12.50".
        String urlStr = ParamsFor.Build_Pay(context,
                "" + roleinfo.mRoleId,
                "" + roleinfo.mServerId,
                default_acc_id,
                roleinfo.mRoleName,
                roleinfo.mRoleLevel + "",
                pParams.mPayType+"",
                ""+String.format(Locale.US, "%.2f", pParams.mPayMoney),
                pParams.mGoodsId,
                pParams.mGoodsName,
                pParams.mGoodsDesc,
                pParams.mCpOrderId,
                pParams.mCpExt,"AES");
        // The pay request shows the loading dialog; the order data returned by the server arrives
        // in mTurnValue through OnApiSuccessCallback.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/pay/pay_request", urlStr, call, true);
    }

    public static void Request_CheckPay(Activity context,String orderId, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.Build_CheckOrder(context,orderId);
        // Checks an order's status by id without a loading dialog, so it can be polled quietly.
        Receive_Request(context, "https://sdk.gamehost.example/sdk/pay/check_order_status", urlStr, call, false);
    }

    /*
     * params 参数 url 请求的地址 url showLoading 是否显示加载框
     */
    private static void Receive_Request(final Activity context, final String url, final String params,
                                        final IRequesCall call, boolean showLoading) {
        // These statics are replaced on every call, so when requests overlap they hold the values
        // of the latest one. The task's own methods use the final parameters context, url, params
        // and call.
        mAc = context;
        mParams = params;
        mCall = call;
        Handler loadingHandler = null;
        if ( showLoading ) {
            // new Handler() binds to the calling thread's Looper, so with showLoading set this method
            // must run on a thread that has one, normally the UI thread.
            loadingHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    RequestUiDialogControl.getInstance().HideLoading();
                }
            };
            // The dialog is shown before the task starts and hidden only through loadingHandler.
            // Without showLoading, no dialog and no handler exist.
            RequestUiDialogControl.getInstance().ShowLoading(context);
        }
        new AsyncTask<NetResult>() {
            // Returns the static mAc, which is the Activity of the most recent Receive_Request
            // call and not necessarily this task's context.
            public Activity GetOwnerActivity()
            {
                return mAc;
            }

            @Override
            protected NetResult DoInBackground() {
                // With retries, this call can block for more than 30 seconds before a NetError
                // comes back.
                return ReqTool.DoRequest(context, url, params);
            }

            // Left empty; results are handled by the overload that takes the handler.
            @Override
            protected void OnPostExecute(NetResult result) {

            }

            @Override
            protected void OnPostExecute(NetResult result, android.os.Handler handler) {
                // handler is null when showLoading is false, so nothing is hidden then.
                if ( showLoading && handler != null)
                    handler.sendMessage(new Message());

                // A null call means no callback runs. The dialog is still hidden through the
                // handler.
                if ( call != null ) {
                    switch (result.mType) {
                        case ApiExcetipn:
                            // ReqTool sets msg only after parsing a 200 reply, so for ApiExcetipn
                            // this is whatever NetResult holds before any assignment.
                            call.OnUnKnowError(result.msg);
                            break;
                        case Success:
                            // mCode here is always 0, because ReqTool marks Success only for that
                            // code.
                            call.OnApiSuccessCallback(result.mCode, result.msg,
                                    result.mTurnValue);
                            break;
                        case NetError:
                            // Reached only after all three attempts returned a non-200 status, or
                            // fewer if the retry pause was interrupted.
                            call.OnNetWorkErrCallback();
                            break;
                        case ErrorApiCode:
                            // Carries the server's non-zero code, or -1 when the reply had no
                            // code, together with its message and any data map.
                            call.OnApiFailueCallback(result.mCode, result.msg,
                                    result.mTurnValue);
                            break;
                    }
                }
            }
        }.execute(loadingHandler);
    }
}
