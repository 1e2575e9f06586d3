/*
 * Pairs share requests with their results. registerCallback queues a PendingShare for a channel,
 * and notifyShareResult takes the oldest one for that channel, cancels its timeout and calls the
 * matching callback method. FRIEND_CIRCLE is folded into WEIXIN on both sides, so the two share
 * one queue.
 */
package cn.briletia.share;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareController {

	private static ShareController instance = null;

	private Context context;

	/**
	 * Maps each channel to its PendingShare entries in registration order; PendingShare reads this
	 * map and the handler directly.
	 */
	Map callbacks;
	Handler handler;

	private ShareController(Context context) {
		callbacks = new HashMap();
		this.context = context.getApplicationContext();
		handler = new Handler(this.context.getMainLooper());
	}

	/**
	 * Created on the first call only; contexts passed later are ignored.
	 */
	public static ShareController getInstance(Context context) {
		if (instance == null) {
			instance = new ShareController(context);
		}
		return instance;
	}

	public void notifyShareResult(ShareChannel channel, ShareResult result) {
		PendingShare pending = null;
		if (channel == ShareChannel.FRIEND_CIRCLE) {
			channel = ShareChannel.WEIXIN;
		}
		List items = (List) callbacks.get(channel);
		if (items != null && !items.isEmpty()) {
			// First in, first out: two shares on one channel are answered in the order they were
			// registered.
			pending = (PendingShare) items.remove(0);
			if (null != pending) {
				pending.cancel();
			}
		}
		// Returns without calling anything when no share was queued for the channel.
		if (channel == null || result == null || pending == null) {
			return;
		}
		Log.v("ShareController", "notify share result for " + channel.displayName);
		if (pending.callback != null) {
			String extra = pending.extra;
			switch (result) {
			case SUCCESS:
				pending.callback.onSuccess(channel, extra);
				break;
			case FAILED:
				pending.callback.onFailed(channel, extra);
				break;
			case CANCELED:
				pending.callback.onCanceled(channel, extra);
				break;
			case OVERTIME:
				pending.callback.onOvertime(channel, extra);
			}
		}
	}

	public void registerCallback(ShareChannel channel, ShareCallback callback, String extra) {
		// A null channel registers nothing.
		if (channel != null) {
			if (channel == ShareChannel.FRIEND_CIRCLE) {
				channel = ShareChannel.WEIXIN;
			}
			List items = (List) callbacks.get(channel);
			if (items == null) {
				items = new ArrayList();
				callbacks.put(channel, items);
			}
			Log.v("ShareController", "regist share cbk for " + channel.displayName);
			items.add(new PendingShare(this, channel, callback, extra));
		}
	}

	public enum ShareResult {
		SUCCESS, FAILED, CANCELED, OVERTIME;

	}
}
