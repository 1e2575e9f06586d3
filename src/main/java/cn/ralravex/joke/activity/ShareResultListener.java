/*
 * Maps each share outcome to an optional toast and then always sends the share screen back to its
 * host through returnToHost. Success, failure and a missing or too-old app show a toast; cancel
 * and timeout return silently.
 */
package cn.ralravex.joke.activity;

import cn.briletia.common.widget.CustomToast;
import cn.briletia.share.ShareCallback;
import cn.briletia.share.ShareChannel;

/** Tells the result of a share started from the lock screen, then returns to it. */
class ShareResultListener implements ShareCallback {
    private final ShareActivity activity;

    ShareResultListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ShareChannel channel, String message) {
        CustomToast.showToast(activity, "分享成功啦~").show();
        activity.returnToHost();
    }

    @Override
    public void onFailed(ShareChannel channel, String message) {
        CustomToast.showToast(activity, "分享出了状况，马上再试一次吧!").show();
        activity.returnToHost();
    }

    @Override
    public void onCanceled(ShareChannel channel, String message) {
        activity.returnToHost();
    }

    @Override
    public void onError(ShareChannel channel, String message) {
        // BaseShareApi also calls onError when the channel's app is not installed.
        CustomToast.showToast(activity, "您未安装此软件或版本太低").show();
        activity.returnToHost();
    }

    @Override
    public void onOvertime(ShareChannel channel, String message) {
        activity.returnToHost();
    }
}
