/*
 * Builds the lock-screen page. It inflates its layout, shows time, date, battery and weather,
 * rotates the wallpaper, and switches between the slide locker, a number lock, a gesture lock and
 * a wallpaper save/share panel. Both password locks report back through VerifyPasswordCallBack,
 * and the slide locker reports through LockCallback. Every outward event goes to the
 * ScreenListener set by setOnScreenClickListener, with a null check first. init runs from all
 * three constructors, so the view references are filled before any public method runs. Saving runs
 * on a worker thread in WallpaperSaveTask, which reads wallBitmapModel and wallpaperSavePath
 * directly.
 */
package cn.ralravex.joke.widget.locker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.common.file.StorageUtils;
import cn.briletia.common.util.TimeUtils;
import cn.briletia.common.widget.CustomToast;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.manager.ShortcutManager;
import cn.ralravex.joke.manager.WallpaperDataManager;
import cn.ralravex.joke.model.Weather;
import cn.ralravex.joke.util.AnalyticsUtils;
import cn.ralravex.joke.util.PreferenceUtils;
import cn.ralravex.joke.widget.Battery;
import cn.ralravex.joke.widget.NumLockerView;
import cn.ralravex.joke.widget.VerifyPasswordCallBack;
import cn.ralravex.joke.widget.gesture.GestureLockView;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The package-private fields are read and changed by the helper listeners and tasks in this
 * package.
 */
public class ScreenView extends FrameLayout implements View.OnClickListener, VerifyPasswordCallBack,
		LockCallback {
	/** 壁纸保存/分享界面 */
	View shareSaveContainer;
	/** 拖动滑动条解锁界面*/
	ScreenLocker screenLocker;
	View timeAndBatteryContainer;
	private GestureLockView gestureLocker;
	/** 数字界面 */
	private NumLockerView numLocker;
	Context context;
	private ImageView backgroundImage;

	private TextView batteryText;

	private TextView timeText;

	private TextView dateText;
	/** 天气*/
	private TextView weatherText;
	private View weatherContainer;
	private ImageView weatherIcon;
	private ShortcutManager lockerManager;

	/**
	 * Current wallpaper; it is handed to the listener on share and read by WallpaperSaveTask on
	 * its worker thread when the task runs.
	 */
	WallpaperDataManager.BitmapModel wallBitmapModel;

	private View batteryContainer;
	private Battery batteryView;
	ScreenListener screenListener;

	private WallpaperDataManager wallpaperDataManager;
	/**
	 * Fixed folder on external storage, built once per instance; WallpaperSaveTask writes here,
	 * and saveWallpaper's toast shows the path.
	 */
	String wallpaperSavePath = Environment.getExternalStorageDirectory().getPath() + "/cn.ralravex.joke/images";
	private View saveButton;
	private View shareButton;
	private Animation alphaAnimation;
	private View lightningIcon;
	private Animation slideAnimation;
	/**
	 * Read by ShareTipSlideListener, which animates it once layout has given it a width.
	 */
	View tipArrow;
	private View shakeTip;
	private View animTipsView;

	public ScreenView(Context context) {
		super(context);
		init(context);
	}

	public ScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The layout must be inflated before the findViewById calls, and slideAnimation must be loaded
	 * before the shake tip starts it.
	 */
	private void init(Context context) {
		this.context = context;
		wallpaperDataManager = WallpaperDataManager.getInstance(context);
		lockerManager = ShortcutManager.getInstance(context);
		// Default shortcuts are set up on every construction, before the layout is inflated.
		lockerManager.initDefaultShortcuts();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_locker_screen_page, this);

		alphaAnimation = AnimationUtils.loadAnimation(this.context, R.anim.alpha);
		slideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.shake_tips);
		setBackgroundColor(getResources().getColor(R.color.theme_color));

		shareSaveContainer = findViewById(R.id.fl_wall_save_or_share);
		lightningIcon = findViewById(R.id.iv_shandian);
		shakeTip = findViewById(R.id.iv_shake_tip);
		gestureLocker = (GestureLockView) findViewById(R.id.gesture);
		batteryView = (Battery) findViewById(R.id.battery);
		batteryContainer = findViewById(R.id.ll_battery_container);
		gestureLocker.setVerifyPasswordCallBack(this);
		numLocker = (NumLockerView) findViewById(R.id.num_lock);
		numLocker.setVerifyPasswordCallBack(this);
		tipArrow = (View) findViewById(R.id.iv_tip_arrow);
		animTipsView = findViewById(R.id.ll_anim_tips);
		saveButton = findViewById(R.id.iv_wall_save);
		shareButton = findViewById(R.id.iv_wall_share);
		weatherIcon = (ImageView) findViewById(R.id.iv_weather_icon);
		timeAndBatteryContainer = findViewById(R.id.fl_time_and_battery);

		screenLocker = (ScreenLocker) findViewById(R.id.locker);
		backgroundImage = (ImageView) findViewById(R.id.bkg);
		batteryText = (TextView) findViewById(R.id.battery_text);
		timeText = (TextView) findViewById(R.id.tv_time);
		dateText = (TextView) findViewById(R.id.tv_date);
		weatherText = (TextView) findViewById(R.id.tv_weather);
		weatherContainer = (View) findViewById(R.id.ll_weather_container);

		// Tapping the open share panel closes it through ShowLockerClickListener.
		shareSaveContainer.setOnClickListener(new ShowLockerClickListener(this));

		// The slide locker reports scroll locking and clicks back through this class's
		// LockCallback methods.
		screenLocker.setOnInTouchListener(this);

		saveButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// The shake tip shows only while the stored flag is still true; it is then stored as
		// false, so later screens hide it.
		if (PreferenceUtils.getBooleanOr(context, "key_first_locker", true)) {
			shakeTip.setVisibility(View.VISIBLE);
			shakeTip.startAnimation(slideAnimation);
			PreferenceUtils.putBoolean(context, "key_first_locker", false);
		} else {
			shakeTip.setVisibility(View.GONE);
		}
		updateAnimTips();
	}

	/**
	 * Each call creates a new single-thread executor for one save task, and the task reads the
	 * wallpaper when it runs, not when this is called.
	 */
	private void savePicture(String fileName) {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new WallpaperSaveTask(this, fileName));
	}

	/**
	 * Shows the tips once per day of the year, after hour 7, or whenever the stored day is -1. &&
	 * binds before ||, so -1 shows them at any hour. E.g. at hour 9 on day 120 with 119 stored
	 * they show and 120 is stored; at hour 6 on day 120 they stay hidden.
	 */
	private void updateAnimTips() {
		// 检查是否当天已经显示过动画提示
		boolean show = false;
		int now = TimeUtils.getCurrentHour();
		int lastDay = PreferenceUtils.getInt(context, "key_show_anim_tips");
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		if (now > 7 && day != lastDay || lastDay == -1) {
			show = true;
		}
		animTipsView.setVisibility(show ? View.VISIBLE : View.GONE);
		// 需要显示时播放动画并记录当天日期
		if (show) {
			startTipAnimation();
			PreferenceUtils.putInt(context, "key_show_anim_tips", day);
		}
	}

	private void startTipAnimation() {
		View container = (View) tipArrow.getParent();
		// 使用GlobalLayoutListener在初始化控件完成时进行动画处理，
		// 否则无法获取到getWidth的值
		container.getViewTreeObserver().addOnGlobalLayoutListener(new ShareTipSlideListener(this));
	}



	private void fadeInWallpaper() {
		backgroundImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_locker));
	}

	/**
	 * Both the number lock and the gesture lock route a correct password here, which unlocks
	 * through the listener.
	 */
	@Override
	public void onPasswordCorrect() {
		if (screenListener != null) {
			screenListener.onLockerUnlock();
		}
	}

	/**
	 * batteryLeft is treated as a fraction, and negative values are ignored. The cast truncates,
	 * so 0.576 shows 57%. Below 1.0 the lightning icon blinks and the battery draws its charging
	 * state; at 1.0 or more the level is drawn and the blinking stops.
	 */
	public void updateBattery(float batteryLeft, boolean showBattery) {
		if (batteryLeft < 0) {
			return;
		}
		batteryText.setText((int) (batteryLeft * 100) + "%");
		batteryContainer.setVisibility(showBattery ? View.VISIBLE : View.GONE);

		if (batteryLeft < 1.0) {
			lightningIcon.startAnimation(alphaAnimation);
			batteryView.showCharging();
		} else {
			lightningIcon.clearAnimation();
			batteryView.setLevel(batteryLeft, false);
		}

	}

	public void showWeather(Weather weather) {

		// A null weather keeps the previous icon and text, and a failing icon lookup is ignored so
		// that the text still updates.
		if (weather != null) {
			try {
				weatherIcon.setImageResource(weather.getIconId());
			} catch (Exception ex) {
			}
			weatherText.setText(weather.getWeather() + "  " + weather.getL_tmp() + "℃ ~ " + weather.getH_tmp() + "℃");
		}
	}

	/**
	 * Passes the flag through unchanged to setViewPageNoScroll.
	 */
	@Override
	public void setPageScrollEnabled(boolean isLocked) {
		if (screenListener != null) {
			screenListener.setViewPageNoScroll(isLocked);
		}
	}

	/**
	 * A lock's back action is forwarded as a return home.
	 */
	@Override
	public void onBackClicked() {
		if (screenListener != null) {
			screenListener.onHomeReturn();
		}
	}

	/**
	 * Takes the next wallpaper from the manager and shows it if its bitmap is still live and not
	 * recycled. The old model's bitmap reference is then dropped, but only when that bitmap was
	 * still live. The fade-in plays even when no new bitmap was set.
	 */
	public void setWallpaper(boolean useRecent) {
		WallpaperDataManager.BitmapModel old = wallBitmapModel;
		wallBitmapModel = wallpaperDataManager.nextWallpaper(useRecent);
		if (wallBitmapModel != null && wallBitmapModel.bitmaps != null) {
			Bitmap bitmap = wallBitmapModel.bitmaps.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				backgroundImage.setImageBitmap(bitmap);
			}

		}
		if (old != null && old.bitmaps != null) {
			Bitmap bitmap = old.bitmaps.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				old.bitmaps = null;
			}
		}
		fadeInWallpaper();
	}

	/**
	 * The date line is month-day and the weekday name, joined by two spaces; both formats come
	 * from TimeUtils.
	 */
	public void updateTime() {
		long now = System.currentTimeMillis();
		String time = TimeUtils.formatTime(now);
		String date = TimeUtils.formatMonthDay(now) + "  " + TimeUtils.getWeekdayName(now, true);
		dateText.setText(date);
		timeText.setText(time);
	}

	/**
	 * Names the file after the wallpaper path. A digits-only path becomes digits plus .png, e.g.
	 * 1024 gives 1024.png, and any other path keeps its last name part, e.g. a/b/c.jpg gives
	 * c.jpg. The save is asynchronous, so the toast appears before the file is written.
	 */
	public void saveWallpaper() {
		try {
			if (!StorageUtils.isSdCardAvailable()) {
				CustomToast.showToast(context, "你还未安装SD卡").show();
			} else {
				// 保存在SD卡上
				if (wallBitmapModel != null) {
					String wallPath = wallBitmapModel.bmPath;
					boolean isData = TextUtils.isDigitsOnly(wallPath);
					if (!isData) {
						savePicture(new File(wallPath).getName());
					} else {
						savePicture(wallPath + ".png");
					}
				}
				CustomToast.showToast(context, "保存成功" + wallpaperSavePath).show();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Swaps in the number lock, hiding the slide locker, weather and share panel while time and
	 * battery stay on screen.
	 */
	public void showNumLocker() {
		numLocker.setVisibility(View.VISIBLE);
		screenLocker.setVisibility(View.GONE);
		weatherContainer.setVisibility(View.GONE);
		shareSaveContainer.setVisibility(View.GONE);
	}

	/**
	 * Same swap as showNumLocker, but for the gesture lock.
	 */
	public void showGestureLocker() {
		gestureLocker.setVisibility(View.VISIBLE);
		screenLocker.setVisibility(View.GONE);
		weatherContainer.setVisibility(View.GONE);
		shareSaveContainer.setVisibility(View.GONE);
	}

	/**
	 * Restores the default face and clears any partly entered number password or gesture, so a
	 * hidden lock keeps no input.
	 */
	public void showMainPage() {
		numLocker.setVisibility(View.GONE);
		numLocker.reset(); // 重置密码
		screenLocker.setVisibility(View.VISIBLE);
		gestureLocker.setVisibility(View.GONE);
		gestureLocker.reset(); // 清除手势
		weatherContainer.setVisibility(View.VISIBLE);
		timeAndBatteryContainer.setVisibility(View.VISIBLE);
		shareSaveContainer.setVisibility(View.GONE);
	}

	/**
	 * Passes through the slide locker's app id.
	 */
	public long getAppId() {
		return screenLocker.getAppId();
	}

	public WallpaperDataManager.BitmapModel getWallBitmap() {
		return wallBitmapModel;
	}

	public void hideShareButton() {
		shareSaveContainer.setVisibility(View.GONE);
	}

	/**
	 * Refused while either password lock is showing, or when the wallpaper id is negative.
	 * Otherwise the panel replaces the time, battery, locker and tips, and the host pager stops
	 * scrolling until ShowLockerClickListener reverses this.
	 */
	public void showShareButton() {
		if (gestureLocker.getVisibility() == View.VISIBLE || numLocker.getVisibility() == View.VISIBLE) {
			// 不允许锁屏上的分享
			return;
		}
		if (wallBitmapModel != null && wallBitmapModel.bmId < 0) {
			return;
		}
		shareSaveContainer.setVisibility(View.VISIBLE);
		timeAndBatteryContainer.setVisibility(View.GONE);
		screenLocker.setVisibility(View.GONE);
		animTipsView.setVisibility(View.GONE);
		if (screenListener != null) {
			screenListener.setViewPageNoScroll(true);
		}
	}

	/**
	 * Save runs locally; share only reports an event and hands the current wallpaper to the
	 * listener.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_wall_save:
			AnalyticsUtils.reportEvent(context, "LOKER_WALL_SAVE");
			saveWallpaper();
			break;
		case R.id.iv_wall_share:
			AnalyticsUtils.reportEvent(context, "LOKER_WALL_SHARE");
			if (screenListener != null) {
				screenListener.onWallpaperShare(wallBitmapModel);
			}
			break;
		}
	}

	/**
	 * Forwards slide-locker clicks to the host and always returns false.
	 */
	@Override
	public boolean onClick(int pos) {
		if (screenListener != null) {
			screenListener.onClick(pos);
		}
		return false;
	}

	public void setLockerShow(boolean isShow) {
		screenLocker.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setOnScreenClickListener(ScreenListener screenListener) {
		this.screenListener = screenListener;
	}
}
