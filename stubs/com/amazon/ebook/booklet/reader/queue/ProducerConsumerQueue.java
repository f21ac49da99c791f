// Stand-in for the reader's bounded producer-consumer queue, over java.util.concurrent.
package com.amazon.ebook.booklet.reader.queue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class ProducerConsumerQueue
{
    private final BlockingQueue<Object> queue;

    public ProducerConsumerQueue(int capacity)
    {
        this.queue = new ArrayBlockingQueue<Object>(capacity);
    }

    public void put(Object item, int timeoutMs) throws FullException
    {
        try
        {
            if (!queue.offer(item, timeoutMs, TimeUnit.MILLISECONDS))
            {
                throw new FullException();
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            throw new FullException();
        }
    }

    public Object take(int timeoutMs) throws InterruptedException
    {
        return queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public static class FullException extends Exception
    {
    }
}
