/*
 * Handles a tap on a joke row's collect icon by calling the data manager's animated favorite
 * toggle with false as its first argument. It then tells the adapter's action listener, when one
 * is set, that the collection changed.
 */
package cn.ralravex.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralravex.joke.model.Joke.JokeModel;

class CollectClickListener implements OnClickListener {
	final JokeAdapter adapter;
	final View collectButton;
	final JokeModel model;
	
	CollectClickListener(JokeAdapter adapter,View collectButton,JokeModel model){
		this.adapter = adapter;
		this.collectButton = collectButton;
		this.model =model;
	}
	@Override
	public void onClick(View v) {
		adapter.manager.toggleFavoriteWithAnimation(false, collectButton, model, adapter.source);
		if(adapter.listener != null){
			adapter.listener.onCollectChanged();
		}
	}
}
