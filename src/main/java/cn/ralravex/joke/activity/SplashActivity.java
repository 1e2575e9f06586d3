/*
 * Shows a splash layout for one second, then opens GuideActivity or MainActivity and closes
 * itself. onCreate starts HostService and schedules run on a Handler. onDestroy removes that
 * callback, so a splash closed early launches nothing.
 */
package cn.ralravex.joke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.briletia.common.util.PackageUtils;
import cn.bpypx.qala.util.ActivityLauncher;
import cn.lockscreen.app.R;
import cn.ralravex.joke.service.HostService;
import cn.ralravex.joke.util.PreferenceUtils;

public class SplashActivity extends BaseActivity implements Runnable {
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler = new Handler();
        // The activity is its own Runnable, so run fires after 1000 ms.
        handler.postDelayed(this, 1000);
        startService(new Intent(this, HostService.class));

        ActivityLauncher.sendIfDue((Context) this);
    }

    @Override
    public void run() {
        // The flag key is prefixed with the version name, so the guide shows again whenever the
        // version name changes.
        boolean guide_used = PreferenceUtils.getBoolean(this, PackageUtils.getVersionName(this) + "key_guide_used");
        Intent intent = new Intent();
        if (!guide_used) {
            intent.setClass(this, GuideActivity.class);
        } else {
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

}
