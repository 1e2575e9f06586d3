/*
 * Names pool threads "DownloadExecutor#1", "#2" and so on; the atomic counter keeps names unique
 * when threads are created concurrently.
 */
package cn.ralravex.joke.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadThreadFactory implements ThreadFactory {
	private final AtomicInteger counter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runner) {
		return new Thread(runner, "DownloadExecutor" + "#" + this.counter.getAndIncrement());
	}
}
