/*
 * Handles a tap on a whole joke row and reacts only for rows labelled 2 or 3.
 */
package cn.ralravex.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import cn.ralravex.joke.model.Joke.JokeModel;

class ItemClickListener implements OnClickListener{
	final JokeAdapter adapter;
	final JokeModel model;
	ItemClickListener(JokeAdapter adapter,JokeModel model){
		this.adapter = adapter;
		this.model = model;
	}
	@Override
	public void onClick(View v) {
		
		//如果是广告或者活动，则打开连接
		if(model.label == 2 || model.label == 3){
			
			// Only method 0 rows open through the listener. Method 1 rows instead get a separate
			// download button in JokeAdapter.
			if(model.method == 0 && adapter.listener != null){
				adapter.listener.onOpenLink(model.open_type, model.url, "");
			}
			
		}
	}
}
