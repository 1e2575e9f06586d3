/*
 * Starts HostService whenever this receiver gets a broadcast. It returns early if the context or
 * the intent is null. It never checks which action the broadcast carries.
 */
package cn.ralravex.joke.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Called after system completes boot.
public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Uses an explicit component intent aimed straight at HostService in this package.
        Intent serviceIntent = new Intent(context, HostService.class);
        context.startService(serviceIntent);
    }
}
