/*
 * Runnable that carries a snapshot of the loaded and total byte counts to the listener's
 * onProgress, run on the main thread by LoadTask.
 */
package cn.ralravex.joke.download;

class ProgressNotifier implements
		Runnable {
	final LoadTask loadTask;
	final DownloadListener listener;
	final long downloaded;
	final long total;

	ProgressNotifier(LoadTask loadTask, DownloadListener listener,
			long downloadedSize, long totalSize) {
		super();
		this.loadTask = loadTask;
		this.listener = listener;
		this.downloaded = downloadedSize;
		this.total = totalSize;
	}

	@Override
	public void run() {
		listener.onProgress(loadTask.task, this.downloaded, this.total);
	}
}
