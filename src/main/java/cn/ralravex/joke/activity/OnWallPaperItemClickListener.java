package cn.ralravex.joke.activity;

import java.util.List;

/** Told when a wallpaper of the grid is tapped: the list shown and the position tapped. */
interface OnWallPaperItemClickListener {
	/**
	 * WallpaperFragment passes its own live wallItems list, not a copy.
	 */
	void onWallpaperItemClick(List list, int pos);
}
