/*
 * Callbacks that the joke and banner adapters use to pass share, favorite, link and image-tap
 * events outward.
 */
package cn.ralravex.joke.adapter;

import cn.ralravex.joke.model.Joke.JokeModel;

public interface JokeActionListener {
	
	public void onShare(JokeModel type);
	
	public void onCollectChanged();
	
	public void onOpenLink(int openType,String link,String title);
	
	public void onImageClick(JokeModel type);
}
