/*
 * Runnable whose only action is to invalidate the given screen locker so that it redraws.
 */
package cn.ralravex.joke.widget.locker;

class LockerInvalidateTask implements Runnable {
	final ScreenLocker locker;

	LockerInvalidateTask(ScreenLocker locker) {
		this.locker = locker;
	}

	@Override
	public void run() {
		locker.invalidate();
	}
}
