/*
 * Holds what to share: type, title, summary, url, image and token, with optional per-channel
 * overrides. Each getter that takes a channel first looks for an override stored under the
 * channel's display name and the element's simple class name. It falls back to the default field
 * when no override is found or the channel is null. Setters return this, so calls can be chained.
 */
package cn.briletia.share;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShareEntity implements Serializable {

	private static final long serialVersionUID = -615282495391169156L;

	private Type mShareType;

	private Title mTitle;

	private Summary mSummary;

	private Url mUrl;

	@SuppressWarnings("rawtypes")
	private Map mCustomElements;

	private Image mImage;

	private String mToken;

	{
		// The instance initializer runs before every constructor body. Each entity therefore
		// starts as WEBVIEW, with title, summary and url holders whose strings are null.
		mShareType = Type.WEBVIEW;
		mTitle = new Title();
		mSummary = new Summary();
		mUrl = new Url();
		mToken = null;
		// A bare null cannot be an int, so the String overload is chosen, leaving the path null
		// and the id 0.
		mImage = Image.fromLocalImage(null);
	}

	public ShareEntity(Type type) {
		mShareType = type;
	}

	public ShareEntity(Type type, String token) {
		mShareType = type;
		mToken = token;
	}

	/**
	 * Chains to the Type constructor, so the initializer runs once before the setters fill the
	 * fields; imgUrl becomes a web image.
	 */
	public ShareEntity(String title, String summary, String url, String imgUrl) {
		this(Type.WEBVIEW);
		setTitle(title);
		setSummary(summary);
		setUrl(url);
		setImageByNetUrl(imgUrl);
	}

	@SuppressWarnings("rawtypes")
	private ShareEntityElement getCustomElement(ShareChannel channel, Class clz) {
		if (channel != null && clz != null && mCustomElements != null) {
			// Example: WEIBO with Title.class gives "WEIBO$Title", the same key setCustomElement
			// builds for a Title stored for WEIBO.
			String key = channel.displayName + "$" + clz.getSimpleName();
			return (ShareEntityElement) mCustomElements.get(key);
		}
		return null;
	}

	public Image getImage() {
		return getImage(null);
	}

	public Image getImage(ShareChannel channel) {
		Image image = mImage;
		ShareEntityElement custom = getCustomElement(channel, Image.class);
		// instanceof is false for null, so a missing override keeps the default.
		if (custom instanceof Image) {
			image = (Image) custom;
		}
		return image;
	}

	public String getSummary() {
		return getSummary(null);
	}

	public String getSummary(ShareChannel channel) {
		String summary = mSummary.summary;
		ShareEntityElement custom = getCustomElement(channel, Summary.class);
		if (custom instanceof Summary) {
			summary = ((Summary) custom).summary;
		}
		return summary;
	}

	public String getTitle() {
		return getTitle(null);
	}

	public String getTitle(ShareChannel channel) {
		String title = mTitle.title;
		ShareEntityElement custom = getCustomElement(channel, Title.class);
		if (custom instanceof Title) {
			title = ((Title) custom).title;
		}
		return title;
	}

	public String getToken() {
		return mToken;
	}

	public Type getType(ShareChannel channel) {
		Type shareType = mShareType;
		ShareEntityElement custom = getCustomElement(channel, Type.class);
		if (custom instanceof Type) {
			shareType = (Type) custom;
		}
		return shareType;
	}

	public String getUrl() {
		return getUrl(null);
	}

	public String getUrl(ShareChannel channel) {
		String url = mUrl.url;
		ShareEntityElement custom = getCustomElement(channel, Url.class);
		if (custom instanceof Url) {
			url = ((Url) custom).url;
		}
		return url;
	}

	@SuppressWarnings("unchecked")
	public ShareEntity setCustomElement(ShareChannel channel, ShareEntityElement ele) {
		if (channel != null && ele != null) {
			// A Type constant's simple class name is "Type", because the constants have no bodies,
			// so the key matches getType's lookup. A second element of the same class for the same
			// channel replaces the first.
			String key = channel.displayName + "$" + ele.getClass().getSimpleName();
			if (mCustomElements == null) {
				mCustomElements = new HashMap();
			}
			mCustomElements.put(key, ele);
		}
		return this;
	}

	/**
	 * Each image setter replaces the whole Image, so only the latest id, path or url is kept.
	 */
	public ShareEntity setImageByLocalRes(int localImageId) {
		mImage = Image.fromLocalImage(localImageId);
		return this;
	}

	public ShareEntity setImageByLocalRes(String localImagePath) {
		mImage = Image.fromLocalImage(localImagePath);
		return this;
	}

	public ShareEntity setImageByNetUrl(String whereToGetImage) {
		mImage = Image.fromWebImage(whereToGetImage);
		return this;
	}

	public ShareEntity setSummary(String summary) {
		if (mSummary == null) {
			mSummary = new Summary();
		}
		mSummary.setSummary(summary);
		return this;
	}

	public ShareEntity setTitle(String title) {
		if (mTitle == null) {
			mTitle = new Title();
		}
		mTitle.setTitle(title);
		return this;
	}

	public ShareEntity setToken(String token) {
		mToken = token;
		return this;
	}

	public ShareEntity setType(Type shareType) {
		// A null type is ignored and the current one kept.
		if (shareType != null) {
			mShareType = shareType;
		}
		return this;
	}

	public ShareEntity setUrl(String url) {
		if (mUrl == null) {
			mUrl = new Url();
		}
		mUrl.setUrl(url);
		return this;
	}

	/**
	 * Joins the override-aware values for one channel; the image text is appended directly after
	 * the url.
	 */
	public String toString(ShareChannel channel) {
		if (channel == null) {
			return "NULL";
		}
		Image image = getImage(channel);
		String result = getTitle(channel) + ", " + getSummary(channel) + ", " + getType(channel) + ", " + getUrl(channel);
		if (image != null) {
			result += image.toString();
		}
		return result;
	}

	/**
	 * Type of a share entity<br>
	 * 分享信息的类型, 是图片, 还是需要在一个web页面中操作
	 * 
	 */
	public enum Type implements ShareEntityElement {
		/**
		 * Serves both as the default type and, being an element, as a per-channel override.
		 */
		IMAGE, WEBVIEW;
	}

	/**
	 * Title, Summary and Url each wrap one string so it can be stored as a per-channel override.
	 */
	public static class Title implements ShareEntityElement {

		private static final long serialVersionUID = -5700853816346769767L;
		String title;

		public void setTitle(String title) {
			this.title = title;
		}

	}

	public static class Summary implements ShareEntityElement {

		private static final long serialVersionUID = -7173715442729891920L;
		public String summary;

		public void setSummary(String summary) {
			this.summary = summary;
		}
	}

	public static class Url implements ShareEntityElement {

		private static final long serialVersionUID = -8247432697768889531L;

		public String url;

		public void setUrl(String url) {
			this.url = url;
		}
	}

	public static class Image implements
			ShareEntityElement {

		private static final long serialVersionUID = 3683379906076163385L;
		/**
		 * Only the field set by the factory method that built the instance is filled; the others
		 * stay null or 0.
		 */
		public String mLocalImagePath;
		public int mLocalImageId;
		public String mImageUrl;

		private Image() {
		}

		public static Image fromLocalImage(
				int imgId) {
			Image image = new Image();
			image.mLocalImageId = imgId;
			return image;
		}

		public static Image fromLocalImage(
				String imgPath) {
			Image image = new Image();
			image.mLocalImagePath = imgPath;
			return image;
		}

		public static Image fromWebImage(
				String imgUrl) {
			Image image = new Image();
			image.mImageUrl = imgUrl;
			return image;
		}

		public String toString() {
			String result = "Image: url=" + mImageUrl + ", path=" + mLocalImagePath
					+ ", id=" + mLocalImageId;
			return result;
		}
	}

	/**
	 * a part of a ShareEntity that can be customized per channel
	 * 
	 */
	public interface ShareEntityElement extends Serializable {
	}
}
