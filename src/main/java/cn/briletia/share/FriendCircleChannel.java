package cn.briletia.share;

final class FriendCircleChannel extends ShareChannel {

	FriendCircleChannel(String display_name, String package_name) {
		super(display_name, package_name);
	}
}
