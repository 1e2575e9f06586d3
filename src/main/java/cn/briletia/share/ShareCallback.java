/*
 * Receives the outcome of a share for a channel, together with the extra string given at
 * registration.
 */
package cn.briletia.share;

public interface ShareCallback {

	public abstract void onSuccess(ShareChannel shareChannel, String extra);

	public abstract void onFailed(ShareChannel shareChannel, String extra);

	public abstract void onCanceled(ShareChannel shareChannel, String extra);

	public abstract void onError(ShareChannel shareChannel, String extra);

	public abstract void onOvertime(ShareChannel shareChannel, String extra);
}
