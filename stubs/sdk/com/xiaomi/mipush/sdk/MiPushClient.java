/*
 * Stand-in for the Xiaomi push SDK's client (the SDK is not served). It keeps what the app gives it
 * (app id and key at registration, the alias) in its own preferences; no push server is reached.
 * Registration makes the app's registration id from the app id, key, package and the device's Android id,
 * and delivers it as the SDK does: a broadcast to the app's package, heard by its PushMessageReceiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.UUID;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit()
                .putString("app_id", appId).putString("app_key", appKey).commit();
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The same inputs give the same id every time; in Xiaomi's SDK the push server issues the
        // id.
        String regId = UUID.nameUUIDFromBytes((appId + "/" + appKey + "/" + context.getPackageName() + "/" + device)
                .getBytes()).toString();
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_REG_ID, regId));
    }

    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit()
                .putString("alias", alias).putString("category", category).commit();
    }
}
