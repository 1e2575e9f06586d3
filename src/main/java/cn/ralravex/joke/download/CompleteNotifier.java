/*
 * Runnable posted to the main thread after a download fails; it calls onFinished when the network
 * was available at failure time and onPaused otherwise.
 */
package cn.ralravex.joke.download;

class CompleteNotifier implements Runnable {
	final LoadTask loadTask;
	final boolean isNetAvailable;
	final DownloadListener listener;

	CompleteNotifier(LoadTask loadTask, boolean netAvailable,
			DownloadListener listener) {
		super();
		this.loadTask = loadTask;
		isNetAvailable = netAvailable;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (isNetAvailable)
			this.listener.onFinished(this.loadTask.task);
		else
			this.listener.onPaused(this.loadTask.task);
	}
}
