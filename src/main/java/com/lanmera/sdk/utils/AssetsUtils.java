/*
 * Locates fixed files under the app's assets through AssetManager directory listings and sends its
 * logging to the SdkController logger. getApiSecretKey hands back an open stream to
 * key/public.pem. getFloatDeviceList reads data/FloatView.json fully and turns each JSON array
 * element into a FloatDeviceBean holding its brand and model. Both methods catch every exception
 * and fall back to null.
 */
package com.lanmera.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import biu.core.SdkController;

import floating.FloatDeviceBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AssetsUtils {
	/**
	 * Created lazily by getInstance; the class keeps no other state.
	 */
	private static AssetsUtils instance;

	public static void error(Throwable th, String message) {
		SdkController.getInstance().getLogger().error(th, message);
	}

	public static synchronized AssetsUtils getInstance() {
		if (instance == null) {
			instance = new AssetsUtils();
		}
		return instance;
	}

	public static void log(String tag, Object message) {
		SdkController.getInstance().getLogger().log(tag, message);
	}

	public static void warn(String tag, String message) {
		SdkController.getInstance().getLogger().warn(tag, message);
	}

	/**
	 * The caller owns the returned stream and must close it; null comes back when key/ has no
	 * public.pem or when listing or opening throws.
	 */
	public InputStream getApiSecretKey(Context context) {
		InputStream in = null;
		boolean exists = false;
		try {
			AssetManager am = context.getAssets();
			// Scanning the listing before opening lets a missing file be logged here instead of
			// ending in the catch block.
			for (String str : am.list("key")) {
				if (str.equals("public.pem")) {
					exists = true;
					in = am.open("key/" + str);
				}
			}
			if (!exists) {
				log("getApiSecretKey", "没有找到加密文件");
			}
		} catch (Exception e) {
			error(e, "getApiSecretKey");
		}
		return in;
	}

	/**
	 * Returns null when the file is missing, empty or cannot be listed; if parsing throws midway,
	 * the beans built before the failure are returned.
	 */
	public List<FloatDeviceBean> getFloatDeviceList(Context context) {
		List<FloatDeviceBean> list = null;
		try {
			AssetManager am = context.getAssets();
			boolean exists = false;
			InputStream in = null;
			for (String str : am.list("data")) {
				if (str.equals("FloatView.json")) {
					exists = true;
					in = am.open("data/" + str);
				}
			}
			if (!exists) {
				log("getFloatDeviceList", "没有找到加密文件");
				return list;
			}
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				builder.append(line);
			}
			reader.close();
			String json = builder.toString();
			log("getFloatDeviceList", "str : " + json);
			// Lines are appended without separators, so a file holding only blank lines also ends
			// here.
			if (json.equals("")) {
				return list;
			}
			list = new ArrayList<>();
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				FloatDeviceBean floatDeviceBean = new FloatDeviceBean();
				// optString yields an empty string for a missing key, so an element without brand
				// or model still adds a bean.
				floatDeviceBean.brand = array.optJSONObject(i).optString("brand");
				floatDeviceBean.model = array.optJSONObject(i).optString("model");
				list.add(floatDeviceBean);
			}
			return list;
		} catch (Exception e) {
			error(e, "getFloatDeviceList");
			return list;
		}
	}
}
