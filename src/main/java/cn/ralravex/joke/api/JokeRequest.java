/*
 * Builds the base request that every JokeApi call starts from: method 0, plus parameters for app,
 * device and network identifiers, a server-corrected timestamp and the push registration id.
 */
package cn.ralravex.joke.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import cn.briletia.common.http.NetUtils;
import cn.briletia.common.http.UrlParts;
import cn.briletia.common.http.WrappedRequest;
import cn.briletia.common.util.SystemUtils;
import cn.briletia.common.util.TimeUtils;
import cn.ralravex.joke.util.PushManager;

public class JokeRequest extends WrappedRequest {

    @SuppressLint("NewApi")
    public JokeRequest(Context context, UrlParts api) {
        super(api);
        setMethod(0);

        setParam("Content-Type", "application/x-www-form-urlencoded");
        // Identity values come from CachedHttpLoader.appContext; the context argument is used only
        // for PushManager.
        setParam("app_name", (Object) SystemUtils.getAppName(CachedHttpLoader.appContext));
        setParam("version", SystemUtils.getVersionCode(CachedHttpLoader.appContext));
        setParam("channel", (Object) SystemUtils.getChannel(CachedHttpLoader.appContext));
        setParam("imei", (Object) SystemUtils.getImei(CachedHttpLoader.appContext));
        String imsi = SystemUtils.getImsi(CachedHttpLoader.appContext);
        // A null IMSI is sent as an empty string, while a null MAC address becomes the text null
        // through the string concatenation below.
        setParam("imsi", imsi == null ? "" : (Object) imsi);
        setParam("mac", (Object) ("" + NetUtils.getMacAddress(CachedHttpLoader.appContext)));
        setParam("platform", (Object) Build.MODEL);
        setParam("system_version", (Object) Build.VERSION.RELEASE);
        // Adds the offset learned from server headers, e.g. a local time of 1,000,000 ms plus an
        // offset of 5,000 sends 1,005,000.
        long time = TimeUtils.currentTime() + CachedHttpLoader.getServerTimeOffset();
        setParam("timestamp", time);

        PushManager manager = PushManager.getInstance(context);
        String deviceToken = manager.getRegId();
        setParam("device_token", (Object) deviceToken);


    }

    public JokeRequest(UrlParts api) {
        this(CachedHttpLoader.appContext, api);
    }
}
