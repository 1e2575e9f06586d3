package cn.briletia.common.concurrent;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import cn.briletia.common.task.TaskCallback;
import cn.briletia.common.task.TaskListener;
import cn.briletia.common.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The async task that every load of the app runs as. A run succeeds when it returns 1; any other
 * result is a failure, and an Integer result is its code. While it runs it may show a progress
 * dialog, whose cancelling cancels the task; when it ends it may show the message set for its code.
 */
public abstract class LoadTask extends AsyncTask<Object, Object, Object> {
	protected Context context;
	private boolean showProgressDialog = true;
	public boolean showMessage = true;
	boolean cancellable = true;
	boolean dismissOnCancel = true;
	OnCancelledListener cancelListener;
	private Dialog progressDialog;
	private final SparseArray<String> codeMessages = new SparseArray<String>();
	private final List<TaskCallback> callbacks = new ArrayList<TaskCallback>();
	private TaskListener taskListener;
	private LoadListener listener;
	private long lastUpdateTime;

	public LoadTask(Context context) {
		this.context = context;
	}

	public void setShowProgressDialog(boolean show) {
		this.showProgressDialog = show;
	}

	public void setShowResultMessage(boolean show) {
		this.showMessage = show;
	}

	/** The message shown when a run ends with this code. */
	public void setCodeMessage(int code, String message) {
		codeMessages.put(code, message);
	}

	/** Adds a callback told of the run's success or failure. */
	public void setCallback(TaskCallback callback) {
		if (callback != null) {
			callbacks.add(callback);
		}
	}

	public void setTaskListener(TaskListener listener) {
		this.taskListener = listener;
	}

	/** Adds a listener, after the ones already set. */
	public void setListener(LoadListener listener) {
		this.listener = this.listener == null ? listener : new ChainedListener(this, this.listener, listener);
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	protected Executor getExecutor() {
		return TaskExecutors.threadPoolExecutor;
	}

	/** Runs the task on its executor. */
	public void execute() {
		executeOnExecutor(getExecutor(), new Void[0]);
	}

	protected Dialog createProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		return dialog;
	}

	public void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	protected boolean isSuccess(Object result) {
		return Integer.valueOf(1).equals(result);
	}

	@Override
	protected void onPreExecute() {
		if (showProgressDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
			progressDialog = createProgressDialog();
			progressDialog.setCancelable(cancellable || dismissOnCancel);
			progressDialog.setOnCancelListener(new TaskCancelListener(this));
			progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		dismiss();
		boolean success = isSuccess(result);
		if (success) {
			lastUpdateTime = System.currentTimeMillis();
		} else if (showMessage && result instanceof Integer && codeMessages.get((Integer) result) != null) {
			CustomToast.showToast(context, codeMessages.get((Integer) result)).show();
		}
		for (TaskCallback callback : callbacks) {
			if (success) {
				callback.onSuccess(this, result);
			} else {
				callback.onFailure(this, result);
			}
		}
		if (taskListener != null) {
			if (success) {
				taskListener.onSuccess(this, result);
			} else {
				taskListener.onFailed(this, result);
			}
		}
		// a listener hears the ended run in onStart (RegeoCallback reads the task's response there) and a cancelled one in onFinish
		if (listener != null) {
			listener.onStart(this, result);
		}
	}

	@Override
	protected void onCancelled() {
		dismiss();
		if (listener != null) {
			listener.onFinish(this, null);
		}
	}
}
