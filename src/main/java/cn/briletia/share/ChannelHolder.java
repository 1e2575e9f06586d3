package cn.briletia.share;

/**
 * The app's share settings: its name, default content, the channels' app keys and the callback told of
 * shares made without one. The app sets its own; until then the library's defaults hold.
 */
public abstract class ChannelHolder {
	/**
	 * Never null: set() falls back to DefaultShareInfo.
	 */
	private static ChannelHolder current = new DefaultShareInfo();

	public static ChannelHolder get() {
		return current;
	}

	public static void set(ChannelHolder holder) {
		// Passing null restores the library defaults.
		current = holder == null ? new DefaultShareInfo() : holder;
	}

	public abstract String getAppName();

	public abstract String getDefaultContent();

	public abstract String getWeiboAppKey();

	public abstract String getWeixinAppId();

	public abstract String getQQAppId();

	public abstract ShareCallback getShareCallback();
}
