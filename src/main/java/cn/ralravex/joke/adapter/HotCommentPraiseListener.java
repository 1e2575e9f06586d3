/*
 * Handles a praise tap on one hot comment row. On the first tap it selects the icon and shows and
 * stores the count plus one. It then sets the comment's digg flag, plays the shared plus-one
 * animation and passes the comment to the data manager's report call. While the icon stays
 * selected, a tap only shows a toast.
 */
package cn.ralravex.joke.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.briletia.common.widget.CustomToast;
import cn.ralravex.joke.model.Joke.Comment;
import cn.ralravex.joke.model.Joke.JokeModel;

class HotCommentPraiseListener implements OnClickListener {
	final View iv_praise ;
	final TextView tvPraisedCount ; 
	final Comment comment;
	final TextView plus;
	final JokeModel model;
	final Comment[] comments;
	final int position;
	final JokeAdapter adapter;
	
	HotCommentPraiseListener(final JokeAdapter adapter,final View iv_praise,final TextView tvPraisedCount, final Comment comment,final TextView plus,JokeModel model,Comment[] comments,int position){
		this.adapter =adapter; 
		this.iv_praise=iv_praise;
		this.tvPraisedCount=tvPraisedCount;
		this.comment = comment;
		this.plus = plus;
		this.model = model;
		this.comments = comments;
		this.position = position;
		
	}
	@Override
	public void onClick(View v) {
		
		// The selected state is set at bind time from the digg flag or the manager's record, and
		// it is the only guard here against a repeat praise.
		if (!iv_praise.isSelected())
		{
			iv_praise.setSelected(true);
			tvPraisedCount.setText(""+(comment.digg_count + 1));
			comment.setDigg_count(comment.getDigg_count() + 1);
			comment.setDigg(1);
			plus.startAnimation(adapter.praiseAnimation);
			adapter.manager.reportComment(model,comment,comments,position);
		}else
			CustomToast.showToast(adapter.context, "您已顶过啦").show();
	}
}
