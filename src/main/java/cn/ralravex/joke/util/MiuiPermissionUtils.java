/*
 * Helpers for MIUI devices: detecting the ROM by brand, reading its UI version through getprop,
 * checking app-op permissions by reflection, and opening the MIUI autostart or permission editor
 * screens. Both opener methods choose an intent by version, with V5 getting a different screen.
 * Each starts that intent only when some activity resolves it, then starts a tips activity with a
 * title and a step-by-step message on top of it.
 */
package cn.ralravex.joke.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;

import cn.ralravex.joke.activity.DialogOfTipsActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class MiuiPermissionUtils {

	// Calls an AppOpsManager method with signature (int, int, String) by reflection; -1 when it fails
	private static Integer invokeOpMethod(AppOpsManager appOps,
			String methodName, int op, int uid,
			String packageName) {
		// Reflection reaches the int-op overload of the named method; checkAppOpAllowed treats the
		// -1 result as not allowed.
		try {
			Method method = appOps.getClass().getMethod(methodName,
					Integer.TYPE, Integer.TYPE, String.class);
			Object result = method.invoke(appOps, op, uid, packageName);
			if (result instanceof Integer) {
				return (Integer) result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * A null context returns at once. On V5 the intent targets the settings app's permission
	 * editor with the app uid; other versions open the autostart management page.
	 */
	public static void openPermissionSettings(Context context) {
		PackageInfo packageInfo = null;
		if (context == null) {
			return;
		}

		String miuiVersion = getMiuiVersionName();

		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");

		if ("V5".equals(miuiVersion)) {
			try {
				packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
			} catch (Exception e) {
			}

			intent.setClassName("com.android.settings",
					"com.miui.securitycenter.permission.AppPermissionsEditor");

			intent.putExtra("extra_package_uid",
					packageInfo.applicationInfo.uid);
		} else {
			intent.setClassName("com.miui.securitycenter",
					"com.miui.permcenter.autostart.AutoStartManagementActivity");
		}
		// Failures to start either activity are swallowed.
		try {
			if (isIntentResolvable(intent, context)) {

				context.startActivity(intent);

				// Started after the settings screen so the tips appear on top of it.
				intent = new Intent(context,
						DialogOfTipsActivity.class);

				intent.putExtra("extra_title", "设置信任列表&自动启动");

				intent.putExtra("extra_message",
						"1.进入[授权管理]\n" + "2.进入[自启动管理]\n" + "3.开启[段子锁屏]开关");
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Checks only the device brand, ignoring case.
	 */
	public static boolean isMiuiRom() {
		return "xiaomi".equalsIgnoreCase(Build.BRAND);
	}

	/**
	 * True only when the reflective check returns MODE_ALLOWED; a failed lookup gives -1 and so
	 * false. Outside a binder call, Binder.getCallingUid() returns this process's own uid.
	 */
	public static boolean checkAppOpAllowed(Context context, int op) {
		AppOpsManager appOps = (AppOpsManager) context
				.getSystemService(Context.APP_OPS_SERVICE);
		try {
			int mode = invokeOpMethod(appOps, "checkOp", op,
					Binder.getCallingUid(), context.getPackageName());
			if (mode == AppOpsManager.MODE_ALLOWED) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * True when at least one activity matches, so startActivity has a target.
	 */
	public static boolean isIntentResolvable(Intent intent,
			Context context) {
		return intent != null && context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size() > 0;
	}

	/**
	 * Returns the first line printed by getprop, null when it prints nothing, or 'UNKNOWN' when
	 * running the command throws. The inner catch also absorbs closing a reader that was never
	 * created.
	 */
	public static String getMiuiVersionName() {
		String versionName = null;
		BufferedReader reader = null;
		try {
			Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			versionName = reader.readLine();
			process.destroy();
		} catch (Exception e) {
			versionName = "UNKNOWN";
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
			}
		}

		return versionName;
	}

	/**
	 * From KitKat on, this asks app ops about op 24; older versions test a bit in the application
	 * flags instead.
	 */
	public static boolean hasFloatWindowPermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return checkAppOpAllowed(context, 24);
		}
		return (context.getApplicationInfo().flags & 0x8000000) != 0;
	}

	/**
	 * V5 falls back to the standard application details screen for this package; other versions
	 * open the MIUI permission editor with the package name as an extra.
	 */
	public static void openFloatWindowSettings(Context context) {
		if (context == null) {
			return;
		}

		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");

		if ("V5".equals(getMiuiVersionName())) {
			intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", context.getPackageName(), null);
			intent.setData(uri);
		} else {
			intent.setClassName("com.miui.securitycenter",
					"com.miui.permcenter.permissions.AppPermissionsEditorActivity");

			intent.putExtra("extra_pkgname", context.getPackageName());
		}

		if (isIntentResolvable(intent, context)) {

			context.startActivity(intent);

			intent = new Intent(context, DialogOfTipsActivity.class);

			intent.putExtra("extra_title", "开启显示悬浮窗");

			intent.putExtra("extra_message", "滑到底部开启显示悬浮窗\n" + "防止hone键跳出");
			context.startActivity(intent);
		}
	}

}
