/*
 * Mutable record for one download that mirrors a database row: url, file path, wifi-only flag,
 * timing, sizes, a numeric status and free-form extra data. fromRequest seeds a new record from a
 * DownloadRequest; the rest are plain accessors. Only the status and loaded-size accessors are
 * synchronized on the instance, so those two stay consistent when read and written from different
 * threads.
 */
package cn.ralravex.joke.download;

import cn.briletia.common.util.StringUtils;

public class DownloadInfo {
	//  地址
	private String url;
	//  wifi下
	private boolean useWifiOnly;
	//  开始时间
	private long startTime;
	/**
	 * Stays 0 unless set; popExpired only ages out rows whose end time is positive.
	 */
	private long endTime;
	// 总大小
	private long totalSize;
	//  过期时间
	private long expiredTime;
	//  当前状态
	private int status;
	private String extraData;
	//  文件路径
	private String filePath;
	//  已经加载大小
	private long loadedSize;


	/**
	 * Returns null for a null request. A new record starts with status 0 and the current time as
	 * its start; end time, sizes and extra data keep their defaults of 0 or null.
	 */
	public static DownloadInfo fromRequest(DownloadRequest request) {
		DownloadInfo info = null;
		if (request == null) {
			info = null;
		}else {
			info = new DownloadInfo();
			info.setUrl(request.getUrl());
			info.setFilePath(request.getFullPath());
			info.setStartTime(System.currentTimeMillis());
			info.setStatus(0);
			info.setUseWifiOnly(request.isWifiOnly());
			info.setExpiredTime(request.getExpireMillis());
		}
		return info;
	}


	public String getUrl() {
		return url;
	}
	public synchronized void setStatus(int status) {
		this.status = status;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUseWifiOnly(boolean useWifiOnly) {
		this.useWifiOnly = useWifiOnly;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
	public long getTotalSize() {
		return totalSize;
	}
	public synchronized void setLoadedSize(long loadedSize) {
		this.loadedSize = loadedSize;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public synchronized int getStatus() {
		return status;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String getExtraData() {
		return extraData;
	}
	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}
	public String getFilePath() {
		return filePath;
	}
	/**
	 * DownloadManager skips records that fail this check when saving, adding, submitting,
	 * cancelling or dispatching them.
	 */
	public boolean isInvalid() {
		return StringUtils.isEmpty(url) || StringUtils.isEmpty(filePath);
	}
	public boolean isUseWifiOnly() {
		return useWifiOnly;
	}
	public synchronized long getLoadedSize() {
		return loadedSize;
	}
	public long getEndTime() {
		return endTime;
	}
	public long getExpiredTime() {
		return expiredTime;
	}
	@Override
	public String toString() {
		return "LoadInfo [mUrl=" + url
				+ ", mIsUseWifiOnly=" + useWifiOnly
				+ ", mLoadStartTime=" + startTime
				+ ", mLoadEndTime=" + endTime
				+ ", mContentSize=" + totalSize
				+ ", mExpiredTime=" + expiredTime
				+ ", mStatus=" + status
				+ ", mExtraJson=" + extraData
				+ ", mFilePath=" + filePath
				+ ", mLoadedSize=" + loadedSize + "]";
	}
}
