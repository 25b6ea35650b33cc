/*
 * Keeps one process-wide ThreadPoolProxy, created by getInstance on first use, through which
 * callers submit Runnables. The proxy creates its executor on the first excute call, with three
 * core threads, a maximum of five, a 500 ms keep-alive and an unbounded queue. canelDownload takes
 * back tasks that are queued but not yet started.
 */
package com.brilevio.weistore.view;

import android.annotation.SuppressLint;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	private static ThreadPoolManager manager = null;
	public ThreadPoolProxy proxy;

	public static ThreadPoolManager getInstance() {
		if (manager == null) {
			manager = new ThreadPoolManager();
		}
		return manager;
	}

	private ThreadPoolManager() {
		proxy = new ThreadPoolProxy(3,5,500);
	}
	
	/**
	 * 线程池代理
	 */
	public class ThreadPoolProxy {
		private ThreadPoolExecutor threadPoolExecutor;
		private int corePoolSize;
		private int maximumPoolSize;
		private int keepAliveTime;
		
		public ThreadPoolProxy(int corePoolSize, int maximumPoolSize,
				int keepAliveTime) {
			this.corePoolSize = corePoolSize;
			this.maximumPoolSize = maximumPoolSize;
			this.keepAliveTime = keepAliveTime;
		}

		@SuppressLint("NewApi")
		public void excute(Runnable runnable) {
			// The executor exists only after the first excute call, so canelDownload before that
			// has no effect.
			if (threadPoolExecutor == null) {
				threadPoolExecutor = new ThreadPoolExecutor(corePoolSize,
						maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
						new LinkedBlockingDeque<Runnable>(),
						Executors.defaultThreadFactory());
			}
			threadPoolExecutor.execute(runnable);
		}
		
		/**
		 * 取消下载
		 * @param downloadTask
		 */
		public void canelDownload(Runnable downloadTask) {
			if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
				// Only tasks still waiting in the queue are removed; a running task keeps running,
				// and an absent task is ignored.
				threadPoolExecutor.getQueue().remove(downloadTask);
			}
		}
	}
}
