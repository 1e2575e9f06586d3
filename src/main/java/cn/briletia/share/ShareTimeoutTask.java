/*
 * Runs when a pending share times out. It unqueues the entry and unposts itself through cancel,
 * then reports onOvertime with the stored channel and extra.
 */
package cn.briletia.share;

class ShareTimeoutTask implements Runnable {
	final PendingShare pending;
	final ShareController controller;
	final ShareChannel channel;
	final String extra;

	ShareTimeoutTask(PendingShare pending, ShareController controller, ShareChannel channel, String extra) {
		this.pending = pending;
		this.controller = controller;
		this.channel = channel;
		this.extra = extra;
	}

	public void run() {
		pending.cancel();
		if (pending.callback != null) {
			pending.callback.onOvertime(channel, extra);
		}
	}
}
