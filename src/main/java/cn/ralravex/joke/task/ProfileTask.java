package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.net.RequestParams;

public class ProfileTask extends JsonTask {

	public ProfileTask(Context context, RequestParams params) {
		super(context, params);
		setShowProgressDialog(false);
	}
	
}
