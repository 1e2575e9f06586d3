package cn.briletia.share;

final class DefaultShareInfo extends ChannelHolder {

	@Override
	public String getAppName() {
		return "示例应用";
	}

	@Override
	public String getAppUrl() {
		return "http://www.sample-app.example";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getFooterText() {
		return "";
	}

	@Override
	public String getTagline() {
		return "";
	}

	@Override
	public ShareCallback getCallback() {
		return null;
	}

}
