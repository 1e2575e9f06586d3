/*
 * Shows a web page with a title bar, back handling and sharing to four channels. onCreate applies
 * the caller's title, records whether the page was opened from the locker, and registers
 * ShareDataInterface for page scripts. Page callbacks later swap in the page's own title. The
 * share button opens the share dialog, and onShareClick maps the tapped view to a ShareChannel and
 * shares the shareTitle, shareSummary and shareUrl fields. Closing an activity that was opened
 * from the locker notifies HostService.
 */
package cn.ralravex.joke.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.briletia.share.ShareApi;
import cn.briletia.share.ShareApiFactory;
import cn.briletia.share.ShareChannel;
import cn.briletia.share.ShareEntity;
import cn.briletia.share.ShareEntity.Type;
import cn.lockscreen.app.R;
import cn.ralravex.joke.service.HostService;
import cn.ralravex.joke.util.ViewUtils;
import cn.ralravex.joke.widget.FontTextView;
import cn.ralravex.joke.widget.ShareActionListener;

public class WebViewActivity extends BaseWebActivity implements
        View.OnClickListener, WebPageCallback, ShareActionListener {

    /**
     * Share fields; share sends any null or empty one as an empty string.
     */
    String shareTitle;

    String shareSummary;

    String shareUrl;

    String shareImageUrl;

    boolean showShare = false;

    /**
     * Title from the extra_title extra; while it is non-null, the first page keeps it instead of
     * the page's own title.
     */
    private String title;

    /**
     * Set from extra_from_locker; it decides whether onDestroy notifies HostService.
     */
    private boolean fromLocker;

    private void share(ShareChannel shareChannel) {
        ShareApi shareApi = ShareApiFactory.getInstance((Context) this).getShareApi(this, shareChannel);
        ShareEntity shareEntity = new ShareEntity(Type.WEBVIEW);

        shareEntity.setTitle(TextUtils.isEmpty(shareTitle) ? "" : shareTitle)
                .setSummary(TextUtils.isEmpty(shareSummary) ? "" : shareSummary)
                .setUrl(TextUtils.isEmpty(shareUrl) ? "" : shareUrl)
                .setCustomElement(ShareChannel.WEIBO, Type.IMAGE);

        // Same image rule as ShareActivity: a network image for QQ and QZONE, and the launcher
        // icon for the rest.
        if (shareChannel == ShareChannel.QQ || shareChannel == ShareChannel.QZONE) {
            shareEntity.setImageByNetUrl("http://img.cdn.example/coupon/2015/11/06/c2daa1ce6ae23c4e2d6129943fa1ddd9.png");
        } else {
            shareEntity.setImageByLocalRes(R.drawable.ic_launcher);
        }

        // Shares without a result callback, unlike ShareActivity.
        shareApi.share(shareEntity);
    }


    @Override
    public void onShareClick(int id) {
        switch (id) {
            case R.id.friend_circle:
                share(ShareChannel.FRIEND_CIRCLE);
                break;
            case R.id.weixin:
                share(ShareChannel.WEIXIN);
                break;
            case R.id.qq:
                share(ShareChannel.QQ);
                break;
            case R.id.weibo:
                share(ShareChannel.WEIBO);
                break;

        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Returning false lets the WebView load every URL itself.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String webTitle = view.getTitle();
        // The page title replaces the bar title only when it is non-empty and either the view can
        // go back (a later page) or no extra_title was given. With extra_title set, the first page
        // keeps it and the next page shows its own title. onReceivedTitle applies the same rule.
        if (!cn.briletia.common.util.StringUtils.isEmpty(webTitle) && (view.canGoBack() || cn.briletia.common.util.StringUtils.isEmpty(title))) {
            FontTextView textView = (FontTextView) titleContainer.findViewById(R.id.title);
            // Text size 20 is set each time before the page title is shown.
            textView.setTextSize(20);
            setTitleText(view.getTitle());
        }

    }

    @Override
    public void onReceivedTitle(WebView view, String webTitle) {
        if (!cn.briletia.common.util.StringUtils.isEmpty(webTitle) && (view.canGoBack() || cn.briletia.common.util.StringUtils.isEmpty(title))) {
            FontTextView textView = (FontTextView) titleContainer.findViewById(R.id.title);
            textView.setTextSize(20);
            setTitleText(webTitle);
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    protected Class getBackActivity() {
        // With extra_back_to_main_enabled true, MainActivity is returned; otherwise null.
        boolean backToMainEnabled = getIntent().getBooleanExtra("extra_back_to_main_enabled", false);
        if (backToMainEnabled) {
            return MainActivity.class;
        } else {
            return null;
        }
    }

    @Override
    protected WebPageCallback createPageCallback() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                ViewUtils.showShareDialog(this);
                break;
            case R.id.close:
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("extra_title");
        fromLocker = getIntent().getBooleanExtra("extra_from_locker", false);
        if (title != null) {
            setTitleText(title);
        }
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setImageResource(R.drawable.ic_left_arrow);

        // Page scripts reach ShareDataInterface under the name initShareContent.
        webView.addJavascriptInterface(new ShareDataInterface(this), "initShareContent");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 由于从锁屏消息界面进入，因此销毁时要告知锁屏管理逻辑
        if (fromLocker) {
            Intent in = new Intent(this, HostService.class);
            in.putExtra("extra_back_from_share", true);
            startService(in);
        }
    }

}
