/*
 * Provides typed get and put helpers over one SharedPreferences file named after the package. Each
 * call reopens the file through getPrefs, and each put uses commit, so it blocks until the write
 * is done. For absent keys the getters return false, an empty string or -1.
 */
package cn.ralravex.joke.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

public class PreferenceUtils {

	/**
	 * Both values are resolved once at class load; appDataDir is a folder below the primary
	 * external storage path.
	 */
	public static final String externalDir = Environment.getExternalStorageDirectory().getPath();
	public static final String appDataDir = externalDir + "/cn.ralravex.joke";

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static SharedPreferences getPrefs(Context context) {
		// From API 11, MODE_MULTI_PROCESS makes the framework reload the file when another process
		// of the app has changed it.
		int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
		return context.getSharedPreferences(getPrefsName(context), mode);
	}

	public static boolean getBoolean(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanOr(Context context, String key, boolean defaultValue) {
		return getPrefs(context).getBoolean(key, defaultValue);
	}

	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return getPrefs(context).getInt(key, -1);
	}

	public static void putInt(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key) {
		return getPrefs(context).getLong(key, -1L);
	}

	public static void putLong(Context context, String key, long value) {
		getPrefs(context).edit().putLong(key, value).commit();
	}

	/**
	 * Produces the same name PreferenceManager uses for default preferences, so both reach one
	 * file.
	 */
	private static String getPrefsName(Context context) {
		return (context != null ? context.getPackageName() : "cn.ralravex.joke") + "_preferences";
	}
}
