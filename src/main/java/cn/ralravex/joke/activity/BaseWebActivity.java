/*
 * Shared base for screens that show a page in a WebView. onCreate builds a query string of device
 * and app details, configures the WebView and loads the intent's url with those details appended.
 * WebPageClient, TitleWebChromeClient, LoadTimeoutTask and ProgressRunnable call back into the
 * package-private members here. The handler schedules the loading dialog and a load timeout, and
 * errorVisible records whether the current load failed. A subclass can supply a WebPageCallback to
 * see page events, and the intent's share flag adds a share button.
 */
package cn.ralravex.joke.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.briletia.common.http.NetUtils;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.util.SystemUtils;
import cn.briletia.common.util.TimeUtils;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.api.CachedHttpLoader;
import cn.ralravex.joke.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint({"SetJavaScriptEnabled"})
public abstract class BaseWebActivity extends BaseFrameActivity implements View.OnClickListener {
    private Dialog loadingDialog;
    protected WebPageCallback callback;
    protected WebViewClient webViewClient = new WebPageClient(this);
    protected WebView webView;
    protected String commonParams;
    protected ProgressBar progressBar;
    protected View errorPage;
    protected View shareButton;

    Handler handler = new Handler();
    boolean errorVisible = false;
    // The single shared instance lets WebPageClient remove exactly the timeout it posted.
    Runnable timeoutTask = new LoadTimeoutTask(this);

    void scheduleLoading(long delayMillis, boolean show) {
        // All pending tasks are cleared first, so only the latest show or hide request runs. This
        // also drops a pending load timeout, which is why onPageStarted posts its timeout after
        // calling this method.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new ProgressRunnable(this, show), delayMillis);
    }

    final void showError() {
        this.errorVisible = true;
        if(this.shareButton != null) {
            this.shareButton.setVisibility(View.INVISIBLE);
        }

        this.errorPage.setVisibility(View.VISIBLE);
    }

    final void dismissLoading() {
        // Nothing happens while the activity is finishing, and an exception from dismiss is
        // swallowed.
        if(this.loadingDialog != null && this.loadingDialog.isShowing() && !this.isFinishing()) {
            try {
                this.loadingDialog.dismiss();
            } catch (Exception e) {
                ;
            }
        }

    }

    final void showLoading() {
        if(!this.isFinishing()) {
            if(this.loadingDialog == null) {
                // The dialog is created on the first show and reused after that.
                this.loadingDialog = new LoadingDialog(this);
                this.loadingDialog.setCancelable(true);
            }

            if(!this.loadingDialog.isShowing() && !this.isFinishing()) {
                try {
                    this.loadingDialog.show();
                } catch (Exception e) {
                    ;
                }
            }

        }
    }

    protected String appendCommonParams(String url) {
        if(!StringUtils.isEmpty(url)) {
            String params = this.commonParams;
            // commonParams is filled in onCreate. An empty value is rebuilt here, but the rebuilt
            // value is not stored.
            if(StringUtils.isEmpty(params)) {
                params = this.buildCommonParams();
            }

            // A url that already has a query gets the params after '&', and any other url gets
            // them after '?': 'page?x=1' becomes 'page?x=1&app_name=...', and 'page' becomes
            // 'page?app_name=...'.
            if(url.contains("?")) {
                url = url + "&";
            } else {
                url = url + "?";
            }

            return url + params;
        } else {
            // An empty or null url comes back unchanged.
            return url;
        }
    }

    protected String buildCommonParams() {
        // HashMap keeps no fixed order, so the order of the pairs in the query can vary.
        HashMap params = new HashMap();
        params.put("app_name", SystemUtils.getAppName(this));
        params.put("version", SystemUtils.getVersionCode(this) + "");
        params.put("channel", SystemUtils.getChannel(this));
        params.put("imei", SystemUtils.getImei(this));
        // A null imsi is sent as an empty value.
        String imsi = SystemUtils.getImsi(this);
        if(imsi == null) {
            imsi = "";
        }

        params.put("imsi", imsi);
        params.put("mac", NetUtils.getMacAddress(this) + "");
        params.put("platform", Build.MODEL);
        params.put("system_version", Build.VERSION.RELEASE);
        // The timestamp is the local time plus the server offset kept by CachedHttpLoader, and the
        // two longs are added before the conversion to a string.
        params.put("timestamp", TimeUtils.currentTime() + CachedHttpLoader.getServerTimeOffset() + "");
        StringBuilder builder = new StringBuilder();

        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            // Values are URI-encoded but keys are not, and every pair ends with '&'.
            builder.append((String) entry.getKey() + "=").append(Uri.encode((String) entry.getValue()) + "&");
        }

        String query = builder.toString();
        // This drops the trailing '&' left by the last pair. The map always holds nine entries, so
        // the string is never empty here.
        return query.substring(0, query.length() - 1);
    }

    protected WebPageCallback createPageCallback() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.error_page:
                // Tapping the error page clears the flag and reloads. onPageFinished then hides
                // the page unless a new error has set the flag again.
                this.errorVisible = false;
                this.webView.reload();
                break;
            default:
                super.onClick(view);
        }

    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The params are built after super.onCreate has set up the frame, so the findViewById
        // calls below can reach the frame's views.
        this.commonParams = this.buildCommonParams();
        View progress = this.findViewById(R.id.progress);
        if(progress instanceof ProgressBar) {
            this.progressBar = (ProgressBar)progress;
        }

        this.errorPage = this.findViewById(R.id.error_page);
        this.errorPage.setOnClickListener(this);
        this.handler = new Handler(this.getMainLooper());
        if(this.getIntent().getBooleanExtra("extra_share", false)) {
            this.shareButton = this.addTitleImageButton(R.id.share, R.drawable.ic_share);
            this.shareButton.setOnClickListener(this);
        }

        // The callback is obtained before the WebView is configured, so it receives the events of
        // the first load.
        this.callback = this.createPageCallback();
        this.webView = (WebView)this.findViewById(R.id.webview);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(new TitleWebChromeClient(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        // File access is on, but on API 16 and above, file urls cannot read other files or other
        // origins.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
            this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.setDownloadListener(new WebDownloadListener(this));
        String url = this.appendCommonParams(this.getIntent().getStringExtra("extra_url"));
        // The first load goes through the client's shouldOverrideUrlLoading, which calls loadUrl,
        // so the start url and later links follow the same path.
        this.webViewClient.shouldOverrideUrlLoading(this.webView, url);
    }
}
