/*
 * Holds one cached thread pool, shared by the whole SDK, that runs its network and download tasks.
 */
package com.priravan.anzhipostersdk.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK的后台任务线程池
 */
public class TaskExecutor {

	private static TaskExecutor instance = null;
	/**
	 * Creates threads as tasks need them and reuses idle ones, so tasks never wait in a queue.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Synchronized, so two threads calling at once cannot create two pools.
	 */
	public static synchronized TaskExecutor getInstance() {
		if (null == instance) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
