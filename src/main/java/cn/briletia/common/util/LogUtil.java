/*
 * Thin wrappers over android.util.Log: d logs at debug, e at error and log at verbose, and a null
 * message prints as "null".
 */
package cn.briletia.common.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "briletia";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
