package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.manager.WallpaperDataManager;
import cn.ralravex.joke.model.Joke;

public interface ScreenEventListener {
	void onLockerUnlock();

	void onAppShared(int adType, String url, String shareTitle);

	void onJokeLoaded(Joke.JokeModel model, int direction, int currentJokeIndex);

	void onWallpaperChanged(WallpaperDataManager.BitmapModel wallBitmapModel);

	void onLockerAppSelected(String appId);

	public void setScreenEnabled(boolean isEnabled);

	public void onClick(int pos);
}
