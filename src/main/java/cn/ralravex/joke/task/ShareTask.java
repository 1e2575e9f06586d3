package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.net.RequestParams;

public class ShareTask extends JsonTask {

	public ShareTask(Context context, RequestParams params) {
		super(context, params);
		setShowProgressDialog(false);
	}
	
}
