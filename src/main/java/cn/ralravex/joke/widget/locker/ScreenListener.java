/*
 * Events a ScreenView sends to its owner: lock changes, pager scroll blocking, wallpaper share,
 * return home, unlock and clicks.
 */
package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.manager.WallpaperDataManager;

public interface ScreenListener {

	void onScreenLockChanged(boolean isLock);

	void setViewPageNoScroll(boolean b);

	void onWallpaperShare(WallpaperDataManager.BitmapModel wallBitmapModel);

	void onHomeReturn();

	void onLockerUnlock();

	public void onClick(int pos);

}
