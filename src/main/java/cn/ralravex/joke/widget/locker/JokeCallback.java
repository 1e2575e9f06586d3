package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.model.Joke;

public interface JokeCallback {
	void onOpenLink(int adType, String url, String shareTitle);

	void onShare(Joke.JokeModel model, int direction, int currentJokeIndex);
}
