/*
 * Receives the version-check result for MoreFragment. On success it stores the task's result in
 * the fragment and lets the fragment choose a dialog or a toast. It then records the check time
 * that gates the once-a-day automatic check.
 */
package cn.ralravex.joke.activity;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.joke.model.NewVersionModel;
import cn.ralravex.joke.task.ListTask;
import cn.ralravex.joke.util.PreferenceUtils;

class UpdateCallback implements TaskCallback {
    private final MoreFragment owner;
    private final ListTask task;
    private final boolean showToast;

    UpdateCallback(MoreFragment owner, ListTask task, boolean showToast) {
        this.owner = owner;
        this.task = task;
        this.showToast = showToast;
    }

    @Override
    public void onSuccess(LoadTask task, Object object) {
        // Reads the result from the ListTask held since construction, not from the callback's own
        // arguments.
        owner.newVersion = (NewVersionModel) this.task.getResult();
        owner.handleUpdateResult(showToast);
        if (owner.getActivity() != null) {
            PreferenceUtils.putLong(owner.getActivity(), "key_update_time", System.currentTimeMillis());
        }
    }

    /**
     * A failed check leaves the stored time untouched, so the next inflation tries again.
     */
    @Override
    public void onFailure(LoadTask task, Object object) {

    }
}
