package cn.briletia.share;

public class ShareEntity$Image implements
		ShareEntity$ShareEntityElement {

	private static final long serialVersionUID = 3683379906076163385L;
	public String mLocalImagePath;
	public int mLocalImageId;
	public String mImageUrl;

	private ShareEntity$Image() {
	}

	public static ShareEntity$Image fromLocalImage(
			int imgId) {
		ShareEntity$Image image = new ShareEntity$Image();
		image.mLocalImageId = imgId;
		return image;
	}

	public static ShareEntity$Image fromLocalImage(
			String imgPath) {
		ShareEntity$Image image = new ShareEntity$Image();
		image.mLocalImagePath = imgPath;
		return image;
	}

	public static ShareEntity$Image fromWebImage(
			String imgUrl) {
		ShareEntity$Image image = new ShareEntity$Image();
		image.mImageUrl = imgUrl;
		return image;
	}

	public String toString() {
		String result = "Image: url=" + mImageUrl + ", path=" + mLocalImagePath
				+ ", id=" + mLocalImageId;
		return result;
	}
}
