/*
 * Static helpers for the SDK: view snapshots saved to the gallery, package and display queries,
 * AES-plus-Base64 string encryption through Crypt, MD5 hex digests, text files under external
 * storage, single-value SharedPreferences, and reading an entry from the app's own APK. Most
 * methods catch their own exceptions and signal failure with false, an empty string or null
 * instead of throwing.
 */
package com.lanmera.hlsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.lanmera.hlsdk.comm.BiuLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class Utils {
	/**
	 * Renders shotView into a width×heigh ARGB bitmap and writes it as PNG to
	 * DCIM/sdkui/albumName, replacing any existing file. It then broadcasts a media scan so
	 * gallery apps pick it up. Returns false if storage is not mounted or any step throws.
	 */
	public static boolean SaveAlbumWithView(Context context, View shotView,
                                            int width, int heigh, String albumName) {
		boolean isSuccess = false;

		if (IsSdCardVaild()) {
			// 剪辑图片
			Bitmap bitMap = Bitmap
					.createBitmap(width, heigh, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitMap);

			canvas.drawColor(Color.TRANSPARENT);

			// The view draws at its own origin, so anything outside width×heigh is clipped.
			shotView.draw(canvas);

			// 保存相册
			String phPath = Environment.getExternalStorageDirectory() + "/DCIM";
			File picdir = new File(phPath,"sdkui");

			if (!picdir.exists()) {
				// mkdir creates only the last folder and its result is ignored; a failure shows up
				// when the file is created and yields false.
				picdir.mkdir();
			}

			File pitcureFile = new File(picdir, albumName);

			if (pitcureFile.exists()) {
				pitcureFile.delete();
			}

			try {
				pitcureFile.createNewFile();

				FileOutputStream fos = new FileOutputStream(pitcureFile);

				bitMap.compress(Bitmap.CompressFormat.PNG, 100, fos);

				fos.flush();

				fos.close();

				Intent scannerIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

				Uri uri = Uri.fromFile(pitcureFile);

				scannerIntent.setData(uri);

				context.sendBroadcast(scannerIntent);

				isSuccess = true;

			} catch (Exception ex) {
				BiuLog.e("save pitcure error " + ex.getMessage(), ex);
			}
		}

		return isSuccess;
	}

	public static boolean IsSdCardVaild() {
		String stat = Environment.getExternalStorageState();

		return Environment.MEDIA_MOUNTED.equals(stat);
	}

	public static boolean CheckInstallApk(Context ctx, final String apkName) {
		PackageManager pm = ctx.getPackageManager();

		List<PackageInfo> pinfo = pm.getInstalledPackages(0);

		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(apkName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * A fixed 25 dp estimate, truncated: density 2.625 gives 65.625, returned as 65.
	 */
	public static int GetBarHeigh(Context ctx) {
		return (int) (ctx.getResources().getDisplayMetrics().density * 25);
	}

	public static int GetStatusBarHeight(Context context) {
		// 获得状态栏高度
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier yields 0 if the platform has no such dimension, and resolving id 0 throws
		// Resources.NotFoundException to the caller.
		return context.getResources().getDimensionPixelSize(resourceId);
	}

	/**
	 * The Crypt singleton encrypts the UTF-8 bytes, which are then Base64 encoded with DEFAULT
	 * flags; these wrap lines and end with a newline. Null input, or an encryption failure that
	 * leaves enValue null, yields an empty string.
	 */
	public static String EncryptBase64(String sourContent) {
		String encryptStr = "";

		if (sourContent == null) {
			return encryptStr;
		}

		try {
			byte[] enBytes = sourContent.getBytes("utf-8");
			byte[] enValue = Crypt.GetInstance().Encrypt(enBytes);

			encryptStr = Base64.encodeToString(enValue, Base64.DEFAULT);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return encryptStr;
	}

	/**
	 * Inverse of EncryptBase64; DEFAULT decoding skips the line breaks it added. Bad Base64, a
	 * failed decryption or null input returns an empty string.
	 */
	public static String DecryptBase64(String content) {
		String decryptStr = "";

		if (content == null) {
			return decryptStr;
		}

		try {
			byte[] encrypted = Base64.decode(content, Base64.DEFAULT);
			byte[] decrypted = Crypt.GetInstance().Decrypt(encrypted, 0, encrypted.length);
			decryptStr = new String(decrypted, "utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return decryptStr;
	}

	/**
	 * Returns the lowercase 32-digit hex MD5 of the platform-default-charset bytes; null or empty
	 * input returns an empty string.
	 */
	public static String GetMd5(String source) {
		String md5 = "";

		if (source == null || "".equals(source)) {
			return md5;
		}

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");

			byte[] b = messageDigest.digest(source.getBytes());

			StringBuilder sb = new StringBuilder();

			for (byte tem : b) {
				String s = Integer.toHexString(tem & 0xFF);

				// toHexString drops leading zeros, so byte 0x0A gives "a", which is padded to "0a"
				// to keep two digits per byte.
				if (s.length() == 1) {
					s = "0" + s;
				}

				sb.append(s);
			}

			md5 = sb.toString();

		} catch (NoSuchAlgorithmException ex) {
			BiuLog.e("getmd5 error " + ex.getMessage(), ex);
		}

		return md5;

	}

	/**
	 * Same lowercase hex format as GetMd5 but over UTF-8 bytes. If hashing throws, the first 32
	 * characters of the input are returned instead.
	 */
	public static String stringToMD5(String plainText) {
		byte[] secretBytes = null;
		try {
			secretBytes = MessageDigest.getInstance("MD5").digest(
					plainText.getBytes("UTF-8"));
			StringBuilder md5code = new StringBuilder(2 * secretBytes.length);
			for (byte tem : secretBytes) {
				int b = tem & 0xFF;
				if (b < 0x10) {
					md5code.append('0');
				}
				md5code.append(Integer.toHexString(b));
			}

			return md5code.toString();
		} catch (Exception ex) {
			if (plainText.length() > 32) {
				plainText = plainText.substring(0, 32);
			}

			return plainText;
		}

	}

	/**
	 * Writes content, in the platform default charset, to a path under the external storage root,
	 * creating parent folders and replacing any existing file. When the app targets and runs on
	 * API 23 or higher, both storage permissions must already be granted, or it returns false
	 * without writing.
	 */
	@SuppressLint("WrongConstant")
	public static boolean SavFileInExternalWithStr(Activity activity, String file,
                                                   String content) {
		boolean issuccess = false;

		if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						|| activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					return issuccess;
				}
			}
		}

		String stat = Environment.getExternalStorageState();

		if (!Environment.MEDIA_MOUNTED.equals(stat)) {
			BiuLog.e("save file error , sd card not present");

			return issuccess;
		}

		try {
			File savefile = new File(Environment
					.getExternalStorageDirectory().getAbsoluteFile()
					+ File.separator + file);

			File fileParent = savefile.getParentFile();

			if (fileParent.exists() || fileParent.mkdirs()) {
				// An existing file is deleted and then recreated by the FileOutputStream. A new
				// file is created first, so a failed create returns false early.
				if (savefile.exists()) {
					savefile.delete();
				} else {
					if (!savefile.createNewFile()) {
						return issuccess;
					}
				}

				FileOutputStream fos = new FileOutputStream(savefile);

				byte[] tems = content.getBytes();

				fos.write(tems);
				fos.flush();
				fos.close();

				issuccess = true;
			}


		} catch (Exception e) {
			BiuLog.e("save file error " + e.getMessage(), e);
		}

		return issuccess;
	}

	/**
	 * Reads a file under the external storage root after the same permission and mount checks as
	 * SavFileInExternalWithStr; a missing file or an error gives an empty string.
	 */
	@SuppressLint("WrongConstant")
	public static String GetFileStrFromExternal(Activity activity, String file) {
		String content = "";

		if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						|| activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					return content;
				}
			}
		}

		String stat = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(stat)) {
			BiuLog.e("read file error , sd card not present");

			return content;
		}

		String pathStr = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + file;

		File readFile = new File(pathStr);

		if (readFile.exists()) {
			try {
				FileInputStream fins = new FileInputStream(readFile);

				InputStreamReader inputReader = new InputStreamReader(fins);

				BufferedReader reader = new BufferedReader(inputReader);

				StringBuilder strb = new StringBuilder();

				String data;

				// Lines are appended without separators, so a file holding "ab" and "cd" on two
				// lines comes back as "abcd".
				while ((data = reader.readLine()) != null) {
					strb.append(data);
				}

				content = strb.toString();

				reader.close();
			} catch (Exception ex) {
				BiuLog.e("read file error " + ex.getMessage(), ex);
			}
		}

		return content;
	}

	public static String GetPackageName(Context context) {

		String packName = "";
		try {
			packName = context.getPackageName();
		} catch (Exception ex) {

		}

		return packName;
	}

	public static String GetPackageVer(Context context) {
		String result = "";

		try {
			PackageManager packageMg = context.getPackageManager();

			PackageInfo packinfo = packageMg.getPackageInfo(
					context.getPackageName(), 0);

			result = packinfo.versionName + "." + packinfo.versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * Copies only top-level keys; nested objects and arrays stay JSONObject or JSONArray values.
	 * Invalid or null input is logged and returns null, not an empty map.
	 */
	public static HashMap<String, Object> GetMapForJsonString(String Str) {

		HashMap<String, Object> jsonMap = null;

		try {
			JSONObject jsonObject = new JSONObject(Str);

			Iterator<String> keyIter = jsonObject.keys();

			jsonMap = new HashMap<String, Object>();

			while (keyIter.hasNext()) {
				String key = keyIter.next();
				Object value = jsonObject.get(key);

				jsonMap.put(key, value);
			}
		} catch (Exception ex) {
			BiuLog.e(Str + " GetMapForJsonString error:" + ex.getMessage(), ex);

			jsonMap = null;
		}

		return jsonMap;

	}

	public static void SetPreferences(Context context, String tag, String value) {

		// Each tag gets its own preferences file named after it, holding one string under the same
		// key. apply updates memory at once and writes to disk asynchronously.
		SharedPreferences sharedpreference = context.getSharedPreferences(tag,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreference.edit();
		editor.putString(tag, value);
		editor.apply();
	}

	public static String GetPreferences(Context context, String tag) {

		SharedPreferences sharedpreference = context.getSharedPreferences(tag,
				Context.MODE_PRIVATE);

		// Returns an empty string when the tag was never set.
		return sharedpreference.getString(tag, "");
	}

	/**
	 * Scans the installed APK, as a zip, for META-INF/<filename>. Returns null if the entry is
	 * missing or the APK can't be read, and "default" if the entry reads as empty. Otherwise it
	 * returns the entry's lines joined without separators.
	 */
	public static String GetFileStringByMetaInfo(Context context, String filename) {

		String FS_CHANNEL_FILENAME = "META-INF/" + filename;

		String result = null;

		ApplicationInfo appinfo = context.getApplicationInfo();

		String source = appinfo.sourceDir;

		ZipFile zipfile = null;

		try {
			zipfile = new ZipFile(source);
			Enumeration<?> entries = zipfile.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();

				if (FS_CHANNEL_FILENAME.equals(entryName)) {

					result = ReadZipFileContent(zipfile, entry);

					if (result.equals("")) {
						result = "default";
					}

					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	private static String ReadZipFileContent(ZipFile zipfile, ZipEntry entry) {

		String result = "";

		// ZipEntry reports -1 when the size is unknown, so such entries are treated as empty.
		if (entry.getSize() > 0) {

			try {
				BufferedReader br = new BufferedReader(
						new InputStreamReader(zipfile.getInputStream(entry)));

				StringBuilder strBuff = new StringBuilder();

				String temLine;

				while ((temLine = br.readLine()) != null) {
					strBuff.append(temLine);
				}

				br.close();

				result = strBuff.toString();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}
}
