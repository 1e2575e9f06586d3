package cn.ralravex.joke.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import cn.briletia.common.d.b;
import cn.briletia.common.d.j;
import cn.briletia.common.d.k;
import cn.briletia.common.util.SystemUtils;
import cn.briletia.common.util.TimeUtils;
import cn.ralravex.joke.util.PushManager;

public class JokeRequest extends b {

    @SuppressLint("NewApi")
    public JokeRequest(Context context, k api) {
        super(api);
        a(0);

        a("Content-Type", "application/x-www-form-urlencoded");
        a("app_name", (Object) SystemUtils.getAppName(CachedHttpLoader.a_3));
        a("version", SystemUtils.getVersionCode(CachedHttpLoader.a_3));
        a("channel", (Object) SystemUtils.getChannel(CachedHttpLoader.a_3));
        a("imei", (Object) SystemUtils.getImei(CachedHttpLoader.a_3));
        String imsi = SystemUtils.getImsi(CachedHttpLoader.a_3);
        a("imsi", imsi == null ? "" : (Object) imsi);
        a("mac", (Object) ("" + j.d(CachedHttpLoader.a_3)));
        a("platform", (Object) android.os.Build.MODEL);
        a("system_version", (Object) android.os.Build.VERSION.RELEASE);
        long time = TimeUtils.currentTime() + CachedHttpLoader.getServerTimeOffset();
        a("timestamp", time);

        PushManager manager = PushManager.getInstance(context);
        String deviceToken = manager.getRegId();
        a("device_token", (Object) deviceToken);


    }

    public JokeRequest(k api) {
        this(CachedHttpLoader.a_3, api);
    }
}
