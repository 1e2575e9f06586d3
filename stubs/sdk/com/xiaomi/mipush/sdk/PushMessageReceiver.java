/*
 * Stand-in for the Xiaomi push SDK's message receiver (the SDK is not served). The app subclasses it and
 * declares it in its manifest; the registration result that MiPushClient sends reaches the subclass here.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) && intent.hasExtra(EXTRA_REG_ID)) {
            // Here the id comes as a bare string; Xiaomi's SDK hands over a MiPushCommandMessage.
            onReceiveRegisterResult(context, intent.getStringExtra(EXTRA_REG_ID));
        }
    }

    /** The registration id that the push service gave this app. */
    public abstract void onReceiveRegisterResult(Context context, String regId);
}
