package cn.ralravex.joke.download;

public interface DownloadListener2 {

	void onStarted(DownloadInfo info);

	void onProgress(DownloadInfo info, long current, long total);

	void onPaused(DownloadInfo info);

	void onFinished(DownloadInfo info);
}
