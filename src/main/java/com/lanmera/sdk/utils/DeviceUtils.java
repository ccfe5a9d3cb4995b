/*
 * Gathers device identifiers: Android ID, telephony device IDs and IMEIs, SIM phone numbers, Wi-Fi
 * or Ethernet MAC addresses and Build fields for crash reports. Each public getter picks a source
 * by Build.VERSION.SDK_INT and falls back to others in turn; getMac, for example, tries the
 * interface bound to the first IPv4 address, then any interface with a hardware address, then
 * busybox ifconfig. Telephony reads are gated on READ_PHONE_STATE through PermissionUtils, and
 * int-slot TelephonyManager overloads are reached by reflection. Nearly every path catches
 * exceptions and returns an empty, null or fixed string instead of throwing.
 */
package com.lanmera.sdk.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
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
	/**
	 * Method names looked up reflectively on the TelephonyManager class, each with an int slot
	 * parameter.
	 */
	private static final String SIM_DEVICEID = "getDeviceId";
	private static final String SIM_IMEI = "getImei";
	private static DeviceUtils instance;

	/**
	 * Formats bytes as uppercase hex pairs joined by colons, so {0x0A, (byte) 0xFF} gives "0A:FF";
	 * null or empty input returns null, which getMachineHardwareAddress uses to skip interfaces
	 * without an address.
	 */
	private static String bytesToString(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (byte b : data) {
			buffer.append(String.format("%02X:", b));
		}
		// Drops the colon left after the last pair.
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Runs cmd and returns the first output line containing filter, or null if the output ends
	 * first; if reading throws, the lines read so far are returned joined without separators.
	 */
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

	/**
	 * Writes fixed SDK version strings and then every declared field of Build, turned into text by
	 * concatenation, into properties; a field that cannot be read is logged and skipped so the
	 * rest are still recorded.
	 */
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

	/**
	 * Creates the shared instance on first call under the class lock.
	 */
	public static synchronized DeviceUtils getInstance() {
		synchronized (DeviceUtils.class) {
			if (instance == null) {
				instance = new DeviceUtils();
			}
		}
		return instance;
	}

	/**
	 * Returns the first non-loopback address whose text form has no colon, that is an IPv4
	 * address, or null when there is none or enumeration fails.
	 */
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
					// Resetting here means an interface whose addresses all fail the test leaves
					// address null, so the outer loop moves on to the next interface.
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

	/**
	 * Lower-cases the secure ANDROID_ID setting; an empty or null value is returned unchanged, and
	 * a throwing lookup gives the empty string.
	 */
	@SuppressLint({"HardwareIds"})
	public String getAndroidId(Context context) {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (!TextUtils.isEmpty(androidId)) {
				androidId = androidId.toLowerCase();
			}
		} catch (Exception e) {
			error(e, "getAndroidId");
		}
		return androidId;
	}

	public String getDeviceBrand() {
		return Build.BRAND;
	}

	/**
	 * Below Q asks TelephonyManager for the device ID, on M and later only when READ_PHONE_STATE
	 * is granted; if that gives nothing, takes the first non-empty segment of getImei, so "A|B|C"
	 * yields "A". On Q and later getImei returns empty, so the result is null.
	 */
	@SuppressLint({"HardwareIds"})
	public String getDeviceID(Context context) {
		int sdkInt = Build.VERSION.SDK_INT;
		String deviceID = null;
		if (sdkInt < Build.VERSION_CODES.Q) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (sdkInt >= Build.VERSION_CODES.M) {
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

	/**
	 * Joins the first three collected identifiers with '|', so [A, B, C, D] gives "A|B|C"; returns
	 * the empty string on Q and later, without the permission, or when fewer than three distinct
	 * values were collected.
	 */
	public String getImei(Context context) {
		String imei = "";
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && PermissionUtils.getInstance().checkPermission(context, "android.permission.READ_PHONE_STATE")) {
			List<String> imeiState = getPhoneImeiState(context);
			log("getImei", "imeiState : " + imeiState);
			if (!(imeiState == null || imeiState.size() < 3)) {
				String[] imeiStr = new String[3];
				for (int i = 0; i < imeiStr.length; i++) {
					imeiStr[i] = imeiState.get(i);
				}
				imei = imeiStr[0] + "|" + imeiStr[1] + "|" + imeiStr[2];
			}
		}
		return imei;
	}

	/**
	 * Returns a fixed message when no output line contains HWaddr; otherwise keeps the text after
	 * the 6-character marker up to but excluding the last character, so a leading space is kept.
	 */
	public static String getLocalMacAddressFromBusybox() {
		String mac = callCmd("busybox ifconfig", "HWaddr");
		if (mac == null) {
			return "网络异常";
		}
		if (mac.length() > 0 && mac.contains("HWaddr")) {
			return mac.substring(mac.indexOf("HWaddr") + 6, mac.length() - 1);
		}
		return mac;
	}

	public static String getLocalMacAddressFromWifiInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		assert wifiManager != null;
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	/**
	 * Chooses the MAC source by API level: before M the WifiInfo address, on M only
	 * getMacAddress(Context), on N and later getMacAddress(), then getMachineHardwareAddress, then
	 * busybox. The branches cover every level, so the fixed value at the end is reached only after
	 * a branch throws.
	 */
	public String getMac(Context context) {
		try {
			int sdkInt = Build.VERSION.SDK_INT;
			if (sdkInt < Build.VERSION_CODES.M) {
				return getLocalMacAddressFromWifiInfo(context);
			}
			if (sdkInt < Build.VERSION_CODES.N && sdkInt >= Build.VERSION_CODES.M) {
				return getMacAddress(context);
			}
			if (sdkInt >= Build.VERSION_CODES.N) {
				// A source whose first result is non-empty is queried a second time for the value
				// actually returned.
				return !TextUtils.isEmpty(getMacAddress()) ? getMacAddress() : !TextUtils.isEmpty(getMachineHardwareAddress()) ? getMachineHardwareAddress() : getLocalMacAddressFromBusybox();
			}
		} catch (Exception e) {
			error(e, "getMac");
		}
		return "02:00:00:00:00:00";
	}

	/**
	 * Before M tries WifiManager when ACCESS_WIFI_STATE is granted; if that is skipped or empty,
	 * reads the first line of the wlan0 sysfs address file, then the eth0 file upper-cased and cut
	 * to 17 characters, so "aa:bb:cc:dd:ee:ff" plus a newline becomes "AA:BB:CC:DD:EE:FF".
	 */
	public static String getMacAddress(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			String macStr = getMacAddress0(context);
			if (!TextUtils.isEmpty(macStr)) {
				return macStr;
			}
		}
		String macAddress = "";
		try {
			Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			LineNumberReader input = new LineNumberReader(new InputStreamReader(process.getInputStream()));
			String line = macAddress;
			// Starting from the non-null empty string, this loop reads exactly one line: a
			// non-null read fails the while test, and a null read is caught by the check on the
			// next pass.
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
				// A file shorter than 17 characters makes substring throw, which is caught and
				// leaves macAddress empty.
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
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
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
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (!(tm == null || "".equals(tm.getDeviceId()))) {
				imeiState.add(tm.getDeviceId());
			}
			// The two reflective blocks are separate, so a missing getImei(int) does not stop the
			// getDeviceId(int) lookups; a throw inside a block drops only that block's remaining
			// slots.
			try {
				Class<?> clazz = null;
				if (tm != null) {
					clazz = tm.getClass();
				}
				Method getImeiMethod = null;
				if (clazz != null) {
					getImeiMethod = clazz.getDeclaredMethod(SIM_IMEI, int.class);
				}
				// String.valueOf turns a null result into the text "null", which passes the empty
				// check and counts as a value.
				String imei0 = String.valueOf(getImeiMethod.invoke(tm, 0));
				if (!("".equals(imei0) || imeiState.contains(imei0))) {
					imeiState.add(imei0);
				}
				String imei1 = String.valueOf(getImeiMethod.invoke(tm, 1));
				if (!("".equals(imei1) || imeiState.contains(imei1))) {
					imeiState.add(imei1);
				}
			} catch (Exception e) {
				error(e, "getPhoneImeiState");
			}
			try {
				Method getDeviceIdMethod = tm.getClass().getDeclaredMethod(SIM_DEVICEID, int.class);
				String deviceId0 = String.valueOf(getDeviceIdMethod.invoke(tm, 0));
				if (!("".equals(deviceId0) || imeiState.contains(deviceId0))) {
					imeiState.add(deviceId0);
				}
				String deviceId2 = String.valueOf(getDeviceIdMethod.invoke(tm, 2));
				if (!("".equals(deviceId2) || imeiState.contains(deviceId2))) {
					imeiState.add(deviceId2);
				}
				String deviceId1 = String.valueOf(getDeviceIdMethod.invoke(tm, 1));
				if (!("".equals(deviceId1) || imeiState.contains(deviceId1))) {
					imeiState.add(deviceId1);
				}
				String deviceId3 = String.valueOf(getDeviceIdMethod.invoke(tm, 3));
				if (!("".equals(deviceId3) || imeiState.contains(deviceId3))) {
					imeiState.add(deviceId3);
				}
			} catch (Exception e) {
				error(e, "getPhoneImeiState");
			}
		}
		return imeiState;
	}

	/**
	 * Returns the first hardware address that bytesToString can format, skipping interfaces that
	 * have none or whose lookup throws; null if no interface has one.
	 */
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
				NetworkInterface networkInterface = interfaces.nextElement();
				try {
					hardWareAddress = bytesToString(networkInterface.getHardwareAddress());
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
		return context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Gathers numbers from active subscriptions on 5.1 and later, or from the siminfo provider
	 * before that, adds the line-1 number and each subscription's own line-1 number, then joins
	 * the non-empty entries with '-'.
	 */
	@SuppressLint({"HardwareIds", "PrivateApi", "MissingPermission"})
	public String readPhoneNumber(Context context) {
		String phone = "";
		try {
			boolean isMultiSim = false;
			List<String> phones = new ArrayList<>();
			List<Integer> subIds = new ArrayList<>();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				SubscriptionManager sm = SubscriptionManager.from(context);
				if (sm != null) {
					List<SubscriptionInfo> sis = sm.getActiveSubscriptionInfoList();
					if (!(sis == null || sis.size() == 0)) {
						isMultiSim = sis.size() != 1;
						for (SubscriptionInfo si : sis) {
							phones.add(si.getNumber());
							subIds.add(si.getSubscriptionId());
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
							int simId = cursor.getInt(cursor.getColumnIndex("sim_id"));
							phones.add(number);
							subIds.add(simId);
						}
						cursor.close();
						// With the provider, zero rows also counts as multi-SIM.
						isMultiSim = count != 1;
					}
				}
			}
			TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService("phone");
			if (tm != null) {
				String line1Number = tm.getLine1Number();
				if (!(phones.contains(line1Number) || line1Number == null || TextUtils.isEmpty(line1Number))) {
					phones.add(line1Number);
				}
			}
			for (int subId : subIds) {
				String subPhone = "";
				Class<?> clazz = Class.forName("android.telephony.TelephonyManager");
				// The getLine1Number overload takes an int above Lollipop and a long on Lollipop
				// itself; below that subPhone stays empty and is skipped.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					subPhone = (String) clazz.getMethod("getLine1Number", int.class).invoke(tm, subId);
				} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
					subPhone = (String) clazz.getMethod("getLine1Number", long.class).invoke(tm, (long) subId);
				}
				if (!(phones.contains(subPhone) || subPhone == null || TextUtils.isEmpty(subPhone))) {
					phones.add(subPhone);
				}
			}
			phone = "";
			for (String number : phones) {
				if (!(number == null || number.equals("null") || number.equals(""))) {
					// A number starting with '+' keeps only its last 11 characters, so a
					// 14-character one loses its first 3.
					if (number.startsWith("+")) {
						number = number.substring(number.length() - 11, number.length());
					}
					if ("".equals(phone)) {
						phone = number;
					} else {
						phone = phone + "-" + number;
					}
				}
			}
			// With several SIMs the result is padded to at least two '-'-separated parts: empty
			// becomes two fixed values, and a single number gets one fixed value appended. A
			// single SIM with no number gets one fixed value.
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
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	/**
	 * Reads in 4096-character chunks until read returns -1.
	 */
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

	/**
	 * Formats the hardware address of the interface holding the first IPv4 address as
	 * colon-separated uppercase hex pairs, padding single digits, so byte 0x0A becomes "0A"; any
	 * exception, including the case where no such address exists, gives null.
	 */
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
