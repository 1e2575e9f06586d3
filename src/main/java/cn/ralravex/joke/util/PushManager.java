/*
 * Singleton around the push client. initPush registers the app, setAlias binds an alias, and the
 * registration id is saved to and read from preferences under push_reg_id.
 */
package cn.ralravex.joke.util;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

public class PushManager {
	private static PushManager instance;
	private Context context;
	private PushManager(Context context){
		this.context = context.getApplicationContext();
	}
	public static PushManager getInstance(Context context){
		if(instance == null){
			synchronized (PushManager.class){
				if(instance == null){
					instance = new PushManager(context);
				}
			}
		}
		return instance;
	}
	public void initPush() {
		MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
	}
	public void setAlias(String alias){
		MiPushClient.setAlias(context, alias, null);
	}
	public String getRegId(){
		String regId = PreferenceUtils.getString(context, "push_reg_id");
		// A missing or empty stored id is returned as an empty string, never null.
		return AppStringUtils.isEmpty(regId)?"":regId;
	}
	public void saveRegId(String regId){
		// Empty ids are skipped, so a stored id is not replaced by an empty value.
		if(!AppStringUtils.isEmpty(regId)){
			PreferenceUtils.putString(context, "push_reg_id", regId);
		}
	}
}
