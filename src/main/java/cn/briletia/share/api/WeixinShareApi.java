/*
 * Shares to Weixin chats, or to the friend circle after setShareToFriendCircle(true). getChannel
 * reads the flag at each share, so it can change between shares.
 */
package cn.briletia.share.api;

import android.app.Activity;

import cn.briletia.share.ShareChannel;

public class WeixinShareApi extends BaseShareApi {
	private boolean toFriendCircle;

	public WeixinShareApi(Activity activity) {
		super(activity);
	}

	public void setShareToFriendCircle(boolean toFriendCircle) {
		this.toFriendCircle = toFriendCircle;
	}

	@Override
	protected ShareChannel getChannel() {
		return toFriendCircle ? ShareChannel.FRIEND_CIRCLE : ShareChannel.WEIXIN;
	}
}
