/*
 * Supplies fixed fallback values: a constant app name, empty content and app keys, and no share
 * callback.
 */
package cn.briletia.share;

final class DefaultShareInfo extends ChannelHolder {

	@Override
	public String getAppName() {
		return "示例应用";
	}

	@Override
	public String getDefaultContent() {
		return "";
	}

	@Override
	public String getWeiboAppKey() {
		return "";
	}

	@Override
	public String getWeixinAppId() {
		return "";
	}

	@Override
	public String getQQAppId() {
		return "";
	}

	@Override
	public ShareCallback getShareCallback() {
		return null;
	}
}
