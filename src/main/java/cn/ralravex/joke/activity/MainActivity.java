/*
 * Hosts three tab fragments in a pager that cannot be swiped, switched by a row of tab views, and
 * lays a wallpaper browser panel over them that opens when a wallpaper item is clicked.
 * onWallpaperItemClick stores the clicked list and wall and shows the panel. The panel's buttons
 * then page through, favorite, apply or share that wall. Hiding the panel asks the first tab's
 * fragment to show updates. The share button sets fromShare so shareToChannel builds a link to the
 * current wall, and reload clears it. createFragment caches each fragment, so later calls for the
 * same tab reach the same instance.
 */
package cn.ralravex.joke.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.briletia.common.cache.FileCache;
import cn.briletia.common.widget.CustomToast;
import cn.briletia.share.ShareApi;
import cn.briletia.share.ShareApiFactory;
import cn.briletia.share.ShareChannel;
import cn.briletia.share.ShareEntity;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.activity.interfaces.Refreshable;
import cn.ralravex.joke.activity.interfaces.Reloadable;
import cn.ralravex.joke.manager.WallpaperDataManager;
import cn.ralravex.joke.model.Wall;
import cn.ralravex.joke.service.HostService;
import cn.ralravex.joke.util.AnalyticsUtils;
import cn.ralravex.joke.util.MiuiPermissionUtils;
import cn.ralravex.joke.util.PreferenceUtils;
import cn.ralravex.joke.util.ViewUtils;
import cn.ralravex.joke.widget.NoScrollViewPager;
import cn.ralravex.joke.widget.ShareActionListener;
import cn.ralravex.joke.widget.SuspendDialog;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements Reloadable,
		OnWallPaperItemClickListener, ShareActionListener {
	static final String[] WALL_UPDATE_KEYS = { "key_wall_update_1",
			"key_wall_update_2", "key_wall_update_3" };

	private FragmentPagerAdapter pagerAdapter;

	private NoScrollViewPager pager;

	private ViewGroup tabContainer;

	private View wallContainer;

	private ViewPager wallPager;

	private Animation hideAnim;

	private Animation showAnim;

	private View wallTab;

	private View settingTab;

	private View moreTab;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press only warns.
	 */
	private long lastBackTime;

	private View closeButton;

	private View wallTips;

	private View setWallButton;

	View favoriteButton;

	private View shareButton;

	private View leftButton;

	private View rightButton;

	private WallPagerAdapter wallAdapter;

	/**
	 * List handed to the last item click; its size bounds the right-arrow navigation.
	 */
	List wallList;

	/**
	 * Wall shown in the panel, read by the favorite, set-wall and share actions; null until an
	 * item click supplies one.
	 */
	Wall.WallModel currentWall;

	WallpaperDataManager wallpaperManager;

	/**
	 * True after the panel's share button is pressed, so the next share links to the current wall;
	 * reload resets it to false.
	 */
	private boolean fromShare;

	Context context;

	/**
	 * One slot per tab index 0 to 2, filled lazily by createFragment.
	 */
	Fragment[] fragments = new Fragment[3];

	/**
	 * Builds a web-page share entity whose link depends on fromShare, picks an image by channel
	 * and sends it through the share library with a ShareListener callback.
	 */
	private void shareToChannel(ShareChannel channel) {
		ShareApi shareApi = ShareApiFactory.getInstance(this).getShareApi(this,
				channel);
		ShareEntity shareEntity = new ShareEntity(ShareEntity.Type.WEBVIEW);
		String url;

		// A panel-originated share needs a wall id for its link, so it is dropped when no wall is
		// current; other shares use the general app link.
		if (fromShare) {
			if (currentWall == null) {
				return;
			}
			url = "http://lockscreen.joke-app.example/duanzi.php/other/share?id="
					+ currentWall.getId();
		} else {
			url = "http://joke-app.example/";
		}

		shareEntity
				.setTitle("最好用的锁屏应用")
				.setSummary("既能看段子~又有精美壁纸~")
				.setUrl(url)
				.setCustomElement(ShareChannel.WEIBO, ShareEntity.Type.IMAGE);

		// Only the QQ and QZone channels get a network image; every other channel uses the
		// launcher icon resource.
		if (channel == ShareChannel.QQ || channel == ShareChannel.QZONE) {
			shareEntity
					.setImageByNetUrl("http://img.share-cdn.example/coupon/2015/11/06/c2daa1ce6ae23c4e2d6129943fa1ddd9.png");
		} else {
			shareEntity.setImageByLocalRes(R.drawable.ic_launcher);
		}

		shareApi.shareWithCallback(shareEntity, new ShareListener(this));
	}

	/**
	 * Returns null for any index outside 0..2; for a valid index it creates the fragment once and
	 * caches it, so calling createFragment(1) twice yields the same SettingFragment.
	 */
	final Fragment createFragment(int tab) {
		Fragment fragment = null;

		if (tab >= 0 && tab < fragments.length) {
			fragment = fragments[tab];

			if (fragment == null) {
				switch (tab) {
				case 0:
					fragment = new WallpaperFragment();
					break;
				case 1:
					fragment = new SettingFragment();
					break;
				case 2:
					fragment = new MoreFragment();
					break;
				}

				fragments[tab] = fragment;
			}
		}

		return fragment;
	}

	/**
	 * Goes through createFragment, so the tab's fragment is created if absent; showUpdate is
	 * called only when that fragment implements Refreshable.
	 */
	private void notifyFragment(int tab) {
		Fragment fragment = createFragment(tab);

		if (fragment instanceof Refreshable) {
			((Refreshable) fragment).showUpdate();
		}
	}

	/**
	 * Indices past the last tab view are ignored. Otherwise the page switches without animation
	 * and only the matching view is marked selected; for example, index 2 with three tabs selects
	 * the third view and clears the other two.
	 */
	private void selectTab(int index) {
		int count = tabContainer.getChildCount();

		if (index <= count - 1) {
			pager.setCurrentItem(index, false);

			for (int i = 0; i < count; i++) {
				View view = tabContainer.getChildAt(i);

				if (i == index) {
					view.setSelected(true);
				} else {
					view.setSelected(false);
				}
			}
		}
	}

	private void initTab() {
		Intent intent = getIntent();
		// Falls back to tab 0 when the launching intent carries no tab index.
		int initPage = intent.getIntExtra("extra_tab_index", 0);
		selectTab(initPage);
	}

	/**
	 * Closing the panel also refreshes the wallpaper tab, which may need to reflect favorite or
	 * wallpaper changes made in the panel.
	 */
	private void hideWallPanel() {
		wallContainer.setVisibility(View.GONE);
		wallContainer.startAnimation(hideAnim);
		notifyFragment(0);
	}

	@Override
	public void reload() {
		fromShare = false;
	}

	@Override
	public void onBackPressed() {
		// While the panel is open, back closes it and its tip instead of leaving the activity.
		if (wallContainer.getVisibility() == View.VISIBLE) {
			wallTips.setVisibility(View.GONE);
			hideWallPanel();
		} else {
			long currentTime = System.currentTimeMillis();

			// Exits only on a second press within 2000 ms; presses at 10000 and 11500 exit, while
			// presses at 10000 and 12500 show the toast again.
			if (currentTime - lastBackTime < 2000L) {
				super.onBackPressed();
			} else {
				lastBackTime = currentTime;

				CustomToast.makeToast(this, "再按一次退出锁屏", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wall:
			selectTab(0);
			break;
		case R.id.tv_setting:
			selectTab(1);
			break;
		case R.id.tv_more:
			selectTab(2);
			break;
		// Clamps at the first item, so pressing left on item 0 stays there.
		case R.id.iv_to_left: {
			int current = wallPager.getCurrentItem();
			current--;

			if (current < 0) {
				current = 0;
			}

			wallPager.setCurrentItem(current, true);
			break;
		}
		case R.id.iv_to_right: {
			// Moves only while the next index is inside the list; with 5 walls, pressing right on
			// item 4 does nothing.
			if (wallList != null && !wallList.isEmpty()) {
				int current = wallPager.getCurrentItem();
				current++;

				if (current < wallList.size()) {
					wallPager.setCurrentItem(current, true);
				}
			}
			break;
		}
		case R.id.iv_favorite: {
			AnalyticsUtils.reportEvent(this, "WALL_LIKE");
			// Flips the button state and stores the new favorite state for the current wall.
			boolean isSelect = favoriteButton.isSelected();
			favoriteButton.setSelected(!isSelect);
			wallpaperManager.setWallFavorite(currentWall, !isSelect);
			break;
		}
		case R.id.tv_set_wall: {
			if (currentWall != null) {
				AnalyticsUtils.reportEvent(this, "WALL_SET_WALL");
				String url = currentWall.getUrl();
				File file = FileCache.getInstance().getFile(url);

				// The wallpaper is applied only when the cached file exists and is non-empty, but
				// the panel closes and the service is started either way.
				if (file != null && file.length() > 0) {
					CustomToast.showToast(getApplicationContext(), "设置成功").show();
                    WallpaperDataManager.getInstance(this).setCustomWallpaper(file.getAbsolutePath(), true);
				}

				wallContainer.setVisibility(View.GONE);

				Intent intent = new Intent(this, HostService.class);
				intent.putExtra("extra_back_from_setwall", true);
				startService(intent);
				notifyFragment(0);
			}
			break;
		}
		case R.id.iv_share: {
			AnalyticsUtils.reportEvent(this, "WALL_SHARE_WALL");
			// Set before the dialog opens so that onShareClick, through shareToChannel, builds the
			// wall-specific link.
			fromShare = true;
			ViewUtils.showShareDialog(this);
			break;
		}
		case R.id.iv_close:
			hideWallPanel();
			break;
		case R.id.ll_wall_tips:
			wallTips.setVisibility(View.GONE);
			// Storing false keeps the tip from showing on later panel openings.
			PreferenceUtils.putBoolean(this, "key_first_use_wall", false);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		context = this;
		hideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
		showAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
		wallpaperManager = WallpaperDataManager.getInstance(this);

		// View
		setWallButton = findViewById(R.id.tv_set_wall);
		favoriteButton = findViewById(R.id.iv_favorite);
		shareButton = findViewById(R.id.iv_share);
		leftButton = findViewById(R.id.iv_to_left);
		rightButton = findViewById(R.id.iv_to_right);

		wallPager = (ViewPager) findViewById(R.id.vp_wall);
		wallContainer = findViewById(R.id.fl_wall_container);

		wallTab = findViewById(R.id.tv_wall);
		settingTab = findViewById(R.id.tv_setting);
		moreTab = findViewById(R.id.tv_more);
		closeButton = findViewById(R.id.iv_close);
		wallTips = findViewById(R.id.ll_wall_tips);

		pager = (NoScrollViewPager) findViewById(R.id.pager);
		tabContainer = (ViewGroup) findViewById(R.id.ll_tab_container);

		// initWallPager
		wallAdapter = new WallPagerAdapter(this);
		// The adapter is built here but attached to wallPager only when an item is clicked.
		wallPager.setOnPageChangeListener(new WallPageListener(this));

		// initPager
		pager.setNoScroll(true);
		pager.setOffscreenPageLimit(2);
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new FragmentPageListener(MainActivity.this));
		// Runs after the adapter is set, so the requested page exists when setCurrentItem is
		// called.
		initTab();

		// listener
		wallTips.setOnClickListener(this);
		wallTab.setOnClickListener(this);
		settingTab.setOnClickListener(this);
		moreTab.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		setWallButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// miui权限提示
		if ("xiaomi".equalsIgnoreCase(Build.BRAND)
				&& !MiuiPermissionUtils.hasFloatWindowPermission(this)) {
			new SuspendDialog(this).show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Only indices 0..2 switch tabs; any other value leaves the current tab as it is.
		int initPage = intent.getIntExtra("extra_tab_index", 0);
		if (initPage >= 0 && initPage < fragments.length) {
			selectTab(initPage);
		}
	}

	@Override
	public void onShareClick(int channelResId) {
		// Maps the share dialog's view ids to channels; unknown ids are ignored.
		switch (channelResId) {
		case R.id.weixin:
			shareToChannel(ShareChannel.WEIXIN);
			break;
		case R.id.friend_circle:
			shareToChannel(ShareChannel.FRIEND_CIRCLE);
			break;
		case R.id.weibo:
			shareToChannel(ShareChannel.WEIBO);
			break;
		case R.id.qq:
			shareToChannel(ShareChannel.QQ);
			break;
		case R.id.qqzone:
			shareToChannel(ShareChannel.QZONE);
			break;
		}
	}

	@Override
	public void onWallpaperItemClick(List list, int pos) {
		// Null or empty lists are ignored, and a null element at pos leaves the panel closed.
		if (list == null || list.isEmpty()) {
			return;
		}
		currentWall = (Wall.WallModel) list.get(pos);

		if (currentWall != null) {
			wallList = list;
			// The adapter is re-set on every open so the pager rebuilds its pages for the new list
			// before it jumps to pos.
			wallPager.setAdapter(wallAdapter);
			wallPager.setCurrentItem(pos);
			wallContainer.setVisibility(View.VISIBLE);
			wallContainer.startAnimation(showAnim);

			// The tip defaults to shown until the user dismisses it.
			if (PreferenceUtils.getBooleanOr(this, "key_first_use_wall", true)) {
				wallTips.setVisibility(View.VISIBLE);
			}

			// 判断当前壁纸是否已经收藏
			boolean isFavorite = wallpaperManager
					.isWallFavorited(currentWall);
			favoriteButton.setSelected(isFavorite);
		}
	}
}
