/*
 * Records one share that is waiting for its result. On creation it posts a timeout task to the
 * controller's main-thread handler, which fires after 30 seconds unless cancel unposts it.
 */
package cn.briletia.share;

import java.util.List;

class PendingShare {

	protected ShareChannel channel;

	protected ShareCallback callback;

	protected long startTime;

	protected String extra;

	protected Runnable timeoutTask;

	final ShareController owner;

	public PendingShare(ShareController owner, ShareChannel channel, ShareCallback callback, String extra) {
		this.owner = owner;
		this.channel = channel;
		this.callback = callback;
		this.extra = extra;
		startTime = System.currentTimeMillis();
		timeoutTask = new ShareTimeoutTask(this, owner, channel, extra);
		owner.handler.postDelayed(timeoutTask, 30 * 1000);
	}

	public void cancel() {
		// Does nothing unless both channel and callback are set. Otherwise it drops this entry
		// from the controller's list for its channel and unposts the timeout.
		if (channel == null || callback == null) {
			return;
		}
		try {
			List items = (List) owner.callbacks.get(channel);
			if (items != null) {
				items.remove(this);
			}
			if (timeoutTask != null) {
				owner.handler.removeCallbacks(timeoutTask);
			}
		} catch (Exception e) {
		}
	}
}
