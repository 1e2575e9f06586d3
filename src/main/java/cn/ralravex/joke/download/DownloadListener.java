/*
 * Callbacks for a download's start, progress (current against total), pause and finish.
 */
package cn.ralravex.joke.download;

public interface DownloadListener {

	void onStarted(DownloadInfo info);

	void onProgress(DownloadInfo info, long current, long total);

	void onPaused(DownloadInfo info);

	void onFinished(DownloadInfo info);
}
