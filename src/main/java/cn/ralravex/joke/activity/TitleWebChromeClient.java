/*
 * Chrome client that forwards each page title the WebView reports to the web activity's
 * WebPageCallback when one was supplied. Without a callback, the title is not passed on.
 */
package cn.ralravex.joke.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleWebChromeClient extends WebChromeClient {
    final BaseWebActivity activity;

    TitleWebChromeClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(this.activity.callback != null) {
            this.activity.callback.onReceivedTitle(view, title);
        }

    }
}
