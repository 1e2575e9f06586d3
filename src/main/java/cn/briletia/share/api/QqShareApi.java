/*
 * Shares to QQ, or to Qzone after setShareToQzone(true); the flag is read each time a share
 * starts.
 */
package cn.briletia.share.api;

import android.app.Activity;

import cn.briletia.share.ShareChannel;

public class QqShareApi extends BaseShareApi {
	private boolean toQzone;

	public QqShareApi(Activity activity) {
		super(activity);
	}

	public void setShareToQzone(boolean toQzone) {
		this.toQzone = toQzone;
	}

	@Override
	protected ShareChannel getChannel() {
		return toQzone ? ShareChannel.QZONE : ShareChannel.QQ;
	}
}
