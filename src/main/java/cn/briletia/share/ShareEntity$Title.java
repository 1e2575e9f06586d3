package cn.briletia.share;

public class ShareEntity$Title implements ShareEntity$ShareEntityElement {

	private static final long serialVersionUID = -5700853816346769767L;
	String title;

	public void setTitle(String title) {
		this.title = title;
	}

}
