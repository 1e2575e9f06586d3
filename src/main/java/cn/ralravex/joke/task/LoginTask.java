/*
 * JSON request task that keeps the progress dialog and also calls setShowResultMessage(true).
 */
package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.http.RequestSource;

public class LoginTask extends JsonTask {

	public LoginTask(Context context, RequestSource params) {
		super(context, params);
		setShowResultMessage(true);
	}
	
}
