/*
 * Handles a stamp (bury) tap the way PraiseClickListener handles praise, with the two checks in
 * reverse order. After an analytics event, a joke already praised or buried gets a toast.
 * Otherwise it selects the icon, shows and stores the bury count plus one, sets the bury flag,
 * submits the vote with type 1 and plays the shared plus-one animation on the stamp view.
 */
package cn.ralravex.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.briletia.common.widget.CustomToast;
import cn.ralravex.joke.model.Joke.JokeModel;
import cn.ralravex.joke.util.AnalyticsUtils;

class StampClickListener implements OnClickListener {
	final View stampIcon; 
	final TextView stampCountView; 
	final TextView stampPlusView;
	final JokeAdapter adapter;
	final JokeModel model;
	StampClickListener(JokeAdapter adapter,JokeModel model, View stampIcon, TextView stampCountView,TextView  stampPlusView){
		this.adapter = adapter;
		this.model = model;
		this.stampIcon = stampIcon;
		this.stampCountView = stampCountView;
		this.stampPlusView = stampPlusView;
	}
	
	@Override
	public void onClick(View v) {
		
		AnalyticsUtils.reportEvent(adapter.context, "LOKER_JOKE_STAMP");
		
		// Same two lookups as the praise listener, so both listeners agree on a joke's vote state.
		final boolean isDiggJoke = model.digg == 1 || adapter.manager.isJokeSubmitted(model.getPost_id());
		final boolean isBuryJoke = model.bury == 1 ||adapter.manager.isCommentSubmitted(model.getPost_id());
		
		// Praise is checked first here, the reverse of PraiseClickListener's order.
		if(isDiggJoke)
			CustomToast.showToast(adapter.context, "您已顶过啦").show();
		else
		{
			if(isBuryJoke)
				CustomToast.showToast(adapter.context, "您已踩过啦").show();
			else if (!isBuryJoke && !stampIcon.isSelected())
			{
				stampIcon.setSelected(true);
				stampCountView.setText(""+(model.bury_count + 1L));
				model.setBury_count(model.bury_count + 1L);
				model.setBury(1);
				adapter.manager.voteJoke(model, 1,adapter.source);
				stampPlusView.startAnimation(adapter.praiseAnimation);
			}
		}
	}
}
