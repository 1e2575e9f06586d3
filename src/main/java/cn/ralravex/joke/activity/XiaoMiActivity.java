/*
 * Guides the user to two system settings screens, one for the floating-window permission and one
 * for auto-start, both opened through MiuiPermissionUtils. Each row logs an analytics event before
 * opening its screen. onResume rechecks the floating-window permission to set its checkbox and
 * tips. It hides the auto-start tips once that row has been tapped, as recorded in the
 * key_auto_click preference.
 */
package cn.ralravex.joke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import cn.lockscreen.app.R;
import cn.ralravex.joke.util.AnalyticsUtils;
import cn.ralravex.joke.util.MiuiPermissionUtils;
import cn.ralravex.joke.util.PreferenceUtils;

public class XiaoMiActivity extends BaseFrameActivity {

    private View suspendLayout;

    private View autoStartLayout;

    private CheckBox suspendCheck;

    private CheckBox autoStartCheck;

    private View tipsContainer;

    private View autoTipsContainer;

    private void initFrame() {
        setTitle("小米手机设定");

        suspendLayout = findViewById(R.id.ll_suspend);
        suspendCheck = (CheckBox) findViewById(R.id.cb_suspend_check);
        autoStartLayout = findViewById(R.id.ll_auto_start);
        autoStartCheck = (CheckBox) findViewById(R.id.cb_auto_start_check);

        tipsContainer = findViewById(R.id.ll_tips_container);
        autoTipsContainer = findViewById(R.id.ll_auto_tips_container);

        suspendLayout.setOnClickListener(this);
        autoStartLayout.setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_xiaomi;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_suspend:
                AnalyticsUtils.reportEvent(this, "SETTING_SUSPEND");
                MiuiPermissionUtils.openFloatWindowSettings(this);
                break;
            case R.id.ll_auto_start:
                AnalyticsUtils.reportEvent(this, "SETTING_TRUST");
                MiuiPermissionUtils.openPermissionSettings(this);
                // The preference is written as soon as the settings screen opens, whatever the
                // user does there, so the auto-start tips hide from the next resume on.
                PreferenceUtils.putBoolean(this, "key_auto_click", true);
                break;
            default:
                super.onClick(v);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the settings screen reflects a newly granted
        // permission.
        boolean suspendPermission = MiuiPermissionUtils.hasFloatWindowPermission(this);

        // The tips show only while the floating-window permission is missing.
        tipsContainer.setVisibility(suspendPermission ? View.GONE : View.VISIBLE);
        suspendCheck.setChecked(MiuiPermissionUtils.hasFloatWindowPermission(this));

        boolean autoClicked = PreferenceUtils.getBoolean(this, "key_auto_click");
        autoTipsContainer.setVisibility(autoClicked ? View.GONE : View.VISIBLE);
    }
}
