package com.lanmera.sdk.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;
import com.pillowcase.normal.tools.permission.PermissionUtils;

import biu.core.SdkController;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class DeviceUtils implements ILoggerOperation {
	private static final String SIM_DEVICEID = "getDeviceId";
	private static final String SIM_IMEI = "getImei";
	private static DeviceUtils instance;

	private static String bytesToString(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (byte b : data) {
			buffer.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	private static String callCmd(String cmd, String filter) {
		String result = "";
		String line;
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);
			while (true) {
				line = br.readLine();
				if (line == null || line.contains(filter)) {
					return line;
				}
				result = result + line;
			}
		} catch (Exception e) {
			line = result;
			e.printStackTrace();
		} finally {
			// destroy() also closes the process's streams.
			if (proc != null) {
				proc.destroy();
			}
		}
		return line;
	}

	public static void collectCrashDeviceInfo(Properties properties) {
		properties.put("VERSION_NAME", "sdk_v1.0.1");
		properties.put("VERSION_CODE", "1.0.1");
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				properties.put(field.getName(), "" + field.get(null));
			} catch (Exception e) {
				Log.e("", "Error while collect crash info", e);
			}
		}
	}

	@Override
	public void error(Throwable th, String message) {
		SdkController.getInstance().getLogger().error(th, message);
	}

	public static synchronized DeviceUtils getInstance() {
		DeviceUtils deviceUtils;
		synchronized (DeviceUtils.class) {
			if (instance == null) {
				instance = new DeviceUtils();
			}
			deviceUtils = instance;
		}
		return deviceUtils;
	}

	private static InetAddress getLocalInetAddress() {
		InetAddress address = null;
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					address = addresses.nextElement();
					// first non-loopback IPv4 address
					if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(":") == -1) {
						break;
					}
					address = null;
				}
				if (address != null) {
					return address;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return address;
	}

	@SuppressLint({"HardwareIds"})
	public String getAndroidId(Context context) {
		String android_id = "";
		try {
			android_id = Settings.Secure.getString(context.getContentResolver(), "android_id");
			if (!TextUtils.isEmpty(android_id)) {
				android_id = android_id.toLowerCase();
			}
		} catch (Exception e) {
			error(e, "getAndroidId");
		}
		return android_id;
	}

	public String getDeviceBrand() {
		return Build.BRAND;
	}

	@SuppressLint({"HardwareIds"})
	public String getDeviceID(Context context) {
		int SDK_INT = Build.VERSION.SDK_INT;
		String deviceID = null;
		if (SDK_INT < 29) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
			if (SDK_INT >= 23) {
				if (PermissionUtils.getInstance().checkPermission(context, "android.permission.READ_PHONE_STATE") && tm != null) {
					deviceID = tm.getDeviceId();
				}
			} else if (tm != null) {
				deviceID = tm.getDeviceId();
			}
		}
		if (deviceID == null || TextUtils.isEmpty(deviceID)) {
			String imei = getImei(context);
			log("getDeviceID", "imei : " + imei);
			if (!(imei == null || TextUtils.isEmpty(imei))) {
				String[] imeiData = imei.split("\\|");
				for (String str : imeiData) {
					if (!TextUtils.isEmpty(str) && (deviceID == null || TextUtils.isEmpty(deviceID))) {
						deviceID = str;
					}
				}
			}
		}
		return deviceID;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getImei(Context context) {
		String imei = "";
		if (Build.VERSION.SDK_INT < 29 && PermissionUtils.getInstance().checkPermission(context, "android.permission.READ_PHONE_STATE")) {
			List<String> imeiState = getPhoneImeiState(context);
			log("getImei", "imeiState : " + imeiState);
			if (!(imeiState == null || imeiState.size() < 3)) {
				String[] imeiStr = new String[3];
				for (int i = 0; i < imeiStr.length; i++) {
					imeiStr[i] = (String) imeiState.get(i);
				}
				imei = imeiStr[0] + "|" + imeiStr[1] + "|" + imeiStr[2];
			}
		}
		return imei;
	}

	public static String getLocalMacAddressFromBusybox() {
		String Mac = callCmd("busybox ifconfig", "HWaddr");
		if (Mac == null) {
			return "网络异常";
		}
		if (Mac.length() > 0 && Mac.contains("HWaddr")) {
			return Mac.substring(Mac.indexOf("HWaddr") + 6, Mac.length() - 1);
		}
		return Mac;
	}

	public static String getLocalMacAddressFromWifiInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
		assert wifiManager != null;
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	public String getMac(Context context) {
		try {
			int SDK_INT = Build.VERSION.SDK_INT;
			if (SDK_INT < 23) {
				return getLocalMacAddressFromWifiInfo(context);
			}
			if (SDK_INT < 24 && SDK_INT >= 23) {
				return getMacAddress(context);
			}
			if (SDK_INT >= 24) {
				return !TextUtils.isEmpty(getMacAddress()) ? getMacAddress() : !TextUtils.isEmpty(getMachineHardwareAddress()) ? getMachineHardwareAddress() : getLocalMacAddressFromBusybox();
			}
		} catch (Exception e) {
			error(e, "getMac");
		}
		return "02:00:00:00:00:00";
	}

	public static String getMacAddress(Context context) {
		if (Build.VERSION.SDK_INT < 23) {
			String macStr = getMacAddress0(context);
			if (!TextUtils.isEmpty(macStr)) {
				return macStr;
			}
		}
		String macAddress = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String line = macAddress;
			do {
				if (line == null) {
					break;
				}
				line = input.readLine();
			} while (line == null);
			if (line != null) {
				macAddress = line.trim();
			}
		} catch (Exception e) {
			Log.e("----->NetInfoManager", "getMacAddress:" + e.toString());
		}
		if (macAddress == null || "".equals(macAddress)) {
			try {
				macAddress = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e2) {
				e2.printStackTrace();
				Log.e("----->NetInfoManager", "getMacAddress:" + e2.toString());
			}
		}
		return macAddress;
	}

	private static String getMacAddress0(Context context) {
		if (isAccessWifiStateAuthorized(context)) {
			WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
			try {
				return wifiManager.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
				Log.e("----->NetInfoManager", "getMacAddress0:" + e.toString());
			}
		}
		return "";
	}

	@SuppressLint({"HardwareIds", "MissingPermission"})
	private List<String> getPhoneImeiState(Context context) {
		List<String> imeiState = new ArrayList<>();
		if (PermissionUtils.getInstance().checkPermission(context, "android.permission.READ_PHONE_STATE")) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
			if (!(tm == null || "".equals(tm.getDeviceId()))) {
				imeiState.add(tm.getDeviceId());
			}
			try {
				Class<?> clazz = null;
				if (tm != null) {
					clazz = tm.getClass();
				}
				Method getImei = null;
				if (clazz != null) {
					getImei = clazz.getDeclaredMethod("getImei", new Class[]{Integer.TYPE});
				}
				String imeiStr = String.valueOf(getImei.invoke(tm, new Object[]{Integer.valueOf(0)}));
				if (!("".equals(imeiStr) || imeiState.contains(imeiStr))) {
					imeiState.add(imeiStr);
				}
				String imeiStr2 = String.valueOf(getImei.invoke(tm, new Object[]{Integer.valueOf(1)}));
				if (!("".equals(imeiStr2) || imeiState.contains(imeiStr2))) {
					imeiState.add(imeiStr2);
				}
			} catch (Exception e) {
				error(e, "getPhoneImeiState");
			}
			try {
				Method getDeviceIdMethod = tm.getClass().getDeclaredMethod("getDeviceId", new Class[]{Integer.TYPE});
				String deviceId2 = String.valueOf(getDeviceIdMethod.invoke(tm, new Object[]{Integer.valueOf(0)}));
				if (!("".equals(deviceId2) || imeiState.contains(deviceId2))) {
					imeiState.add(deviceId2);
				}
				String deviceId3 = String.valueOf(getDeviceIdMethod.invoke(tm, new Object[]{Integer.valueOf(2)}));
				if (!("".equals(deviceId3) || imeiState.contains(deviceId3))) {
					imeiState.add(deviceId3);
				}
				String deviceId = String.valueOf(getDeviceIdMethod.invoke(tm, new Object[]{Integer.valueOf(1)}));
				if (!("".equals(deviceId) || imeiState.contains(deviceId))) {
					imeiState.add(deviceId);
				}
				String deviceId1 = String.valueOf(getDeviceIdMethod.invoke(tm, new Object[]{Integer.valueOf(3)}));
				if (!("".equals(deviceId1) || imeiState.contains(deviceId1))) {
					imeiState.add(deviceId1);
				}
			} catch (Exception e) {
				error(e, "getPhoneImeiState");
			}
		}
		return imeiState;
	}

	public static String getMachineHardwareAddress() {
		Enumeration<NetworkInterface> interfaces = null;
		String hardWareAddress = null;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		if (interfaces != null) {
			while (interfaces.hasMoreElements()) {
				NetworkInterface iF = (NetworkInterface) interfaces.nextElement();
				try {
					hardWareAddress = bytesToString(iF.getHardwareAddress());
					if (hardWareAddress != null) {
						return hardWareAddress;
					}
				} catch (SocketException e2) {
					e2.printStackTrace();
				}
			}
		}
		return hardWareAddress;
	}

	private static boolean isAccessWifiStateAuthorized(Context context) {
		return context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == 0;
	}

	@SuppressLint({"HardwareIds", "PrivateApi", "MissingPermission"})
	public String readPhoneNumber(Context context) {
		String phone = "";
		try {
			boolean isMultiSim = false;
			List<String> phones = new ArrayList<>();
			List<Integer> subIds = new ArrayList<>();
			if (Build.VERSION.SDK_INT >= 22) {
				SubscriptionManager sm = SubscriptionManager.from(context);
				if (sm != null) {
					List<SubscriptionInfo> sis = sm.getActiveSubscriptionInfoList();
					if (!(sis == null || sis.size() == 0)) {
						int i;
						if (sis.size() == 1) {
							i = 0;
						} else {
							i = 1;
						}
						isMultiSim = i != 0;
						for (SubscriptionInfo si : sis) {
							phones.add(si.getNumber());
							subIds.add(Integer.valueOf(si.getSubscriptionId()));
						}
					}
				}
			} else {
				Uri uri = Uri.parse("content://telephony/siminfo");
				ContentResolver cr = context.getApplicationContext().getContentResolver();
				if (cr != null) {
					Cursor cursor = cr.query(uri, new String[]{"_id", "sim_id", "icc_id", "display_name", "number"}, "0=0", new String[0], null);
					if (cursor != null) {
						int count = 0;
						while (cursor.moveToNext()) {
							count++;
							String number = cursor.getString(cursor.getColumnIndex("number"));
							int sub_id = cursor.getInt(cursor.getColumnIndex("sim_id"));
							phones.add(number);
							subIds.add(Integer.valueOf(sub_id));
						}
						cursor.close();
						isMultiSim = count != 1;
					}
				}
			}
			TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService("phone");
			if (tm != null) {
				String number2 = tm.getLine1Number();
				if (!(phones.contains(number2) || number2 == null || TextUtils.isEmpty(number2))) {
					phones.add(number2);
				}
			}
			for (int subId : subIds) {
				String temppPhone = "";
				Class<?> clazz = Class.forName("android.telephony.TelephonyManager");
				if (Build.VERSION.SDK_INT > 21) {
					temppPhone = (String) clazz.getMethod("getLine1Number", new Class[]{Integer.TYPE}).invoke(tm, new Object[]{Integer.valueOf(subId)});
				} else if (Build.VERSION.SDK_INT == 21) {
					temppPhone = (String) clazz.getMethod("getLine1Number", new Class[]{Long.TYPE}).invoke(tm, new Object[]{Long.valueOf((long) subId)});
				}
				if (!(phones.contains(temppPhone) || temppPhone == null || TextUtils.isEmpty(temppPhone))) {
					phones.add(temppPhone);
				}
			}
			phone = "";
			for (String number22 : phones) {
				if (!(number22 == null || number22.equals("null") || number22.equals(""))) {
					if (number22.startsWith("+")) {
						number22 = number22.substring(number22.length() - 11, number22.length());
					}
					if ("".equals(phone)) {
						phone = number22;
					} else {
						phone = phone + "-" + number22;
					}
				}
			}
			if (isMultiSim) {
				if (phone.contains("-")) {
					if (phone.split("-").length < 2) {
						phone = phone + "-10000000000";
					}
				} else if ("".equals(phone)) {
					phone = "10000000000-10000000000";
				} else {
					phone = phone + "-10000000000";
				}
			} else if ("".equals(phone)) {
				phone = "10000000000";
			}
		} catch (Exception e) {
			error(e, "readPhoneNumber");
		}
		return phone;
	}

	private static String loadFileAsString(String fileName) throws IOException {
		FileReader reader = new FileReader(fileName);
		String loadReaderAsString = loadReaderAsString(reader);
		reader.close();
		return loadReaderAsString;
	}

	private static String loadReaderAsString(Reader reader) throws IOException {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}

	@Override
	public void log(String tag, Object value) {
		SdkController.getInstance().getLogger().log(tag, value);
	}

	@Override
	public void warn(String tag, String value) {
		SdkController.getInstance().getLogger().warn(tag, value);
	}

	public static String getMacAddress() {
		String macAddress = null;
		try {
			byte[] hardwareAddress = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < hardwareAddress.length; i++) {
				if (i != 0) {
					buffer.append(':');
				}
				String hex = Integer.toHexString(hardwareAddress[i] & 0xff);
				if (hex.length() == 1) {
					hex = "0" + hex;
				}
				buffer.append(hex);
			}
			macAddress = buffer.toString().toUpperCase();
		} catch (Exception e) {
		}
		return macAddress;
	}
}
