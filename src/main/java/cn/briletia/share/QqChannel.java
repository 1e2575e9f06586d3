/*
 * Concrete channel type used to build ShareChannel.QQ.
 */
package cn.briletia.share;

final class QqChannel extends ShareChannel {

	QqChannel(String displayName, String packageName) {
		super(displayName, packageName);
	}
}
