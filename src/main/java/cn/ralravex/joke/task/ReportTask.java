/*
 * JSON request task that uses JsonTask's loading and progress dialog unchanged.
 */
package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.http.RequestSource;

public class ReportTask extends JsonTask {

	public ReportTask(Context context, RequestSource params) {
		super(context, params);
	}
	
}
