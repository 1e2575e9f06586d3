/*
 * Stores at most one lock password in preferences, either numeric or gesture, and reports which
 * kind is set; each setter blanks the other key so both are never set together.
 */
package cn.ralravex.joke.manager;

import android.content.Context;

import cn.briletia.common.util.StringUtils;
import cn.ralravex.joke.util.PreferenceUtils;

public class PasswordManager {
	private Context appContext;
	
	private static PasswordManager instance;
	
	public PasswordManager(Context context) {
		if(context != null) {
			this.appContext = context.getApplicationContext();
		}
	}
	
	public static PasswordManager getInstance(Context context) {
		if(instance == null) {
			synchronized (PasswordManager.class) {
				if(instance == null) {
					instance = new PasswordManager(context);
				}
			}
		}
		return instance;
	}
	
	// 0 none, 1 num password, 2, gesture password 
	public int getPasswordType() {
		// Numeric is checked first, so if both keys held values the result would be 1.
		String numPass = PreferenceUtils.getString(appContext, "key_num_password");
		if(!StringUtils.isEmpty(numPass)) {
			return 1;
		}
		String gesturePass = PreferenceUtils.getString(appContext, "key_gesture_password");
		if(!StringUtils.isEmpty(gesturePass)) {
			return 2;
		}
		return 0;
	}
	
	public void setNumPassword(String password) {
		// Blanking the gesture key keeps getPasswordType from reporting a stale gesture password;
		// an empty password here leaves type 0.
		PreferenceUtils.putString(appContext, "key_gesture_password", "");
		PreferenceUtils.putString(appContext, "key_num_password", password);
	}
	
	public String getNumPassword() {
		return PreferenceUtils.getString(appContext, "key_num_password");
	}
	
	public void setGesturePassword(String password) {
		PreferenceUtils.putString(appContext, "key_num_password", "");
		PreferenceUtils.putString(appContext, "key_gesture_password", password);
	}
	
	public String getGesturePassword() {
		return PreferenceUtils.getString(appContext, "key_gesture_password");
	}
}
