package cn.ralravex.joke.download;

class FinishNotifier implements Runnable {
	final LoadTask loadTask;
	final DownloadListener2 registry;

	FinishNotifier(LoadTask loadTask, DownloadListener2 registry) {
		this.loadTask = loadTask;
		this.registry = registry;
	}

	@Override
	public void run() {
		this.registry.onFinished(this.loadTask.task);
	}
}
