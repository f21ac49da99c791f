package com.amazon.ebook.booklet.yjreader.impl;

import com.amazon.ebook.booklet.reader.sdk.ReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.content.ITableViewer;

/**
 * The table viewer of the open book; cleanup lets go of the SDK.
 */
public class YJTableViewer implements ITableViewer
{
    ReaderSDK sdk;

    public YJTableViewer(ReaderSDK sdk)
    {
        this.sdk = sdk;
    }

    public void cleanup()
    {
        // Closing the book calls this, which leaves sdk null.
        this.sdk = null;
    }
}
