package cn.ralravex.joke.download;

class CompleteNotifier implements Runnable {
	final LoadTask loadTask;
	final boolean isNetAvailable;
	final DownloadListener2 registry;

	CompleteNotifier(LoadTask loadTask, boolean netAvailable,
			DownloadListener2 registry) {
		super();
		this.loadTask = loadTask;
		isNetAvailable = netAvailable;
		this.registry = registry;
	}

	@Override
	public void run() {
		if (isNetAvailable)
			this.registry.onFinished(this.loadTask.task);
		else
			this.registry.onPaused(this.loadTask.task);
	}
}
