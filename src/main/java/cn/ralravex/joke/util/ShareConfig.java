/*
 * Gives the share library the app name, empty default content, per-platform app keys and
 * ShareManager's callback. The app name is read from resources, with a fixed fallback when the
 * manager holds no context.
 */
package cn.ralravex.joke.util;

import cn.briletia.share.ChannelHolder;
import cn.briletia.share.ShareCallback;
import cn.nxouj.wjlb.R;

class ShareConfig extends ChannelHolder {

	final ShareManager owner;
	ShareConfig(ShareManager shareManager){
		owner = shareManager;
	}
	@Override
	public String getAppName() {
		return owner.context== null ? "锁屏高手":owner.context.getResources().getString(R.string.app_name);
	}
	@Override
	public String getDefaultContent() {
		return "";
	}
	@Override
	public String getWeiboAppKey() {
		return "YOUR_WEIBO_APP_KEY";
	}
	@Override
	public String getWeixinAppId() {
		return "YOUR_WEIXIN_APP_ID";
	}

	@Override
	public String getQQAppId() {
		return "YOUR_QQ_APP_ID";
	}

	@Override
	public ShareCallback getShareCallback() {
		return owner.shareCallback;
	}

}
