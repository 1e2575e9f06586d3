/*
 * Base for the app's activities. It plays optional custom animations on start and finish, and it
 * passes results from share channels back to the share controller. It also reports pause and
 * resume to the analytics agent and lets a subclass send the back key to a fixed activity. A
 * subclass turns transitions on by overriding hasCustomTransition and the two animation getters,
 * and it names a back target through getBackActivity. A click on the back view goes through
 * onBackPressed, so a redirect applies to it as well.
 */
package cn.ralravex.joke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.briletia.share.ShareApiFactory;
import cn.briletia.share.ShareChannel;
import cn.briletia.share.ShareController;
import cn.briletia.share.api.BaseShareApi;
import cn.nxouj.wjlb.R;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected boolean hasCustomTransition() {
        return false;
    }

    protected int getExitAnim() {
        return 0;
    }

    protected int getEnterAnim() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so that the given exit animation takes the place of the
        // default one, and an enter animation of zero means none.
        if(this.hasCustomTransition()) {
            this.overridePendingTransition(0, this.getExitAnim());
        }

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if(this.hasCustomTransition()) {
            this.overridePendingTransition(this.getEnterAnim(), R.anim.fade_out);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fixed entry is added before super, so the saved bundle always holds at least one
        // entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /** A channel's app that a share started answers here: its result goes to the share's callback. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareChannel channel = BaseShareApi.channelOf(requestCode);
        if (channel != null) {
            ShareController.getInstance(this).notifyShareResult(channel,
                    resultCode == RESULT_OK ? ShareController.ShareResult.SUCCESS : ShareController.ShareResult.CANCELED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destroyed activity asks the share factory to schedule a cache clear.
        ShareApiFactory.getInstance((Context) this).scheduleCacheClear(this);
    }

    protected Class getBackActivity() {
        return null;
    }

    @Override
    public void onBackPressed() {
        if(this.getBackActivity() == null) {
            super.onBackPressed();
        } else {
            // The target activity is started with two intent flags and this one then finishes,
            // instead of the normal back-stack pop.
            Intent intent = new Intent(this, this.getBackActivity());
            intent.addFlags(67108864);
            intent.addFlags(536870912);
            this.startActivity(intent);
            this.finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.AnalyticsAgent.onResume(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back:
                this.onBackPressed();
                break;
        }

    }
}
