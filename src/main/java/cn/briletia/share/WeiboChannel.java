/*
 * Concrete channel type used to build ShareChannel.WEIBO.
 */
package cn.briletia.share;

final class WeiboChannel extends ShareChannel {

	WeiboChannel(String displayName, String packageName) {
		super(displayName, packageName);
	}
}
