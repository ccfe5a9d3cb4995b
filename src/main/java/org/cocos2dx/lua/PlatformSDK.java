/*
 * Connects the game's Lua side to the BiuSdk account and payment service through static methods
 * and shared static state. Results go to Lua as '|'-joined strings through
 * LuaJavaBridge.pushPlatformFunc: init sends device and app data as onInit, and onLogin sends the
 * login fields as onLoginBiu. initSDK registers a listener whose callbacks set isInit, run a
 * deferred login, forward login and logout, and may end the process on exit. loginSDK logs in at
 * once when isInit is set; otherwise it sets isAutoLogin so that initSuccess logs in later.
 * payForVcoin and submitUserInfo parse JSON on the UI thread and pass HashMaps to the SDK.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.biu.djdsq.R;
import com.lanmera.sdk.BiuSdk;
import com.lanmera.sdk.impl.sdk.ISdkListener;
import com.lanmera.sdk.model.code.Code;
import com.lanmera.sdk.model.sdk.InitParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

	/**
	 * Holds the last Activity passed to init or initSDK; initSDK assigns it first and then reads
	 * its string resources through this field.
	 */
	private static Activity mainActivity;
	private static String TAG = "platform_sdk";
	private static boolean mShowExit = false;

	// 全局信息
	private static String appName = null;
	/**
	 * The role, guild, zone, VIP and time fields below are overwritten by submitUserInfo as each
	 * key is read; only the zone and role fields are later sent to the SDK.
	 */
	private static int mJob = 0;
	private static int mSex = 0;
	private static String mJobName = null;
	private static String mDeviceId = null;

	// 角色信息
	private static String mRoleId = null;
	private static String mRoleName = null;
	private static String mRoleLevel = null;

	// 区服信息
	private static String mZoneId = null;
	private static String mZoneName = null;

	// 帮会信息
	private static String mGuildName = null;
	private static int mGuildId = 0;
	private static int mGuildTitle = 0;
	private static String mGuildTitleName = null;

	// VIP
	private static int mRoleVipLevel = 0;

	// 时间
	private static long mRoleCreateTime = 0;
	private static long mRoleLvUpTime = 0;

	private static boolean isLogin = false;

	private static String mUMengToken = null;

	/**
	 * May be filled before init and initSDK. In init, a non-empty value becomes the device id, and
	 * initSDK replaces a null or empty value with mDeviceId, so both end up equal.
	 */
	public static String oaid = null;

	/**
	 * isInit is set only in initSuccess; isAutoLogin records a loginSDK call made before then, and
	 * initSuccess carries that login out.
	 */
	public static boolean isInit = false;
	public static boolean isAutoLogin = false;
	/**
	 * Copied from the userId of the last login payload that onLogin parsed completely.
	 */
	private static String userId = null;

	public static void init(Activity sActivity){

		PlatformSDK.mainActivity = sActivity;

		// 获取 appVersion
		String appVersion = null;
		String appCode = null;
		// If the package info can't be read, the version name and code both become empty strings,
		// so the onInit message still has all its fields.
		try{
			PackageInfo packageInfo = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
			appVersion = packageInfo.versionName;
			// versionCode is an int and becomes text through concatenation.
			appCode = packageInfo.versionCode + "";
		}
		catch(Exception e){
			appVersion = "";
			appCode = "";
		}
		appName = sActivity.getString(R.string.app_name);

		// 获取 channelId
		String channelId = sActivity.getString(R.string.parent_pid);
		String platformId = sActivity.getString(R.string.platform_id);

		// 获取 osVersion
		String osVer = android.os.Build.VERSION.RELEASE;

		// 获取 osVender(厂商)
		String osVender = android.os.Build.MANUFACTURER;

		// 获取UUID
		if(!(oaid == null || "".equals(oaid)))
		{
			// The device id prefers oaid; a null or empty oaid falls back to YileUtil.getUUID on
			// AppActivity.instance, not on sActivity.
			PlatformSDK.mDeviceId = oaid;
		}else{
			PlatformSDK.mDeviceId = YileUtil.getUUID(AppActivity.instance);
		}

		// 获取 androidModle
		String androidModel = android.os.Build.MODEL;

		// 判断debug模式
		String debugMode = sActivity.getString(R.string.debug);

		// Ten fields in a fixed order, separated by '|'; string concatenation writes any null
		// among them as the text null.
		LuaJavaBridge.pushPlatformFunc("onInit|" + channelId + "|" + platformId + "|" + osVer + "|" + osVender + "|" +
						PlatformSDK.mDeviceId + "|" + androidModel + "|" + appVersion + "|" + appCode + "|" + debugMode);

		Log.d(TAG, "初始化成功");

		// 设置电池状态监测器
		AppActivity.instance.monitorBatteryState();

		//设置网络状态监测器
		AppActivity.instance.monitorNetworkState();
		Log.d(TAG, "设置电池、网络状态成功");

	}

	public static void initUMToken(String umengtoken){
		mUMengToken = umengtoken;
	}


	/*
	 * 初始化SDK，debug模式下跳过
	 */
	public static void initSDK(Activity sActivity){
		PlatformSDK.mainActivity = sActivity;

		// In debug mode the SDK is never initialized, so isInit stays false and loginSDK only sets
		// isAutoLogin.
		if (sActivity.getString(R.string.debug).equals("1")) return;

		// Built only outside debug mode; appId and appKey come from the gameId and game_key string
		// resources.
		InitParams params = new InitParams();
		params.setGameActivity(sActivity);
		params.setAppId(mainActivity.getString(R.string.gameId));
		params.setAppKey(mainActivity.getString(R.string.game_key));
		// When oaid is missing, reuse the device id from init or compute one now, then store it
		// back in oaid, so the SDK and later calls share one id.
		if (oaid == null || oaid.equals(""))
		{
			if (mDeviceId == null || mDeviceId.equals(""))
			{
				mDeviceId = YileUtil.getUUID(AppActivity.instance);
			}
			oaid = mDeviceId;
		}

		Log.i(TAG, "初始化sdk：oaid == "+ oaid + "   参数：" + params.toString());
		// The callbacks of this listener drive the rest of the state: initSuccess, loginSuccess,
		// logout and onExist.
		BiuSdk.getInstance().init(params, oaid, 0, new ISdkListener() {
			@Override
			public void initSuccess() {
				// 初始化成功
				isInit = true;
				// Carries out a login that loginSDK deferred because it was called before
				// initialization finished.
				if (isAutoLogin)
				{
					// 自动登陆
					loginSDK(sActivity);
				}

				Log.e("flsy_lanmera","初始化完成");
			}

			@Override
			public void loginSuccess(String params) {
				// 登陆成功
				Log.e("flsy_lanmera", "登陆完成");

				JSONObject json = null;
				try {
					// params is the login payload as JSON text; onLogin reads userId, channelId,
					// gameId, loginToken and time from it.
					json = new JSONObject(params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PlatformSDK.onLogin(json);
			}

			@Override
			public void submitGameInfoSuccess() {
				// 提交角色创建信息成功
				Log.e("flsy_lanmera", "上传角色信息完成");
			}

			@Override
			public void logout() {
				// SDK退出登录
				Log.e("flsy_lanmera", "退出游戏");

				PlatformSDK.onLogout();
			}

			@Override
			public void payCallback(String sdkOrderId) {
				// 支付完成----------------
				Log.e("flsy_lanmera", "支付完成");
			}

			@Override
			public void onExist(boolean isFinish) {
				// 退出sdk
				Log.e("flsy_lanmera", "退出sdk, isFinish:" + isFinish);
				// Only a true isFinish ends the game: the activity finishes and the process exits
				// with status 0; false leaves everything running.
				if(isFinish){
					sActivity.finish();
					System.exit(0);
				}
			}

			@Override
			public void onErrorCallback(Code code, String message) {
				// 错误提示
				Log.e("flsy_lanmera", code + " + message: +" + message);
			}
		});
	}

	/*
	 * 登陆SDK。 未初始化完成时，等初始化成功后自动登陆
	 */

	public static void loginSDK(Activity sActivity){
		// A null activity does nothing at all; otherwise the login happens now if the SDK is
		// initialized, or is deferred to initSuccess.
		if (sActivity != null)
		{
			if (isInit)
			{
				BiuSdk.getInstance().login();
			}
			else{
				isAutoLogin = true;
			}
		}
	}


	/*
	 * 重新登陆
	 */
	public static void reloginSDK(Activity sActivity){
	}

	public static void checkCanPermission(Activity sActivity, int per){
		// Forwards to AppActivity.instance and passes per through unchanged.
		AppActivity.instance.checkCanPermission(per);
	}


	public static void copyClipboard(Activity sActivity, String str){
		ClipboardManager cm = (ClipboardManager)sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("Label", str);
		// With no clipboard service, the text is silently not copied.
		if( cm != null )
		{
			cm.setPrimaryClip(mClipData);
		}
	}

	/*
	 * 进入等待界面
	 */
	public static void enterWaitingScene(){
		LuaJavaBridge.pushPlatformFunc("onEnterWaiting|true");
	}

	public static void onLogin(JSONObject userInfo){
		// isLogin becomes true before parsing, so it stays true even when a key is missing and
		// nothing is sent to Lua.
		isLogin = true;

		String userId = null, loginToken = null, time = null, channelId = null, gameId = null;

		try{
			// Each getString throws JSONException on a missing key; the catch then skips the push,
			// and PlatformSDK.userId keeps its previous value.
			userId = userInfo.getString("userId");

			// 用户渠道
			channelId = userInfo.getString("channelId");
			gameId = userInfo.getString("gameId");


			loginToken = userInfo.getString("loginToken");

			time = userInfo.getString("time");

			PlatformSDK.userId = userId;

			// Seven fields joined with '|', the last always 0; for userId u1 and token t, the
			// message begins onLoginBiu|u1|t|.
			LuaJavaBridge.pushPlatformFunc("onLoginBiu|" + userId + "|" + loginToken + "|" + time + "|" + channelId + "|" + gameId + "|" + 0);

		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}

	/*
	 * 退出登陆回调接口
	 */
	public static void onLogout(){
		PlatformSDK.isLogin = false;
		LuaJavaBridge.pushPlatformFunc("onLogout|");
	}

	/*
	 * 注销登陆
	 */
	public static void logoutSDK(Activity sActivity){
	}

	static void showExit(Activity sActivity, boolean showExit) {
		BiuSdk.getInstance().onExit();
	}


	public static void payForVcoin(final Activity sActivity, final JSONObject jsonObject){
		// Both the parsing and the pay call run on the UI thread of sActivity.
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String orderId = null;

				// orderId and price are read with get* calls, which throw JSONException when a key
				// is missing and so skip the pay call; the opt* reads default to empty strings or
				// 0.
				try{
					// 获取订单号
					orderId = jsonObject.getString("orderId");



					// 获取区服相关信息
					String zoneId = jsonObject.optString("zoneId"), goodsName = jsonObject.optString("goodsName"), goodsName1 = jsonObject.optString("goodsName1");

					// 获取角色相关信息
					String roleId = jsonObject.optString("roleId");



					int productId = jsonObject.optInt("productId");
					double priceYuan = jsonObject.getDouble("price");
					// Price arrives in yuan and is sent in fen: 6.0 becomes 600, rounded to
					// the nearest fen, so 0.29 becomes 29.
					int price = (int) Math.round(priceYuan * 100);
					int count = jsonObject.optInt("count");
					String productName = jsonObject.optString("productName");

					String gameCustomInfo = jsonObject.optString("extra");

					// Map passed to BiuSdk.pay: serverId carries zoneId, gameOrder carries the
					// game's orderId, and gameCustomInfo carries extra.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("roleId", roleId);
					map.put("serverId", zoneId);
					map.put("gameCustomInfo", gameCustomInfo);
					map.put("payMoney", price);		// 单位：分
					map.put("productId", productId);
					map.put("productName", productName);
					map.put("gameOrder", orderId);

					// Prints the whole map, order id included, to standard output before paying.
					System.out.println(map.toString() + "------------");
					BiuSdk.getInstance().pay(map);
				}
				catch(JSONException e){
					e.printStackTrace();
				}
			}
		});


	}

	/*
	*  提交激活码信息
	*/
	public static void submitGiftCode(Activity sActivity, String strCode){
	}

	/*
	 * 上传用户信息
	 */
	public static void submitUserInfo(Activity sActivity, final JSONObject jsonObject){
		// Runs on the UI thread, so the static role fields are written there.
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int subType = 0;

				// subType and every later key are read with get* calls, so a missing or mistyped
				// key throws before the switch and no SDK call is made, while fields read before
				// it stay overwritten.
				try{
					// subType is required.
					subType = jsonObject.getInt("subType");

						// 全局信息
						mJob = jsonObject.getInt("job");
						mJobName = jsonObject.getString("jobName");
						mSex = jsonObject.getInt("sex");
						mRoleVipLevel = jsonObject.getInt("vipLevel");

						// 帮会信息
						mGuildName = jsonObject.getString("guildName");
						mGuildId = jsonObject.getInt("guildId");
						mGuildTitle = jsonObject.getInt("guildTitle");
						mGuildTitleName = jsonObject.getString("guildTitleName");

						mRoleId = jsonObject.getString("roleId");
						mRoleName = jsonObject.getString("roleName");
						// roleLevel is kept as a String and sent unchanged as the level value.
						mRoleLevel = jsonObject.getString("roleLevel");

						// 角色信息
						mRoleCreateTime = jsonObject.getLong("roleCreateTime");
						mRoleLvUpTime = jsonObject.getLong("roleLevelUpTime");

						// 区服信息
						mZoneId = jsonObject.getString("zoneId");
						mZoneName = jsonObject.getString("zoneName");

						// 2 reports entering the game, 3 role creation, 4 a level-up and 6 a logout;
						// any other subType only stores the fields.
						switch (subType) {
							// Cases 2, 3, 4 and 6 send the same five keys, built from the fields
							// just stored; for subType 4 with zoneId "7", the levelUp map holds
							// serverId "7".
							case 2:
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("serverId", PlatformSDK.mZoneId);
								map.put("serverName", PlatformSDK.mZoneName);
								map.put("roleId", PlatformSDK.mRoleId);
								map.put("roleName", PlatformSDK.mRoleName);
								map.put("level", PlatformSDK.mRoleLevel);
								BiuSdk.getInstance().goInGame(map);
								break;
							case 3:
								HashMap<String, Object> createRoleMap = new HashMap<>();
								createRoleMap.put("serverId", PlatformSDK.mZoneId);
								createRoleMap.put("serverName", PlatformSDK.mZoneName);
								createRoleMap.put("roleId", PlatformSDK.mRoleId);
								createRoleMap.put("roleName", PlatformSDK.mRoleName);
								createRoleMap.put("level", PlatformSDK.mRoleLevel);
								BiuSdk.getInstance().createRole(createRoleMap);
								break;
							case 4:
								HashMap<String, Object> levelUpMap = new HashMap<>();
								levelUpMap.put("serverId", PlatformSDK.mZoneId);
								levelUpMap.put("serverName", PlatformSDK.mZoneName);
								levelUpMap.put("roleId", PlatformSDK.mRoleId);
								levelUpMap.put("roleName", PlatformSDK.mRoleName);
								levelUpMap.put("level", PlatformSDK.mRoleLevel);
								BiuSdk.getInstance().levelUp(levelUpMap);
								break;
							case 6:
								HashMap<String, Object> loginOutMap = new HashMap<>();
								loginOutMap.put("serverId", PlatformSDK.mZoneId);
								loginOutMap.put("serverName", PlatformSDK.mZoneName);
								loginOutMap.put("roleId", PlatformSDK.mRoleId);
								loginOutMap.put("roleName", PlatformSDK.mRoleName);
								loginOutMap.put("level", PlatformSDK.mRoleLevel);
								BiuSdk.getInstance().loginOut(loginOutMap);
								break;

							default:
								break;
						}
				}
				catch(JSONException e){
					// Logs the parse error between two marker lines; the SDK is not called.
					Log.e(PlatformSDK.TAG, "【-----原始数据错误-----】");
					e.printStackTrace();
					Log.e(PlatformSDK.TAG, "【-----end-----】");
				}
			}
		});

	}

	/*
	 * 检查更新
	 */
	public static void checkUpdate(Activity sActivity){

	}

	/*
	 * 显示隐藏工具条
	 */
	public static void switchToolBar(Activity sActivity, boolean show){

	}

	/*
	 * SDK生命周期管理
	 */
	public static void onStart() {

	}

	public static void onRestart(){

	}

	public static void onResume(){

	}

	public static void onActivityResult(Activity sActivity, int requestCode, int resultCode, Intent data){

	}

	public static void onNewIntent(Activity sActivity, Intent intent){

	}

	public static void onSaveInstanceState(Activity activity, Bundle outState){
	}

	public static void onConfigurationChanged(Activity sActivity, Configuration newConfig) {

	}

	public static void onPause(){
	}

	public static void onStop() {
	}

	public static void onDestroy() {

	}

	/**
	 * 权限获取结果回调处理
	 */

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
