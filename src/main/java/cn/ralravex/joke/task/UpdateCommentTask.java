package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.http.RequestSource;

/** Sends a praise of a hot comment. */
public class UpdateCommentTask extends JsonTask {
	public UpdateCommentTask(Context context, RequestSource params) {
		super(context, params);
		// Sends quietly: no progress dialog shows while the praise goes out.
		setShowProgressDialog(false);
	}
}
