/*
 * Defines the fixed set of share targets as constants, each carrying a display name and the app
 * package it uses. Other classes tell channels apart by comparing identity with these constants.
 */
package cn.briletia.share;

public abstract class ShareChannel {
	public final String displayName;
	public final String packageName;

	public static final ShareChannel WEIBO = createWeibo();
	public static final ShareChannel QQ = createQq();
	public static final ShareChannel QZONE = createQzone();
	public static final ShareChannel WEIXIN = createWeixin();
	public static final ShareChannel FRIEND_CIRCLE = createFriendCircle();

	/**
	 * Declared after the constants, so static initialization has already set them. QQ and QZONE
	 * share a package, as do WEIXIN and FRIEND_CIRCLE.
	 */
	public static final ShareChannel[] ALL_CHANNELS = { WEIBO, QQ, QZONE,
			WEIXIN, FRIEND_CIRCLE };

	ShareChannel(String displayName, String packageName) {
		this.displayName = displayName;
		this.packageName = packageName;
	}

	private static ShareChannel createWeibo() {
		return new WeiboChannel("WEIBO", "com.sina.weibo");
	}

	private static ShareChannel createQq() {
		return new QqChannel("QQ", "com.tencent.mobileqq");
	}

	private static ShareChannel createQzone() {
		return new QzoneChannel("QZONE", "com.tencent.mobileqq");
	}

	private static ShareChannel createWeixin() {
		return new WeixinChannel("WEIXIN", "com.tencent.mm");
	}

	private static ShareChannel createFriendCircle() {
		return new FriendCircleChannel("FRIEND_CIRCLE", "com.tencent.mm");
	}

	public String toString() {
		return displayName;
	}

}
