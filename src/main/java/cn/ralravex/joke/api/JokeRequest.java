package cn.ralravex.joke.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import cn.briletia.common.d.b;
import cn.briletia.common.d.j;
import cn.briletia.common.d.k;
import cn.ralravex.joke.util.PushManager;

public class JokeRequest extends b {

    @SuppressLint("NewApi")
    public JokeRequest(Context context, k api) {
        super(api);
        a(0);

        a("Content-Type", "application/x-www-form-urlencoded");
        a("app_name", (Object) cn.briletia.common.util.k.h(CachedHttpLoader.a_3));
        a("version", cn.briletia.common.util.k.c(CachedHttpLoader.a_3));
        a("channel", (Object) cn.briletia.common.util.k.d(CachedHttpLoader.a_3));
        a("imei", (Object) cn.briletia.common.util.k.f(CachedHttpLoader.a_3));
        String imsi = cn.briletia.common.util.k.g(CachedHttpLoader.a_3);
        a("imsi", imsi == null ? "" : (Object) imsi);
        a("mac", (Object) ("" + j.d(CachedHttpLoader.a_3)));
        a("platform", (Object) android.os.Build.MODEL);
        a("system_version", (Object) android.os.Build.VERSION.RELEASE);
        long time = cn.briletia.common.util.j.a() + CachedHttpLoader.getServerTimeOffset();
        a("timestamp", time);

        PushManager manager = PushManager.getInstance(context);
        String deviceToken = manager.getRegId();
        a("device_token", (Object) deviceToken);


    }

    public JokeRequest(k api) {
        this(CachedHttpLoader.a_3, api);
    }
}
