package cn.briletia.share;

public class ShareEntity$Summary implements ShareEntity$ShareEntityElement {

	private static final long serialVersionUID = -7173715442729891920L;
	public String summary;

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
