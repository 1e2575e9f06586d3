/*
 * Stand-in for the Umeng analytics SDK (not served): a plain local recorder. It counts the app's
 * events and page resumes in its own preferences; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsAgent {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_analytics", Context.MODE_PRIVATE);
    }

    private static void count(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
    }

    public static void onEvent(Context context, String event) {
        count(context, "event:" + event);
    }

    public static void onResume(Context context) {
        count(context, "resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        count(context, "pause:" + context.getClass().getSimpleName());
    }
}
