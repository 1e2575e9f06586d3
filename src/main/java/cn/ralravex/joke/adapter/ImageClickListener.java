/*
 * Forwards an image tap on a joke row to the adapter's action listener when one is set. Rows
 * labelled 2 or 3 (promotion and event items) ignore it.
 */
package cn.ralravex.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralravex.joke.model.Joke.JokeModel;

class  ImageClickListener implements OnClickListener {
	final JokeAdapter adapter;
	final JokeModel model;
	ImageClickListener(JokeAdapter adapter,JokeModel model){
		this.adapter = adapter;
		this.model = model;
	}
	@Override
	public void onClick(View v) {
		if(model.label != 2 && model.label != 3){
			if(adapter.listener != null){
				adapter.listener.onImageClick(model);
			}
		}
	}
}
