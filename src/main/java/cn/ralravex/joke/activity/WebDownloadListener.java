/*
 * Hands every download the WebView starts to IntentUtils.openUri with only the download url; the
 * user agent, content disposition, mime type and length are not used.
 */
package cn.ralravex.joke.activity;

import android.webkit.DownloadListener;

import cn.briletia.common.util.IntentUtils;

class WebDownloadListener implements DownloadListener {
    final BaseWebActivity activity;

    WebDownloadListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        IntentUtils.openUri(this.activity, url);
    }
}
