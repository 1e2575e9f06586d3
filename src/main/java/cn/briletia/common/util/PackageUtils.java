/*
 * Reads the running app's own package name, version name and version code from the package
 * manager, and checks whether another package is installed. A failed lookup gives "", 0 or false
 * instead of an exception.
 */
package cn.briletia.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * The lookup succeeds only when the package is known, so NameNotFoundException means not
	 * installed.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
