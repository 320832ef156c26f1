/*
 * Provides one shared ThreadPool, created on first request with 5 core threads, at most 10 threads
 * and a 3 ms keep-alive. The pool builds its ThreadPoolExecutor on the first execute call and
 * again whenever the previous executor has been shut down.
 */
package com.oa.eastfirst.weather;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor
{
  private static ThreadPool instance;
  private static Object lock = new Object();

  public static ThreadPool getInstance()
  {
    // The lock makes concurrent first calls share a single instance.
    synchronized (lock)
    {
      if (instance == null)
        instance = new ThreadPool(5, 10, 3L);
      ThreadPool pool = instance;
      return pool;
    }
  }

  public static class ThreadPool
  {
    private ThreadPoolExecutor executor;
    private int coreSize;
    private int maxSize;
    private long keepAliveMillis;

    public ThreadPool(int coreSize, int maxSize, long keepAliveMillis)
    {
      this.coreSize = coreSize;
      this.maxSize = maxSize;
      this.keepAliveMillis = keepAliveMillis;
    }

    public void execute(Runnable runnable)
    {
      // Null tasks are ignored.
      if (runnable != null)
      {
        // New tasks start a thread until 5 are running and then wait in a queue of 10. Only when
        // that queue is full are extra threads started, up to 10. When all threads are busy and
        // the queue is full, the oldest queued task is dropped to admit the new one.
        if ((this.executor == null) || (this.executor.isShutdown()))
          this.executor = new ThreadPoolExecutor(this.coreSize, this.maxSize, this.keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(10), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        this.executor.execute(runnable);
      }
    }
  }
}
