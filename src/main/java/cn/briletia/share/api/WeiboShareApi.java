/*
 * A share API fixed to the Weibo channel; all of the sharing comes from BaseShareApi.
 */
package cn.briletia.share.api;

import android.app.Activity;

import cn.briletia.share.ShareChannel;

public class WeiboShareApi extends BaseShareApi {

	public WeiboShareApi(Activity activity) {
		super(activity);
	}

	@Override
	protected ShareChannel getChannel() {
		return ShareChannel.WEIBO;
	}
}
