package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.net.RequestParams;

public class FeedTask extends JsonTask {

	public FeedTask(Context context, RequestParams params) {
		super(context, params);
	}
	
}
