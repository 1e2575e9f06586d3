package cn.briletia.share;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShareEntity implements Serializable {

	private static final long serialVersionUID = -615282495391169156L;

	private ShareEntity$Type mShareType;

	private ShareEntity$Title mTitle;

	private ShareEntity$Summary mSummary;

	private ShareEntity$Url mUrl;

	@SuppressWarnings("rawtypes")
	private Map mCustomElements;

	private ShareEntity$Image mImage;

	private String mToken;

	{
		mShareType = ShareEntity$Type.WEBVIEW;
		mTitle = new ShareEntity$Title();
		mSummary = new ShareEntity$Summary();
		mUrl = new ShareEntity$Url();
		mToken = null;
		mImage = ShareEntity$Image.fromLocalImage(null);
	}

	public ShareEntity(ShareEntity$Type type) {
		mShareType = type;
	}

	public ShareEntity(ShareEntity$Type type, String token) {
		mShareType = type;
		mToken = token;
	}

	public ShareEntity(String title, String summary, String url, String imgUrl) {
		this(ShareEntity$Type.WEBVIEW);
		setTitle(title);
		setSummary(summary);
		setUrl(url);
		setImageByLocalRes(imgUrl);
	}

	@SuppressWarnings("rawtypes")
	private ShareEntity$ShareEntityElement getCustomElement(ShareChannel channel, Class clz) {
		if (channel != null && clz != null && mCustomElements != null) {
			String key = channel.displayName + "$" + clz.getSimpleName();
			return (ShareEntity$ShareEntityElement) mCustomElements.get(key);
		}
		return null;
	}

	public ShareEntity$Image getImage() {
		return getImage(null);
	}

	public ShareEntity$Image getImage(ShareChannel channel) {
		ShareEntity$Image image = mImage;
		ShareEntity$ShareEntityElement custom = getCustomElement(channel, ShareEntity$Image.class);
		if (custom instanceof ShareEntity$Image) {
			image = (ShareEntity$Image) custom;
		}
		return image;
	}

	public String getSummary() {
		return getSummary(null);
	}

	public String getSummary(ShareChannel channel) {
		String summary = mSummary.summary;
		ShareEntity$ShareEntityElement custom = getCustomElement(channel, ShareEntity$Summary.class);
		if (custom instanceof ShareEntity$Summary) {
			summary = ((ShareEntity$Summary) custom).summary;
		}
		return summary;
	}

	public String getTitle() {
		return getTitle(null);
	}

	public String getTitle(ShareChannel channel) {
		String title = mTitle.title;
		ShareEntity$ShareEntityElement custom = getCustomElement(channel, ShareEntity$Title.class);
		if (custom instanceof ShareEntity$Title) {
			title = ((ShareEntity$Title) custom).title;
		}
		return title;
	}

	public String getToken() {
		return mToken;
	}

	public ShareEntity$Type getType(ShareChannel channel) {
		ShareEntity$Type shareType = mShareType;
		ShareEntity$ShareEntityElement custom = getCustomElement(channel, ShareEntity$Type.class);
		if (custom instanceof ShareEntity$Type) {
			shareType = (ShareEntity$Type) custom;
		}
		return shareType;
	}

	public String getUrl() {
		return getUrl(null);
	}

	public String getUrl(ShareChannel channel) {
		String url = mUrl.url;
		ShareEntity$ShareEntityElement custom = getCustomElement(channel, ShareEntity$Url.class);
		if (custom instanceof ShareEntity$Url) {
			url = ((ShareEntity$Url) custom).url;
		}
		return url;
	}

	@SuppressWarnings("unchecked")
	public ShareEntity setCustomElement(ShareChannel channel, ShareEntity$ShareEntityElement ele) {
		if (channel != null && ele != null) {
			String key = channel.displayName + "$" + ele.getClass().getSimpleName();
			if (mCustomElements == null) {
				mCustomElements = new HashMap();
			}
			mCustomElements.put(key, ele);
		}
		return this;
	}

	public ShareEntity setImageByLocalRes(int localImageId) {
		mImage = ShareEntity$Image.fromLocalImage(localImageId);
		return this;
	}

	public ShareEntity setImageByLocalRes(String localImagePath) {
		mImage = ShareEntity$Image.fromLocalImage(localImagePath);
		return this;
	}

	public ShareEntity setImageByNetUrl(String whereToGetImage) {
		mImage = ShareEntity$Image.fromWebImage(whereToGetImage);
		return this;
	}

	public ShareEntity setSummary(String summary) {
		if (mSummary == null) {
			mSummary = new ShareEntity$Summary();
		}
		mSummary.setSummary(summary);
		return this;
	}

	public ShareEntity setTitle(String title) {
		if (mTitle == null) {
			mTitle = new ShareEntity$Title();
		}
		mTitle.setTitle(title);
		return this;
	}

	public ShareEntity setToken(String token) {
		mToken = token;
		return this;
	}

	public ShareEntity setType(ShareEntity$Type shareType) {
		if (shareType != null) {
			mShareType = shareType;
		}
		return this;
	}

	public ShareEntity setUrl(String url) {
		if (mUrl == null) {
			mUrl = new ShareEntity$Url();
		}
		mUrl.setUrl(url);
		return this;
	}

	public String toString(ShareChannel channel) {
		if (channel == null) {
			return "NULL";
		}
		ShareEntity$Image image = getImage(channel);
		String result = getTitle(channel) + ", " + getSummary(channel) + ", " + getType(channel) + ", " + getUrl(channel);
		if (image != null) {
			result += image.toString();
		}
		return result;
	}

}
