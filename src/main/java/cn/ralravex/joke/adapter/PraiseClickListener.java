/*
 * Handles a praise tap on a joke row. It first reports an analytics event, then shows a toast if
 * the joke was already buried or praised, by model flag or manager record. Otherwise it selects
 * the icon, shows and stores the count plus one, sets the digg flag, submits the vote with type 0
 * and plays the plus-one animation.
 */
package cn.ralravex.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.briletia.common.widget.CustomToast;
import cn.ralravex.joke.model.Joke.JokeModel;
import cn.ralravex.joke.util.AnalyticsUtils;

class PraiseClickListener implements OnClickListener {
	final View praiseIcon; 
	final TextView praiseCountView; 
	final TextView plusView;
	final JokeAdapter adapter;
	final JokeModel model;
	PraiseClickListener(JokeAdapter adapter,JokeModel model, View praiseIcon, TextView praiseCountView,TextView  plusView){
		this.adapter = adapter;
		this.model = model;
		this.praiseIcon = praiseIcon;
		this.praiseCountView = praiseCountView;
		this.plusView = plusView;
	}
	
	@Override
	public void onClick(View v) {
		
		AnalyticsUtils.reportEvent(adapter.context, "LOKER_JOKE_PRAISE");
		
		final boolean diggComment = model.digg == 1 ||adapter.manager.isJokeSubmitted(model.getPost_id());
		final boolean buryComment = model.bury == 1 ||adapter.manager.isCommentSubmitted(model.getPost_id());
		
		// The bury check runs first, so a joke marked both ways gets the bury toast rather than
		// the praise one.
		if(buryComment)
			CustomToast.showToast(adapter.context, "您已踩过啦").show();
		else
		{
			if(diggComment)
				CustomToast.showToast(adapter.context, "您已顶过啦").show();
			else if (!diggComment && !praiseIcon.isSelected())
			{
				// Setting digg to 1 on the model makes the next tap hit the already-praised branch
				// even before the manager records the vote.
				praiseIcon.setSelected(true);
				praiseCountView.setText(""+(model.digg_count + 1L));
				model.setDigg_count(model.getDigg_count() + 1L);
				model.setDigg(1);
				adapter.manager.voteJoke(model,0,adapter.source);
				plusView.startAnimation(adapter.praiseAnimation);
			}
		}
	}
}
