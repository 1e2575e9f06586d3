package cn.briletia.share;

final class WeiboChannel extends ShareChannel {

	WeiboChannel(String display_name, String package_name) {
		super(display_name, package_name);
	}
}
