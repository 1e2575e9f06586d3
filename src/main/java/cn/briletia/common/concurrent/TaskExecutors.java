/*
 * Shared executors: one serial single-thread executor, a CPU-sized bounded pool, and on 3.0+ the
 * platform AsyncTask pool.
 */
package cn.briletia.common.concurrent;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutors {
	private static Executor asyncTaskExecutor;
	static {
		// Below Honeycomb asyncTaskExecutor stays null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)// 3.0+
			asyncTaskExecutor = android.os.AsyncTask.THREAD_POOL_EXECUTOR;
	}
	
	private static final Executor serialExecutor = Executors.newSingleThreadExecutor();
	public  static Executor getSerialExecutor(){
		return serialExecutor;
	}

	private static final int cpuCount = Runtime.getRuntime().availableProcessors();
	private static final int corePoolSize = cpuCount + 1;

	private static final int maximumPoolSize = cpuCount * 2 + 1;
	/**
	 * Idle threads above the core count end after one second.
	 */
	private static final int keepAliveTime = 1;
	private static final BlockingQueue workQueue = new LinkedBlockingQueue( 128);
	private static final ThreadFactory threadFactory = new NamedThreadFactory();
	/**
	 * With 4 CPUs the pool keeps 5 core threads and grows to 9 only once the 128-slot queue is
	 * full; beyond that the default policy throws RejectedExecutionException.
	 */
	public static final Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory);

}
