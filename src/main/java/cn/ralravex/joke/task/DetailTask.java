package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.net.RequestParams;

public class DetailTask extends JsonTask {

	public DetailTask(Context context, RequestParams params) {
		super(context, params);
	}
	
}
