/*
 * Callbacks through which a joke page asks its host to open a link or to share a joke at a given
 * page and position.
 */
package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.model.Joke;

public interface JokeCallback {
	void onOpenLink(int type, String url, String title);

	void onShare(Joke.JokeModel joke, int page, int position);
}
