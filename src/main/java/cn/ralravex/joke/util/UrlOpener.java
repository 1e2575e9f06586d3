/*
 * Opens a URL after replacing its _screen_width and _platform tokens. Non-network URIs go to
 * IntentUtils. Network URLs open in WebViewActivity when flag bit 1 is set, and otherwise go
 * through IntentUtils. openUrl passes flag 1, so web links open in the app by default.
 */
package cn.ralravex.joke.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.URLUtil;

import cn.briletia.common.util.DisplayUtil;
import cn.briletia.common.util.IntentUtils;
import cn.ralravex.joke.activity.WebViewActivity;

public class UrlOpener {
	public static void openUrl(Context context, String url){
		openUrlWithFlags(context, url, 1);
	}
	
	public static void openUrlWithFlags(Context context, String url,int flags){
		openUrlWithTitle(context, url, null, flags);
	}
	
	public static void openUrlWithTitle(Context context, String url, String title, int flags){
		if(url == null){
			return;
		}
		String _url = resolveUrl(context, url);
		if(!URLUtil.isNetworkUrl(_url)){
			IntentUtils.openUri(context, _url);
		}else{
			// flag bit 1 opens network urls in the built-in web view
			boolean inBuiltBrowser = (flags & 1)!=0;
			if(inBuiltBrowser){
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("extra_url", _url);
				if(title != null){
					intent.putExtra("extra_title", title);
				}
				context.startActivity(intent);
			}else{
				IntentUtils.openUri(context, _url);
			}
		}
	}
	
	private static final String resolveUrl(Context context, String url){
		if(url == null){
			return null;
		}
		// On a screen 1080 pixels wide, ?w=_screen_width&p=_platform becomes ?w=1080&p=android.
		return url.replace("_screen_width", "" + DisplayUtil.getScreenWidth(context))
				.replace("_platform", "android");
	}
}
