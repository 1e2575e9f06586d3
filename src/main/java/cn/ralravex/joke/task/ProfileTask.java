/*
 * JSON request task that turns off the progress dialog JsonTask enables.
 */
package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.http.RequestSource;

public class ProfileTask extends JsonTask {

	public ProfileTask(Context context, RequestSource params) {
		super(context, params);
		setShowProgressDialog(false);
	}
	
}
