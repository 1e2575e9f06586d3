/*
 * Shows an about screen whose version text view is filled once, during onCreate, with the
 * package's version name prefixed by V.
 */
package cn.ralravex.joke.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.briletia.common.util.PackageUtils;
import cn.nxouj.wjlb.R;

public class AboutUsActivity extends BaseFrameActivity {
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于我们");
        initFrame();
    }

    private void initFrame() {
        versionText = (TextView) findViewById(R.id.tv_version);
        // For example, a version name of 1.2 gives the label V1.2.
        String version = "V" + PackageUtils.getVersionName(this);
        versionText.setText(version);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_aboutus;
    }

}
