/*
 * Hands out one cached share API per activity class and channel package. A cached API is reused
 * only when its type matches and it belongs to the same activity instance. Entries are cleared 5
 * seconds after scheduleCacheClear, unless getShareApi is called for that activity class first.
 * The singleton, application context, main-looper handler and cache are all static and shared.
 */
package cn.briletia.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import cn.briletia.share.api.BaseShareApi;
import cn.briletia.share.api.QqShareApi;
import cn.briletia.share.api.WeiboShareApi;
import cn.briletia.share.api.WeixinShareApi;

import java.util.HashMap;
import java.util.Map;

public class ShareApiFactory {
	private static ShareApiFactory instance = null;
	private static Context appContext;
	private static Handler handler;
	static Map cache = new HashMap();

	private ShareApiFactory(Context context) {
		appContext = context.getApplicationContext();
		handler = new Handler(appContext.getMainLooper());
	}

	/**
	 * Built on the first call; contexts passed later are ignored.
	 */
	public static ShareApiFactory getInstance(Context context) {
		if (instance == null) {
			instance = new ShareApiFactory(context);
		}
		return instance;
	}

	public ShareApi getShareApi(Activity activity, ShareChannel channel) {
		if (activity == null || channel == null) {
			return null;
		}
		// Cancels any pending clear for this activity class, since scheduleCacheClear posts it
		// with the class as its token.
		handler.removeCallbacksAndMessages(activity.getClass());
		String className = activity.getClass().getSimpleName();
		// For example, MainActivity with WEIXIN gives "MainActivity$com.tencent.mm". QQ and QZONE
		// share a package and therefore one cached API, whose target flag is reset below; WEIXIN
		// and FRIEND_CIRCLE do the same.
		String key = className + "$" + channel.packageName;
		BaseShareApi shareapi = (BaseShareApi) cache.get(key);
		Log.v("ShareAPIFactory", "Choose Share API. channel=" + channel.displayName + ", cached=" + shareapi);
		if (channel == ShareChannel.QQ || channel == ShareChannel.QZONE) {
			// A cached entry of another type, or one bound to a different activity instance, is
			// replaced.
			if (!(shareapi instanceof QqShareApi)
					|| shareapi.getActivity() != activity) {
				shareapi = new QqShareApi(activity);
				cache.put(key, shareapi);
			}
			((QqShareApi) shareapi).setShareToQzone(channel == ShareChannel.QZONE);
		} else if (channel == ShareChannel.WEIXIN
				|| channel == ShareChannel.FRIEND_CIRCLE) {
			if (!(shareapi instanceof WeixinShareApi)
					|| shareapi.getActivity() != activity) {
				shareapi = new WeixinShareApi(activity);
				cache.put(key, shareapi);
			}
			((WeixinShareApi) shareapi).setShareToFriendCircle(channel == ShareChannel.FRIEND_CIRCLE);
		} else if (channel == ShareChannel.WEIBO) {
			if (!(shareapi instanceof WeiboShareApi)
					|| shareapi.getActivity() != activity) {
				shareapi = new WeiboShareApi(activity);
				cache.put(key, shareapi);
			}
		} else {
			// Any channel outside the five handled here yields null.
			return null;
		}
		return shareapi;
	}

	public void scheduleCacheClear(Activity activity) {
		if (activity == null || ShareChannel.ALL_CHANNELS == null) {
			return;
		}
		String className = activity.getClass().getSimpleName();
		ActivityCacheCleaner task = new ActivityCacheCleaner(this, className);
		// The class token is what lets getShareApi cancel this task before it runs.
		handler.postAtTime(task, activity.getClass(), SystemClock.uptimeMillis() + 5000L);
	}

}
