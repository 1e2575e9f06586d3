package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.net.RequestParams;

public class ListTask extends JsonTask {

	public ListTask(Context context, RequestParams params) {
		super(context, params);
	}
	
}
