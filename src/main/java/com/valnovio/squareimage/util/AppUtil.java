/*
 * Keeps the application context in a static field and builds preference, resource, toast, screen
 * and storage helpers on it; init must run first, which SquareImageApplication does in onCreate,
 * or the helpers fail on a null context. getAppVersion alone takes its own context.
 */
package com.valnovio.squareimage.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.File;

/**
 * Static helpers on the application context, which SquareImageApplication hands in at start.
 */
public class AppUtil {
	private static Context context;

	public static void init(Context appContext) {
		// Stores the application context rather than the one passed in, so an activity handed here
		// isn't held.
		context = appContext.getApplicationContext();
	}

	private static SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void putSharedPref(String key, int value) {
		// commit writes synchronously on the calling thread; its success result is dropped.
		getPrefs().edit().putInt(key, value).commit();
	}

	public static void putSharedPref(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).commit();
	}

	public static void putSharedPref(String key, String value) {
		getPrefs().edit().putString(key, value).commit();
	}

	public static int getSharedPrefInteger(String key) {
		// Missing keys read as 0 here, false for booleans and null for strings.
		return getPrefs().getInt(key, 0);
	}

	public static boolean getSharedPrefBool(String key) {
		return getPrefs().getBoolean(key, false);
	}

	public static String getSharedPrefString(String key) {
		return getPrefs().getString(key, null);
	}

	public static String getStringRes(int resId) {
		return context.getString(resId);
	}

	public static void showLongToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static boolean isValidText(String text) {
		// Null, empty and whitespace-only text all count as not valid.
		return text != null && text.trim().length() > 0;
	}

	/** The app's versionName from the manifest, or "" when it can't be read. */
	public static String getAppVersion(Context ctx) {
		try {
			String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static DisplayMetrics getDisplayMetrics() {
		return context.getResources().getDisplayMetrics();
	}

	/** dp to pixels on this screen. */
	public static int convertToPixels(int dp) {
		// 16 dp at density 2 gives 32 px; fractions are cut off.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
	}

	/** The public directory of the given type, made if missing, as a path ending in "/". */
	public static String getExternalPublicDirectory(String type) {
		File dir = Environment.getExternalStoragePublicDirectory(type);
		dir.mkdirs();
		// The trailing slash lets callers append a file name directly.
		return dir.getAbsolutePath() + "/";
	}
}
