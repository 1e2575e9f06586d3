package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.net.RequestParams;

public class RegisterTask extends JsonTask {

	public RegisterTask(Context context, RequestParams params) {
		super(context, params);
		setShowProgressDialog(false);
	}
	
}
