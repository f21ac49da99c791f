// Stand-in for the device's thread pool: one daemon worker, so tasks run in the order given.
package com.amazon.ebook.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadPool
{
    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory()
    {
        public Thread newThread(Runnable task)
        {
            Thread thread = new Thread(task, "ThreadPool");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadPool getInstance()
    {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task, String name)
    {
        return executor.submit(task);
    }
}
