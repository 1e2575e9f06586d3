/*
 * Handles a link from its intent's data URI by mapping the URI host to CustomUrl. It then opens
 * WebViewActivity with the url query parameter, passes that url to IntentUtils.openUri, or shows
 * an unsupported-link toast. It finishes itself whenever a URI is present. onNewIntent replaces
 * the stored intent before handling it, so a reused instance acts on the new link.
 */
package cn.ralravex.joke.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.briletia.common.util.IntentUtils;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.CustomToast;

import java.util.EnumSet;
import java.util.Locale;

public class RedirectActivity extends Activity {
	public enum CustomUrl {
		web, browser, main;

		/**
		 * Lowercases the name and strips underscores before comparing, so "Web" or "we_b" both
		 * give web; null or unmatched names give null.
		 */
		public static CustomUrl getUrlByName(String name) {
			if (name != null) {
				name = name.toLowerCase(Locale.getDefault()).replace("_", "");

				for (CustomUrl url : EnumSet.allOf(CustomUrl.class)) {
					if (url.name().toLowerCase(Locale.getDefault()).equals(name)) {
						return url;
					}
				}
			}

			return null;
		}
	}

	private void handleIntent() {
		Uri uri = getIntent().getData();
		
		if (uri != null) {
			CustomUrl url = CustomUrl.getUrlByName(uri.getHost());
			Intent intent = null;
			// unknown hosts fall through to the "not supported" toast
			if (url != null) {
				// The main value is recognised, but it leaves intent null like an unknown host and
				// ends at the toast.
				switch (url) {
				case web:
					intent = buildWebIntent(uri);
					break;
				case browser:
					IntentUtils.openUri(this, extractUrl(uri));
					finish();
					return;
				default:
					break;
				}
			}

			// Finishes before the start attempt; any exception from starting the activity is
			// caught and logged.
			finish();

			try {
				if (intent != null) {
					// Brings an existing WebViewActivity to the front instead of stacking a new
					// one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {
					CustomToast.showToast(this, "您当前版本不支持此连接，请升级至最新版本")
							.show();
				}
			} catch (Exception e) {
				if (e != null) {
					Log.e("jokeapp", e.getMessage());
				}
			}
		}
	}

	/**
	 * Adds the url and back-to-main extras only for a non-empty url; otherwise, or if reading the
	 * query fails, it returns a bare intent.
	 */
	public Intent buildWebIntent(Uri uri) {
		Intent webIntent = new Intent(this, WebViewActivity.class);

		try {
			String url = uri.getQueryParameter("url");
			if (!StringUtils.isEmpty(url)) {
				webIntent.putExtra("extra_url", url);
				webIntent.putExtra("extra_back_to_main_enabled", true);
			}
		} catch (Exception e) {
			// ignore exception
		}

		return webIntent;
	}

	public String extractUrl(Uri uri) {
		return uri.getQueryParameter("url");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent();
	}
}
