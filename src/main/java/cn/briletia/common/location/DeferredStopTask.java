/*
 * Runnable that stops the given tracker's location provider when it runs.
 */
package cn.briletia.common.location;

class DeferredStopTask implements Runnable {

	final LocationTracker tracker;

	DeferredStopTask(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		tracker.provider.stop();
	}

}
