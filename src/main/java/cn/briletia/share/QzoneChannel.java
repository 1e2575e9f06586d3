package cn.briletia.share;

final class QzoneChannel extends ShareChannel {

	QzoneChannel(String display_name, String package_name) {
		super(display_name, package_name);
	}
}
