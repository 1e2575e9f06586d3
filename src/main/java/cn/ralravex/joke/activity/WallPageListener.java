/*
 * Reacts to swipes through the main activity's wallpaper list. It shows a toast on reaching the
 * last page, makes the selected wall current and syncs the favorite button with the wallpaper
 * manager's favorite state. It also clears the update flag for the first three pages.
 */
package cn.ralravex.joke.activity;

import cn.briletia.common.widget.CustomToast;
import cn.ralravex.joke.adapter.EmptyPageChangeListener;
import cn.ralravex.joke.model.Wall.WallModel;
import cn.ralravex.joke.util.PreferenceUtils;

class WallPageListener extends EmptyPageChangeListener {
	private final MainActivity activity;

	WallPageListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (activity.wallList != null && !activity.wallList.isEmpty()
				&& position == activity.wallList.size() - 1) {
			CustomToast.showToast(activity, "已经是最后一张啦~").show();
		}

		if (position >= 0 && position < activity.wallList.size()) {
			activity.currentWall = (WallModel) activity.wallList.get(position);
			boolean wallpaperFavorited = activity.wallpaperManager.isWallFavorited(activity.currentWall);
			activity.favoriteButton.setSelected(wallpaperFavorited);
		}

		// Only positions 0 to 2 are looked up in WALL_UPDATE_KEYS; for example, position 1 sets
		// the flag under WALL_UPDATE_KEYS[1] to false.
		if (position < 3) {
			PreferenceUtils.putBoolean(activity, MainActivity.WALL_UPDATE_KEYS[position], false);
		}
	}
}
