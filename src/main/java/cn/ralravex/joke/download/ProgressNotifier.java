package cn.ralravex.joke.download;

class ProgressNotifier implements
		Runnable {
	final LoadTask loadTask;
	final DownloadListener2 registry;
	final long downloaded;
	final long total;

	ProgressNotifier(LoadTask loadTask, DownloadListener2 registry,
			long downloadedSize, long totalSize) {
		super();
		this.loadTask = loadTask;
		this.registry = registry;
		this.downloaded = downloadedSize;
		this.total = totalSize;
	}

	@Override
	public void run() {
		registry.onProgress(loadTask.task, this.downloaded, this.total);
	}
}
