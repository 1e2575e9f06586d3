/*
 * Shares either a joke or an app promotion, chosen by the launching intent, to the social channel
 * named by the intent's data URI host. parseIntent runs on each create and each new intent. It
 * reads the "extra_share" extra, maps the URI host through Share to a ShareChannel, and calls
 * share. share builds a web-page ShareEntity from jokeModel or shareId and hands it to the share
 * library with a result listener. An intent with no data URI finishes the activity. So does one
 * whose extra is neither a JokeModel nor a nonzero int. Any touch that reaches the activity also
 * closes it.
 */
package cn.ralravex.joke.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import cn.briletia.share.ShareApi;
import cn.briletia.share.ShareApiFactory;
import cn.briletia.share.ShareChannel;
import cn.briletia.share.ShareEntity;
import cn.briletia.share.ShareEntity.Type;
import cn.lockscreen.app.R;
import cn.ralravex.joke.model.Joke.JokeModel;
import cn.ralravex.joke.service.HostService;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Locale;

public class ShareActivity extends BaseActivity {

    /**
     * Id of the item to promote, used only when no JokeModel arrived; 0 means there is none, and
     * both parseIntent and share then finish.
     */
    private int shareId;

    /**
     * Joke whose content and share_url are shared; null when the extra held an id instead.
     */
    private JokeModel jokeModel;

    private void share(ShareChannel shareChannel) {
        ShareApi shareApi = ShareApiFactory.getInstance((Context) this).getShareApi(this, shareChannel);
        ShareEntity shareEntity = new ShareEntity(Type.WEBVIEW);

        if (jokeModel != null) {
            // Title and summary are both the joke text; an empty content or URL is sent as an
            // empty string rather than null.
            shareEntity.setTitle(TextUtils.isEmpty(jokeModel.content) ? "" : jokeModel.content)
                    .setSummary(TextUtils.isEmpty(jokeModel.content) ? "" : jokeModel.content)
                    .setUrl(TextUtils.isEmpty(jokeModel.share_url) ? "" : jokeModel.share_url)
                    .setCustomElement(ShareChannel.WEIBO, Type.IMAGE);

        } else {
            // Without a joke, a nonzero id shares a fixed promotional title and summary, with the
            // id appended as the link's id parameter (id 42 ends the link with id=42).
            if(shareId != 0) {
                String shareUrl = "http://lockscreen.share.example/duanzi.php/other/share?id=" + shareId;
                shareEntity.setTitle("最好用的锁屏应用")
                        .setSummary("既能看段子~又有精美壁纸~").setUrl(shareUrl)
                        .setCustomElement(ShareChannel.WEIBO, Type.IMAGE);
            } else {
                finish();
                return;
            }
        }

        // QQ and QZONE get a network image; every other channel uses the launcher icon resource.
        if (shareChannel == ShareChannel.QQ || shareChannel == ShareChannel.QZONE) {
            shareEntity.setImageByNetUrl("http://img.cdn.example/coupon/2015/11/06/c2daa1ce6ae23c4e2d6129943fa1ddd9.png");
        } else {
            shareEntity.setImageByLocalRes(R.drawable.ic_launcher);
        }
        // The outcome is reported to a ShareResultListener bound to this activity.
        shareApi.shareWithCallback(shareEntity, new ShareResultListener(this));
    }

    /**
     * Reads the extra first as a serialized JokeModel and, failing that, as an int id. It then
     * picks the channel from the data URI host and shares.
     */
    private void parseIntent() {
        Serializable serializable = getIntent().getSerializableExtra("extra_share");
        if(serializable instanceof JokeModel) {
            jokeModel = (JokeModel) serializable;
        }
        else {
            // Clearing jokeModel keeps a joke from an earlier intent, delivered through
            // onNewIntent, from being shared in place of the new id.
            jokeModel = null;
            shareId = getIntent().getIntExtra("extra_share", 0);

            if(shareId == 0) {
                finish();
                return;
            }
        }

        Uri uri = getIntent().getData();
        if(uri == null) {
            finish();
            return;
        }

        // Host names match without regard to case or underscores, so the host "qq_zone" selects
        // QQZONE. A host that matches no constant returns here without sharing or finishing.
        Share name = Share.getUrlByName(uri.getHost());
        if (name == null) {
            return;
        }
        // FRIEND maps to FRIEND_CIRCLE and QQZONE to QZONE; the other constants map to channels of
        // the same name.
        switch (name) {
            case QQ:
                share(ShareChannel.QQ);
                break;
            case QQZONE:
                share(ShareChannel.QZONE);
                break;
            case WEIBO:
                share(ShareChannel.WEIBO);
                break;
            case WEIXIN:
                share(ShareChannel.WEIXIN);
                break;
            case FRIEND:
                share(ShareChannel.FRIEND_CIRCLE);
                break;
        }
    }

    /**
     * 通知 HostService 已从分享返回，然后关闭页面.
     */
    final void returnToHost() {
        Intent in = new Intent(this, HostService.class);
        // This is the same flag WebViewActivity sends to HostService when it closes after being
        // opened from the locker.
        in.putExtra("extra_back_from_share", true);
        startService(in);
        finish();
    }



    @Override
    protected void onCreate(Bundle bundle) {
        // A window feature has to be requested before content is added to the window, so this call
        // precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        parseIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so parseIntent reads its extras and URI
        // instead of those of the first launch.
        setIntent(intent);
        parseIntent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes it; the event is still passed on to the base
        // handler.
        finish();
        return super.onTouchEvent(event);
    }

    public enum Share {
        QQ, QQZONE, WEIBO, WEIXIN,FRIEND;

        /**
         * Lowercases the input with the default locale and strips underscores, then compares it
         * with each lowercased constant name. For example, "WeiXin" returns WEIXIN. Null or
         * unmatched input returns null.
         */
        public static Share getUrlByName(String name) {
            if (name == null) {
                return null;
            }

            name = name.toLowerCase(Locale.getDefault()).replace("_", "");

            for (Share url : EnumSet.allOf(Share.class)) {
                if (url.name().toLowerCase(Locale.getDefault()).equals(name)) {
                    return url;
                }
            }

            return null;
        }

    }

}
