/*
 * Reports a named analytics event and swallows any Throwable, so an analytics failure cannot reach
 * the caller.
 */
package cn.ralravex.joke.util;

import android.content.Context;

public class AnalyticsUtils {
	public static void reportEvent(Context context,String event){
		try{
		    com.umeng.analytics.AnalyticsAgent.onEvent(context, event);
		}catch(Throwable ignored){
			
		}
	}
}
