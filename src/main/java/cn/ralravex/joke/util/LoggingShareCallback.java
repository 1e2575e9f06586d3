/*
 * Receives share outcomes for ShareManager. Success, failure and unavailable-app results show a
 * toast through the manager's application context. Every outcome, including cancel and timeout, is
 * logged at verbose level with the channel and token.
 */
package cn.ralravex.joke.util;

import android.util.Log;

import cn.briletia.common.widget.CustomToast;
import cn.briletia.share.ShareCallback;
import cn.briletia.share.ShareChannel;

class LoggingShareCallback implements ShareCallback {

	final ShareManager manager;
	LoggingShareCallback(ShareManager m){
		manager = m;
	}
	@Override
	public void onSuccess(ShareChannel shareChannel, String s) {
		// The context here is ShareManager's application context, not an Activity.
		CustomToast.showToast(manager.context, "分享成功啦~").show();
		Log.v("Briletia", (new StringBuilder("share success. channel:")).append(shareChannel).append(", token:").append(s).toString());
	}

	@Override
	public void onFailed(ShareChannel shareChannel, String s) {
		CustomToast.showToast(manager.context, "分享出了状况，马上再试一次吧!").show();
		Log.v("Briletia", (new StringBuilder("share failed. channel:")).append(shareChannel).append(", token:").append(s).toString());
	}

	@Override
	public void onCanceled(ShareChannel shareChannel, String s) {
		// A cancel gets no toast, only a log line.
		Log.v("Briletia", (new StringBuilder("share cancaled. channel:")).append(shareChannel).append(", token:").append(s).toString());
	}

	/**
	 * Called when the channel's app cannot be used, as the log text says. The toast tells the user
	 * the app is not installed or is too old.
	 */
	@Override
	public void onError(ShareChannel shareChannel, String s) {
		CustomToast.showToast(manager.context, "您未安装此软件或版本太低").show();
		Log.v("Briletia", (new StringBuilder("share unavailable. channel:")).append(shareChannel).append(", token:").append(s).toString());
	}

	@Override
	public void onOvertime(ShareChannel shareChannel, String s) {
		// Called when waiting for the share result runs past its time limit; the outcome is only
		// logged.
		Log.v("Briletia", (new StringBuilder("share wait cbk overtime. channel:")).append(shareChannel).append(", token:").append(s).toString());
	}
}
