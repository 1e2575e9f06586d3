/*
 * Reacts to a dialog cancel for its LoadTask, dismissing it when dismissOnCancel is set.
 */
package cn.briletia.common.concurrent;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
	final LoadTask task;
	
	TaskCancelListener(LoadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (task.dismissOnCancel) 
			task.dismiss();
		// Cancellation and the listener call run only for cancellable tasks, independently of
		// dismissal.
		if (task.cancellable) {
			task.cancel(true);
			if (task.cancelListener != null)
				task.cancelListener.onCancelled(task);
		}
	}
}
