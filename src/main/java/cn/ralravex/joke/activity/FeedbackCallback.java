/*
 * Task callback for sending feedback from FeedbackActivity: on success it shows a thank-you toast
 * and closes the activity, and on failure it does nothing and leaves the screen open.
 */
package cn.ralravex.joke.activity;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;
import cn.briletia.common.widget.CustomToast;

class FeedbackCallback implements TaskCallback {

    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoadTask task, Object result) {
        CustomToast.showToast(this.activity, "您的意见已收到，谢谢反馈").show();
        this.activity.finish();
    }

    @Override
    public void onFailure(LoadTask task, Object result) {
    }
}
