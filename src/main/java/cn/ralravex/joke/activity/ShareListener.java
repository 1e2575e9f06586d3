/*
 * Turns share results into toasts on the main activity's context. Success, failure and error each
 * show their own message, while cancel and timeout stay silent. The channel and message arguments
 * are never read.
 */
package cn.ralravex.joke.activity;

import cn.briletia.common.widget.CustomToast;
import cn.briletia.share.ShareCallback;
import cn.briletia.share.ShareChannel;

class ShareListener implements ShareCallback {
	private final MainActivity activity;

	ShareListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ShareChannel channel, String message) {
		CustomToast.showToast(activity.context, "分享成功啦~").show();
	}

	@Override
	public void onFailed(ShareChannel channel, String message) {
		CustomToast.showToast(activity.context, "分享出了状况，马上再试一次吧!").show();
	}

	@Override
	public void onCanceled(ShareChannel channel, String message) {
	}

	@Override
	public void onError(ShareChannel channel, String message) {
		CustomToast.showToast(activity.context, "您未安装此软件或版本太低").show();
	}

	@Override
	public void onOvertime(ShareChannel channel, String message) {
	}
}
