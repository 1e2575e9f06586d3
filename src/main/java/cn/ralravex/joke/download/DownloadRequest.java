/*
 * Describes a download to start: source url, target directory, wifi-only flag and how long the
 * finished file may be kept. The constructor derives the local file path once. The file name is
 * the url text after its last slash, or a sanitized host-plus-path when the url has no slash.
 */
package cn.ralravex.joke.download;

import cn.briletia.common.util.StringUtils;

import java.net.URL;
import java.util.regex.Pattern;

public class DownloadRequest {

	/**
	 * Matches runs of characters other than digits, word characters, dots and underscores; each
	 * run becomes a single "_".
	 */
	private static final Pattern ILLEGAL_CHARS = Pattern.compile("[^\\d\\w\\._]+");
	//  下载地址
	private String url;
	//  目录
	private String directory;
	//  文件名称
	private String fileName;
	//  完整路径
	private String fullPath;
	//  是否仅仅在wifi下下载
	private boolean wifiOnly = false;
	private boolean enabled = false;
	//  过期的毫秒数,默认30天
	private long expireMillis = 2592000000L;


	public DownloadRequest(String url, String directory) {
		this(url, directory, false);
	}
	public DownloadRequest(String url, String directory, boolean wifiOnly) {
		this(url, directory, wifiOnly, 2592000000L);
	}
	public DownloadRequest(String url, String directory, boolean wifiOnly, long expireMillis) {
		this.url = url;
		this.setWifiOnly(wifiOnly);
		this.expireMillis = expireMillis;
		this.directory = directory;
		this.fileName = extractFileName(url);
		this.fullPath = this.directory + "/" + this.fileName;
	}

	private String extractFileName(String url) {
		if (StringUtils.isEmpty(url)) {
			return "";
		} else {
			int index = url.lastIndexOf("/");
			String filename;
			if (index != -1) {
				filename = url.substring(index+1);
			} else {
			    filename = urlToFileName(url);
			}

			return filename;
		}
	}
	private String urlToFileName(String url) {

		try {
			URL urlObject = new URL(url);
			String filename = urlObject.getHost() + urlObject.getFile();
			filename = ILLEGAL_CHARS.matcher(filename).replaceAll("_");
			return filename;
		} catch (Throwable ignored) {
			// If the url cannot be parsed, the raw url text is used as the name.
			return url;
		}
	}

	public void setWifiOnly(boolean wifiOnly) {
		this.wifiOnly = wifiOnly;
	}
	public boolean isInvalid() {
		return StringUtils.isEmpty(url) || StringUtils.isEmpty(fullPath);
	}
	public String getUrl() {
		return url;
	}
	public String getFullPath() {
		return fullPath;
	}
	public boolean isWifiOnly() {
		return wifiOnly;
	}
	public long getExpireMillis() {
		return expireMillis;
	}




}
