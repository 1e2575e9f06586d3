package cn.ralravex.joke;

import android.app.Application;

import cn.briletia.common.http.RequestExecutor;
import cn.briletia.share.ChannelHolder;
import cn.ralravex.joke.util.PushManager;
import cn.ralravex.joke.util.ShareManager;

/** The app's start: gives the HTTP layer its context, registers for push and hands on the share settings. */
public class JokeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context stays valid for the whole process.
		RequestExecutor.appContext = this;
		PushManager.getInstance(this).initPush();
		// Until this runs, ChannelHolder holds the library defaults, and a null config keeps them.
		ChannelHolder.set(ShareManager.getInstance(this).getShareConfig());
	}
}
