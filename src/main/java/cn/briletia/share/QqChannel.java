package cn.briletia.share;

final class QqChannel extends ShareChannel {

	QqChannel(String display_name, String package_name) {
		super(display_name, package_name);
	}
}
