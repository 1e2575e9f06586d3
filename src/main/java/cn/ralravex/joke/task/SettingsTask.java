package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.net.RequestParams;

public class SettingsTask extends JsonTask {

	public SettingsTask(Context context, RequestParams params) {
		super(context, params);
		setShowProgressDialog(false);
	}
	
}
