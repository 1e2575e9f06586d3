package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.net.RequestParams;

public class CommentTask extends JsonTask {

	public CommentTask(Context context, RequestParams params) {
		super(context, params);
		setShowProgressDialog(false);
	}
	
}
