/*
 * Gathers app and device parameters: the app label, the version code through PackageUtils, the
 * publishing channel from manifest meta-data, and the telephony device and subscriber ids.
 * Failures fall back to an empty string, except for the subscriber id, which gives null.
 */
package cn.briletia.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/** Device parameters that every request and web page carries. */
public class SystemUtils {

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static int getVersionCode(Context context) {
		return PackageUtils.getVersionCode(context);
	}

	/** The channel the app was published through: the manifest's UMENG_CHANNEL meta-data. */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Both checks are needed: an app with no meta-data has a null bundle, and a missing
			// key gives null.
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return info.metaData.get("UMENG_CHANNEL").toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	public static String getImei(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
