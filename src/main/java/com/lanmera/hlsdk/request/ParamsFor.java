/*
 * Builds the form-encoded request bodies for the account, role and payment calls. Every builder
 * starts from the same app and device fields through BuildCommParams, adds its own keys, then
 * passes the map to GetUrlStr. GetUrlStr signs the map with BuildSign, wraps it as JSON under
 * "data" next to "ver" and "sign", and URL-encodes the pairs. The signature covers exactly the map
 * as passed in, so every key must be added before GetUrlStr is called.
 */
package com.lanmera.hlsdk.request;

import android.app.Activity;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.util.DeviceUtil;
import com.lanmera.hlsdk.util.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

public class ParamsFor {

    /**
     * Carries only the common fields, so apart from req_time it is the same on every call from one
     * device and app.
     */
    public static String BuildActive_Params(Activity context) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        return GetUrlStr(context, params);
    }

    /**
     * Adds only account_id and no action key, so this body equals BuildCheckBan_Params for the
     * same account.
     */
    public static String BuildReportTime_Params(Activity context,String accountId) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("account_id",accountId);
        return GetUrlStr(context, params);
    }
    public static String BuildCheckBan_Params(Activity context,String accountId) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("account_id",accountId);
        return GetUrlStr(context, params);
    }

    public static String BuildReportUserAgent_Params(Activity context,String userAgent) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("useragent",userAgent);
        return GetUrlStr(context, params);
    }
    /**
     * Name and password go into the map as given; nothing here trims or checks them.
     */
    public static String BuildLogin_Params(Activity context, String userName, String password) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("action", "login");
        params.put("account_name", userName);
        params.put("pwd", password);
        return GetUrlStr(context, params);
    }

    /**
     * account_name is put as an empty string, so the key still takes part in the signature and the
     * JSON.
     */
    public static String BuildRegisterCode_Params(Activity context, String phone) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("action", "reg_mobile_code");
        params.put("account_name", "");
        params.put("mobile", phone);
        return GetUrlStr(context, params);
    }

    /**
     * Produces the same fields as BuildGuest_Params, so the two bodies differ only by req_time.
     */
    public static String BuildPreRegister_Params(Activity context) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("action", "new_guest");
        return GetUrlStr(context, params);
    }

    /**
     * The parameter userName is sent under "mobile", not "account_name".
     */
    public static String BuildRegisterPhone_Params(Activity context, String userName, String passWord, String code) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("mobile", userName);
        params.put("pwd", passWord);
        params.put("verify_code", code);
        return GetUrlStr(context, params);
    }

    public static String BuildRegisterNormal_Params(Activity context, String userName, String passWord) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        params.put("pwd", passWord);
        return GetUrlStr(context, params);
    }

    public static String BuildFindPwdCode_Params(Activity context, String phone) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("action", "forget_mobile_code");
        params.put("mobile", phone);
        params.put("account_name", "");
        return GetUrlStr(context, params);
    }

    /**
     * Like the code request above, it sends an empty account_name and identifies the user by
     * mobile.
     */
    public static String BuildFindPwdPhone_Params(Activity context, String phone, String newPwd, String code) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("action", "forget_pwd");
        params.put("mobile", phone);
        params.put("account_name", "");
        params.put("new_pwd", newPwd);
        params.put("verify_code", code);
        return GetUrlStr(context, params);
    }

    public static String BuildGuest_Params(Activity context) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("action", "new_guest");
        return GetUrlStr(context, params);
    }

    public static String BuildBaseUserInfo_Params(Activity context, String accountid) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("account_id", accountid);
        return GetUrlStr(context, params);
    }


    public static String BuildBindCode_Params(Activity context, String userName, String phone) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        params.put("mobile", phone);
        params.put("action", "bind_mobile_code");
        return GetUrlStr(context, params);
    }

    public static String BuildBind_Params(Activity context, String userName, String phone, String code, String accountid) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        params.put("mobile", phone);
        params.put("verify_code", code);
        params.put("action", "bind_mobile");
        params.put("account_id", accountid);
        return GetUrlStr(context, params);
    }

    /**
     * Adds the real-name fields to the account id; values are put as given, null included.
     */
    public static String BuildReal_Params(Activity context, String accountId, String peopleName, String idCard) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("account_id", accountId);
        params.put("true_name", peopleName);
        params.put("account_idcard", idCard);
        return GetUrlStr(context, params);
    }

    public static String BuildResetPhoneCode_Params(Activity context, String userName, String phone) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        params.put("mobile", phone);
        params.put("action", "find_pwd_code");
        return GetUrlStr(context, params);
    }

    public static String BuildResetPhone_Params(Activity context, String userName, String newPwd, String phone, String code, String accountid) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        params.put("mobile", phone);
        params.put("new_pwd", newPwd);
        params.put("verify_code", code);
        params.put("action", "find_pwd");
        params.put("account_id", accountid);
        return GetUrlStr(context, params);
    }

    /**
     * The old password goes under "password", while the other builders use "pwd" and "new_pwd".
     */
    public static String BuildResetPwd_Params(Activity context, String userName, String oldPwd, String newPwd, String accountid) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        params.put("password", oldPwd);
        params.put("new_pwd", newPwd);
        params.put("action", "change_pwd");
        params.put("account_id", accountid);
        return GetUrlStr(context, params);
    }

    public static String BuildGetCustomer_Params(Activity context) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        return GetUrlStr(context, params);
    }


    /**
     * Optional role fields map null to "" so they always appear in the JSON and the signature; the
     * ids and dataType are put as given.
     */
    public static String Build_UpdateRoleMessage(Activity context, String dataType, String roleId, String serverId, String serverName
            , String accountid, String roleName, String roleLevel, String rolePower, String vipLevel) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("data_type", dataType);
        params.put("role_id", roleId);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("account_id", accountid);
        params.put("role_name", roleName == null ? "" : roleName);
        params.put("role_level", roleLevel == null ? "" : roleLevel);
        params.put("role_power", rolePower == null ? "" : rolePower);
        params.put("vip_level", vipLevel == null ? "" : vipLevel);
        return GetUrlStr(context, params);
    }

    /**
     * The amount is sent as the given string under pay_money; null goods fields, description and
     * cp_ext become "", while payType, cpOrderId and encType are put as given.
     */
    public static String Build_Pay(Activity context, String roleId, String serverId, String accountId, String roleName
            , String roleLevel, String payType, String money, String goodsId, String goodsName, String desc, String cpOrderId, String ext, String encType) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("role_id", roleId);
        params.put("server_id", serverId);
        params.put("account_id", accountId);
        params.put("role_name", roleName == null ? "" : roleName);
        params.put("role_level", roleLevel == null ? "" : roleLevel);
        params.put("pay_type", payType);
        params.put("pay_money", money);
        params.put("goods_id", goodsId == null ? "" : goodsId);
        params.put("goods_name", goodsName == null ? "" : goodsName);
        params.put("goods_desc", desc == null ? "" : desc);
        params.put("cp_order_id", cpOrderId);
        params.put("cp_ext", ext == null ? "" : ext);
        params.put("enc_type", encType);
        return GetUrlStr(context, params);
    }

    public static String Build_CheckOrder(Activity context, String orderId) {
        Map<String, String> params = new HashMap<>();
        BuildCommParams(context, params);
        params.put("hl_bill_no", orderId);
        return GetUrlStr(context, params);
    }

    /**
     * Does nothing when params or context is null, which leaves the request without any common
     * fields.
     */
    private static void BuildCommParams(Activity context, Map<String, String> params) {
        if (params == null || context == null) {
            return;
        }
        // Milliseconds divided by 1000 give whole seconds, for example 1234567890123 becomes
        // "1234567890"; the int cast holds values up to 2147483647.
        params.put("req_time", "" + (int) (System.currentTimeMillis() / 1000));
        params.put("app_id", "" + SdkComm.Appid);
        params.put("game_id", "" + SdkComm.GameId);
        params.put("platform_id", "" + SdkComm.PlatformId);
        params.put("channel_id", "" + SdkComm.ChannelId);
        params.put("imei", DeviceUtil.GetImei(context));
        params.put("oaid", SdkComm.Current_Oaid);
        params.put("android_id", DeviceUtil.GetAndroidId(context));
        params.put("fac_no", DeviceUtil.GetFacNo(context));
        params.put("pkg_name", Utils.GetPackageName(context));
        params.put("devc_info", DeviceUtil.GetDeviceInfo(context));
        params.put("os_ver", DeviceUtil.GetDeviceVer(context));
        params.put("pkg_ver", Utils.GetPackageVer(context));
        params.put("mac", DeviceUtil.GetMacAddress(context));
        // Builder-specific keys are added after this returns; none of them reuse these names, so
        // nothing here is overwritten.
        params.put("os_type", "1");

    }

    // md5 over key=value pairs in key order, followed by the app key
    private static String BuildSign(Map<String, String> params) {
        // With an empty Appkey the signature is the empty string, and GetUrlStr still sends it.
        String sign = "";
        if (SdkComm.Appkey.equals("")) {
            return sign;
        }
        StringBuffer sb = new StringBuffer();
        // The TreeSet sorts keys in natural String order, with uppercase before lowercase, and
        // pairs are joined with no separator, so {b=2, a=1} with key K hashes "a=1b=2K"; a null
        // value is appended as "null".
        TreeSet<String> sets = new TreeSet<String>(params.keySet());
        sets.comparator();
        for (String key : sets) {
            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
        }
        sb.append(SdkComm.Appkey);
        // Lowercasing keeps the hex digest in one case whatever GetMd5 returns.
        sign = Utils.GetMd5(sb.toString()).toLowerCase();
        return sign;
    }

    /**
     * Returns "ver=…&data=…&sign=…" with the pair order set by HashMap iteration; on an encoding
     * error the pairs built so far are used, or "" if the second step fails.
     */
    private static String GetUrlStr(Activity context, Map<String, String> baseParams) {
        String turnStr = "";
        String sign = BuildSign(baseParams);

        Map<String, String> finalMap = new HashMap<>();
        try {
            // The version string is part of the body but not of the signed map.
            finalMap.put("ver", "1.0.2");

            // The JSON is URL-encoded here and again in the loop below, so "data" reaches the body
            // encoded twice; a space becomes "+" here and "%2B" there.
            finalMap.put("data", URLEncoder.encode(new JSONObject(baseParams).toString(), "UTF-8"));
            finalMap.put("sign", sign);
        } catch (Exception ex) {
            BiuLog.e("GetUrlStr error:" + ex.getMessage(), ex);
        }

        StringBuffer buff = new StringBuffer();
        try {
            // HashMap iteration order is unspecified, so the order of ver, data and sign in the
            // body is not fixed.
            for (Map.Entry<String, String> entry : finalMap.entrySet()) {
                String entryVal = URLEncoder.encode(entry.getValue().toString(), "utf-8");
                buff.append(entry.getKey()).append("=").append(entryVal).append("&");
            }
            // Drops the trailing "&"; an empty map leaves an empty string.
            if (finalMap.size() > 0) {
                buff.deleteCharAt(buff.length() - 1);
            }
            turnStr = buff.toString();

        } catch (Exception ex) {
            BiuLog.e("getBuffer error:" + ex.getMessage(), ex);
        }
        return turnStr;
    }
}
