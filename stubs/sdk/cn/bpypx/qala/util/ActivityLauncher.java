/*
 * Stand-in for an outside SDK that the app calls at its start (not served). Plain: it notes when it
 * was last due (once a day) in its own preferences and reaches no server.
 */
package cn.bpypx.qala.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ActivityLauncher {
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static void sendIfDue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("qala", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - prefs.getLong("last_sent", 0) >= DAY) {
            prefs.edit().putLong("last_sent", now).commit();
        }
    }
}
