/*
 * JavaScript bridge for WebViewActivity. Page script calls initShareData to store the title,
 * summary, link and image url to share, and the same call sets showShare to true.
 */
package cn.ralravex.joke.activity;

import android.webkit.JavascriptInterface;

public class ShareDataInterface {

    final WebViewActivity activity;

    public ShareDataInterface(WebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void initShareData(String title, String summary, String url, String imageUrl) {
        this.activity.shareTitle = title;
        this.activity.shareSummary = summary;
        this.activity.shareUrl = url;
        this.activity.shareImageUrl = imageUrl;
        this.activity.showShare = true;
    }
}
