package cn.briletia.share;

final class WeixinChannel extends ShareChannel {

	WeixinChannel(String display_name, String package_name) {
		super(display_name, package_name);
	}
}
