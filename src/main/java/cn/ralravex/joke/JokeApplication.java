package cn.ralravex.joke;

import android.app.Application;

import cn.briletia.common.http.RequestExecutor;
import cn.ralravex.joke.util.PushManager;

/** The app's start: gives the HTTP layer its context and registers for push. */
public class JokeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		RequestExecutor.appContext = this;
		PushManager.getInstance(this).initPush();
	}
}
