/*
 * Compile-time constants shared across the SDK: base addresses, endpoint paths, feature flags and
 * version strings. Each path starts with a slash and carries no host, so a full request address is
 * a base constant followed by a path. PLAT_FROM_TYPE is read by ApiRequest as the default
 * platformType, which makes it part of every signed request.
 */
package com.lanmera.sdk.model.api;

public class ApiMethod {
    public static final String SP_KEY = "biu_game";
    public static final String REQUEST_URL = "http://sdk.game.example:9001";
    public static final String API_NOT_NET_CONNECTION_MESSAGE = "无网络链接";
    /**
     * This is its own constant even though it holds the same value as REQUEST_URL, so pay traffic
     * can be pointed elsewhere by changing this line alone.
     */
    public static final String REQUEST_PAY_URL = "http://sdk.game.example:9001";
    public static final String REQUEST_TRST_URL = "http://192.168.250.211:9001";
    public static final String REQUEST_PAY_TRST_URL = "http://192.168.250.211:8085";

    /**
     * These static final primitives are compile-time constants, so Java inlines them into every
     * class that reads them. Changing one therefore takes effect only after the reading classes
     * are recompiled too.
     */
    public static final boolean IS_GOOGLE_PAY = false;
    public static final boolean IS_LIMIT_SIMULATOR_REGISTER = true;
    public static final boolean IN_TEST = false;
    public static final boolean DEBUG = false;
    public static final int VERSION = 0;
    public static final boolean AGREEMENT = true;
    public static final int IS_VERSION = 1;
    public static final int ORDER_ANDROID = 2;// 安卓为2
    public static final boolean SDK_REAL_NAME = true;
    /**
     * ApiRequest copies this value into platformType whenever a request is constructed. Because
     * connect signs platformType, changing this value changes the sign of every request, even one
     * that sets nothing else.
     */
    public static final String PLAT_FROM_TYPE ="2";
    /**
     * VERSION_NAME is VERSION_CODE with a prefix, so when one of them is bumped the other should
     * be bumped with it.
     */
    public static final String VERSION_NAME = "sdk_v1.0.1";
    public static final String VERSION_CODE = "1.0.1";

    
    /**
     * Paths under /SdkServer cover account, role and system calls, while the paths under
     * /PayCenter further down are the pay and order endpoints.
     */
    public static final String METHOD_INIT_SDK = "/SdkServer/system/init";						//初始化SDK
    public static final String METHOD_REGISTER = "/SdkServer/user/register";						//注册
    public static final String METHOD_LOGIN = "/SdkServer/user/login";							//登录
    public static final String METHOD_RESET_PASSWORD = "/SdkServer/user/rePwd"; 				//重置密码
    public static final String METHOD_BIND_MOBILE = "/SdkServer/user/bindMobile";  				//绑定手机
    public static final String METHOD_BIND_EMAIL = "/SdkServer/user/bindEmail";    				//绑定邮箱
    public static final String METHOD_EMAIL_RESET_PASSWORD = "/SdkServer/user/rePwdEamli"; 		//通过邮箱重置密码
    public static final String METHOD_GET_SMS_CODE = "/SdkServer/user/register/verify";     		//获取注册短信验证码
    public static final String METHOD_LOGIN_GET_SMS_CODE = "/SdkServer/user/mobilelogin/verify";//获取登录短信验证码
    public static final String METHOD_RESER_PWD_GET_SMS_CODE = "/SdkServer/user/rePwd/verifyCode"; 		//获取重置密码的短信验证码
    public static final String METHOD_BIND_MOBILE_GET_SMS_CODE = "/SdkServer/user/bindMobile/verifyCode"; //获取绑定手机短信验证码
    public static final String METHOD_GET_EMAIL_CODE  = "/SdkServer/user/register/verifyCode"; 			//获取邮箱注册验证码
    public static final String METHOD_BIND_EMAIL_GET_CODE = "/SdkServer/user/bindEmail/verifyCode";		//获取绑定邮箱验证码
    public static final String METHOD_RESER_PWD_GET_EMAIL_CODE = "/SdkServer/user/rePwdEamli/verifyCode";	//获取重置邮箱验证码
    public static final String METHOD_ROLE_LOGIN = "/SdkServer/role/login";        				//角色登录
    public static final String METHOD_ROLE_CREATE= "/SdkServer/role/create";					//创建角色
    public static final String METHOD_ROLE_LEVEL_UP = "/SdkServer/role/levelUp";
    public static final String METHOD_PAY = "/PayCenter/p"; 									//支付
    public static final String METHOD_CUSTOMER_SERVICE = "/SdkServer/system/customer/infoApple"; //获取联系客服信息
    public static final String METHOD_PAY_URL = "/SdkServer/system/customer/payhost"; 			// 获取切换支付地址
    /**
     * Unlike the other paths, this one already ends with a question mark, so its query parameters
     * follow it directly and no second separator should be added.
     */
    public static final String METHOD_ORDER_QUERY = "/PayCenter/orderQuery/ttUp?"; 				// 定单查询
    public static final String METHOD_UPDATA = "/SdkServer/version"; 							// 升级
    public static final String METHOD_QUERY_REAL_NAME = "/SdkServer/user/realname/realnamestats"; // 是否实名制
    public static final String METHOD_REAL_NAME = "/SdkServer/user/realname/realnameaction"; 	// 实名制
    public static final String METHOD_ROLE_LOGIN_OUT = "/SdkServer/role/logout"; 				// SDK登出
    public static final String METHOD_WHETHERREPORT = "/SdkServer/eport"; 						//是否上报oaid
  	public static final String METHOD_BAIDU_URL = "/LW_GDT/sign-baidudata"; //百度上报地址
    public static final String METHOD_PAY_CALLBACK_GOOGLE = "/PayCenter/paycallback/googlepay/notify";
}
