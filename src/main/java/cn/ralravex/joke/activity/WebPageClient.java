/*
 * WebView client for BaseWebActivity that links page events to the activity's loading dialog, load
 * timeout and error page, then forwards each event to the optional WebPageCallback.
 */
package cn.ralravex.joke.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final BaseWebActivity activity;

    WebPageClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The immediate show request clears all pending handler tasks, so the 60-second timeout
        // has to be posted after it or scheduleLoading would remove it.
        this.activity.scheduleLoading(0L, true);
        ((BaseWebActivity)this.activity).handler.postDelayed(((BaseWebActivity)this.activity).timeoutTask, 60000L);
        if(this.activity.callback != null) {
            this.activity.callback.onPageStarted(view, url, favicon);
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ((BaseWebActivity)this.activity).handler.removeCallbacks(((BaseWebActivity)this.activity).timeoutTask);
        // The error page stays visible only if an error was recorded for this load, and the dialog
        // is hidden one second later.
        this.activity.errorPage.setVisibility(((BaseWebActivity)this.activity).errorVisible?View.VISIBLE:View.INVISIBLE);
        this.activity.scheduleLoading(1000L, false);
        if(this.activity.callback != null) {
            this.activity.callback.onPageFinished(view, url);
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ((BaseWebActivity)this.activity).handler.removeCallbacks(((BaseWebActivity)this.activity).timeoutTask);
        this.activity.showError();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded in this WebView. The return value comes from the callback, or is
        // true when no callback is set.
        this.activity.webView.loadUrl(url);
        return this.activity.callback != null?this.activity.callback.shouldOverrideUrl(view, url):true;
    }
}
