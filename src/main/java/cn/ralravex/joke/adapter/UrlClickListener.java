/*
 * Opens the joke model's URL through IntentUtils on tap, without going through the action
 * listener. JokeAdapter attaches it to the download button of rows with label 2 and method 1.
 */
package cn.ralravex.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.briletia.common.util.IntentUtils;
import cn.ralravex.joke.model.Joke.JokeModel;

class UrlClickListener implements OnClickListener{
	final JokeAdapter adapter;
	final JokeModel model;
	UrlClickListener(JokeAdapter adapter,JokeModel model){
		this.adapter = adapter;
		this.model = model;
	}
	@Override
	public void onClick(View v) {
		IntentUtils.openUri(adapter.context, model.url);
	}
}
