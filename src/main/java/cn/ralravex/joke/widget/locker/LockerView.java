/*
 * Hosts the lock screen as a two-page pager, with a joke page at index 0 and the screen page at
 * index 1, plus an overlay of share buttons that slides in and out. Callbacks from the joke and
 * screen pages come through this view. It locks or unlocks pager swiping, shows or hides the
 * overlay, and forwards share, link, unlock and click events to an optional ScreenEventListener
 * set through setOnLockerViewClickListener. Each forward is skipped while no listener is set.
 */
package cn.ralravex.joke.widget.locker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.adapter.ViewArrayPagerAdapter;
import cn.ralravex.joke.manager.PasswordManager;
import cn.ralravex.joke.manager.WallpaperDataManager;
import cn.ralravex.joke.manager.WallpaperDataManager.BitmapModel;
import cn.ralravex.joke.model.Joke.JokeModel;
import cn.ralravex.joke.model.Weather;
import cn.ralravex.joke.util.PreferenceUtils;
import cn.ralravex.joke.widget.NoScrollViewPager;

public class LockerView extends FrameLayout implements
		View.OnClickListener, View.OnLongClickListener, JokeCallback,
		ScreenListener {

	private NoScrollViewPager viewPager;
	private JokeView jokeView;
	private ScreenView screenView;
	private View[] pages;
	private ViewArrayPagerAdapter pagerAdapter;
	private View container, btnContainer;
	private View qqButton, qqZoneButton, weiboButton, weixinButton,
			friendCircleButton, downClose;
	ScreenEventListener screenEventListener;

	private Animation slideInAnimation;
	private Animation slideOutAnimation;

	private boolean needsJokeRefresh;
	private PasswordManager passwordManager;

	private WallpaperDataManager wallpaperManager;

	public LockerView(Context context) {
		super(context);
		initViews(context);
	}

	public LockerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public LockerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Every constructor calls this, so setup runs once per instance. The main layout is attached
	 * to this FrameLayout, while the joke and screen pages are inflated detached and owned by the
	 * pager adapter.
	 */
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		slideInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_from_bottom);
		slideOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_out_to_bottom);

		passwordManager = PasswordManager.getInstance(context);
		wallpaperManager = WallpaperDataManager.getInstance(context);
		View view = inflater.inflate(R.layout.widget_screen_lock, this);
		container = view.findViewById(R.id.container);
		downClose = view.findViewById(R.id.down_close);
		btnContainer = view.findViewById(R.id.btn_container);
		qqButton = view.findViewById(R.id.qq);
		qqZoneButton = view.findViewById(R.id.qqzone);
		weiboButton = view.findViewById(R.id.weibo);
		weixinButton = view.findViewById(R.id.weixin);
		friendCircleButton = view.findViewById(R.id.friend_circle);
		viewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
		screenView = (ScreenView) View.inflate(context,
				R.layout.widget_screen_page, null);

		jokeView = (JokeView) View.inflate(context, R.layout.widget_joke_page,
				null);
		jokeView.setOnJokeViewClickListener(this);
		screenView.setOnScreenClickListener(this);
		screenView.setOnLongClickListener(this);
		pages = new View[] { jokeView, screenView };
		pagerAdapter = new ViewArrayPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		// Index 1 is the screen page, following the order of the pages array, so the locker opens
		// on the clock rather than on jokes.
		viewPager.setCurrentItem(1);
		qqButton.setOnClickListener(this);
		qqZoneButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		friendCircleButton.setOnClickListener(this);
		container.setOnClickListener(this);
		downClose.setOnClickListener(this);
		// Arms the one-time last-seen tip that the first resetJokePage call of this instance may
		// show.
		needsJokeRefresh = true;
		viewPager.setOnPageChangeListener(new LockerPageChangeListener(this));
		// Wallpaper and time are set last, after the pages and listeners exist.
		showNextWallpaper(true);
		resetScreen();
	}

	/**
	 * Resets the joke page's tips and restores positions saved by pauseJoke. The first-visit
	 * preference is read and then cleared, so it is true on only one call across app runs. The
	 * last-seen tip shows at most once per instance, and never on that first visit. For example,
	 * on a later launch the first call shows it and clears needsJokeRefresh, and later calls skip
	 * it.
	 */
	final void resetJokePage() {
		jokeView.resetAndShowTips();
		jokeView.restorePositions();
		boolean isFirst = PreferenceUtils.getBooleanOr(getContext(),
				"key_first_in_joke_page", true);
		if (isFirst) {
			PreferenceUtils.putBoolean(getContext(),
					"key_first_in_joke_page", false);
		}
		if (needsJokeRefresh) {
			if (!isFirst) {
				jokeView.showLastSeenTip();
			}
			needsJokeRefresh = false;
		}
	}

	/**
	 * 将锁屏界面的壁纸保存至预加载壁纸
	 */
	public void saveWallpaper() {
		// The wallpaper now shown on the screen page becomes the preloaded wallpaper held by the
		// shared manager.
		BitmapModel bitmap = screenView.getWallBitmap();
		wallpaperManager.setPreloadedWallpaper(bitmap);
	}

	public void updateBattery(float level, boolean charging) {
		screenView.updateBattery(level, charging);
	}

	public void showJokeAt(int page, int position) {
		// Switches to the joke page before moving the joke view, so the requested item is what the
		// user sees.
		viewPager.setCurrentItem(0);
		jokeView.showPageAt(page, position);
	}

	@Override
	public void onOpenLink(int type, String url, String title) {
		if (screenEventListener != null) {
			screenEventListener.onOpenLink(type, url, title);
		}
	}

	@Override
	public void onWallpaperShare(BitmapModel bitmap) {
		// The share overlay opens only when a listener exists to receive the share.
		if (screenEventListener != null) {
			screenEventListener.onWallpaperShare(bitmap);
			showContainer();
		}
	}

	@Override
	public void onShare(JokeModel joke, int page, int position) {
		if (screenEventListener != null) {
			screenEventListener.onJokeShare(joke, page, position);
			showContainer();
		}
	}

	public void setWeather(Weather weather) {
		if (weather != null) {
			screenView.showWeather(weather);
		}
	}

	public void onShareChannelSelected(String url) {
		// The order is: save the wallpaper, forward the channel, then hide the screen page's share
		// button. The button is hidden even when no listener is set.
		saveWallpaper();
		if (screenEventListener != null) {
			screenEventListener.onShareChannelSelected(url);
		}
		screenView.hideShareButton();
	}

	public void showNextWallpaper(boolean useRecent) {
		screenView.setWallpaper(useRecent);
	}

	public void showContainer() {
		container.setVisibility(View.VISIBLE);
		// The overlay is hidden again by onClick and onLongClick.
		btnContainer.startAnimation(slideInAnimation);
	}

	@Override
	public void onScreenLockChanged(boolean isLocked) {
		// Shake is enabled while locked and disabled otherwise.
		if (screenEventListener != null) {
			screenEventListener.setShakeEnabled(isLocked);
		}
	}

	public void resetScreen() {
		screenView.updateTime();
	}

	public void restoreScreenState() {
		// Forces the screen page with swiping locked. Password type 1 shows the number locker and
		// type 2 the gesture locker. Any other type leaves the screen page as it is, still locked
		// against swiping.
		viewPager.setNoScroll(true);
		viewPager.scrollToPage(1, true);
		switch (passwordManager.getPasswordType()) {
		case 1:
			viewPager.setNoScroll(true);
			screenView.showNumLocker();
			break;
		case 2:
			viewPager.setNoScroll(true);
			screenView.showGestureLocker();
			break;
		}
	}

	@Override
	public void onLockerUnlock() {
		if (screenEventListener != null) {
			screenEventListener.onLockerUnlock();
		}
	}

	@Override
	public void onHomeReturn() {
		// Goes back to the screen page and allows swiping again.
		viewPager.setCurrentItem(1);
		viewPager.setNoScroll(false);
		screenView.showMainPage();
	}

	public void pauseJoke() {
		// Saved positions are restored by resetJokePage.
		jokeView.savePositions();
	}

	public long getAppId() {
		return screenView.getAppId();
	}

	@Override
	public void onClick(int viewId) {
		if (screenEventListener != null) {
			screenEventListener.onClick(viewId);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the overlay backdrop or the close arrow also re-shows the locker and re-enables
		// swiping. Each channel button passes a fixed scheme URL to onShareChannelSelected.
		// Whatever was tapped, the overlay then slides out and is hidden.
		switch (v.getId()) {
		case R.id.container:
		case R.id.down_close:
			btnContainer.startAnimation(slideOutAnimation);
			container.setVisibility(View.GONE);
			screenView.setLockerShow(true);
			screenView.showMainPage();
			viewPager.setNoScroll(false);
			break;
		case R.id.friend_circle:
			onShareChannelSelected("qm-locker://friend");
			break;
		case R.id.weixin:
			onShareChannelSelected("qm-locker://weixin");
			break;
		case R.id.qq:
			onShareChannelSelected("qm-locker://qq");
			break;
		case R.id.weibo:
			onShareChannelSelected("qm-locker://weibo");
			break;
		case R.id.qqzone:
			onShareChannelSelected("qm-locker://qqzone");
			break;
		}
		btnContainer.startAnimation(slideOutAnimation);
		container.setVisibility(View.GONE);
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press on the screen view shows its share button and turns shake off. Returning
		// false means the long click is not reported as consumed.
		switch (v.getId()) {
		case R.id.screen:
			screenView.showShareButton();
			if (screenEventListener != null) {
				screenEventListener.setShakeEnabled(false);
			}
			break;

		}
		btnContainer.startAnimation(slideOutAnimation);
		container.setVisibility(View.GONE);
		return false;
	}

	public void setLockerShow(boolean show) {
		screenView.setLockerShow(show);
	}

	public void setOnLockerViewClickListener(ScreenEventListener l) {
		this.screenEventListener = l;
	}

	/**
	 * 滑动过程中设置是否允许滑动
	 * */
	@Override
	public void setViewPageNoScroll(boolean value) {
		// A value of true stops the pager from swiping between the joke and screen pages.
		viewPager.setNoScroll(value);
	}
}
