/*
 * Builds the shortcut entries for a launcher-style screen: fixed dial, message and camera
 * shortcuts resolved from installed apps, a list of launchable user apps, and rows stored through
 * ShotcutDao. The fixed shortcuts are tagged with app types 1 dial, 2 message and 3 camera, and
 * buildActionIntent rebuilds the matching intent from that type. Placeholder add entries carry
 * type 4 and are written to the DAO once on first use. One shared instance holds the application
 * context.
 */
package cn.ralravex.joke.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.model.ShotCutAppInfo;
import cn.ralravex.joke.storage.ShotcutDao;
import cn.ralravex.joke.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortcutManager {
	private Context appContext;
	private static ShortcutManager instance;
	private ShotcutDao shotcutDao;
	private PackageManager mPackageManager;

	/**
	 * Null when no installed activity handles the matching intent; getShortcuts then leaves it
	 * out.
	 */
	private ShotCutAppInfo cameraShortcut;
	private ShotCutAppInfo messageShortcut;
	private ShotCutAppInfo dialShortcut;

	private ShortcutManager(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext();
			shotcutDao = new ShotcutDao(appContext);
			mPackageManager = appContext.getPackageManager();
			// Resolved once here; getShortcuts returns these cached results, while the public
			// get...Shortcut methods resolve afresh on each call.
			messageShortcut = getMessageShortcut();
			dialShortcut = getDialShortcut();
			cameraShortcut = getCameraShortcut();
		}
	}

	public static ShortcutManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ShortcutManager.class) {
				if (instance == null) {
					instance = new ShortcutManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Each launcher activity becomes one entry, so a package with two launcher activities appears
	 * twice. Packages without a launch intent and non-updated system apps are skipped; if the
	 * package lookup throws, the app is still kept.
	 */
	public List getLaunchableApps() {
		Intent mLauncherIntent = new Intent(Intent.ACTION_MAIN, null);
		mLauncherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appinfos = mPackageManager.queryIntentActivities(
				mLauncherIntent, PackageManager.GET_INTENT_FILTERS);

		List<ShotCutAppInfo> apps = new ArrayList<ShotCutAppInfo>();
		for (ResolveInfo info : appinfos) {
			String packageName = info.activityInfo.packageName;
			if (mPackageManager.getLaunchIntentForPackage(packageName) == null) {
				continue;
			}
			try {
				ApplicationInfo applicationInfo = mPackageManager
						.getApplicationInfo(packageName, 0);
				if (!isNonSystemApp(applicationInfo)) {
					continue;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String label = info.loadLabel(mPackageManager).toString();
			Drawable icon = info.loadIcon(mPackageManager);

			ShotCutAppInfo app = new ShotCutAppInfo();
			app.setmNormalDrawable(icon);
			app.setmPackName(packageName);
			app.setmAppName(label);
			apps.add(app);
		}
		return apps;
	}

	/**
	 * Seeds three add placeholders only when the table is empty and the first-use flag (default
	 * true) is still set; clearing the flag means deleting every shortcut later does not reseed
	 * them.
	 */
	public void initDefaultShortcuts() {
		int count = shotcutDao.count();
		boolean firstUsed = PreferenceUtils.getBooleanOr(appContext,
				"key_first_used", true);
		if (count == 0 && firstUsed) {
			List<ShotCutAppInfo> shortcuts = getAddShortcuts();
			for (ShotCutAppInfo info : shortcuts) {
				shotcutDao.addShotcut(info);
			}
			PreferenceUtils.putBoolean(appContext, "key_first_used",
					false);
		}
	}

	/**
	 * Example: FLAG_SYSTEM alone gives false; FLAG_SYSTEM with FLAG_UPDATED_SYSTEM_APP gives true;
	 * neither flag gives true.
	 */
	public boolean isNonSystemApp(ApplicationInfo applicationInfo) {
		boolean allSystem = ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
		boolean curSystem = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
		return allSystem || !curSystem;
	}

	public void updateShortcut(ShotCutAppInfo app, int id) {
		shotcutDao.addShotcutWithId(app, id);
	}

	public void deleteShortcut(long id) {
		shotcutDao.deleteShotcut(id);
	}

	/**
	 * Order is message, dial, camera with unresolved ones skipped, so the list holds zero to three
	 * entries.
	 */
	public List getShortcuts() {
		List<ShotCutAppInfo> shortcuts = new ArrayList<ShotCutAppInfo>();
		if (messageShortcut != null) {
			shortcuts.add(messageShortcut);
		}
		if (dialShortcut != null) {
			shortcuts.add(dialShortcut);
		}
		if (cameraShortcut != null) {
			shortcuts.add(cameraShortcut);
		}
		return shortcuts;
	}

	public List getAddShortcuts() {
		// All three placeholders share this one Drawable and differ only by package names add1 to
		// add3.
		Drawable addDrawable = appContext.getResources().getDrawable(
				R.drawable.ic_add_shotcut);
		ShotCutAppInfo shotCutAppInfo1 = new ShotCutAppInfo();
		shotCutAppInfo1.setmAppType(4);
		shotCutAppInfo1.setmNormalDrawable(addDrawable);
		shotCutAppInfo1.setmPackName("add1");

		ShotCutAppInfo shotCutAppInfo2 = new ShotCutAppInfo();
		shotCutAppInfo2.setmAppType(4);
		shotCutAppInfo2.setmNormalDrawable(addDrawable);
		shotCutAppInfo2.setmPackName("add2");

		ShotCutAppInfo shotCutAppInfo3 = new ShotCutAppInfo();
		shotCutAppInfo3.setmAppType(4);
		shotCutAppInfo3.setmNormalDrawable(addDrawable);
		shotCutAppInfo3.setmPackName("add3");
		List<ShotCutAppInfo> shortcuts = new ArrayList<ShotCutAppInfo>();
		shortcuts.add(shotCutAppInfo1);
		shortcuts.add(shotCutAppInfo2);
		shortcuts.add(shotCutAppInfo3);
		return shortcuts;
	}

	public ShotCutAppInfo getCameraShortcut() {
		Intent intentCamera = new Intent();
		intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intentCamera.addCategory(Intent.CATEGORY_DEFAULT);
		ShotCutAppInfo cameraShortcut = resolveShortcut(intentCamera);
		if (cameraShortcut != null) {
			cameraShortcut.setmAppType(3);
		}
		return cameraShortcut;
	}

	public ShotCutAppInfo getMessageShortcut() {
		Intent intentMessage = new Intent();
		intentMessage.setAction(Intent.ACTION_VIEW);
		intentMessage.setType("vnd.android-dir/mms-sms");
		ShotCutAppInfo messageShortcut = resolveShortcut(intentMessage);
		if (messageShortcut != null) {
			messageShortcut.setmAppType(2);
		}
		return messageShortcut;
	}

	public ShotCutAppInfo getDialShortcut() {
		Intent intentContact = new Intent();
		intentContact.setAction(Intent.ACTION_DIAL);
		intentContact.setData(Uri.parse("tel:"));
		ShotCutAppInfo contactShortcut = resolveShortcut(intentContact);
		if (contactShortcut != null) {
			contactShortcut.setmAppType(1);
		}
		return contactShortcut;
	}

	/**
	 * Must stay in step with getCameraShortcut, getMessageShortcut and getDialShortcut, which
	 * resolve the same intents; type 4 or any other value gives null.
	 */
	public Intent buildActionIntent(int appType) {
		Intent intent = new Intent();
		switch (appType) {
		case 3:
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			break;
		case 2:
			intent.setAction(Intent.ACTION_VIEW);
			intent.setType("vnd.android-dir/mms-sms");
			break;
		case 1:
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:"));
			break;
		default:
			intent = null;
		}
		return intent;
	}

	// builds the shortcut from the first activity that handles the intent
	private ShotCutAppInfo resolveShortcut(Intent intent) {
		List<ResolveInfo> resolves = mPackageManager.queryIntentActivities(
				intent, PackageManager.GET_INTENT_FILTERS);
		// An empty result gives null, and the callers then skip setting the app type.
		if (resolves != null) {
			for (ResolveInfo info : resolves) {
				String packageName = info.activityInfo.packageName;
				String label = info.loadLabel(mPackageManager).toString();
				Drawable icon = info.loadIcon(mPackageManager);
				ShotCutAppInfo app = new ShotCutAppInfo();
				app.setmNormalDrawable(icon);
				app.setmPackName(packageName);
				app.setmAppName(label);
				return app;
			}
		}
		return null;
	}

	public ShotCutAppInfo getShortcut(long shotCutId) {
		return shotcutDao.getShotcut(shotCutId);
	}
}
