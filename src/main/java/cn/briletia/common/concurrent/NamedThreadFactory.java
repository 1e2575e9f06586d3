/*
 * Creates threads named CustomExecutors #1, #2 and so on; the atomic counter keeps numbers unique
 * across concurrent calls.
 */
package cn.briletia.common.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {// 定义线程池实例的 ThreadFactory
	private final AtomicInteger threadNumber = new AtomicInteger(1);

	public Thread newThread(Runnable r) {
		return new Thread(r, "CustomExecutors #" + threadNumber.getAndIncrement());
	}
}
