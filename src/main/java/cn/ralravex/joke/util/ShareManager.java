/*
 * Lazily created singleton that keeps the application context. It builds a ShareConfig and a
 * LoggingShareCallback once, and both refer back to it. The config returned by getShareConfig
 * hands out that same callback through getShareCallback.
 */
package cn.ralravex.joke.util;

import android.content.Context;

import cn.briletia.common.manager.BaseManager;
import cn.briletia.share.ChannelHolder;
import cn.briletia.share.ShareCallback;

public class ShareManager extends BaseManager{
	private ChannelHolder shareConfig;
	protected ShareCallback shareCallback;
	Context context;
	private ShareManager(Context context){
		this.context = context.getApplicationContext();
		shareConfig = new ShareConfig(this);
		shareCallback = new LoggingShareCallback(this);
	}
	private static ShareManager instance;
	public static ShareManager getInstance(Context ctx){
		if(instance == null){
			instance = new ShareManager(ctx);
		}
		return instance;
	}
	
	public ChannelHolder getShareConfig() {
		return shareConfig;
	}
}
