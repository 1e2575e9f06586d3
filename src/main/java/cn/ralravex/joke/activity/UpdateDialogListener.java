/*
 * Dialog button handler that opens the download URL of the fragment's newVersion. It does nothing
 * when newVersion is null or its URL is empty.
 */
package cn.ralravex.joke.activity;

import android.content.DialogInterface;

import cn.briletia.common.util.IntentUtils;
import cn.briletia.common.util.StringUtils;

class UpdateDialogListener implements DialogInterface.OnClickListener {

    /**
     * Fragment whose newVersion and host activity are read at click time, not when the listener is
     * built.
     */
    final MoreFragment activity;

    UpdateDialogListener(MoreFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.newVersion != null && !StringUtils.isEmpty(activity.newVersion.download_url)) {
            IntentUtils.openUri(activity.getActivity(), activity.newVersion.download_url);
        }
    }
}
