package cn.briletia.common.util;

import android.content.Context;

public class AppUtils {

	/** The app's own folder name on external storage. */
	public static String getAppDirName(Context context) {
		return context.getPackageName();
	}
}
