// Stand-in for the device's transfer service: records each requested asset transfer and answers
// its status; the other side updates the bytes, and completion or failure come as LIPC events.
package com.amazon.ebook.booklet.reader.impl.contentdownloadmanager;

import com.amazon.kindle.restricted.net.transfer.TransferStatus;

import java.util.HashMap;
import java.util.Map;

public class DownloadManagerRequestCreator
{
    private static final Map<String, TransferStatus> transfers = new HashMap<String, TransferStatus>();

    public TransferStatus getTransferStatus(String cdeKey, String cdeType, String assetId)
    {
        synchronized (transfers)
        {
            return transfers.get(cdeKey + "/" + cdeType + "/" + assetId);
        }
    }

    public void requestAssetDownload(String cdeKey, String cdeType, String assetId, String bookPath)
    {
        System.out.println("transfer: requested " + assetId + " of " + bookPath);
        synchronized (transfers)
        {
            transfers.put(cdeKey + "/" + cdeType + "/" + assetId, new TransferStatus());
        }
    }
}
