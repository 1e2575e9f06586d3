package cn.ralravex.joke.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;

import cn.ralravex.joke.activity.DialogOfTipsActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class MiuiPermissionUtils {

	// Calls an AppOpsManager method with signature (int, int, String) by reflection; -1 when it fails
	private static Integer invokeOpMethod(AppOpsManager paramAppOpsManager,
			String paramString1, int paramInt1, int paramInt2,
			String paramString2) {
		Class localClass = paramAppOpsManager.getClass();
		try {
			Class[] arrayOfClass = new Class[3];

			arrayOfClass[0] = Integer.TYPE;
			arrayOfClass[1] = Integer.TYPE;
			arrayOfClass[2] = String.class;
			Method localMethod = localClass.getMethod(paramString1,
					arrayOfClass);
			Object[] arrayOfObject = new Object[3];
			arrayOfObject[0] = Integer.valueOf(paramInt1);
			arrayOfObject[1] = Integer.valueOf(paramInt2);
			arrayOfObject[2] = paramString2;
			Object localObject = localMethod.invoke(paramAppOpsManager,
					arrayOfObject);
			if ((localObject instanceof Integer)) {
				Integer localInteger = (Integer) localObject;
				return localInteger;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return Integer.valueOf(-1);
	}

	public static void openPermissionSettings(Context paramContext) {
		PackageInfo localPackageInfo = null;
		if (paramContext == null) {
			return;
		}

		String miuiVersion = getMiuiVersionName();

		Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");

		if ("V5".equals(miuiVersion)) {
			try {
				localPackageInfo = paramContext.getPackageManager()
						.getPackageInfo(paramContext.getPackageName(), 0);
			} catch (Exception localException) {
			}

			localIntent.setClassName("com.android.settings",
					"com.miui.securitycenter.permission.AppPermissionsEditor");

			localIntent.putExtra("extra_package_uid",
					localPackageInfo.applicationInfo.uid);
		} else {
			localIntent.setClassName("com.miui.securitycenter",
					"com.miui.permcenter.autostart.AutoStartManagementActivity");
		}
		try {
			if (isIntentResolvable(localIntent, paramContext)) {

				paramContext.startActivity(localIntent);

				localIntent = new Intent(paramContext,
						DialogOfTipsActivity.class);

				localIntent.putExtra("extra_title", "设置信任列表&自动启动");

				localIntent.putExtra("extra_message",
						"1.进入[授权管理]\n" + "2.进入[自启动管理]\n" + "3.开启[段子锁屏]开关");
				paramContext.startActivity(localIntent);
			}
		} catch (Exception localException) {
		}
	}

	public static boolean isMiuiRom() {
		return "xiaomi".equalsIgnoreCase(Build.BRAND);
	}

	public static boolean checkAppOpAllowed(Context paramContext, int paramInt) {
		AppOpsManager localAppOpsManager = (AppOpsManager) paramContext
				.getSystemService("appops");
		try {
			int i = invokeOpMethod(localAppOpsManager, "checkOp", paramInt,
					Binder.getCallingUid(), paramContext.getPackageName())
					.intValue();
			if (i == 0) {
				return true;
			}
		} catch (Exception localException) {
		}
		return false;
	}

	public static boolean isIntentResolvable(Intent paramIntent,
			Context paramContext) {
		boolean bool = false;
		if (paramIntent != null) {
			int i = paramContext.getPackageManager()
					.queryIntentActivities(paramIntent, 1).size();
			if (i > 0) {
				bool = true;
			}
		}
		return bool;
	}

	public static String getMiuiVersionName() {
		String str1 = null;
		BufferedReader localBufferedReader = null;
		try {
			
			String str2 = "getprop ro.miui.ui.version.name";
			Runtime localRuntime = Runtime.getRuntime();
			Process localProcess = localRuntime.exec(str2);
			InputStream localInputStream = localProcess.getInputStream();
			InputStreamReader localInputStreamReader = new InputStreamReader(
					localInputStream);
			int size = 1024;
			localBufferedReader = new BufferedReader(localInputStreamReader,
					size);

			str1 = localBufferedReader.readLine();
			localProcess.destroy();
		} catch (Exception localException) {
			str1 = "UNKNOWN";
		} finally {
			try {
				localBufferedReader.close();
			} catch (Exception localException2) {
			}
		}

		return str1;
	}

	public static boolean hasFloatWindowPermission(Context paramContext) {
		boolean bool = false;
		if (Build.VERSION.SDK_INT >= 19) {
			bool = checkAppOpAllowed(paramContext, 24);
		} else {
			int i = paramContext.getApplicationInfo().flags;
			if ((i & 0x8000000) != 0) {
				bool = true;
			}
		}
		return bool;
	}

	public static void openFloatWindowSettings(Context paramContext) {
		if (paramContext == null) {
			return;
		}

		Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");

		if ("V5".equals(getMiuiVersionName())) {
			localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", paramContext.getPackageName(), null);
			localIntent.setData(uri);
		} else {
			localIntent.setClassName("com.miui.securitycenter",
					"com.miui.permcenter.permissions.AppPermissionsEditorActivity");

			localIntent.putExtra("extra_pkgname", paramContext.getPackageName());
		}

		if (isIntentResolvable(localIntent, paramContext)) {

			paramContext.startActivity(localIntent);

			localIntent = new Intent(paramContext, DialogOfTipsActivity.class);

			localIntent.putExtra("extra_title", "开启显示悬浮窗");

			localIntent.putExtra("extra_message", "滑到底部开启显示悬浮窗\n" + "防止hone键跳出");
			paramContext.startActivity(localIntent);
		}
	}

}
