package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.net.RequestParams;

public class ReportTask extends JsonTask {

	public ReportTask(Context context, RequestParams params) {
		super(context, params);
	}
	
}
