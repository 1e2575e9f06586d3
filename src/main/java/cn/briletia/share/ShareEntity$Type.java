package cn.briletia.share;

/**
 * Type of a share entity<br>
 * 分享信息的类型, 是图片, 还是需要在一个web页面中操作
 * 
 */
public enum ShareEntity$Type implements ShareEntity$ShareEntityElement {
	IMAGE, WEBVIEW;
}
