/*
 * Concrete channel type used to build ShareChannel.WEIXIN.
 */
package cn.briletia.share;

final class WeixinChannel extends ShareChannel {

	WeixinChannel(String displayName, String packageName) {
		super(displayName, packageName);
	}
}
