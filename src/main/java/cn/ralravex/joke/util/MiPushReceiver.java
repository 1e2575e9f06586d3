package cn.ralravex.joke.util;

import android.content.Context;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

/** The push service's messages to the app: the registration id is kept, and goes out as the device token. */
public class MiPushReceiver extends PushMessageReceiver {
	@Override
	public void onReceiveRegisterResult(Context context, String regId) {
		// Runs on each registration result, and the id is passed on as received.
		PushManager.getInstance(context).saveRegId(regId);
	}
}
