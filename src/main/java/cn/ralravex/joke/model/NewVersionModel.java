/*
 * Carries update data for the app: a download address, release notes and an integer version
 * number. The values sit in public fields that also have getter and setter pairs.
 */
package cn.ralravex.joke.model;

import cn.briletia.common.json.JSONBean;

/**
 * 新版本信息
 */
public class NewVersionModel implements JSONBean{
	
	private static final long serialVersionUID = -7376660011494306264L;
	
	public String download_url;
	public String release_note;
	/**
	 * A plain int, so callers can compare versions with ordinary numeric operators.
	 */
	public int version;
	
	public String getDownload_url() {
		return download_url;
	}
	public String getRelease_note() {
		return release_note;
	}
	public int getVersion() {
		return version;
	}
	
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setRelease_note(String release_note) {
		this.release_note = release_note;
	}
	public void setVersion(int version) {
		this.version = version;
	}

}
