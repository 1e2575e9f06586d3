/*
 * Runs as a sticky foreground service that puts a full-screen lock view over other windows and
 * connects that view to the rest of the app. Screen, battery and call listeners are built with
 * this service. The lock view reports clicks, link openings and shares through the
 * ScreenEventListener methods. Each of these records a pending action, and then onLockRequested
 * either runs it at once when getLockState returns 0, or leaves the view up until onLockerUnlock.
 * Removing the overlay clears most references, so showLockScreen must run initManagers again
 * before the view is used.
 */
package cn.ralravex.joke.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.briletia.common.util.StringUtils;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.activity.MainActivity;
import cn.ralravex.joke.activity.ShareActivity;
import cn.ralravex.joke.activity.ShotCutSetActivity;
import cn.ralravex.joke.activity.WebViewActivity;
import cn.ralravex.joke.manager.PasswordManager;
import cn.ralravex.joke.manager.ShortcutManager;
import cn.ralravex.joke.manager.WallpaperDataManager;
import cn.ralravex.joke.manager.WallpaperDataManager.BitmapModel;
import cn.ralravex.joke.manager.WeatherManager;
import cn.ralravex.joke.model.Joke.JokeModel;
import cn.ralravex.joke.model.ShotCutAppInfo;
import cn.ralravex.joke.util.AnalyticsUtils;
import cn.ralravex.joke.util.PreferenceUtils;
import cn.ralravex.joke.util.ShakeDetector;
import cn.ralravex.joke.util.ShakeListener;
import cn.ralravex.joke.widget.locker.LockerView;
import cn.ralravex.joke.widget.locker.ScreenEventListener;

/**
 * 主服务,用于显示锁屏界面,监控屏幕开关屏状态,状态栏栏通知等. 其他地方与锁屏管理器沟通通过调用{@link ScreenEventListener} 的每个方法来处理;
 * 
 */
public class HostService extends Service implements ShakeListener, ScreenEventListener {

	/**
	 * 解锁后待执行动作：处理点击的锁屏应用
	 */
	private static final int ACTION_UNLOCKED = 0;
	/**
	 * 解锁后待执行动作：打开链接
	 */
	private static final int ACTION_OPEN_LINK = 1;
	/**
	 * 解锁后待执行动作：分享
	 */
	private static final int ACTION_SHARE = 2;
	
	/**
	 * Built in both startForegroundNotification and initManagers, and cleared by hideLocker. Only
	 * the first of these turns it into the foreground notification.
	 */
	private NotificationCompat.Builder notificationBuilder;
	
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 电话状态管理器
	 */
	private TelephonyManager telephonyManager;
	
	/**
	 * 窗口管理器，用于添加锁屏层
	 */
	private WindowManager windowManager;
	
	/**
	 * 布局填充器
	 */
	private LayoutInflater layoutInflater;
	
	/**
	 * 锁屏密码管理器
	 */
	private PasswordManager passwordManager;
	
	/**
	 * 天气状况管理器
	 */
	private WeatherManager weatherManager;
	
	/**
	 * Replaced on every initManagers call, after the old detector is stopped, so two detectors
	 * never run at once.
	 */
	private ShakeDetector shakeDetector;
	
	/**
	 * 快捷方式管理器
	 */
	private ShortcutManager shortcutManager;

	private Vibrator vibrator;
	
	/**
	 * 锁屏界面
	 */
	private View lockerLayout;
	/**
	 * Package-private. It is null between hideLocker and the next showLockScreen, and
	 * showNextWallpaper is the only caller here that checks for that.
	 */
	LockerView lockerView;

	/**
	 * 待分享的图片
	 */
	private BitmapModel pendingBitmap;
	
	private WallpaperDataManager wallpaperDataManager;
	/**
	 * 记录当前显示段子的索引和页索引，用于从分享界面返回时使用
	 */
	private int jokePosition;
	/**
	 * Only read by handleBackExtras, and only when the last share was a joke.
	 */
	private int jokePage;

	/**
	 * Set by onJokeShare. openShare sends it when no image share is pending.
	 */
	private JokeModel pendingJoke;
	/**
	 * 点击锁屏应用图标
	 */
	private int clickedId;
	/**
	 * Chooses what performPendingAction does. Only onClick resets it to ACTION_UNLOCKED; otherwise
	 * it keeps its last value.
	 */
	private int pendingAction = ACTION_UNLOCKED;

	/**
	 * Holds the url, title and type last given to onOpenLink, for use by handleClickAction.
	 */
	private String pendingUrl;
	private String pendingTitle;
	/**
	 * The share channel url that openShare parses into the intent data.
	 */
	private String pendingShareUrl;

	/**
	 * Uses the same codes as handleClickAction: 0 for the in-app web page, 1 for the browser link,
	 * 2 for no action and 3 for a custom scheme.
	 */
	private int pendingType;
	
	/**
	 * 是否分享图片而非段子
	 */
	private boolean hasBitmapShare;

	/**
	 * 监听是否来电话了
	 */
	private PhoneStateListener phoneStateListener = new CallStateListener(this);
	
	/**
	 * 监听屏幕开关、解锁和时间变化
	 */
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	/**
	 * Registered together with screenReceiver, and removed by unregisterScreenReceivers.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	/**
	 * Read by onShake. It starts true only when no custom wallpaper model exists, and
	 * setShakeEnabled can also change it.
	 */
	private boolean shakeEnabled = false;

	/**
	 * 处理从回退参数
	 * 
	 * @param intent
	 */
	private void handleBackExtras(Intent intent) {
		// A START_STICKY service restarted by the system gets a null intent here, so there is
		// nothing to restore.
		if (intent == null) {
			return;
		}
		//分别处理从外观设置和分享界面返回
		if (intent.getBooleanExtra("extra_back_from_setwall", false)) {
			// showLockScreen runs first because it is what creates lockerView, which the next two
			// calls need.
			showLockScreen();
			lockerView.onWallpaperShare(wallpaperDataManager.getCustomWallpaperModel());
			lockerView.setLockerShow(false);
		} else if (intent.getBooleanExtra("extra_back_from_share", false)) {
			showLockScreen();
			// Only a joke share restores the page and position the user left from; an image share
			// leaves the view as it was built.
			if (!hasBitmapShare) {
				lockerView.showJokeAt(jokePage, jokePosition);
			}
		}
	}

	/**
	 * The "extra_share" extra carries either the pending bitmap's bmId or the pending joke, and
	 * the intent data is the chosen share channel url.
	 */
	private void openShare(String pendingUrl) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (hasBitmapShare && pendingBitmap != null) {
			intent.putExtra("extra_share", pendingBitmap.bmId);
		} else {
			intent.putExtra("extra_share", pendingJoke);
		}
		intent.setData(Uri.parse(pendingUrl));
		startActivity(intent);
	}

	/**
	 * 设置锁屏管理器的显示与隐藏
	 * 
	 * @param enabled
	 */
	private void showNextWallpaper(boolean useRecent) {
		// Does nothing while the overlay is removed, for example when a shake arrives after
		// hideLocker.
		if (lockerView != null) {
			lockerView.showNextWallpaper(useRecent);
		}
	}
	/**
	 * Dispatches on type. Type 0 opens WebViewActivity when the url is non-empty, type 1 wraps the
	 * url in a custom-scheme browser link, type 2 only sets the result to false, and type 3 opens
	 * the url only if it already uses that scheme. Any start failure is caught, and the method
	 * then returns true.
	 */
	private boolean handleClickAction(int type, String url, String title) {
		try {
			boolean hasLocked = true;
			switch (type) {
			case 0:// 内置网页
				if (!StringUtils.isEmpty(url)) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("extra_url", url);
					intent.putExtra("extra_title", title);
					intent.putExtra("extra_share", true);
					intent.putExtra("extra_from_locker", true);
					intent.setClass(context, WebViewActivity.class);
					startActivity(intent);
				}
				break;

			case 1:// 外部浏览器
				String cmd = "qm-loker://browser?url=" + url;
				if (cmd.startsWith("qm-loker")) {
					Intent i = new Intent();
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(cmd));
					startActivity(i);
				}
				break;
			case 2:
				hasLocked = false;
				break;
			case 3:// 自定义
				if (!StringUtils.isEmpty(url) && url.startsWith("qm-loker")) {
					Intent i = new Intent();
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setAction(Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
				break;
			}
			return hasLocked;
		} catch (Exception e) {
			// 启动失败时忽略
		}
		return true;
	}

	/**
	 * Uses notification id 1. Tapping the notification opens MainActivity with CLEAR_TOP, which
	 * reuses an existing instance in the task.
	 */
	private void startForegroundNotification() {
		notificationBuilder = new NotificationCompat.Builder(this);
		Intent intent = new Intent(this,MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pi = PendingIntent.getActivity(this, 0,
				intent, 0);
		notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo).setContentTitle("段子锁屏").setContentText("请不要关闭哦~").setContentIntent(pi);
		startForeground(1, notificationBuilder.getNotification());
	}

	/**
	 * Reloads every manager and system service reference. onCreate calls it, and so does each new
	 * showLockScreen, because hideLocker nulls these references.
	 */
	private void initManagers() {
		context = getApplicationContext();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		wallpaperDataManager = WallpaperDataManager.getInstance(context);
		weatherManager = WeatherManager.getInstance(context);
		passwordManager = PasswordManager.getInstance(context);
		shortcutManager = ShortcutManager.getInstance(context);
		
		if (shakeDetector != null) {// the detector started before is replaced
			shakeDetector.stop();
		}
		shakeDetector = new ShakeDetector(this, this);
		
		notificationBuilder = new NotificationCompat.Builder(this);
		// 监听是否来电
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Shaking changes the wallpaper only when no custom wallpaper model exists.
		shakeEnabled = wallpaperDataManager.getCustomWallpaperModel() == null;
		if (shakeEnabled) {
			shakeDetector.start();
		} else {
			shakeDetector.stop();
		}
	}

	/**
	 * 在初始化时注册相关广播事件
	 */
	final void registerScreenReceivers() {
		// hideLocker nulls context, so if this runs after that, nothing is registered.
		if (context != null) {
			context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
			context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
			context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
			context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
			context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
	}

	/**
	 * Reloads context because hideLocker may have nulled it. unregisterReceiver throws
	 * IllegalArgumentException for a receiver that was never registered, and that exception is
	 * swallowed here.
	 */
	final void unregisterScreenReceivers() {
		try {
			context = getApplicationContext();
			context.unregisterReceiver(screenReceiver);
			context.unregisterReceiver(batteryReceiver);
		} catch (Exception ignore) {
		}
	}

	/**
	 * 显示锁屏界面
	 */
	@SuppressLint("NewApi")
	final void showLockScreen() {
		// 当前已经在显示锁屏时不需要再处理
		if (lockerLayout == null || !lockerLayout.isShown()) {
			// Must come before inflate, because layoutInflater, windowManager and weatherManager
			// may have been nulled by hideLocker.
			initManagers();
			lockerLayout = layoutInflater.inflate(R.layout.activity_screen_lock, null);
			lockerView = (LockerView) lockerLayout.findViewById(R.id.locker);
			lockerView.setOnLockerViewClickListener(this);
			
			lockerView.setWeather(weatherManager.getWeather());
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			// TYPE_PHONE makes this an overlay window above other apps, which Android allows only
			// with the draw-over-apps permission.
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
			}
			// Adds the overlay; while it stays attached, isShown is true and later calls skip the
			// rebuild.
			windowManager.addView(lockerLayout, params);
		}
	}

	final void wakeScreen() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running but not the screen. The timed acquire releases
		// it by itself after 5 seconds, so no release call is needed.
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SimpleTimer");
		// acquire wakeLock: keep the device on.
		wakeLock.acquire(5 * 1000L);
	}

	/**
	 * 根据选项来判断是否需要锁屏，再执行相应的动作
	 */
	private void onLockRequested() {
		// A result of 0 means no password is set or the grace period is still running, so the
		// action runs and the overlay closes at once.
		if (getLockState() == 0) {
			performPendingAction();
			hideLocker();
		} else {
			lockerView.restoreScreenState();
		}
	}

	/**
	 * 是否需要锁屏
	 * 
	 * @return
	 */
	private int getLockState() {
		// A password type of 0 is returned as is. Otherwise, if the last unlock was recently
		// enough, 0 is returned. For example, with 30 stored seconds and a last lock 12 s ago, 12
		// < 30 gives 0, and a negative stored value is treated as 5.
		int ret = passwordManager.getPasswordType();
		if (ret != 0) {
			int lockSeconds = PreferenceUtils.getInt(context, "key_auto_lock_time");
			if (lockSeconds < 0) {
				lockSeconds = 5;
			}
			long lockTime = PreferenceUtils.getLong(context, "key_last_lock_time");
			long passTime = System.currentTimeMillis() - lockTime;
			// Integer division truncates, so 4.9 s counts as 4 s.
			if (passTime / 1000 < lockSeconds) {
				ret = 0;
			}
		}
		return ret;
	}

	/**
	 * 关闭屏幕锁
	 */
	private void disableKeyguard() {
		// Turns off the system keyguard so that the activity started just before can appear
		// without it.
		final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardManager.newKeyguardLock("").disableKeyguard();
	}

	/**
	 * 移除锁屏界面并释放引用
	 */
	private void hideLocker() {
		// The event is reported and the joke paused while lockerView is still set, because it is
		// nulled below.
		AnalyticsUtils.reportEvent(context, "LOKER_RIGHT");
		lockerView.pauseJoke();
		if (windowManager != null && lockerLayout != null) {
			// Removing the view makes isShown false, so the next showLockScreen rebuilds
			// everything.
			windowManager.removeView(lockerLayout);
			shakeDetector.stop();
			lockerLayout = null;
			notificationBuilder = null;
			context = null;
			telephonyManager = null;
			windowManager = null;
			layoutInflater = null;
			passwordManager = null;
			weatherManager = null;
			shakeDetector = null;
			shortcutManager = null;
			vibrator = null;
			lockerView = null;
			pendingBitmap = null;
			wallpaperDataManager = null;
		}
	}

	/**
	 * 解锁后执行待处理的动作，并关闭系统锁屏
	 */
	private void performPendingAction() {
		// Link and share actions take priority. Without one, only the three shortcut buttons
		// launch anything, and other clicked ids just unlock.
		if (pendingAction > ACTION_UNLOCKED) {//处理打开链接或分享
			switch (pendingAction) {
			case ACTION_OPEN_LINK:
				handleClickAction(pendingType, pendingUrl, pendingTitle);
				break;
			case ACTION_SHARE:
				openShare(pendingShareUrl);
				break;
			}
		} else {
			switch (clickedId) {
			case R.id.btn_locker_app_one:
			case R.id.btn_locker_app_two:
			case R.id.btn_locker_app_three:
				launchShortcutApp();
				break;
			}
		}
		// Runs last, after any activity start, whatever branch was taken.
		disableKeyguard();
	}

	/**
	 * 关锁屏后记录最后一次锁屏时间
	 */
	private void recordLockTime() {
		// Needs context, so onLockerUnlock calls this before hideLocker nulls it.
		PreferenceUtils.putLong(context, "key_last_lock_time", System.currentTimeMillis());
	}

	private void launchShortcutApp() {
		// A negative id means no shortcut is selected.
		long appId = lockerView.getAppId();
		if (appId < 0) {
			return;
		}
		ShotCutAppInfo appInfo = shortcutManager.getShortcut(appId);
		if (appInfo != null) {
			if (appInfo.getmAppType() == 4) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, ShotCutSetActivity.class);
				startActivity(intent);
			} else {
				if (!StringUtils.isEmpty(appInfo.getmPackName())) {
					// A type-specific intent comes first. If there is none, the package launch
					// intent is used, and if that is also null, nothing starts.
					Intent intent = shortcutManager.buildActionIntent(appInfo.getmAppType());
					if (intent == null) {
						intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getmPackName());
						if (intent == null) {
							return;
						}
					}
					// setFlags replaces any flags the intent already had, rather than adding to
					// them.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it can only be started.
		return null;
	}

	@Override
	public void onClick(int id) {
		// A click always clears any pending link or share, so only the shortcut branch of
		// performPendingAction can run.
		clickedId = id;
		pendingAction = ACTION_UNLOCKED;
		onLockRequested();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// initManagers must come first, because registerScreenReceivers does nothing while context
		// is null.
		initManagers();
		startForegroundNotification();
		registerScreenReceivers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterScreenReceivers();
		if (shakeDetector != null) {
			shakeDetector.stop();
		}
		// Starts itself again as it is destroyed, so the lock screen service keeps running.
		startService(new Intent(this, HostService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleBackExtras(intent);
		// START_STICKY asks the system to recreate the service after it is killed, delivering a
		// null intent.
		return START_STICKY;
	}

	/**
	 * 锁屏和摇一摇通信
	 */
	@Override
	public void onShake() {
		// The vibration is cancelled before the new one, so quick repeated shakes give one 300 ms
		// pulse each instead of overlapping.
		if (shakeEnabled) {
			if (vibrator != null) {
				vibrator.cancel();
				vibrator.vibrate(300);
			}
			showNextWallpaper(false);
		}
	}

	/**
	 * 记录待打开的链接并尝试解锁
	 */
	@Override
	public void onOpenLink(int type, String url, String title) {
		// An empty url or type 2 leaves the pending state untouched, and nothing is unlocked.
		if (StringUtils.isEmpty(url) || type == 2) {
			return;
		}
		this.pendingType = type;
		this.pendingUrl = url;
		this.pendingTitle = title;
		pendingAction = ACTION_OPEN_LINK;
		onLockRequested();
	}

	/**
	 * 记录待分享的图片
	 */
	@Override
	public void onWallpaperShare(BitmapModel bitmap) {
		// Only records the image. The share starts later, from onShareChannelSelected.
		pendingBitmap = bitmap;
		hasBitmapShare = true;
	}

	@Override
	public void onJokeShare(JokeModel joke, int page, int position) {
		// Clears the image flag, so openShare sends the joke and handleBackExtras restores this
		// page and position.
		hasBitmapShare = false;
		this.pendingJoke = joke;
		this.jokePosition = position;
		this.jokePage = page;
	}

	@Override
	public void onShareChannelSelected(String url) {
		this.pendingShareUrl = url;
		pendingAction = ACTION_SHARE;
		onLockRequested();
	}

	@Override
	public void setShakeEnabled(boolean enabled) {
		this.shakeEnabled = enabled;
		if (enabled) {
			// Uses the detector made by the last initManagers call.
			shakeDetector.start();
		} else {
			shakeDetector.stop();
		}
	}

	@Override
	public void onLockerUnlock() {
		// The pending action runs first, then the time is saved while context is still set, and
		// only then are the references cleared.
		performPendingAction();
		recordLockTime();
		hideLocker();
	}
}
