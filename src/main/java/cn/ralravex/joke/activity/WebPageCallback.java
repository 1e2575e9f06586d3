/*
 * Hooks that a web activity subclass can supply to see page start, finish, title and link events.
 * The value returned by shouldOverrideUrl becomes the client's return value.
 */
package cn.ralravex.joke.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebPageCallback {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    boolean shouldOverrideUrl(WebView view, String url);

    void onPageFinished(WebView view, String url);

    void onReceivedTitle(WebView view, String title);
}
