/*
 * Events the locker screen reports to its host: unlock, opening a link, sharing a joke or
 * wallpaper, a chosen share channel, shake toggling and view clicks.
 */
package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.manager.WallpaperDataManager;
import cn.ralravex.joke.model.Joke;

public interface ScreenEventListener {
	void onLockerUnlock();

	void onOpenLink(int type, String url, String title);

	void onJokeShare(Joke.JokeModel joke, int page, int position);

	void onWallpaperShare(WallpaperDataManager.BitmapModel wallBitmapModel);

	void onShareChannelSelected(String url);

	public void setShakeEnabled(boolean enabled);

	public void onClick(int viewId);
}
