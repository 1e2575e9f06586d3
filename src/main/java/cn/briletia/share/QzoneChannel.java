/*
 * Concrete channel type used to build ShareChannel.QZONE.
 */
package cn.briletia.share;

final class QzoneChannel extends ShareChannel {

	QzoneChannel(String displayName, String packageName) {
		super(displayName, packageName);
	}
}
