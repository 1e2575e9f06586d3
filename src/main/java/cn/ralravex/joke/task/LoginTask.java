package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.net.RequestParams;

public class LoginTask extends JsonTask {

	public LoginTask(Context context, RequestParams params) {
		super(context, params);
		setShowResultMessage(true);
	}
	
}
