/*
 * Stand-in for the Xiaomi push SDK's client (the SDK is not served). It keeps what the app gives it
 * (app id and key at registration, the alias) in its own preferences; no push server is reached.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit()
                .putString("app_id", appId).putString("app_key", appKey).commit();
    }

    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit()
                .putString("alias", alias).putString("category", category).commit();
    }
}
