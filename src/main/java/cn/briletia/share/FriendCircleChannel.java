/*
 * Concrete channel type used to build ShareChannel.FRIEND_CIRCLE.
 */
package cn.briletia.share;

final class FriendCircleChannel extends ShareChannel {

	FriendCircleChannel(String displayName, String packageName) {
		super(displayName, packageName);
	}
}
