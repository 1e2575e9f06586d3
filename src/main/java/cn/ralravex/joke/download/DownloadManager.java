/*
 * Coordinates downloads. An in-memory cache and the database hold each url's DownloadInfo, a
 * shared thread pool runs LoadTask jobs, and futures tracks the job per url so it can be
 * cancelled. request and addDownload save the record and call dispatchByStatus. That method
 * submits, keeps or cancels the task according to the status code and, for status 1, the network.
 * Most entry points are synchronized on the singleton, so the cache, database and futures change
 * together.
 */
package cn.ralravex.joke.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.briletia.common.http.NetUtils;
import cn.briletia.common.util.StringUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

	public static DownloadManager instance = null;
	//线程池默认参数
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final int KEEP_ALIVE = 1;
	/**
	 * Bounded at 256 entries. ThreadPoolExecutor adds threads beyond CORE_POOL_SIZE only once this
	 * queue is full. It rejects a submission with RejectedExecutionException when the queue is
	 * full and MAX_POOL_SIZE threads are busy.
	 */
	private static final BlockingQueue TASK_QUEUE = new LinkedBlockingQueue(256);
	private static final ThreadFactory THREAD_FACTORY = new DownloadThreadFactory();
	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, TASK_QUEUE, THREAD_FACTORY);

	private Context appContext;
	private DownloadDbHelper dbHelper;
	private boolean stopped = false;
	private ConcurrentHashMap infoCache = new ConcurrentHashMap();
	private ConcurrentHashMap futures = new ConcurrentHashMap();
	private ConcurrentHashMap listeners = new ConcurrentHashMap();
	private Handler mainHandler = null;

	private DownloadManager(Context context) {
		appContext = context.getApplicationContext();
		mainHandler = new Handler(appContext.getMainLooper());
		dbHelper = new DownloadDbHelper(appContext);
	}
	/**
	 * Lazily creates the singleton; only the first caller's context is used, reduced to its
	 * application context.
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}


	private void startDownloadService() {
		appContext.startService(new Intent(appContext, DownloadService.class));
	}
	/**
	 * Removes both the final file and its ".tmp" sibling; any exception is swallowed.
	 */
	private void deleteFiles(String path) {
		try {
			File file = null;
			if ((file = new File(path)).exists()) {
				file.delete();
			}

			if ((file = new File(path + ".tmp")).exists()) {
				file.delete();
			}
		} catch (Exception ignored) {
		}
	}

	private synchronized void submitTask(DownloadInfo info) {
		if (info != null && !info.isInvalid()) {
			LoadTask task = new LoadTask(appContext, info);
			Future future = EXECUTOR.submit(task);
			futures.put(info.getUrl(), future);
		}
	}

	private synchronized void cancelTask(DownloadInfo info) {
		if (info != null && !info.isInvalid()) {
			Future future = (Future) futures.get(info.getUrl());

			// When no future is stored for the url, the call throws and the exception is
			// swallowed; the map entry is removed either way.
			try {
				future.cancel(true);
			} catch (Throwable ignored) {

			}
			futures.remove(info.getUrl());
		}
	}

	public synchronized DownloadListener getListener(String url) {
		return (DownloadListener) listeners.get(url);
	}
	public synchronized DownloadInfo addDownload(DownloadInfo info) {
		if (info != null && !info.isInvalid()) {
			startDownloadService();
			// Status 1 sends the record through the network check in dispatchByStatus before any
			// task is submitted.
			info.setStatus(1);
			saveInfo(info);
			dispatchByStatus(info);
		}
		return info;
	}
	public void cancelExpired() {
		// popExpired has already deleted these rows. Each record is therefore only dropped from
		// the cache, has its files deleted and has its task cancelled; status 21 is set on these
		// detached objects.
		List expiredInfos = dbHelper.popExpired();
		if (expiredInfos != null && !expiredInfos.isEmpty()) {
			Iterator infoIter = expiredInfos.iterator();

			while (infoIter.hasNext()) {
				DownloadInfo info = (DownloadInfo) infoIter.next();
				info.setStatus(21);
				infoCache.remove(info.getUrl());
				deleteFiles(info.getFilePath());
				cancelTask(info);
			}
		}

	}


	public synchronized boolean request(DownloadRequest request, boolean force) {
		if (request != null && !request.isInvalid()) {
			boolean needRedownload = false;
			DownloadInfo info = getInfo(request.getUrl());
			if (info == null) {
				needRedownload = true;
			} else {
				int status = info.getStatus();

				// Status 10, 20 or 21, or force, discards the record and starts afresh. Status 3
				// is resumed through addDownload, and the method returns false. Any other status
				// keeps the existing download.
				if (status == 10 || status == 20 || status == 21 || force) {
					needRedownload = true;
				}else if (status == 3) {
					addDownload(info);
				}
			}

			startDownloadService();
			if (needRedownload) {
				try {
					// Cancels any job still running for this url before the fresh record, with
					// status 0, is saved and submitted.
					Future future = (Future) futures.get(info.getUrl());
					if (future != null) {
						future.cancel(true);
					}
				} catch (Throwable ignored) {
				}

				DownloadInfo newInfo = DownloadInfo.fromRequest(request);
				saveInfo(newInfo);
				dispatchByStatus(newInfo);
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	public synchronized boolean registerListener(String url, DownloadListener listener) {
		if (listener != null && !StringUtils.isEmpty(url)) {
			listeners.put(url, listener);
			return true;
		} else {
			return false;
		}
	}

	public DownloadDbHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new DownloadDbHelper(appContext);
		}
		return dbHelper;
	}

	public synchronized DownloadInfo getInfo(String url) {
		if (StringUtils.isEmpty(url)) {
			return null;
		}else {
			DownloadInfo info = (DownloadInfo)infoCache.get(url);
			if (info == null) {
				info = dbHelper.findByUrl(url);
				if (info != null) {
					infoCache.put(url, info);
				}
			}

			// A status-9 record whose file is missing or the wrong size is demoted to status 10
			// and saved, so a later request downloads it again. Example: totalSize 5000 but a file
			// length of 4096 makes getCompletedFile delete the file and return null, and the
			// status becomes 10.
			if (info != null && info.getStatus() == 9 && getCompletedFile(info) == null) {
				info.setStatus(10);
				saveInfo(info);
			}
			return info;
		}
	}
	/**
	 * Returns the file only for status 9, and only when it exists with exactly totalSize bytes; a
	 * file of any other length is deleted.
	 */
	public File getCompletedFile(DownloadInfo info) {
		synchronized (this) {
			if (info != null && info.getStatus() == 9) {
				File file = new File(info.getFilePath());
				if (!file.exists() || file.length() != info.getTotalSize()) {
					try {
						if (file.exists()) {
							file.delete();
						}
					} catch (Throwable ignored) {
					}
					file = null;
				}
				return file;
			} else {
				return null;
			}
		}
	}


	/**
	 * Writes the cache before the database. The cached object is the one that later getInfo calls
	 * return.
	 */
	public synchronized void saveInfo(DownloadInfo info) {
		if (info != null && !info.isInvalid()) {
			infoCache.put(info.getUrl(), info);
			dbHelper.insert(info);
		}
	}


	public synchronized void dispatchByStatus(DownloadInfo info) {
		if (info != null && !info.isInvalid()) {
			Future future = (Future) futures.get(info.getUrl());
			// Statuses 0 and 2 submit a task unless a live future exists. Status 1 does the same
			// only when the network fits. Statuses 9, 10 and 20 cancel the task. Any other status,
			// such as 3 or 21, is left alone.
			switch (info.getStatus()) {
				case 0:
				case 2: {
					if (future != null && !future.isDone() && !future.isCancelled()) {
						return;
					}else {
						submitTask(info);
					}
					break;
				}
				case 1: {
					boolean isConnected = NetUtils.isNetworkAvailable(appContext);
					boolean isWifi = NetUtils.isWifi(appContext);
					// A wifi-only record needs wifi, and any other record needs some connection;
					// when the requirement fails, the running task is cancelled.
					boolean stopped = info.isUseWifiOnly() ? !isWifi : !isConnected;

					if (stopped) {
						cancelTask(info);
					} else {
						if (future != null && !future.isDone() && !future.isCancelled()) {
							return;
						}else {
							submitTask(info);
						}
					}
					break;
				}
				case 9:
				case 10:
				case 20: {
					cancelTask(info);
					break;
				}
			}

		}
	}

}
