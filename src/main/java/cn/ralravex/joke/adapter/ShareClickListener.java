/*
 * Logs a share analytics event on every tap. It then hands the row's joke to the adapter's action
 * listener when one is set.
 */
package cn.ralravex.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralravex.joke.model.Joke.JokeModel;
import cn.ralravex.joke.util.AnalyticsUtils;

class ShareClickListener implements OnClickListener {
	final JokeAdapter adapter;
	final JokeModel model;
	ShareClickListener(JokeAdapter adapter ,JokeModel model){
		this.adapter =adapter;
		this.model = model;
	}
	@Override
	public void onClick(View v) {
		AnalyticsUtils.reportEvent(adapter.context, "LOKER_JOKE_SHARE");
		if(adapter.listener != null)adapter.listener.onShare(model);
	}
}
