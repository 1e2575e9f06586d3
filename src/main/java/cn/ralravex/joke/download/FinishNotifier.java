/*
 * Runnable posted on the main thread after a successful download, passing the task to the
 * listener's onFinished.
 */
package cn.ralravex.joke.download;

class FinishNotifier implements Runnable {
	final LoadTask loadTask;
	final DownloadListener listener;

	FinishNotifier(LoadTask loadTask, DownloadListener listener) {
		this.loadTask = loadTask;
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.onFinished(this.loadTask.task);
	}
}
