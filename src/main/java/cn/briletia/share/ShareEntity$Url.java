package cn.briletia.share;

public class ShareEntity$Url implements ShareEntity$ShareEntityElement {

	private static final long serialVersionUID = -8247432697768889531L;

	public String url;
	
	public void setUrl(String url) {
		this.url = url;
	}
}
