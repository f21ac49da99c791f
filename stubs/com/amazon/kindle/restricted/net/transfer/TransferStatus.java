// Stand-in for the device's transfer status: bytes transferred of the total.
package com.amazon.kindle.restricted.net.transfer;

public class TransferStatus
{
    private long bytesTransferred;

    private long totalBytes;

    public synchronized long getBytesTransferred()
    {
        return bytesTransferred;
    }

    public synchronized long getTotalBytes()
    {
        return totalBytes;
    }

    public synchronized void update(long bytesTransferred, long totalBytes)
    {
        this.bytesTransferred = bytesTransferred;
        this.totalBytes = totalBytes;
    }
}
