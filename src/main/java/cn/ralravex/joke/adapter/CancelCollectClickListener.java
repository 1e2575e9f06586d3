/*
 * Handles the cancel-favorite tap on a joke row by calling the data manager's animated favorite
 * toggle with true as its first argument, passing the row's collect icon, not the clicked view,
 * plus the adapter's source.
 */
package cn.ralravex.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralravex.joke.model.Joke.JokeModel;

class CancelCollectClickListener implements OnClickListener {
	final JokeAdapter adapter;
	final View cancelButton ;
	final JokeModel model;
	CancelCollectClickListener(JokeAdapter adapter,View cancelButton,JokeModel model){
		this.adapter = adapter;
		this.cancelButton= cancelButton;
		this.model = model;
	}
	@Override
	public void onClick(View v) {
		adapter.manager.toggleFavoriteWithAnimation(true, cancelButton, model, adapter.source);
	}
}
