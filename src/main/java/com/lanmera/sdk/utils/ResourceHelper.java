/*
 * Looks up a resource's integer ID by its type and name in the application's own package through
 * Resources.getIdentifier.
 */
package com.lanmera.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class ResourceHelper {

	/**
	 * Type names to pass as the type argument of getRes.
	 */
	public static class ResourceType {
		public static String ANIM = "anim";
		public static String DRAWABLE = "drawable";
		public static String ID = "id";
		public static String LAYOUT = "layout";
		public static String STRING = "string";
		public static String STYLE = "style";
	}


	/**
	 * These logging hooks have empty bodies, so errors caught in getRes are dropped.
	 */
	public static void error(Throwable th, String message) {
	}

	public static void log(String tag, Object value) {
	}

	public static void warn(String tag, String value) {
	}

	/**
	 * Returns -1 for an empty name or type or when the lookup throws; getIdentifier itself returns
	 * 0 for an unknown name, so callers must treat both values as a miss.
	 */
	public static int getRes(Context context, String type, String resourceName) {
		int resourceID = -1;
		if (TextUtils.isEmpty(resourceName) || TextUtils.isEmpty(type)) {
			return -1;
		}
		Context appContext = context.getApplicationContext();
		try {
			Resources resources = appContext.getResources();
			if (resources != null) {
				resourceID = resources.getIdentifier(resourceName, type, appContext.getPackageName());
			}
		} catch (Exception e) {
			error(e, "getRes");
		}
		return resourceID;
	}
}
