/*
 * Reads device identifiers and network state through Android system services, and builds a lasting
 * per-install device number in GetFacNo. GetFacNo combines the others: it prefers a stored
 * preference, then a file on external storage. Failing both, it hashes the IMEI, Android ID, time,
 * build info and a random number into a new value and writes it back to both places.
 */
package com.lanmera.hlsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;

import java.util.Random;

public class DeviceUtil {

	/**
	 * Returns true when an active network exists and is connected or connecting, and false when
	 * none is active.
	 */
	public static boolean InvaildNetwork(Context context)
	{

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();

		return ni != null && ni.isConnectedOrConnecting();
	}

	public static String GetMacAddress(Context context)
	{
		String mac_adrr = "";

		WifiManager wifi_mgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (wifi_mgr != null)
		{
			WifiInfo wifi_info = wifi_mgr.getConnectionInfo();

			if (wifi_info != null)
			{
				mac_adrr = wifi_info.getMacAddress();
			}
		}

		return mac_adrr;
	}

	@SuppressLint("WrongConstant")
	public static String GetImei(Context context)
	{
		String str_imei = "";

		// From Android 10 (API 29) on, the method always returns an empty string without touching
		// TelephonyManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			return str_imei;
		}

		boolean could_get_imei = true;

		// The runtime permission check applies only when the app both targets and runs on API 23
		// or higher; older combinations rely on install-time permissions.
		if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
				{
					could_get_imei = false;

					BiuLog.d("can not read phone state");
				}
			}
		}

		if (could_get_imei)
		{
			try
			{
				TelephonyManager telephony = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				if (telephony != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				    str_imei = telephony.getDeviceId();
                }

				// getDeviceId can return null, and any exception also maps to an empty string, so
				// callers always get a non-null value.
				if (str_imei == null) {
					str_imei = "";
				}
			} catch (Exception ex)
			{
				str_imei = "";
			}
		}

		return str_imei;
	}

	@SuppressLint("HardwareIds")
	public static String GetAndroidId(Context context)
	{
		String android_id = Settings.Secure
				.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (android_id == null)
		{
			android_id = "";
		}

		return android_id;
	}

	public static String GetDeviceInfo(Context context)
	{
		// Fields are joined with slashes in a fixed order, e.g. "Maker/Model/hw/host/ID/11/30".
		String device_info = new StringBuffer().append(Build.MANUFACTURER)
				.append("/").append(Build.MODEL).append("/")
				.append(Build.HARDWARE).append("/").append(Build.HOST)
				.append("/").append(Build.ID).append("/")
				.append(Build.VERSION.RELEASE).append("/")
				.append(Build.VERSION.SDK_INT).toString();

		return device_info;
	}

	public static String GetDeviceVer(Context context)
	{

		return Build.VERSION.RELEASE;
	}

	public static String GetFacNo(Activity context)
	{
		// The flag is set only when the file write failed, so it marks installs whose number lives
		// in preferences rather than on external storage.
		String is_already = Utils.GetPreferences(context, "alreadyfacepre");

		String fac_no = Utils.GetFileStrFromExternal(context, "Android/biusdk/FacNo.txt");

		String one_no = "";

		if (is_already != null && !is_already.equals(""))
		{
			one_no = Utils.GetPreferences(context, "biudeviceid");
		}

		if (one_no != null && !one_no.equals(""))
		{
			fac_no = one_no;
		} else
		{
			// 没有序列号
			if (fac_no == null || fac_no.equals(""))
			{
				String imei = DeviceUtil.GetImei(context);
				String device_id = DeviceUtil.GetAndroidId(context);
				String sys_tm = System.currentTimeMillis() + "";
				String dev_info = DeviceUtil.GetDeviceInfo(context);

				Random rand = new Random();

				int rand_num = rand.nextInt(1000);

				StringBuffer strb = new StringBuffer();

				strb.append(imei);
				strb.append(device_id);
				strb.append(sys_tm);
				strb.append(dev_info);
				strb.append("" + rand_num);

				// The result is "fs_" plus 32 lowercase hex digits, 35 characters. The timestamp
				// and a random 0–999 make it differ between calls even on one device.
				fac_no = "fs_" + Utils.stringToMD5(strb.toString());

				boolean is_saved = Utils.SavFileInExternalWithStr(context,
						"Android/biusdk/FacNo.txt", fac_no);

				// The preference is always written, but GetFacNo reads it back only once the flag
				// is set, that is, after the external write failed.
				Utils.SetPreferences(context, "biudeviceid", fac_no);

				if (!is_saved)
				{
					Utils.SetPreferences(context, "alreadyfacepre", "already");
				}
			}

			if (fac_no.equals(""))
			{
				String test_imei = DeviceUtil.GetImei(context);

				if (!test_imei.equals(""))
				{
					fac_no = SdkComm.Current_Oaid;
				} else
				{
					fac_no = test_imei;
				}
			}
		}

		return fac_no;
	}

}
