/*
 * Downloads one DownloadInfo's URL into a ".tmp" file beside the target path and renames it to the
 * target path when the stream ends. When the saved loaded size matches the temp file length, it
 * resumes with an HTTP Range request. Between reads, shouldContinue checks the task status, the
 * wifi-only setting and connectivity. Progress is saved through DownloadManager and posted to the
 * main thread as ProgressNotifier, while success and failure go out as FinishNotifier or
 * CompleteNotifier. notifyProgress reports whatever loaded size was last set on the task, so it is
 * called right after each setLoadedSize.
 */
package cn.ralravex.joke.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.briletia.common.http.NetUtils;
import cn.briletia.common.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class LoadTask implements
		Runnable {
	/**
	 * Package-private so the notifier runnables can hand this same object to the listener.
	 */
	DownloadInfo task;
	private Context appContext;
	private DownloadManager storage;
	private String url;
	private Handler mainHandler;
	/**
	 * Loaded byte count at the last progress save, compared against blockSize to throttle
	 * notifications.
	 */
	private long lastReported;
	private boolean cancelled = false;

	public LoadTask(Context context, DownloadInfo task) {
		super();
		this.task = task;
		url = task.getUrl();
		appContext = context.getApplicationContext();
		mainHandler = new Handler(appContext.getMainLooper());
		storage = DownloadManager.getInstance(appContext);
	}

    /**
     * 按文件大小计算进度通知的间隔，至少4096字节。
     */
	private long blockSize(long fileSize) {
		// For 10,000,000 bytes this gives 50,000. For 100,000 bytes, or an unknown size of -1
		// (which divides to 0), it gives 4096.
		return Math.max(4096, fileSize / 200);
	}

	@Override
	public void run() {
		if (task == null || task.isInvalid())
			return;
		File fullFile = new File(task.getFilePath() + ".tmp");
		try {
			File dir = fullFile.getParentFile();
			if (!dir.exists())
				dir.mkdirs();
			// Deleting a temp file whose length disagrees with the saved progress means a resume
			// only ever starts from a consistent partial file.
			if (task.getLoadedSize() != fullFile.length())
				fullFile.delete();
		} catch (Throwable e) {
		}
		long fileSize;
		URL url = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile file = null;
		boolean failed = false;
		boolean succeeded = false;
		byte[] buff = new byte[4096];
		long loadedSize = 0;
		int count = 0;
		try {
			Log.d("LoadTask", "start loading " + this.url);
			LogUtil.log("task running: " + this.url + ", file size=" + fullFile.length() + ", loaded=" + task.getLoadedSize() + ", file=" + fullFile);
			url = new URL(this.url);
			conn = NetUtils.openConnection(appContext, url);
			fileSize = task.getTotalSize();
			// A Range header is sent only when the total is known, some bytes are loaded and the
			// temp length matches; for example, 5000 loaded bytes asks for "bytes=5000-".
			if (fileSize > 0 && task.getLoadedSize() > 0
					&& task.getLoadedSize() == fullFile.length())
				conn.setRequestProperty("Range", "bytes="
						+ task.getLoadedSize() + "-");
			conn.connect();
			in = conn.getInputStream();
			file = new RandomAccessFile(fullFile, "rwd");
			// When the total is unknown it is taken from Content-Length, which is -1 if the server
			// omits it.
			if (fileSize <= 0)
				task.setTotalSize(conn.getContentLength());
			// a server that ignores the Range answers 200 with the whole file, which replaces the part kept
			if (fileSize > 0 && task.getLoadedSize() > 0
					&& task.getLoadedSize() == fullFile.length()
					&& conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
				// Writing continues at the saved offset only when the server answered 206.
				file.seek(task.getLoadedSize());
			} else {
				task.setLoadedSize(0);
				file.setLength(0);
			}
			long blockSize = blockSize(task.getTotalSize());
			loadedSize = task.getLoadedSize();
			// If this first check fails, the return still runs the finally block, but neither
			// completion nor failure is reported.
			if (shouldContinue()) {
				task.setStatus(2);
				notifyProgress();
			} else {
				 return;
			}
			// The read happens before shouldContinue, so when the task is stopped the chunk just
			// read is dropped and count stays positive. This leaves succeeded and failed both
			// false, and only the progress is saved.
			while ((count = in.read(buff)) > 0 && shouldContinue()) {
				file.write(buff, 0, count);
				loadedSize += count;
				// A mismatch between the counted bytes and the file length breaks out with count
				// still positive, so the end-of-stream block below is skipped.
				synchronized (this) {
					if (loadedSize - lastReported >= blockSize) {
						task.setLoadedSize(loadedSize);
						notifyProgress();
						// 写入的字节数与临时文件大小不符时视为失败
						if (loadedSize != fullFile.length()){
							failed = true;
							break;
						}
					}
				}
			}
			in.close();
			conn.disconnect();
			// count <= 0 means the stream ended, as opposed to the loop being stopped or broken.
			if (count <= 0) {
				succeeded = loadedSize > 0 && loadedSize == fullFile.length();
				failed = !succeeded;
				// An unknown total is replaced by the number of bytes actually received.
				if (succeeded && task.getTotalSize() <= 0) {
					task.setTotalSize(loadedSize);
				}
				if (succeeded) {
					File newFile = new File(task.getFilePath());
					// The existing target is removed so renameTo can take its place; a failed
					// rename turns the result into a failure.
					if (newFile.exists())
						newFile.delete();
					succeeded = fullFile.renameTo(newFile);
					failed = !succeeded;
				}
			}
			task.setLoadedSize(loadedSize);
			notifyProgress();
		} catch (SocketTimeoutException se) {
			Log.e("LoadTask", "socket time out. " + this.url);
			handleFailure(true);
			return;
		} catch (IOException e) {
			Log.e("LoadTask", "Loading res failed: " + this.url, e);
			failed = true;
		} catch (Throwable e) {
			failed = true;
		} finally {
			// Each resource is closed in its own try so one failing close cannot stop the others;
			// this also repeats the close and disconnect done on the normal path.
			try {
				if (conn != null)
					conn.disconnect();
			} catch (Throwable e) {
			}
			try {
				if (in != null)
					in.close();
			} catch (Throwable e) {
			}
			try {
				if (file != null)
					file.close();
			} catch (Throwable e) {
			}
		}
		// When neither flag is set, the task was stopped by shouldContinue and no final
		// notification goes out.
		if (succeeded)
			notifyComplete();
		else if (failed)
			handleFailure(false);

	}

	/**
	 * The loaded and total sizes are copied before posting, so the runnable reports the values as
	 * of this call.
	 */
	private void notifyProgress() {
		if (task == null || task.isInvalid()) {
			return;
		}
		storage.saveInfo(task);
		final long completed = task.getLoadedSize();
		final long size = task.getTotalSize();
		lastReported = completed;
		// The listener is fetched from the manager by URL on each notification rather than kept by
		// the task.
		DownloadListener listener = storage.getListener(url);
		if (listener != null) {
			mainHandler.post(new ProgressNotifier(this, listener, completed,
					size));
		}
	}

	// 下载失败
	private void handleFailure(boolean isTimeout) {
		// Status 10 is set only when the network is up and this was not a timeout, and 1
		// otherwise. CompleteNotifier chooses its callback from isNetAvailable alone.
		final boolean isNetAvailable = NetUtils.isNetworkAvailable(appContext);
		if (isNetAvailable && !isTimeout) {
			task.setStatus(10);
		} else {
			task.setStatus(1);
		}
		storage.saveInfo(task);
		DownloadListener listener = storage.getListener(this.url);
		if (listener != null) {
			// 通知主线程读取listener
			mainHandler.post(new CompleteNotifier(this, isNetAvailable,
					listener));
		}
	}

	private void notifyComplete() {
		// The status and end time are saved before the listener is notified.
		task.setStatus(9);
		task.setEndTime(System.currentTimeMillis());
		storage.saveInfo(task);
		DownloadListener listener = storage.getListener(url);
		if (listener != null) {
			mainHandler.post(new FinishNotifier(this, listener));
		}
	}

	/**
	 * Locking on the task keeps the status read and any change to it atomic with other code that
	 * synchronizes on the same object.
	 */
	private boolean shouldContinue() {
		if (task == null || task.isInvalid())
			return false;
		synchronized (task) {
			int status = task.getStatus();
			// 当前网络连接
			boolean netAvailable = NetUtils
					.isNetworkAvailable(appContext);
			// wifi是否连接
			boolean isWifi = NetUtils
					.isWifi(appContext);
			boolean shouldContinue = false;
			switch (status) {
			// For statuses 0 and 2, a wifi-only task without wifi is switched to 1 and saved,
			// which stops it; otherwise it continues.
			case 0:
			case 2:
				if (task.isUseWifiOnly()) {
					if (!isWifi) {
						task.setStatus(1);
						storage.saveInfo(task);
						shouldContinue = false;
					} else
						shouldContinue = true;
				} else
					shouldContinue = true;
				break;
			// Status 1 resumes only if the required network is present; the status is left
			// unchanged here and run sets it to 2 afterwards.
			case 1:
				shouldContinue = task.isUseWifiOnly() ? isWifi : netAvailable;
				break;
			// Any other status, such as the 9 or 10 set on completion or failure, stops the
			// download.
			default:
				shouldContinue = false;
			}
			return shouldContinue;
		}
	}

}
